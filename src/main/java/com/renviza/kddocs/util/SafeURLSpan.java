package com.renviza.kddocs.util;

import android.content.ActivityNotFoundException;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;

/**
 * A URLSpan that ignores the tap when no app can open its URL, instead of crashing.
 */
public class SafeURLSpan extends URLSpan {

	public SafeURLSpan(String url) {
		super(url);
	}

	/**
	 * Returns url as text covered by one SafeURLSpan. The TextView needs a LinkMovementMethod.
	 */
	public static CharSequence linkify(String url) {
		SpannableString text = new SpannableString(url);
		text.setSpan(new SafeURLSpan(url), 0, url.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return text;
	}

	@Override
	public void onClick(View widget) {
		try {
			super.onClick(widget);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}
}
