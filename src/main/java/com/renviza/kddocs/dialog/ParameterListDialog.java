/*
 * Bottom sheet that lists ParameterInfo items in a ListView and caps the list's height. The
 * parameters and the height cap are read in onCreate, so callers set them before showing it. Item
 * clicks go to ParameterItemClickListener, which is given this dialog.
 */
package com.renviza.kddocs.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ListView;

import com.renviza.kddocs.R;
import com.renviza.kddocs.adapter.ParameterAdapter;
import com.calbedor.greendao.ParameterInfo;

import java.util.List;

public class ParameterListDialog extends Dialog {
	private Context context = null;
	private ListView listView = null;
	List<ParameterInfo> parameters;
	
	ParameterSelectListener selectListener;
	
	/**
	 * Height cap in pixels, compared against the items' measured heights.
	 */
	private int maxHeight = 300;
	
	public ParameterListDialog(Context context) {
		super(context, R.style.bottom_dialog);
		this.context = context;

		// 动画
        Window window = getWindow();
        window.setWindowAnimations(R.style.dialogWindowAnimFromBottom);
        
        // 设置窗口弹出位置
        window.setGravity(Gravity.BOTTOM); // 底部
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT); // 宽屏

        setCancelable(true);
        setCanceledOnTouchOutside(true); // 设置可以通过关闭返回 和 点击屏幕之外的地方
	}
	
	private void bindViews() {
		this.listView = (ListView)findViewById(R.id.list_view);
	}
	
	private void populate() {
		ParameterAdapter adapter = new ParameterAdapter(this.context);
		adapter.setParams(this.parameters);
		
		if (adapter != null && adapter.getCount() > 0) {
			int totalHeight = 0;
	        boolean max = false;
	        // measure(0, 0) passes UNSPECIFIED specs, so each item reports its natural height;
	        // summing stops once the cap is exceeded.
	        for (int i = 0; i < adapter.getCount(); ++i) {
	            View listItem = adapter.getView(i, null, this.listView);
	            listItem.measure(0, 0);
	            totalHeight += listItem.getMeasuredHeight();
	            if (totalHeight > this.maxHeight) {
	            	max = true;
	            	break;
	            }
	        }
	        // the adapter is not attached yet, so count dividers from the adapter's items
	        totalHeight += this.listView.getDividerHeight() * (adapter.getCount() - 1);
	        // Example with cap 300 and divider 2: four 60-pixel items give 240 + 6 = 246, so the
	        // list keeps its layout height; five give 300 + 8 = 308, so the height is fixed at 300
	        // and the list scrolls.
	        if (max || totalHeight > this.maxHeight) {
	        	ViewGroup.LayoutParams params = this.listView.getLayoutParams();
	        	params.height = this.maxHeight;
	        	this.listView.setLayoutParams(params);
	        }
	        this.listView.setAdapter(adapter);
		} else {
			this.listView.setAdapter(adapter);
		}
        
	}
	
	private void bindListeners() {
		this.listView.setOnItemClickListener(new ParameterItemClickListener(this));
	}
	
	public void setMaxHeight(int height) {
		this.maxHeight = height;
	}
	
	public void setSelectListener(ParameterSelectListener listener) {
		this.selectListener = listener;
	}
	
	public void setParameters(List<ParameterInfo> parameters) {
		this.parameters = parameters;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.parameters);
		
		bindViews();
		bindListeners();
		
		populate();
	}
	
}
