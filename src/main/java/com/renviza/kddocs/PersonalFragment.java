/*
 * Builds the personal-center tab: a header with the organization code and name bound to the stored
 * phone, and a five-row menu list. onCreate registers a local receiver for the refresh-page
 * action. onCreateView inflates the views and creates BindService and NoticeService.
 * onActivityCreated then wires the listeners and calls initList, so both services exist before
 * initList uses them. Tapping the avatar or the login button opens a BindDialog when a phone is
 * stored. MainActivity also calls showLoadingDialog after a successful bind result.
 */
package com.renviza.kddocs;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.calbedor.greendao.BindInfo;
import com.renviza.kddocs.adapter.PersonalAdapter;
import com.renviza.kddocs.dialog.BindDialog;
import com.renviza.kddocs.model.PersonalInfo;
import com.renviza.kddocs.service.BindService;
import com.renviza.kddocs.service.NoticeService;
import com.renviza.kddocs.util.PreferencesHelper;
import com.renviza.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class PersonalFragment extends Fragment implements OnClickListener {
	//--------UI界面-------------------
	private ImageButton loginButton;
	private ImageView avatarView = null;
	private TextView orgaCodeView = null;
	private TextView orgaNameView = null;
	private ListView listView = null;
	PersonalAdapter personalAdapter = null;
	private BindDialog loadingDialog = null;
	
	//------------各种逻辑相关变量-------------------
	String phone = null;
	BindService bindManager = null;
	NoticeService noticeDao = null;
	
	/**
	 * Created with this fragment at construction. It is registered in onCreate and unregistered in
	 * onDestroy.
	 */
	BroadcastReceiver refreshReceiver = new PersonalBroadcastReceiver(PersonalFragment.this);
	
	/**------------------------------------初始化操作----------------------------------------**/
	
	private void setListeners() {
		loginButton.setOnClickListener(PersonalFragment.this);
		avatarView.setOnClickListener(PersonalFragment.this);
		listView.setOnItemClickListener(new PersonalItemClickListener(PersonalFragment.this));
	}

	private void initList() {
		PreferencesHelper loginHelper = new PreferencesHelper(getActivity(),
				"login");
		// The phone must be read before showBindInfo, which looks up the bind for it. A missing
		// value becomes the empty string.
		phone = loginHelper.getString("com.renviza.kddocs.phone", "");
		
		showBindInfo();

		// Each of the three string arrays must hold at least five entries, one per icon, or the
		// loop throws.
		String[] personalCatalogs = getResources().getStringArray(
				R.array.personal_item_catalog);
		String[] personalTitles = getResources().getStringArray(
				R.array.personal_item);
		String[] personalSubTitles = getResources().getStringArray(
				R.array.personal_item_subtitle);
		int[] personalIcons = {
				R.drawable.personal_icon_a,
				R.drawable.personal_icon_b,
				R.drawable.personal_icon_c,
				R.drawable.personal_icon_d,
				R.drawable.personal_icon_e
				};
		List<PersonalInfo> personals = new ArrayList<PersonalInfo>();
		for (int i = 0; i < personalIcons.length; i++) {
			PersonalInfo personal = new PersonalInfo();
			personal.setId(i + 1);
			personal.setIcon(personalIcons[i]);
			personal.setCatalog(personalCatalogs[i]);
			personal.setTitle(personalTitles[i]);
			personal.setSubTitle(personalSubTitles[i]);
			personal.setIsShow(true);
			
			// Every row starts opened except index 2, which is set to closed.
			personal.setIsOpened(true);
			if (i == 2){
				personal.setIsOpened(false);
			}
			// Only row 1 gets an unread flag: an unread count above zero, such as 3, marks it as
			// having a new message.
			if (i == 1){		//通知查询
				long countUnread = noticeDao.countUnread();
				if (countUnread > 0){
					personal.setHasNewMessage(true);
				}else{
					personal.setHasNewMessage(false);
				}
			}
			
			personals.add(personal);
		}
		personalAdapter = new PersonalAdapter(getActivity());
		personalAdapter.setPersonals(personals);
		listView.setAdapter(personalAdapter);
	}
	
	/**
	 * 显示绑定的机构信息
	 */
	final void showBindInfo(){
		// The code and the name are each shown trimmed when non-empty, and otherwise hidden and
		// cleared. A null bind hides and clears both. The method is package-visible and can be
		// called again to redraw the header.
		BindInfo bindInfo = bindManager.findBind(phone);
		if (bindInfo != null){
			if (!TextUtils.isEmpty(bindInfo.getOrgaCode())){
				orgaCodeView.setVisibility(View.VISIBLE);
				orgaCodeView.setText(bindInfo.getOrgaCode().trim());
			}else{
				orgaCodeView.setVisibility(View.GONE);
				orgaCodeView.setText("");
			}
			
			if (!TextUtils.isEmpty(bindInfo.getOrgaName())){
				orgaNameView.setVisibility(View.VISIBLE);
				orgaNameView.setText(bindInfo.getOrgaName().trim());
			}else{
				orgaNameView.setVisibility(View.GONE);
				orgaNameView.setText("");
			}
		}else{
			orgaCodeView.setVisibility(View.GONE);
			orgaCodeView.setText("");
			
			orgaNameView.setVisibility(View.GONE);
			orgaNameView.setText("");
		}
	}
	
	/**
	 * 绑定组织机构
	 */
	public void showLoadingDialog(){
		// Each call creates a new dialog. The field keeps only the latest one, which onDestroy
		// dismisses if it is still showing.
		loadingDialog = new BindDialog(getActivity());
		loadingDialog.show();
	}
	
	/**-------------------------------------重写接口方法------------------------------------------------**/
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setListeners();
		initList();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.avatar_img:
		case R.id.btn_login:
			// An empty phone shows a warning toast instead of the dialog.
			if (TextUtils.isEmpty(phone)){
				ToastUtil.show(getActivity(), R.string.query_phone_warning,
						Toast.LENGTH_SHORT);
			}else{
				showLoadingDialog();
			}
			break;
		}
	}
	
	@Override
	public void onDestroy() {
		//注销广播接收者
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(refreshReceiver);
		super.onDestroy();
		
		if (loadingDialog != null && loadingDialog.isShowing()){
			loadingDialog.dismiss();
		}
	}
	
	/**-----------------------------生命周期事件---------------------------**/
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//注册广播接收者
		IntentFilter intentFilter=new IntentFilter("com.renviza.kddocs.broadcast.filter.refreshpage");  
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(refreshReceiver,intentFilter);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null root and attachToRoot false, so the view is returned unattached and
		// the fragment manager adds it to the container.
		View contentView = inflater.inflate(R.layout.fragment_personal_center,
				null, false);
		loginButton = (ImageButton) contentView.findViewById(R.id.btn_login);
		avatarView = (ImageView)contentView.findViewById(R.id.avatar_img);
		orgaCodeView = (TextView)contentView.findViewById(R.id.tv_orga_code);
		orgaNameView = (TextView)contentView.findViewById(R.id.tv_orga_name);
		listView = (ListView)contentView.findViewById(R.id.listview);
		
		// The services are created here, so initList, which runs later in onActivityCreated, can
		// use them.
		bindManager = new BindService(getActivity());
		noticeDao =  new NoticeService(getActivity());
		
		return contentView;
	}
}
