package com.renviza.kddocs;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.renviza.kddocs.util.LoadingDialog;

/**
 * Shows the loading dialog when a page starts and dismisses it when the page finishes.
 */
class WebPageClient extends WebViewClient
{
  final WebViewActivity activity;

  WebPageClient(WebViewActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onPageFinished(WebView view, String url)
  {
    super.onPageFinished(view, url);
    // 页面加载完毕回调
    LoadingDialog.dismissDialog();
  }

  @Override
  public void onPageStarted(WebView view, String url, Bitmap favicon)
  {
    super.onPageStarted(view, url, favicon);
    // 页面开始加载回调
    LoadingDialog.showDialog(activity);
  }

  /**
   * Every link is loaded in this same WebView instead of being handed to another app.
   */
  @Override
  public boolean shouldOverrideUrlLoading(WebView view, String url)
  {
    // 加载需要显示的网页
    view.loadUrl(url);
    // 是否支持在activity中显示页面，false表示支持
    return false;
  }
}
