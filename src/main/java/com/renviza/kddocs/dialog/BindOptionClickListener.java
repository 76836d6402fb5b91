/*
 * Handles a tap on the delete bubble for one bind: with network it starts the unbind through the
 * dialog, and without network it only closes the bubble.
 */
package com.renviza.kddocs.dialog;

import android.view.View;

import com.calbedor.greendao.BindInfo;
import com.renviza.util.NetworkUtil;

class BindOptionClickListener implements View.OnClickListener {
	final BindDialog dialog;

    /**
     * The bind captured when showOptions attached this listener.
     */
    private final BindInfo info;
		
	BindOptionClickListener(BindDialog dialog, BindInfo info) {
        this.dialog = dialog;
        this.info = info;
    }
	
	@Override
	public void onClick(View v) {
		// 检查网络是否可用，如果可用才能进行删除绑定删除的逻辑
		if(NetworkUtil.isNetworkAvailable(dialog.context, true)) {
			dialog.startUnbind(info);
		} else {
    		if (dialog.optionsPopup != null && dialog.optionsPopup.isShowing()) {
    			dialog.optionsPopup.dismiss();
    		}
		}
	}

}
