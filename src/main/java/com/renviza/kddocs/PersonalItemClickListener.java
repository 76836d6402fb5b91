/*
 * Routes taps on the personal page's rows by position: 0 the organization, 1 the notice list, 2 a
 * fixed toast, 3 local files and 4 system settings. Any other position does nothing.
 */
package com.renviza.kddocs;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.renviza.util.ToastUtil;

class PersonalItemClickListener implements AdapterView.OnItemClickListener {
	final PersonalFragment fragment;
	
	PersonalItemClickListener(PersonalFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch(position) {
			case 0:
				//判断是否已经绑定，如果未绑定，则显示提示信息，并打开绑定界面
				String orgaCode = fragment.bindManager.getBoundOrga(fragment.phone);
				if (TextUtils.isEmpty(orgaCode)) {
        			ToastUtil.show(fragment.getActivity(), R.string.bind_required, Toast.LENGTH_SHORT);
        			
        			Intent bindIntent = new Intent(fragment.getActivity(), BindActivity.class);
        			fragment.getActivity().startActivity(bindIntent);	
    			} else {
    				Intent intent = new Intent(fragment.getActivity(), CompanyActivity.class);
    				intent.putExtra("ORGA_CODE", orgaCode);
    				fragment.getActivity().startActivity(intent);
    			}
				break;
			case 1:
				// 消息提醒
				Intent noticeIntent = new Intent(fragment.getActivity(), NoticeListActivity.class);
				fragment.getActivity().startActivity(noticeIntent);
				break;
			case 2:
				// The toast text is written inline rather than taken from a resource, and no
				// screen opens.
				ToastUtil.show(fragment.getActivity(), "暂未开通！", Toast.LENGTH_SHORT);
				break;
			case 3:
				//本地文件
				Intent fileIntent = new Intent(fragment.getActivity(), FileListActivity.class);
				fragment.getActivity().startActivity(fileIntent);
				break;
			case 4:
				//设置
				Intent settingIntent = new Intent(fragment.getActivity(), SystemSettingActivity.class);
				fragment.getActivity().startActivity(settingIntent);
				break;
			default:
				break;
		}
	}
}
