/*
 * Shows a chosen parameter on a button. The trimmed key becomes the label and the trimmed value is
 * stored as the button's tag. Selections that are null or have no value leave the button as it
 * was.
 */
package com.renviza.kddocs;

import android.widget.Button;

import com.calbedor.greendao.ParameterInfo;
import com.renviza.kddocs.dialog.ParameterSelectListener;

class ParameterButtonBinder implements ParameterSelectListener {
    private final Button button;

    ParameterButtonBinder(Button btn) {
        this.button = btn;
    }

    @Override
    public void onParameterSelected(int position, ParameterInfo selectedItem) {
        if (selectedItem != null && selectedItem.getParamValue() != null) {
            this.button.setText(selectedItem.getParamKey().trim());
            this.button.setTag(selectedItem.getParamValue().trim());
        }
    }
}
