package com.renviza.kddocs.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * Tells whether an installed app can view PDF files.
 */
public class PdfReaderChecker {
	private final Context context;

	public PdfReaderChecker(Context context) {
		this.context = context;
	}

	public boolean isInstalled() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.parse("file:///sdcard/test.pdf"), "application/pdf");
		return !context.getPackageManager()
				.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
	}
}
