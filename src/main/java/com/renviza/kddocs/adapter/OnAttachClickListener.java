/*
 * Callback for taps on an attachment row's action button; attach may be null.
 */
package com.renviza.kddocs.adapter;

import android.view.View;

import com.renviza.kddocs.model.AttachsInfo;

public interface OnAttachClickListener {

	void onAttachAction(View v, int position, AttachsInfo attach);
}
