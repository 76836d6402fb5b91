/*
 * Runs on the web view's thread and calls the page's initForm with the bridge's url as a
 * single-quoted string.
 */
package com.renviza.kddocs;

class JsFormInitRunnable implements Runnable
{
  final JsBridge bridge;

  JsFormInitRunnable(JsBridge bridge)
  {
    this.bridge = bridge;
  }

  @Override
  public void run()
  {
    // 转义反斜杠和单引号，避免url破坏JS字符串
    String safeUrl = bridge.url == null ? "null" : bridge.url.replace("\\", "\\\\").replace("'", "\\'");
    //调用网页上的JS函数initForm
    bridge.webView.loadUrl("javascript:initForm('" + safeUrl + "')");
  }
}
