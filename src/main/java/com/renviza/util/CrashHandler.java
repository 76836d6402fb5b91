/*
 * Installs itself as the process-wide uncaught exception handler, keeping the old one. On a crash
 * it starts an ErrorReportThread, which shows a toast and tries a SOAP upload of the message,
 * writing to a log file if the upload fails. The crashing thread sleeps for 3 seconds to give that
 * thread time, then closes every activity through ActivityCollector. Because context, softName and
 * toastDuration are all read from the background thread, init must run before any crash.
 */
package com.renviza.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

@SuppressLint("HandlerLeak")
// 请在Application或Activity中实例 init
// 需要权限 ACCESS_NETWORK_STATE INTERNET
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private Thread.UncaughtExceptionHandler defaultHandler;
	/**
	 * Lazily created singleton; getInstance does not synchronise creation.
	 */
	private static CrashHandler instance = null;
	Context context;

	private String softName;// 软件名称
	public static String namespace = "http://tempuri.org/";
	public static String serviceUrl = "http://www.vendor.example/Mobileutil/WebService/ExceptionService.asmx";
	public static String methodName = "InsertException";

	public static String logDirName = "KDLOG";

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		if (instance == null)
			instance = new CrashHandler();
		return instance;
	}

	/**
	 * ErrorReportThread reads this value when it shows the crash toast; init overwrites it.
	 */
	int toastDuration = Toast.LENGTH_SHORT;

	/**
	 * 写日志文件
	 * 
	 * @param msg
	 */
	void writeLog(String msg) {
		// When external storage is not available, nothing is written and the message is dropped.
		if (StorageUtil.isExternalStorageAvailable()) {
			String logDir = StorageUtil.getDirectoryPath(logDirName);

			try {
				File dir = new File(logDir);
				if (!dir.exists())
					dir.mkdirs();

				// Every entry is added to one LOG.TXT file, opened in append mode, so earlier
				// entries are kept.
				File file = new File(dir + File.separator + "LOG.TXT");
				String savetime = null;
				if (!file.exists()) {
					file.createNewFile();
				}
				SimpleDateFormat formatter = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				Date curDate = new Date(System.currentTimeMillis());
				savetime = formatter.format(curDate);
				FileOutputStream os = new FileOutputStream(file, true);
				// Each entry starts on a new CRLF line and ends with "--" and a yyyy-MM-dd
				// HH:mm:ss timestamp.
				msg = "\r\n" + msg + "--" + savetime;
				try {
					os.write(msg.getBytes());
				} finally {
					os.close();
				}
			} catch (IOException ex) {
				LogUtil.logStackTrace();
			}
		}
	}

	/**
	 * Returns true whether or not ex is null; a null throwable starts no report thread.
	 */
	private boolean reportCrash(Throwable ex) {
		if (ex != null) {
			new ErrorReportThread(this, ex.getLocalizedMessage()).start();
		}

		return true;
	}

	/**
	 * Returns true only when the network is up and the service reply ends with "OK"; no network,
	 * any exception or any other reply gives false.
	 */
	final boolean uploadLog(final String logDes) {
		boolean uploaded = false;
		// Passing false stops a network-unavailable toast here, since the report thread already
		// shows its own.
		if (NetworkUtil.isNetworkAvailable(context, false)) {
			try {
				PackageManager packageManager = context.getPackageManager();
				PackageInfo packInfo = packageManager.getPackageInfo(
						context.getPackageName(), 0);
				DisplayMetrics dm = context.getResources().getDisplayMetrics();

				SoapObject soap;
				SoapSerializationEnvelope envelope;
				soap = new SoapObject(namespace, methodName);
				soap.addProperty("softName", softName);
				soap.addProperty("softVersion", packInfo.versionCode);
				soap.addProperty("logDes", logDes);
				soap.addProperty("phoneFactory", Build.MANUFACTURER);
				soap.addProperty("phoneModel", Build.MODEL);
				soap.addProperty("oSVersion", Build.VERSION.RELEASE);
				// Sent as width*height in pixels, for example 1080*1920.
				soap.addProperty("displayPixels", dm.widthPixels + "*"
						+ dm.heightPixels);
				soap.addProperty("DPI", dm.densityDpi);
				envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				envelope.bodyOut = soap;
				// Sets the envelope for a .NET-style service, which expects its parameters in that
				// form.
				envelope.dotNet = true;
				envelope.setOutputSoapObject(soap);
				HttpTransportSE transport = new HttpTransportSE(serviceUrl);
				// The SOAP action is the namespace and method name joined together.
				transport.call(namespace + methodName, envelope);
				if (envelope.getResponse().toString().endsWith("OK"))
					uploaded = true;
				else
					uploaded = false;
			} catch (Exception e) {
				LogUtil.logStackTrace();
				uploaded = false;
			}
		}
		return uploaded;
	}

	public void init(Context context, String softName, int toastDuration) {
		this.context = context;
		this.softName = softName;

		this.toastDuration = toastDuration;

		// The old handler is saved before this instance replaces it.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread t, Throwable ex) {
		// reportCrash returns true, so this goes to the else branch: wait, then close the app.
		if (!reportCrash(ex) && defaultHandler != null) {
			defaultHandler.uncaughtException(t, ex);
		} else {
			try {
				// The 3-second pause gives the report thread time to show its toast and send the
				// upload before the app exits.
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				LogUtil.logStackTrace();
			}

			ActivityCollector.getInstance().exitApp(context);
		}
	}
}
