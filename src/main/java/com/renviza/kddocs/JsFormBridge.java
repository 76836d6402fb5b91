package com.renviza.kddocs;

import android.app.Activity;
import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

/**
 * Object exposed to the form page's JavaScript. It holds the form data passed to initForm and the
 * form WebView.
 */
final class JsFormBridge {
    final ReportDetailActivity activity;
    String formData;
    WebView webView;

    /**
     * The context is cast to Activity, and its layout must contain wv_report.
     */
    public JsFormBridge(ReportDetailActivity reportDetailActivity, Context context, String value) {
        this.activity = reportDetailActivity;
        this.formData = value;
        this.webView = (WebView) ((Activity) context).findViewById(R.id.wv_report);
    }

    // called from the page's JavaScript; fills the form on the UI thread
    @JavascriptInterface
    public void show() {
        this.webView.post(new LoadFormRunnable(this));
    }
}
