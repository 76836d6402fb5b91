package com.renviza.kddocs.util;

import android.text.style.ClickableSpan;
import android.view.View;

/**
 * Makes a span clickable with a custom {@link View.OnClickListener}
 * 
 */
public class ClickListenerSpan extends ClickableSpan {
	private final View.OnClickListener listener;

	/**
	 * Constructor
	 * 
	 * @param listener
	 *            Listener that will be invoked when span is clicked
	 */
	public ClickListenerSpan(View.OnClickListener listener) {
		super();
		this.listener = listener;
	}

	@Override
	public void onClick(View widget) {
		// Every click goes to the listener given at construction. A null listener makes clicks
		// throw NullPointerException.
		listener.onClick(widget);
	}
}
