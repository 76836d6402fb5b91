package com.renviza.kddocs;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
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
   * A link to a bundled page is loaded in this same WebView; any other link is handed to the
   * browser.
   */
  @Override
  public boolean shouldOverrideUrlLoading(WebView view, String url)
  {
    return openBundledOnly(activity, view, url);
  }

  /**
   * Page scripts in these web views reach the app's bridge, so only the bundled pages
   * (file:///android_asset/) are loaded in them, once; a link to any other page opens in the
   * browser instead. The link is always handled here.
   */
  static boolean openBundledOnly(Context context, WebView view, String url)
  {
    if (url.startsWith("file:///android_asset/"))
    {
      // 加载需要显示的网页
      view.loadUrl(url);
    }
    else
    {
      try
      {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
      }
      catch (ActivityNotFoundException e)
      {
        e.printStackTrace();
      }
    }
    return true;
  }
}
