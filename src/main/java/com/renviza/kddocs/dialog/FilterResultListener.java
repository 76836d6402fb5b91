/*
 * Callback that receives the FilterInfo after the filter dialog's confirm button has updated it.
 */
package com.renviza.kddocs.dialog;

import com.renviza.kddocs.model.FilterInfo;

public interface FilterResultListener {
	public void onFilterConfirmed(FilterInfo filter);
}
