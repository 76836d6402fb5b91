/*
 * Builds a static about page. After the base onCreate, initContent fills the title, an HTML
 * description with working links, a clickable agreement line, a linkified site URL and a version
 * label. initViews binds the view fields, and initData hooks the back button to onClick, which
 * finishes the activity. setupClickableText wraps the agreement text in one click span that hands
 * the URL to an AboutLinkListener.
 */
package com.renviza.kddocs;

import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.renviza.kddocs.util.ClickListenerSpan;
import com.renviza.kddocs.util.SafeURLSpan;
import com.renviza.util.AppInfo;
import com.renviza.util.KDBaseActivity;

// 关于页面。
public class AboutUsActivity extends KDBaseActivity {
	private ImageButton backButton = null;
	private TextView titleView = null;
	private TextView versionView = null;
	private TextView descView = null;
	private TextView linkView = null;
	private TextView agreementView = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so this call comes first.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); // 不显示Title
	    this.setContentView(R.layout.about_us); // 设置ContentView
	    super.onCreate(savedInstanceState);
	    
	    // Runs after super.onCreate. It dereferences view fields that only initViews assigns, so
	    // initViews must already have run by this point.
	    initContent();
	}
	
	// 初始化内容。
	private void initContent() {
		// 标题
		String pageTitle = this.getString(R.string.aboutus_title);
		titleView.setText(pageTitle);
		
		// 简介
		String desc = this.getResources().getString(R.string.aboutus_desc);
		// Without a LinkMovementMethod, the anchors parsed by Html.fromHtml are drawn but do not
		// respond to taps.
		descView.setMovementMethod(LinkMovementMethod.getInstance()); // 使超链接生效
		descView.setText(Html.fromHtml(desc));
		
		// 协议
		String agreementUrl = this.getResources().getString(R.string.aboutus_agreement_url);
		String agreement = this.getResources().getString(R.string.aboutus_agreement);
		setupClickableText(agreementView, agreement, agreementUrl);

		// 官网
		String siteUrl = this.getResources().getString(R.string.aboutus_site_url);
		linkView.setMovementMethod(LinkMovementMethod.getInstance());
		linkView.setLinksClickable(true);
		linkView.setText(SafeURLSpan.linkify(siteUrl));
	
		// 版本号
		AppInfo appInfo = new AppInfo(this);
		String versionName = appInfo.getVersionName();
		// Falls back to "1.0" when no version name is available, so the label reads "V1.0" rather
		// than a bare "V".
		if (TextUtils.isEmpty(versionName)) {
			versionName = "1.0";
		}
		versionView.setText("V" + versionName);
	}
	
	// 初始化控件。
	@Override
	protected void initViews() {
		backButton = (ImageButton)super.findViewById(R.id.back_button);
		titleView = (TextView)super.findViewById(R.id.title);
		versionView = (TextView)super.findViewById(R.id.version);
		descView = (TextView)super.findViewById(R.id.description);
		linkView = (TextView)super.findViewById(R.id.linkbutton);
		agreementView = (TextView)super.findViewById(R.id.agreement);
	}
	
	// 初始化数据。
	@Override
	protected void initData() {
		backButton.setOnClickListener(this); // 绑定back按钮单击事件
	}
	
	// 视图点击事件回调函数。
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_button: // 返回
			finish();
			break;
		default:
			break;
		}
	}
	
	// 显示可点击的超链接文字。
	public void setupClickableText(TextView view, String text, String url) {
		// A missing URL, or the literal text "null", leaves the view's text unchanged and attaches
		// no click handling.
		if (TextUtils.isEmpty(url) || url.equals("null")) {
			return;
		}
		
	    SpannableString spannableString = new SpannableString(text);
	    ClickListenerSpan clickListenerSpan = new ClickListenerSpan(
	    		new AboutLinkListener(this, url));
	    
	    // The span runs from 0 to text.length(), so every character is clickable. For example, a
	    // 10-character agreement text gets the span over [0, 10).
	    spannableString.setSpan(clickListenerSpan, 0, text.length(),
	            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	    view.setText(spannableString);
	    // The movement method is what routes taps on the text to the click span.
	    view.setMovementMethod(LinkMovementMethod.getInstance());
	}
}
