/*
 * Writes a parameter chosen in a selection dialog onto one button of VerifyFragment. The trimmed
 * key becomes the button's label and the trimmed value its tag.
 */
package com.renviza.kddocs;

import android.widget.Button;

import com.calbedor.greendao.ParameterInfo;
import com.renviza.kddocs.dialog.ParameterSelectListener;

class ParamButtonBinder implements ParameterSelectListener
{
  final VerifyFragment fragment;

  private final Button button;

  ParamButtonBinder(VerifyFragment fragment, Button button)
  {
    this.fragment = fragment;
    this.button = button;
  }

  @Override
  public void onParameterSelected(int position, ParameterInfo param)
  {
    // A null parameter or a null value leaves the button's label and tag as they were.
    if (param != null && param.getParamValue() != null)
    {
      button.setText(param.getParamKey().trim());
      button.setTag(param.getParamValue().trim());
    }
  }
}
