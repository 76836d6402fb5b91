package com.renviza.kddocs.dialog;

import com.calbedor.greendao.ParameterInfo;

/**
 * id is the list position of the chosen item.
 */
public interface ParameterSelectListener {
	void onParameterSelected(int id, ParameterInfo param);
}
