/*
 * Handles taps on the fixed rows of the declaration list. Row 0 starts a download for the phone's
 * bound organization, and rows 1 and 2 show a not-yet-available toast. Row 3 opens the basic file
 * screen, and any other position does nothing.
 */
package com.renviza.kddocs;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.renviza.kddocs.util.PreferencesHelper;
import com.renviza.util.ToastUtil;

/**
 * 办件列表的点击事件定义
 */
class DeclareItemClickListener implements AdapterView.OnItemClickListener {

    final DeclareFragment fragment;

    DeclareItemClickListener(DeclareFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        switch (position) {
            case 0:
                PreferencesHelper preferencesHelper = new PreferencesHelper(fragment.getActivity(), "login");
                // The phone comes from the "login" preferences and is an empty string when none is
                // stored.
                String phone = preferencesHelper.getString("com.renviza.kddocs.phone", "");

                String orgaCode = fragment.dataHelper.getBoundOrga(phone);
                // Without a bound organization there is nothing to download, so the user is told
                // to bind and is sent to BindActivity instead.
                if (TextUtils.isEmpty(orgaCode))
                {
                    ToastUtil.show(fragment.getActivity(), R.string.wf_check_bind, Toast.LENGTH_SHORT);
                    /*跳转到绑定页面*/
                    Intent bindActivity = new Intent(fragment.getActivity(), BindActivity.class);
                    fragment.getActivity().startActivity(bindActivity);
                }
                else
                {
                    fragment.startDownload(phone, orgaCode);
                }
                break;
            case 1:
                ToastUtil.show(fragment.getActivity(), "暂未开通！", Toast.LENGTH_SHORT);
                break;
            case 2:
                ToastUtil.show(fragment.getActivity(), "暂未开通！", Toast.LENGTH_SHORT);
                break;
            case 3:
                Intent basicIntent = new Intent(fragment.getActivity(), BasicFileActivity.class);
                fragment.getActivity().startActivity(basicIntent);
                break;
        }
    }
}
