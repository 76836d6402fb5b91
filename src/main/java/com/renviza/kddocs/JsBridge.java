/*
 * Object exposed to page scripts in WebViewActivity. When a script calls show(), it posts a
 * JsFormInitRunnable that passes the stored url back into the page's initForm function.
 */
package com.renviza.kddocs;

import android.app.Activity;
import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

final class JsBridge
{
  final WebViewActivity activity;
  
  WebView webView;
  String url;
  
  public JsBridge(WebViewActivity activity, Context context, String url)
  {
    this.activity = activity;
    
    this.url = url;
    // The context must be an Activity whose layout already holds R.id.webView, since show() posts
    // to the view found here.
    Activity hostActivity = (Activity)context;
    webView = (WebView)(hostActivity.findViewById(R.id.webView));
  }
  
  //JS调用java方法必须在该方法上面加注解
  @JavascriptInterface
  public void show()
  {
    //JS调用该方法时不在主线程中，不能直接更新界面，需要post到主线程执行
    webView.post(new JsFormInitRunnable(this));
  }
}
