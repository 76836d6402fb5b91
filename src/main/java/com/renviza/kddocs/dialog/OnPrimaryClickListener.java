/*
 * Callback that MessageDialog runs when its primary button is clicked, before the dialog closes.
 */
package com.renviza.kddocs.dialog;

import android.view.View;

public interface OnPrimaryClickListener {
    void onPrimaryClick(View v);
}
