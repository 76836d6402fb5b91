/*
 * A bottom dialog that lists the bindings stored for the logged-in phone number, lets the user
 * pick one as the default, and lets the user remove one. On create it reads the phone from the
 * "login" preferences. With network it runs BindSyncThread behind a loading dialog, and
 * BindHandler later calls showBindList on the main thread; without network it reads the list from
 * the local store at once. The listener classes in this package hold this dialog and read its
 * package-private fields, such as adapter, optionsPopup and workerThread. onStop sets stopped and
 * interrupts the running worker.
 */
package com.renviza.kddocs.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.calbedor.greendao.BindInfo;
import com.renviza.kddocs.R;
import com.renviza.kddocs.adapter.BindAdapter;
import com.renviza.kddocs.service.BindService;
import com.renviza.kddocs.util.LoadingDialog;
import com.renviza.kddocs.util.PreferencesHelper;
import com.renviza.util.NetworkUtil;
import com.renviza.util.ToastUtil;

import java.util.List;

public class BindDialog extends Dialog {
	
	/**
	 * Kept for the helper classes, which use it to start activities, send broadcasts and show
	 * toasts.
	 */
	Context context = null;
	private TextView titleView = null;
	private Button addButton = null;
	private ListView listView = null;
	BindAdapter adapter = null;
	private List<BindInfo> bindList = null;
	BindService bindService;
	
	/**
	 * Once loadPhone has run, this is the empty string when no phone is stored, and showOptions
	 * treats empty as no user.
	 */
	String phone = null;
	/**
	 * Holds whichever worker, sync or unbind, was started last; BindHandler and onStop interrupt
	 * it.
	 */
	Thread workerThread;
	/**
	 * Created with the dialog, so it handles worker results on the looper of the thread that built
	 * the dialog.
	 */
	Handler handler = new BindHandler(this);
	PopupWindow optionsPopup = null;
	/**
	 * It is volatile because BindSyncThread reads it on its own thread after onStop may have set
	 * it.
	 */
	volatile boolean stopped = false;
	boolean loading = false;
	
	public BindDialog(Context context) {
		super(context, R.style.ConfigDialog);
		this.context = context;
		Window window = getWindow();
		window.setWindowAnimations(R.style.PopupAnimation);
		window.setGravity(Gravity.BOTTOM);
		// Full width and content height, anchored at the bottom by the gravity set above.
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		setCancelable(true);
		setCanceledOnTouchOutside(true);
	}
    
	private void findViews() {
        titleView = (TextView) findViewById(R.id.txt_bind_header);
        addButton = (Button) findViewById(R.id.btn_bind_add);
        listView = (ListView) findViewById(R.id.lst_bind_content);
        bindService = new BindService(context);
	}

    final void showOptions(ImageButton anchor, int position) {
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show(context, R.string.title_no_user, Toast.LENGTH_SHORT);
        } else {
	    	// The bounds check stops a long press from indexing past the adapter's current list.
	    	if (adapter != null && adapter.getBinds() != null && adapter.getBinds().size() > position) {
		    	BindInfo bind = adapter.getBinds().get(position);
		    	if (bind != null) {
		    		// The popup is built once and reused, but its click listener is replaced on
		    		// each call with one for the newly chosen bind.
		    		if (optionsPopup == null) {
		    			LayoutInflater inflater = LayoutInflater.from(context); 
						View bindPopupView = inflater.inflate(R.layout.bind_popup, null);
						optionsPopup = new PopupWindow(bindPopupView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
						optionsPopup.setFocusable(true);
						optionsPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
						// An empty background drawable is what lets a PopupWindow close on outside
						// touches and the back key on older Android versions.
						optionsPopup.setBackgroundDrawable(new BitmapDrawable()); 
						optionsPopup.setOutsideTouchable(true);
						optionsPopup.setAnimationStyle(R.style.ConfigPopup);
		    		}
		    		// 将气泡按钮显示在删除按钮的位置
					Button bindPopupButton = (Button) optionsPopup.getContentView();
					bindPopupButton.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					int popupHeight = bindPopupButton.getMeasuredHeight();
					anchor.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					int anchorHeight = anchor.getMeasuredHeight();
					// Shifting up by half of both heights centres the popup on the anchor. With a
					// 40px popup and a 60px anchor, yOffset is 50, so the popup spans 10px to 50px
					// of the anchor, whose centre is at 30.
					int yOffset = (popupHeight + anchorHeight) / 2;
					optionsPopup.showAsDropDown(anchor, 0, -yOffset);
					optionsPopup.update();
					bindPopupButton.setOnClickListener(new BindOptionClickListener(this, bind));
		    	}
	    	}
        }
    }
    
    /**
     * Shows the loading dialog and starts UnbindThread for the chosen bind. Replacing workerThread
     * lets onStop and BindHandler reach this worker.
     */
    final void startUnbind(BindInfo bind) {
		LoadingDialog.showDialog(context);
		loading = true;
		workerThread = new UnbindThread(this, bind);
		workerThread.start();
    }
	   
	
	private void bindListeners() {
		addButton.setOnClickListener(new BindActivityClickListener(this));
		listView.setOnItemClickListener(new BindItemClickListener(this));
		listView.setOnKeyListener(new BindKeyListener(this));
		listView.setOnItemLongClickListener(new BindItemLongClickListener(this));
    }
	
	private void loadPhone() {
		PreferencesHelper preferences = new PreferencesHelper(context, "login");
		phone = preferences.getString("com.renviza.kddocs.phone", "");
		startSync();
	}
	
	private void startSync() {
    	if (NetworkUtil.isNetworkAvailable(context, false)) {
    		LoadingDialog.showDialog(context);
    		loading = true;
    		workerThread = new BindSyncThread(this);
    		workerThread.start();
    	} else {
    		// Offline, the list comes straight from the local store with no sync.
    		showBindList();
    	}
	}

	final void showBindList() {
		// Each call builds a new adapter from a fresh local query, which is how BindHandler
		// refreshes the list after a sync or an unbind.
		bindList = bindService.queryBinds(phone);
		adapter = new BindAdapter(context);
		adapter.setBinds(bindList);
		listView.setAdapter(adapter);
		adapter.setListener(new BindActionListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binds);
        // findViews creates bindService, which loadPhone needs through showBindList.
        findViews();
        // Listeners are attached before loadPhone, because its offline path fills the list
        // straight away.
        bindListeners();
        loadPhone();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Set before the interrupt so that a sync thread that has not yet reached its check skips
		// the remote call.
		stopped = true;
		if (workerThread != null && workerThread.isAlive()) {
			workerThread.interrupt();
		}
		if (optionsPopup != null && optionsPopup.isShowing()) {
			optionsPopup.dismiss();
		}
	}
}
