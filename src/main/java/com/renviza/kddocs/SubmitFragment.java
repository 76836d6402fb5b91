/*
 * Shows the report submission page: a tip rendered from an HTML string resource and a submit
 * button with this fragment as its listener. onCreateView finds both views, and onActivityCreated,
 * which runs after it, binds the listener and sets the tip, so both views are set by then.
 */
package com.renviza.kddocs;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

/**
 * 提交报表
 */
public class SubmitFragment extends Fragment implements View.OnClickListener{
	private TextView tipView = null;
	private Button submitButton = null;
	
	//绑定监听器
	private void bindListeners(){
		this.submitButton.setOnClickListener(this);
	}
	//显示提示消息
	private void showTip(){
		// Html.fromHtml turns markup in the string resource into styled text.
		this.tipView.setText(Html.fromHtml(getString(R.string.report_summit_tip)));
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		//绑定监听器
		this.bindListeners();
		//显示提示消息
		this.showTip();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * No parent is passed to inflate, so layout parameters on the layout's root element are not
	 * applied to it.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		//加载布局
		View view = inflater.inflate(R.layout.fragment_report_submit, null, false);
		//获取文本视图
		this.tipView = (TextView)view.findViewById(R.id.tv_tip);
		this.submitButton = (Button)view.findViewById(R.id.btnReportSubmit);
		return view;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
}
