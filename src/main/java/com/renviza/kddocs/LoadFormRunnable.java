/*
 * Calls the page's initForm with the bridge's form data, passed as a single-quoted JavaScript
 * string literal.
 */
package com.renviza.kddocs;

class LoadFormRunnable implements Runnable {
    final JsFormBridge bridge;

    LoadFormRunnable(JsFormBridge jsFormBridge) {
        this.bridge = jsFormBridge;
    }

    @Override
    public void run() {
        // String.valueOf turns a null formData into the text null before escaping.
        this.bridge.webView.loadUrl("javascript:initForm(" + toJsStringLiteral(String.valueOf(this.bridge.formData)) + ")");
    }

    private static String toJsStringLiteral(String value) {
        StringBuilder sb = new StringBuilder(value.length() + 16);
        sb.append('\'');
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            // Only ASCII letters, digits and spaces pass through. Every other char, quotes and
            // backslashes included, becomes a backslash-u escape; an apostrophe becomes u0027, for
            // example, so the data cannot close the literal.
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == ' ') {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        sb.append('\'');
        return sb.toString();
    }
}
