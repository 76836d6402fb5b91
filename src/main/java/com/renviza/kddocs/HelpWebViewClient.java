/*
 * Ties the help WebView's page loads to the shared LoadingDialog, which is shown when a page
 * starts and dismissed when it finishes. Link navigation is decided by
 * WebPageClient.openBundledOnly. Its result goes back to WebView as the answer to
 * shouldOverrideUrlLoading, where true means the app handled the URL itself.
 */
package com.renviza.kddocs;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.renviza.kddocs.util.LoadingDialog;

class HelpWebViewClient extends WebViewClient
{
  final HelpActivity helpActivity;

  HelpWebViewClient(HelpActivity helpActivity)
  {
    this.helpActivity = helpActivity;
  }

  @Override
  public void onPageFinished(WebView view, String url)
  {
    super.onPageFinished(view, url);
    LoadingDialog.dismissDialog();
  }

  @Override
  public void onPageStarted(WebView view, String url, Bitmap favicon)
  {
    super.onPageStarted(view, url, favicon);
    LoadingDialog.showDialog(this.helpActivity);
  }

  @Override
  public boolean shouldOverrideUrlLoading(WebView view, String url)
  {
    return WebPageClient.openBundledOnly(this.helpActivity, view, url);
  }
}
