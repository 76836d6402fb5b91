/*
 * Shows a report's two attachment lists, one for FileType.ApproveFiles and one for
 * FileType.OperCardNoFiles, each filled from ReportService by docId in loadFiles. The plus buttons
 * open AlbumActivity with the list's type code and current count; its selection returns as a local
 * broadcast handled by AttachBroadcastReceiver. Item taps pass through the list listeners to
 * handleItemClick or showOperateMenu, whose menu callback receives the type, position, item and
 * row views. removeItem, uploadFile and openPicture act on those. Submit is refused while any item
 * has state 0; otherwise it is forwarded to the host's ViewClickListener.
 */
package com.renviza.kddocs;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.renviza.kddocs.adapter.AttachsAdapter;
import com.renviza.kddocs.dialog.ConfigDialog;
import com.renviza.kddocs.model.AttachsInfo;
import com.renviza.kddocs.model.ConfigInfo;
import com.renviza.kddocs.service.FileType;
import com.renviza.kddocs.service.ReportService;
import com.renviza.kddocs.util.ConfigParser;
import com.renviza.kddocs.util.FileUtils;
import com.renviza.kddocs.util.LoadingDialog;
import com.renviza.kddocs.util.PreferencesHelper;
import com.renviza.util.NetworkUtil;
import com.renviza.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

// 附件碎片。
public class AttachFragment extends Fragment implements OnClickListener {
	
	/**
	 * Receives the submit click; while it is null, submit does nothing past the pending check.
	 */
	private ViewClickListener callback;
	
	private Button submitButton;

	private ListView approveListView;
	private ListView operListView;
	
	private LinearLayout approveAddLayout;
	private LinearLayout operAddLayout;
	
	private ImageButton approveAddButton;
	private ImageButton operAddButton;
	
	/**
	 * Stays -1 until loadFiles runs; handleItemClick refuses to retry uploads while it is -1.
	 */
	int docId = -1;
	/**
	 * Read from the login preferences in initAdapters; an empty value blocks upload retries.
	 */
	String phone = null;
	
	List<AttachsInfo> approveFiles;
	List<AttachsInfo> operFiles;
	
	AttachsAdapter approveAdapter;
	AttachsAdapter operAdapter;
	
	ReportService attachDao;
	Thread loadThread;
	
	volatile boolean destroyed = false;
	
	Handler handler = new AttachResultHandler(this);
	
	BroadcastReceiver refreshReceiver = new AttachBroadcastReceiver(this);
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.attach_layout, null, false);
		submitButton = (Button)rootView.findViewById(R.id.submit_button);
		approveListView = (ListView)rootView.findViewById(R.id.approve_list);
		operListView = (ListView)rootView.findViewById(R.id.oper_card_list);
		approveAddLayout = (LinearLayout)rootView.findViewById(R.id.approve_add_layout);
		operAddLayout = (LinearLayout)rootView.findViewById(R.id.oper_card_add_layout);
		approveAddButton = (ImageButton)rootView.findViewById(R.id.approve_add_button);
		operAddButton = (ImageButton)rootView.findViewById(R.id.oper_card_add_button);
		
		// The data access object is created here, so loadFiles must not run before onCreateView.
		attachDao = new ReportService(getActivity());
		
		return rootView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// Listeners and adapters are set only after onCreateView has found the views. loadFiles
		// uses the adapters, so it must come after this.
		bindListeners();
		initAdapters();
	}
	
	private void bindListeners() {
		// 按钮单击事件
		submitButton.setOnClickListener(this);
		approveAddLayout.setOnClickListener(this);
		operAddLayout.setOnClickListener(this);
		approveAddButton.setOnClickListener(this);
		operAddButton.setOnClickListener(this);
		
		// 列表项单击事件
		approveListView.setOnItemClickListener(new AttachListItemClickListener(this));
		operListView.setOnItemClickListener(new OperCardItemClickListener(this));
	}
	
	private void initAdapters() {
		// 用户电话
		phone = new PreferencesHelper(getActivity(), "login")
			.getString("com.renviza.kddocs.phone", "");
		
		// 批复列表
		approveAdapter = new AttachsAdapter(getActivity());
		approveListView.setAdapter(approveAdapter);
		
		// 运行卡号列表
		operAdapter = new AttachsAdapter(getActivity());
		operListView.setAdapter(operAdapter);
	}
	
	/**
	 * Each list is queried again for docId. A null result leaves that adapter showing its previous
	 * items, while the matching field becomes null.
	 */
	public void loadFiles(int docId) {
		this.docId = docId;
		
		// 批复附件
		approveFiles = attachDao.queryAttachs(FileType.ApproveFiles.getCode(), docId);
		if (approveFiles != null) {
			approveAdapter.setAttachments(approveFiles);
			approveAdapter.notifyDataSetChanged();
		}
		
		// 运行卡号附件
		operFiles = attachDao.queryAttachs(FileType.OperCardNoFiles.getCode(), docId);
		if (operFiles != null) {
			operAdapter.setAttachments(operFiles);
			operAdapter.notifyDataSetChanged();
		}
	}
	
	public void setCallback(ViewClickListener callback) {
		this.callback = callback;
	}
	
	// 视图点击事件回调函数。
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit_button: // 提交按钮
			// 看是否有上传的文件
			if (hasPending(approveFiles) || hasPending(operFiles)) {
				ToastUtil.show(getActivity(), R.string.attach_upload, Toast.LENGTH_SHORT);
				break;
			}
			if (callback != null) {
				callback.onViewClick(v);
			}
			break;
		case R.id.approve_add_layout: // 批复下面的+按钮
		case R.id.approve_add_button:
			Intent approve = new Intent(getActivity(), AlbumActivity.class);
			approve.putExtra("ENTER_TYPE", FileType.ApproveFiles.getCode());
			// Passes the current count so the album's counter starts from it; for example, 3
			// existing approval files start it at 3.
			approve.putExtra("SELECTED_NUM", approveFiles != null ? approveFiles.size() : 0);
			getActivity().startActivity(approve);
			break;
		case R.id.oper_card_add_layout: // 运行卡号下面的+按钮
		case R.id.oper_card_add_button:
			Intent operCard = new Intent(getActivity(), AlbumActivity.class);
			operCard.putExtra("ENTER_TYPE", FileType.OperCardNoFiles.getCode());
			operCard.putExtra("SELECTED_NUM", operFiles != null ? operFiles.size() : 0);
			getActivity().startActivity(operCard);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// 注册接收图片修改的消息
		IntentFilter refreshFilter = new IntentFilter(
				"com.renviza.kddocs.update.selectpicture");
		// Registered in onCreate and removed in onDestroy, so it listens for the fragment's whole
		// lifetime, not only while it is visible.
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
				refreshReceiver, refreshFilter);
	}

	/**
	 * 重写父类的onSaveInstanceState(Bundle outState)方法
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	
    @Override
    public void onDestroy() {
    	// Needs getActivity() to still return the host in order to unregister.
    	LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(refreshReceiver);
    	super.onDestroy();
    	destroyed = true;
		
    	if (loadThread != null && loadThread.isAlive()) {
    		// interrupt only asks the upload thread to stop; it may still finish its current work.
    		loadThread.interrupt();
    	}
    }
    
    // 判断当前是否有上传文件。
    private boolean hasPending(List<AttachsInfo> attachs) {
    	// A null list counts as nothing pending; the loop returns at the first item in state 0.
    	boolean ret = false;
    	if (attachs == null) {
    		return ret;
    	}
    	
    	for (AttachsInfo attachInfo : attachs) {
    		int state = attachInfo.getState();
    		if (state == 0) { // 上传中
    			ret = true;
    			break;
    		}
    	}
    	return ret;
    }
    
    // 显示操作菜单。
    void showOperateMenu(int fileType, int position, AttachsInfo info, TextView nameView, ProgressBar progress) {
    	// 初始参数
    	int config;
    	int state = info.getState();
    	// States 1 and 2 get the resend menu config; any other state, including 0, gets the plain
    	// one.
    	if (state != 2 && state != 1) {
    		config = R.xml.config_attach;
    	} else {
    		config = R.xml.config_attach_resend;
    	}
    	
    	// 所有配置列表
		final List<ConfigInfo> configList = ConfigParser.parseConfigXml(
				this.getActivity(), config); // 解析xml配置
		
		// 显示操作菜单
		ConfigDialog configDialog = new ConfigDialog(this.getActivity());
		configDialog.setConfigs(configList);
		// The callback receives the row's position and views along with the item, so it can act on
		// that exact row.
		configDialog.setSelectListener(new AttachConfigCallback(
				this, fileType, position, info, nameView, progress));
		configDialog.show(); // 显示配置对话框
    }
    
    // 处理项单击事件。
    final void handleItemClick(int fileType, int position, AttachsInfo info) {
		// Only items in state 2 are retried; any other state removes the item from its list. A
		// retry needs a stored phone and a loaded docId.
		if (info.getState() == 2) { // 上传失败
			if (TextUtils.isEmpty(phone)) {
				ToastUtil.show(getActivity(), R.string.report_oper_failed, Toast.LENGTH_SHORT);
				return;
			}
			if (docId == -1) {
				ToastUtil.show(getActivity(), R.string.attach_no_report, Toast.LENGTH_SHORT);
				return;
			}

			// 是否有网络
			if (NetworkUtil.isNetworkAvailable(getActivity(), true)) {
				// 上传文件
				LoadingDialog.showDialog(getActivity());
				// loadThread is overwritten on each retry, so onDestroy can interrupt only the
				// latest one.
				loadThread = new AttachUploadThread(this, info, fileType, position);
				loadThread.start();
			}
		} else {
			// 移除文件
			removeItem(fileType, position);
		}
    }
    
    // 删除项目。
	void removeItem(int fileType, int position) {
		// Positions at or past the end of the list are ignored, and an unknown fileType does
		// nothing.
		if (fileType == FileType.ApproveFiles.getCode()) {
			if (approveAdapter != null && approveAdapter.getAttachments() != null
					&& approveAdapter.getAttachments().size() > position) {
				approveAdapter.getAttachments().remove(position); // 从列表删除
				approveAdapter.notifyDataSetChanged(); // 更新视图
			}
		} else if (fileType == FileType.OperCardNoFiles.getCode()) {
			if (operAdapter != null && operAdapter.getAttachments() != null
					&& operAdapter.getAttachments().size() > position) {
				operAdapter.getAttachments().remove(position); // 从列表删除
				operAdapter.notifyDataSetChanged(); // 更新视图
			}
		}
	}

    // 上传文件。
	void uploadFile(int fileType, int position, 
			String path, TextView nameView, ProgressBar progress) {
		// Without a network connection nothing is sent.
		if (NetworkUtil.isNetworkAvailable(getActivity(), true)) {
			List<File> list = null;
			// An empty path hands the task a null file list.
			if (!TextUtils.isEmpty(path)) {
				String localPath = path.replace("file:///", "");
				File file = new File(localPath);
				list = new ArrayList<File>();
				list.add(file);
			}
			
			// 异步上传文件
			new AttachUploadTask(this, fileType, position, progress, nameView, list).execute();
		}
	}
	
	// 打开图片。
	void openPicture(int fileType, String path) {
		// 转换图片路径
		String filePath = null;
		// Type 2 paths go through toFileUri; every other type goes through resolveFileUri before
		// PictureActivity opens.
		if (fileType == 2) {
			filePath = FileUtils.toFileUri(getActivity(), path);
		} else {
			filePath = FileUtils.resolveFileUri(getActivity(), path);
		}
		
		Intent intent = new Intent(getActivity(), PictureActivity.class);
		intent.putExtra("IMAGE_PATH", filePath);
		getActivity().startActivity(intent);
	}
}
