/*
 * Shows the bundled help page from the app's assets in a WebView under a fixed title, with a back
 * button that closes the screen. setupWebView configures the WebView and exposes a
 * HelpActivityHolder to the page's scripts under the name methodCallHandler. It then loads the
 * page and attaches a HelpWebViewClient. onDestroy takes the WebView out of the view tree before
 * destroying it.
 */
package com.renviza.kddocs;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.renviza.util.KDBaseActivity;

public class HelpActivity extends KDBaseActivity{
	private ImageButton	  backButton         = null;
	private TextView	   titleView          = null;
	private WebView			webView = null;
	private Handler			handler = new Handler();
    
    private void setupWebView(){
    	titleView.setText(R.string.help_text);
		
    	// JavaScript is on so the page can call the object registered below.
    	webView.getSettings().setJavaScriptEnabled(true);
		
    	webView.getSettings().setSaveFormData(false);
		webView.getSettings().setSavePassword(false);
		
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setPluginsEnabled(true);
		
		webView.getSettings().setLightTouchEnabled(true);
		
		webView.getSettings().setDefaultTextEncodingName("UTF-8");  
		
		webView.getSettings().setAllowFileAccess(true);
		
		webView.getSettings().setBuiltInZoomControls(false);
		
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.addJavascriptInterface(new HelpActivityHolder(this), "methodCallHandler");
		
		webView.loadUrl("file:///android_asset/help.html");
		webView.setWebViewClient(new HelpWebViewClient(this));
    }

	@Override
	protected void initViews() {
		backButton      = (ImageButton)       super.findViewById(R.id.help_back_button);
		titleView       = (TextView)		  super.findViewById(R.id.help_title_text);
		webView       	= (WebView)           super.findViewById(R.id.help_webview);
	}

	@Override
	protected void initData() {
		backButton.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.help_back_button:
			finish();
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);      
		setContentView(R.layout.activity_help);
		super.onCreate(savedInstanceState);
		// setupWebView needs titleView and webView, which only initViews assigns, so it runs after
		// super.onCreate.
		this.setupWebView();
	}
	
	@Override
	public void onDestroy(){
		if(webView !=null){
			webView.getSettings().setBuiltInZoomControls(true);
			webView.setVisibility(View.GONE);
			// The WebView is hidden, detached from its parent and emptied, and the window's decor
			// view is cleared, all before destroy() is called on it.
			ViewGroup view = (ViewGroup) webView.getParent();
			if (view != null) {
				view.removeView(webView);
			}
			webView.removeAllViews();
			((ViewGroup) this.getWindow().getDecorView()).removeAllViews();
			webView.destroy();
		}
		super.onDestroy();
	}
}
