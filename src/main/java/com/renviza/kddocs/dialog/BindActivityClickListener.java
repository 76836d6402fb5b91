/*
 * Opens BindActivity from the bind dialog's add button using the dialog's context, then closes the
 * dialog.
 */
package com.renviza.kddocs.dialog;

import android.content.Intent;
import android.view.View;

import com.renviza.kddocs.BindActivity;

class BindActivityClickListener implements View.OnClickListener {
	final BindDialog dialog;
	
	BindActivityClickListener(BindDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		// 跳转到绑定Activity页面
		Intent intent = new Intent(dialog.context, BindActivity.class);
		dialog.context.startActivity(intent);
		
		// 关闭对话框
		dialog.dismiss();
	}
}
