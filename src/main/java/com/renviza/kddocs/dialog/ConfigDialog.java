/*
 * A bottom dialog that lists ConfigInfo entries. The list must be set before the dialog is first
 * shown, because onCreate hands configs to the adapter only once. The selection listener is read
 * only when a row is tapped, so it can be set at any time before then.
 */
package com.renviza.kddocs.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ListView;

import com.renviza.kddocs.R;
import com.renviza.kddocs.adapter.ConfigAdapter;
import com.renviza.kddocs.model.ConfigInfo;

import java.util.List;

public class ConfigDialog extends Dialog {
	
	private Context context = null;
	private ListView listView = null;
	private int maxHeight = 300;	
	
	/**
	 * Package-private so that ConfigItemClickListener can read the list and the listener.
	 */
	List<ConfigInfo> configs;
	OnConfigSelectedListener selectListener; 
	
	public ConfigDialog(Context context) {
		super(context, R.style.ConfigDialog);
		this.context = context;
		Window window = getWindow();
		window.setWindowAnimations(R.style.PopupAnimation);
		window.setGravity(Gravity.BOTTOM);
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		setCancelable(true);
		setCanceledOnTouchOutside(true);
	}
	
	private void findViews() {
		listView = (ListView) findViewById(R.id.Config_List);
	}
	
	private void bindAdapter() {
		ConfigAdapter adapter = new ConfigAdapter(context);
		adapter.setConfigs(configs);
		listView.setAdapter(adapter);
	}
	
	private void setListeners() {
		listView.setOnItemClickListener(new ConfigItemClickListener(this));
	}

	/**
	 * 设置监听器
	 */
	public void setSelectListener(OnConfigSelectedListener selectListener) {
		this.selectListener = selectListener;
	}
	
	/**
	 * 设置列表
	 */
	public void setConfigs(List<ConfigInfo> configs) {
		this.configs = configs;
	}	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.config_layout);
		findViews();
		// The listener and the adapter are attached after findViews, which needs setContentView to
		// have run.
		setListeners();
		bindAdapter();
	}
}
