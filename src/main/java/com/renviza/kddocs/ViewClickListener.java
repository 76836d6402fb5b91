/*
 * Callback for a click on a single View, which receives the view that was clicked.
 */
package com.renviza.kddocs;

import android.view.View;

public interface ViewClickListener {
	public void onViewClick(View view);
}
