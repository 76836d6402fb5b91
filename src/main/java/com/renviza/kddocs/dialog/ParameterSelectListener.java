/*
 * Callback for a chosen parameter, given its list position and the ParameterInfo at that position.
 */
package com.renviza.kddocs.dialog;

import com.calbedor.greendao.ParameterInfo;

public interface ParameterSelectListener {
	void onParameterSelected(int position, ParameterInfo param);
}
