/*
 * Callback for ConfigDialog, given the tapped row's position and its ConfigInfo.
 */
package com.renviza.kddocs.dialog;

import com.renviza.kddocs.model.ConfigInfo;

public interface OnConfigSelectedListener {
	void onConfigSelected(int position, ConfigInfo config);
}
