/*
 * Makes the tapped binding the only one marked as bound. It then sends the refreshpage local
 * broadcast with BROAD_TYPE 0, writes the list to the local store and redraws the adapter.
 */
package com.renviza.kddocs.dialog;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;

import com.calbedor.greendao.BindInfo;

import java.util.List;

class BindItemClickListener implements AdapterView.OnItemClickListener {
	final BindDialog dialog;
	
	BindItemClickListener(BindDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 将选择的公司设置为默认公司
		if (dialog.adapter != null && dialog.adapter.getBinds() != null && dialog.adapter.getBinds().size() > position) {
			List<BindInfo> binds = dialog.adapter.getBinds();
			BindInfo bind = dialog.adapter.getBinds().get(position);
			if (bind != null && binds != null && binds.size() > 0) {
				// One pass sets isBinded true on the row with the matching id and false on every
				// other row. Tapping id 7 in [3 bound, 7, 9] gives [3 false, 7 true, 9 false].
				for(BindInfo info : binds) {
					// 点击的已经是默认公司时不做处理
					if (bind.getId() == info.getId() && info.getIsBinded()) {
						return;
					}
	                if (bind.getId() == info.getId()) {
		                info.setIsBinded(true);
	                } else {
	                	info.setIsBinded(false);
	                }
				}
				// 发本地广播刷新界面
                Intent intent = new Intent("com.renviza.kddocs.broadcast.filter.refreshpage");
				intent.putExtra("BROAD_TYPE", 0);
				LocalBroadcastManager.getInstance(dialog.context).sendBroadcast(intent);
				
				// 将绑定公司列表更新到本地数据库
				dialog.bindService.updateBinds(binds);
				if (dialog.adapter != null) {
					// 重置列表的UI显示
					dialog.adapter.notifyDataSetChanged();
				}
			}
		}
	}
}
