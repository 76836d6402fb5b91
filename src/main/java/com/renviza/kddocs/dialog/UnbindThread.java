/*
 * Runs off the UI thread. The dialog's bindService makes the server call and changes the local
 * records, and the dialog's handler receives WS_RESULT and IS_CHANGED_BIND in a bundle. stopped is
 * read only at the start, so the message is posted even if the dialog stops in the meantime. Any
 * exception prints its trace and posts nothing.
 */
package com.renviza.kddocs.dialog;

import android.os.Bundle;
import android.os.Message;

import com.calbedor.greendao.BindInfo;

import java.util.List;

/**
 * Unbinds one company on the server, updates local records, and posts the result as message 50.
 */
class UnbindThread extends Thread {
	final BindDialog dialog;

    private final BindInfo info;
	
	UnbindThread(BindDialog dialog, BindInfo info) {
        this.dialog = dialog;
        this.info = info;
    }
	
	@Override
	public void run() {
		super.run();
		// 调用webservice在远程解除绑定
		try {
			if (!dialog.stopped) {
				// A result of 1 or more means success. Below that, no local record changes.
				int result = dialog.bindService.unbind(info.getOrgaCode(), dialog.phone);
				// 远程解除绑定成功时，删除本地的绑定记录
				boolean isBinded = false;
				// Becomes true whenever the removed binding was the default, even if no binding is
				// left to take its place.
				boolean isChangedBind = false;
				if (result >= 1) {
					// Read before removal, because the record is deleted next.
					isBinded = info.getIsBinded();
					dialog.bindService.removeBind(info.getId());
					
					// 解除绑定的是默认公司时，将列表中第一个公司设置为默认公司
		        	if (isBinded) {
		        		isChangedBind = true;
		        		List<BindInfo> binds = dialog.bindService.queryBinds(dialog.phone);
		        		// After the default is removed, the first remaining binding becomes the
		        		// default. With none left, there is no default.
		        		if (binds != null && binds.size() > 0) {
			        		// The order queryBinds returns decides which binding becomes the new
			        		// default; a null first element leaves no default.
			        		BindInfo newBind = binds.get(0);
			        		if (newBind != null) {
			        			newBind.setIsBinded(true);
			        			dialog.bindService.updateBind(newBind);
			        		}
		        		}
		        	}
				}
				// 将解除绑定的结果、是否改变了默认公司发送给handler
				Message handlerMsg = dialog.handler.obtainMessage();
				handlerMsg.what = 50;
				Bundle bundle = new Bundle();
				// The raw result is sent, so the handler also sees failure codes below 1.
				bundle.putInt("WS_RESULT", result);
				bundle.putBoolean("IS_CHANGED_BIND", isChangedBind);
				handlerMsg.setData(bundle);
				dialog.handler.sendMessage(handlerMsg);
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

}
