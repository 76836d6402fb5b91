/*
 * Controls the report WebView. Every URL load goes to WebPageClient.openBundledOnly, whose boolean
 * decides whether the WebView loads the URL itself. The loading dialog shows when a page starts
 * and is dismissed when it finishes.
 */
package com.renviza.kddocs;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.renviza.kddocs.util.LoadingDialog;

class ReportWebViewClient extends WebViewClient {
    final ReportDetailActivity activity;

    ReportWebViewClient(ReportDetailActivity reportDetailActivity) {
        this.activity = reportDetailActivity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return WebPageClient.openBundledOnly(this.activity, view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        LoadingDialog.showDialog(this.activity);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        LoadingDialog.dismissDialog();
    }
}
