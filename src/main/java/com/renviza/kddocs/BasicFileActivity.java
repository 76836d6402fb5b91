/*
 * Lists reference documents read from the local parameter table and opens the one the user picks,
 * downloading it first when no local copy exists. loadFileTypes turns each TableTypes parameter
 * into a list row, and the item click listener set in initData receives this activity. openFile
 * reuses a local copy when present. Otherwise it encodes the address, shows a non-cancellable
 * progress dialog and starts a FileDownloader that reports to handler with WHAT_START and
 * WHAT_SUCCESS. openLocalFile chooses an intent by file extension. onCreate calls setContentView
 * before super.onCreate and loadFileTypes after it, relying on the views and parameterDao from
 * initViews.
 */
package com.renviza.kddocs;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.calbedor.greendao.ParameterInfo;
import com.renviza.kddocs.adapter.TableAdapter;
import com.renviza.kddocs.model.TableInfo;
import com.renviza.kddocs.service.DictType;
import com.renviza.kddocs.service.ParameterService;
import com.renviza.kddocs.util.FileHelper;
import com.renviza.kddocs.util.FileUtils;
import com.renviza.kddocs.util.PdfReaderChecker;
import com.renviza.util.FileDownloader;
import com.renviza.util.KDBaseActivity;
import com.renviza.util.NetworkUtil;
import com.renviza.util.StorageUtil;
import com.renviza.util.ToastUtil;
import com.renviza.util.http.HttpFileParams;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.TextUtils;

public class BasicFileActivity extends KDBaseActivity {

	private ImageButton backButton = null;
	private TextView titleView = null;
	private ListView listView = null;
	TableAdapter adapter = null;
	private ParameterService parameterDao = null;

	/**
	 * Picks the list icon from the path's extension, ignoring case: "Report.DOCX" gives ".DOCX"
	 * and the word icon. ".ppt", an unknown extension or a null or empty path keeps the plain file
	 * icon.
	 */
	private int getFileIconRes(String path) {
		int resId = R.drawable.file_icon;
		// A path with no '.' has no suffix and keeps the plain file icon.
		if (!TextUtils.isEmpty(path) && path.lastIndexOf(".") != -1) {
			// The suffix keeps its dot and starts at the last dot, so "a.tar.pdf" yields ".pdf"
			// and matches the pdf icon.
			String suffix = path.substring(path.lastIndexOf("."), path.length());
			if (!TextUtils.isEmpty(suffix)) {
				if (suffix.toLowerCase().equals(".doc")
						|| suffix.toLowerCase().equals(".docx")) {// 如果是word
					resId = R.drawable.word_icon;
				} else if (suffix.toLowerCase().equals(".xls")
						|| suffix.toLowerCase().equals(".xlsx")) {// 如果是excel
					resId = R.drawable.excel_icon;
				} else if (suffix.toLowerCase().equals(".pdf")) {// 如果是pdf
					resId = R.drawable.pdf_icon;
				}
			}
		}
		return resId;
	}

	// 下载文件
	ProgressDialog progressDialog = null;
	/**
	 * Target local path of the latest openFile call; it is set before either branch and is
	 * package-visible to other classes here.
	 */
	String localFilePath = null;

	/**
	 * The local path is the secondary directory plus the file name taken from the attachment id.
	 * That path is checked first, so a file already present opens without any network access.
	 */
	final void openFile(String attachFileId) {
		String fileName = FileUtils.getFileName(attachFileId);
		String nextPath = FileUtils.getSecondaryDirPath(this);
		String saveFilePath = nextPath + fileName;
		localFilePath = saveFilePath;
		// 文件已在本地则直接打开
		if (FileUtils.exists(saveFilePath)) {
			openLocalFile(localFilePath);
		} else {
			// 兼容中文
			String endocedFileId = FileUtils.resolveFileUri(this, attachFileId);
			try {
				endocedFileId = URLEncoder.encode(endocedFileId, "utf-8");
				endocedFileId = endocedFileId.replaceAll("\\+", "%20");
				endocedFileId = endocedFileId.replaceAll("%3A", ":")
						.replaceAll("%2F", "/");
			} catch (UnsupportedEncodingException e) {
				// UTF-8 is a charset every Java platform must support, so this branch does not run
				// in practice; if it did, the unencoded value would go on to the download.
				e.printStackTrace();
			}
			// Returns with no dialog shown when there is no network, so nothing is left for
			// onDestroy to dismiss.
			if (!NetworkUtil.isNetworkAvailable(this, true)) {
				return;
			}
			progressDialog = new ProgressDialog(this);
			String message = getString(R.string.downloading_message);
			progressDialog.setTitle(message);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			// Not cancellable by the user, so only code can close it; onDestroy does so if the
			// activity goes away first.
			progressDialog.setCancelable(false);
			progressDialog.show();

			// 下载该文件
			HttpFileParams para = new HttpFileParams();
			para.url = endocedFileId;// 资源地址
			para.fileName = fileName;// 文件名称，并带扩展名
			// The download is written under the storage path named by the kddocs_dir string. This
			// is separate from the secondary directory that the local check above reads.
			para.savePath = StorageUtil.getStoragePath(getString(R.string.kddocs_dir)); // 文件路径
			// 开始执行下载任务
			FileDownloader httpTask = new FileDownloader(para,
					handler);
			// The downloader posts its start and success events to handler under these two codes.
			httpTask.setStartWhat(WHAT_START);
			httpTask.setSuccessWhat(WHAT_SUCCESS);
			httpTask.download();
		}
	}

	/**
	 * Message codes shared by the downloader and the handler; they only need to be distinct from
	 * each other.
	 */
	final static int WHAT_SUCCESS = 22;
	final static int WHAT_START = 21;

	/**
	 * Created with the activity at construction, before any download can post to it.
	 */
	Handler handler = new BasicFileHandler(this);

	/**
	 * An empty path shows the not-supported toast, while a missing file returns silently. The type
	 * is the text after the last dot, lowercased; a name without a dot yields the whole name, for
	 * example "README" gives "readme", which falls through to the generic open intent.
	 */
	final void openLocalFile(String filePath) {
		if (TextUtils.isEmpty(filePath)) {
			ToastUtil.show(this, getString(R.string.open_file_notsupport),
					Toast.LENGTH_SHORT);
			return;
		}
		File file = new File(filePath);
		if (!file.exists()) {
			return;
		}
		Intent intent = null;
		String type = file.getName()
				.substring(file.getName().lastIndexOf(".") + 1,
						file.getName().length()).toLowerCase();
		if (type.equals("m4a") || type.equals("mp3") || type.equals("mid")
				|| type.equals("xmf") || type.equals("ogg")
				|| type.equals("wav")) {// 如果是声音类型
			intent = FileHelper.createAudioIntent(filePath);
		} else if (type.equals("3gp") || type.equals("mp4")) {// 如果是视频类型
			intent = FileHelper.createVideoIntent(filePath);
		} else if (type.equals("jpg") || type.equals("gif") || type.equals("png")
				|| type.equals("jpeg") || type.equals("bmp")) {// 如果是图片
			intent = FileHelper.createImageIntent(filePath);
		} else if (type.equals("apk")) {
			intent = FileHelper.createApkIntent(filePath);
		} else if (type.equals("ppt") || type.equals("pptx")) {
			intent = FileHelper.createPptIntent(filePath);
		} else if (type.equals("xls") || type.equals("xlsx")) {// 如果是excel
			intent = FileHelper.createExcelIntent(filePath);
		} else if (type.equals("doc") || type.equals("docx")) {// 如果是word
			intent = FileHelper.createWordIntent(filePath);
		} else if (type.equals("pdf")) {// 如果是pdf
			// 首先检查是否安装了PDF Reader
			PdfReaderChecker pdfChecker = new PdfReaderChecker(this);
			if (!pdfChecker.isInstalled()) {
				// 如果没有安装, 检查网络，并到应用市场安装. The store checks the app that it
				// installs, which a download from a mirror over plain HTTP could not.
				if (!NetworkUtil.isNetworkAvailable(this, true)) {
					return;
				}
				// With no PDF reader installed, this opens the store page instead of the file, so
				// the user has to open the file again after installing one.
				intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse("market://details?id=com.adobe.reader"));
			} else {
				intent = FileHelper.createPdfIntent(filePath);
			}
		} else if (type.equals("chm")) {
			intent = FileHelper.createChmIntent(filePath);
		} else if (type.equals("txt")) {
			intent = FileHelper.createViewIntent(filePath, false);
		} else {
			intent = FileHelper.createOpenFileIntent(filePath);
		}
		// intent is null only when a FileHelper factory returns null; that case gets the
		// not-supported toast.
		if (intent != null) {
			startActivity(intent);
		} else {
			ToastUtil.show(this, getString(R.string.open_file_notsupport),
					Toast.LENGTH_SHORT);
		}
	}

	/**
	 * Each row takes its name from paramValue, its keys from paramKey, and both its path and icon
	 * from paramValue1. All rows share id 1. A null result leaves the list without an adapter; an
	 * empty one sets an adapter with no rows.
	 */
	private void loadFileTypes() {
		titleView.setText(R.string.activity_basic_title);

		// 初始化表格项
		List<ParameterInfo> tableParams = parameterDao
				.getParametersByType(DictType.TableTypes.getCode());
		if (tableParams != null) {
			List<TableInfo> tables = new ArrayList<TableInfo>();
			for (ParameterInfo param : tableParams) {
				TableInfo table = new TableInfo();
				table.setId(1);
				table.setIcon(getFileIconRes(param.getParamValue1()));
				table.setKeys(param.getParamKey());
				table.setName(param.getParamValue());
				table.setPath(param.getParamValue1());
				tables.add(table);
			}
			adapter = new TableAdapter(this);
			adapter.setTables(tables);
			listView.setAdapter(adapter);
		}
	}

	@Override
	protected void initViews() {
		backButton = (ImageButton) super.findViewById(R.id.top_left_button);
		titleView = (TextView) super.findViewById(R.id.top_title);
		listView = (ListView) super.findViewById(R.id.basic_listview);

		parameterDao = new ParameterService(this);
	}

	@Override
	protected void initData() {
		backButton.setOnClickListener(this);
		listView.setOnItemClickListener(new BasicFileItemClickListener(this));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.top_left_button:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android requires requestWindowFeature before setContentView, so this order must be kept.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_basic_type);
		checkIntentExtras();
		super.onCreate(savedInstanceState);
		loadFileTypes();
	}

	private void checkIntentExtras() {
		Intent intent = getIntent();
		if (intent != null && intent.hasExtra("ENTER_TYPE")) {
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stores the new intent so later getIntent calls see it; the list loaded in onCreate is
		// not rebuilt.
		setIntent(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing the dialog while the activity is destroyed avoids a leaked window when a
		// download is still in progress.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
}
