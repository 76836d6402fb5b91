/*
 * Declaration home screen listing four fixed entries built from two string arrays and an icon
 * table. onCreateView finds the views and creates BindService; onActivityCreated then sets the
 * click listener and fills the list, so it relies on those views. startDownload is
 * package-visible. It checks the network, shows LoadingDialog and starts a DeclareQueryThread with
 * the organisation code and phone. That thread, DeclareMessageHandler and onDetach share
 * loadThread, the volatile cancelled flag and dataHelper.
 */
package com.renviza.kddocs;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.renviza.kddocs.adapter.FirstLevelAdapter;
import com.renviza.kddocs.service.BindService;
import com.renviza.kddocs.model.FirstLevelInfo;
import com.renviza.kddocs.util.LoadingDialog;
import com.renviza.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 申报页面
 */
public class DeclareFragment extends Fragment {

	private ImageButton backButton;
	private TextView titleView = null;
	private ListView listView = null;
	private FirstLevelAdapter adapter = null;

	BindService dataHelper = null;

	private void bindListeners() {
		listView.setOnItemClickListener(new DeclareItemClickListener(this));
	}

	Thread loadThread = null;
	volatile boolean cancelled = false;
	Handler handler = new DeclareMessageHandler(this);

	final void startDownload(String phone, String orgaCode) {
		if (!NetworkUtil.isNetworkAvailable(getActivity(), true)) {
			return;
		}
		// The dialog is shown only after the network check passes, so a failed check leaves
		// nothing on screen.
		LoadingDialog.showDialog(getActivity());
		loadThread = new DeclareQueryThread(this, orgaCode, phone);
		loadThread.start();
	}

	private void loadFirstLevelItems() {
		// Hidden because this is a top-level screen with nothing to go back to.
		backButton.setVisibility(View.GONE);
		titleView.setText(R.string.declare_title);

		String[] catalogs = getResources().getStringArray(
				R.array.declare_main_titles);
		String[] titles = getResources().getStringArray(
				R.array.declare_main_items);
		int[] icons = new int[] { R.drawable.task_list,
				R.drawable.annual_inspection, R.drawable.online_declare,
				R.drawable.download_center };

		List<FirstLevelInfo> firstLevels = new ArrayList<FirstLevelInfo>();
		// The icon array sets the count, so both string arrays need at least four entries; a
		// shorter array throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < icons.length; i++) {
			FirstLevelInfo childInfo = new FirstLevelInfo();
			childInfo.setId(i + 1);
			childInfo.setIcon(icons[i]);
			childInfo.setCatalog(catalogs[i]);
			childInfo.setTitle(titles[i]);
			// Only the second and third entries (ids 2 and 3) are marked shown; ids 1 and 4 are
			// not.
			if (i != 1 && i != 2) {
				childInfo.setIsShow(false);
			}else {
				childInfo.setIsShow(true);
			}
			firstLevels.add(childInfo);
		}
		adapter = new FirstLevelAdapter(getActivity());
		adapter.setItems(firstLevels);
		listView.setAdapter(adapter);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		bindListeners();
		loadFirstLevelItems();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent, so the layout's own root layout parameters are not resolved
		// against the container.
		View view = inflater.inflate(R.layout.activity_declare, null, false);

		backButton = (ImageButton) view.findViewById(R.id.top_left_button);
		titleView = (TextView) view.findViewById(R.id.top_title);
		listView = (ListView) view.findViewById(R.id.declare_listview);

		dataHelper = new BindService(this.getActivity());
		return view;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// The flag is set before the interrupt, so it is already true when a running query is
		// woken.
		cancelled = true;
		if ((loadThread != null) && loadThread.isAlive()) {
			loadThread.interrupt();
			// no reply comes to dismiss it now
			LoadingDialog.dismissDialog();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
}
