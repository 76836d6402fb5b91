package com.renviza.kddocs.util;

import android.app.ProgressDialog;
import android.content.Context;

import com.renviza.kddocs.R;

/**
 * The one modal "loading" dialog: shown before a remote call, dismissed by its handler.
 */
public class LoadingDialog {
	private static ProgressDialog dialog;

	public static void showDialog(Context context) {
		dismissDialog();
		dialog = new ProgressDialog(context);
		dialog.setMessage(context.getString(R.string.loading));
		dialog.setCancelable(false);
		dialog.show();
	}

	public static void dismissDialog() {
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			dialog = null;
		}
	}

	public static boolean isDialogShowing() {
		return dialog != null && dialog.isShowing();
	}
}
