/*
 * Stand-in for the app's unavailable remote server: a small multipart/form-data reader for the
 * upload endpoints (H1 "upload/files", H2 "upload/file"), as written by httpmime's
 * MultipartEntityBuilder in BROWSER_COMPATIBLE mode (UTF-8 file names in the headers).
 */
package com.renviza.stub.server;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

final class Multipart {
    static final class Part {
        final String name;
        final String fileName;
        final byte[] data;

        Part(String name, String fileName, byte[] data) {
            this.name = name;
            this.fileName = fileName;
            this.data = data;
        }
    }

    private Multipart() {
    }

    /** Returns the parts of the body; an empty list when there is no boundary or no part. */
    static List<Part> parse(String contentType, byte[] body) {
        List<Part> parts = new ArrayList<>();
        String boundary = param(contentType, "boundary");
        if (boundary == null || body == null || body.length == 0) return parts;
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break; // closing
            start = skipLine(body, start);
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int end = next;
            if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n') end -= 2;
            else if (end >= 1 && body[end - 1] == '\n') end -= 1;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int dataStart;
            if (headerEnd >= 0 && headerEnd <= end) {
                dataStart = headerEnd + 4;
            } else {
                headerEnd = indexOf(body, "\n\n".getBytes(StandardCharsets.ISO_8859_1), start);
                if (headerEnd < 0 || headerEnd > end) { pos = next; continue; }
                dataStart = headerEnd + 2;
            }
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            String disposition = null;
            for (String line : headers.split("\r?\n")) {
                if (line.toLowerCase(Locale.ROOT).startsWith("content-disposition:")) disposition = line;
            }
            if (disposition != null) {
                parts.add(new Part(param(disposition, "name"), param(disposition, "filename"),
                        Arrays.copyOfRange(body, dataStart, Math.max(dataStart, end))));
            }
            pos = next;
        }
        return parts;
    }

    /** Value of ";name=value" or ";name=\"value\"" in a header (case-insensitive name). */
    static String param(String header, String name) {
        if (header == null) return null;
        for (String piece : splitParams(header)) {
            int eq = piece.indexOf('=');
            if (eq < 0) continue;
            if (!piece.substring(0, eq).trim().equalsIgnoreCase(name)) continue;
            String v = piece.substring(eq + 1).trim();
            if (v.length() >= 2 && v.startsWith("\"") && v.endsWith("\"")) v = v.substring(1, v.length() - 1);
            return v;
        }
        return null;
    }

    private static List<String> splitParams(String header) {
        List<String> out = new ArrayList<>();
        StringBuilder cur = new StringBuilder();
        boolean quoted = false;
        for (char c : header.toCharArray()) {
            if (c == '"') quoted = !quoted;
            if (c == ';' && !quoted) {
                out.add(cur.toString());
                cur.setLength(0);
            } else {
                cur.append(c);
            }
        }
        out.add(cur.toString());
        return out;
    }

    private static int skipLine(byte[] b, int from) {
        for (int k = from; k < b.length; k++) if (b[k] == '\n') return k + 1;
        return b.length;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int k = Math.max(0, from); k <= hay.length - needle.length; k++) {
            for (int j = 0; j < needle.length; j++) if (hay[k + j] != needle[j]) continue outer;
            return k;
        }
        return -1;
    }
}
