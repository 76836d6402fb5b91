/*
 * Holds the activity and a URL string. Each click parses the URL into an ACTION_VIEW intent and
 * starts it from the activity.
 */
package com.renviza.kddocs;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Click on the agreement text: opens its URL in a browser. As with SafeURLSpan, the tap is
 * ignored when no app can open the URL.
 */
class AboutLinkListener implements View.OnClickListener {
	final AboutUsActivity activity;
	private final String url;
	
	AboutLinkListener(AboutUsActivity activity, String url) {
		this.activity = activity;
		this.url = url;
	}
	
	@Override
	public void onClick(View widget) {
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (ActivityNotFoundException e) {
			// Only the stack trace is printed; the user sees no message.
			e.printStackTrace();
		}
	}
}
