/*
 * Shows the bundled report.html page in a WebView. It makes the report JSON from the "ENTER_TYPE"
 * intent extra available to the page's scripts through a JsBridge. onCreate sets the layout and
 * reads the extra before super.onCreate, then calls initWebView, which uses the views that
 * initViews finds. The back button finishes the activity, and onDestroy detaches and destroys the
 * WebView.
 */
package com.renviza.kddocs;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.renviza.util.KDBaseActivity;

import org.apache.http.util.TextUtils;

public class WebViewActivity extends KDBaseActivity {
	
	private String reportJson;
	
	private WebView webView = null;
	
	private ImageButton backButton;
	
	private TextView titleView;
	
	/**
	 * Without the extra, reportJson stays null and no page is loaded.
	 */
	private void readReportJson() {
		Intent intent = getIntent();
		if (intent != null && intent.hasExtra("ENTER_TYPE")) {
			reportJson = getIntent().getExtras().getString("ENTER_TYPE");
		}
	}
	
	/**
	 * The title is always set. With a null or empty report JSON, nothing is configured or loaded
	 * and the WebView stays blank.
	 */
	private void initWebView() {
		titleView.setText(R.string.ent_report);
		if (!TextUtils.isEmpty(reportJson)) {
			webView.getSettings().setUseWideViewPort(true);
			webView.getSettings().setLoadWithOverviewMode(true);
			// JavaScript must be enabled for the page's scripts to call the bridge registered
			// below.
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setSaveFormData(false);
			webView.getSettings().setSavePassword(false);
			webView.getSettings().setSupportZoom(true);
			webView.getSettings().setPluginsEnabled(true);
			webView.getSettings().setLightTouchEnabled(true);
			webView.getSettings().setDefaultTextEncodingName("UTF-8");
			webView.getSettings().setAllowFileAccess(true);
			webView.getSettings().setBuiltInZoomControls(true);
			webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
			
			// Page scripts reach the bridge under the name "methodCallHandler", so the page and
			// this name must match. The bridge gets the report JSON read at creation.
			webView.addJavascriptInterface(new JsBridge(this, this, reportJson), "methodCallHandler");
			// The page is loaded from the app's assets folder.
			webView.loadUrl("file:///android_asset/report.html");
			// The client is attached after loadUrl is issued. From then on, WebPageClient receives
			// the WebView's callbacks.
			webView.setWebViewClient(new WebPageClient(this));
		}
	}

	@Override
	protected void initViews() {
		backButton = (ImageButton) super.findViewById(R.id.backButton);
		titleView = (TextView) super.findViewById(R.id.titleView);
		
		webView = (WebView) super.findViewById(R.id.webView);
	}

	@Override
	protected void initData() {
		backButton.setOnClickListener(this);
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 不显示标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// requestWindowFeature has to come before setContentView, which Android enforces. The
		// layout is set before super.onCreate so its views can be found from that point on.
		setContentView(R.layout.activity_webview);
		// The extra is read before super.onCreate, so reportJson is already set when initWebView
		// runs.
		readReportJson();
		super.onCreate(savedInstanceState);
		initWebView();
	}
	
	@Override  
	protected void onDestroy() {
		// The WebView is hidden and removed from its parent before it is destroyed. Any exception
		// is caught and printed so that super.onDestroy still runs.
		if (webView != null) {
			try {
				webView.getSettings().setBuiltInZoomControls(true); 
				webView.setVisibility(View.GONE);   
                // remove this from the parent   
				ViewGroup parent = (ViewGroup) webView.getParent();
	            if (parent != null) {
	            	parent.removeView(webView);
	            }    
	            webView.removeAllViews();  
	            ((ViewGroup)getWindow().getDecorView()).removeAllViews();  
	            webView.destroy();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Later getIntent calls see the new intent, but reportJson is not re-read and the page is
		// not reloaded.
		setIntent(intent);
	}

	/**
	 * The activity is backButton's click listener, set in initData. A tap on it just finishes the
	 * activity.
	 */
	@Override
	public void onClick(View view) {
		int vid = view.getId();
		switch (vid) {
		case R.id.backButton:
			finish();
			break;

		default:
			break;
		}
	}
}
