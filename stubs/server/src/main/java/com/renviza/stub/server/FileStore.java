/*
 * Stand-in for the app's unavailable remote server: the file store behind uploads (H1, H2) and
 * downloads (H3, H4, H5). A temporary directory made at start; logical paths such as
 * "upload/2026/<uuid>.jpg" or "templates/年报模板.doc" map to disk names whose characters outside
 * [A-Za-z0-9._-] are percent-encoded, so non-ASCII names work whatever the JVM's file-name charset.
 */
package com.renviza.stub.server;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Year;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.stream.Stream;

final class FileStore {
    private final Path root;

    FileStore() {
        try {
            root = Files.createTempDirectory("kddocs-stand-in-files");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    Path root() {
        return root;
    }

    /**
     * Normalises a logical path: backslashes to '/', empty, "." and leading segments dropped.
     * Returns null for a path that climbs out ("..") or is empty.
     */
    static String normalize(String relPath) {
        if (relPath == null) return null;
        List<String> parts = new ArrayList<>();
        for (String seg : relPath.replace('\\', '/').split("/")) {
            if (seg.isEmpty() || seg.equals(".")) continue;
            if (seg.equals("..")) return null;
            parts.add(seg);
        }
        return parts.isEmpty() ? null : String.join("/", parts);
    }

    private Path disk(String relPath) {
        String norm = normalize(relPath);
        if (norm == null) return null;
        Path p = root;
        for (String seg : norm.split("/")) p = p.resolve(encode(seg));
        return p;
    }

    private static String encode(String seg) {
        StringBuilder sb = new StringBuilder();
        for (byte b : seg.getBytes(StandardCharsets.UTF_8)) {
            char c = (char) (b & 0xff);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                    || c == '.' || c == '_' || c == '-') sb.append(c);
            else sb.append('%').append(String.format("%02X", b & 0xff));
        }
        String s = sb.toString();
        return s.equals(".") || s.equals("..") ? "%2E" + s.substring(1) : s;
    }

    synchronized void put(String relPath, byte[] data) {
        Path p = disk(relPath);
        if (p == null) throw new IllegalArgumentException("bad path " + relPath);
        try {
            Files.createDirectories(p.getParent());
            Files.write(p, data);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Saves an upload under "upload/<year>/<uuid>.<ext>" (lower-case ASCII) and returns that path. */
    String saveUpload(String originalName, byte[] data) {
        String ext = "bin";
        if (originalName != null && originalName.lastIndexOf('.') >= 0) {
            String e = originalName.substring(originalName.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
            if (e.matches("[a-z0-9]{1,8}")) ext = e;
        }
        String rel = "upload/" + Year.now() + "/" + UUID.randomUUID() + "." + ext;
        put(rel, data);
        return rel;
    }

    synchronized byte[] read(String relPath) {
        Path p = disk(relPath);
        if (p == null || !Files.isRegularFile(p)) return null;
        try {
            return Files.readAllBytes(p);
        } catch (IOException e) {
            return null;
        }
    }

    boolean exists(String relPath) {
        Path p = disk(relPath);
        return p != null && Files.isRegularFile(p);
    }

    void deleteAll() {
        try (Stream<Path> walk = Files.walk(root)) {
            walk.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        } catch (IOException ignored) {
            // a temp directory left behind is harmless
        }
    }
}
