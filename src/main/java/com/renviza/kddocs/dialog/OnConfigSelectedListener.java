package com.renviza.kddocs.dialog;

import com.renviza.kddocs.model.ConfigInfo;

/**
 * id is the list position of the chosen config.
 */
public interface OnConfigSelectedListener {
	void onConfigSelected(int id, ConfigInfo config);
}
