/*
 * checkUpdate starts a daemon thread that runs fetchApkUrl; on a non-empty result it starts
 * SoftUpdateService with the app name and full address as extras. fetchApkUrl sends one SOAP 1.1
 * call carrying the app name and the installed versionCode, then turns the reply into an absolute
 * address. The endpoint, namespace and method name are public static fields shared by all
 * instances.
 */
package com.renviza.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.renviza.util.service.SoftUpdateService;

import java.net.URL;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * 启动时检查新版本：在后台线程调用 GetNewAPK（软件名称和当前版本号）。返回非空时，
 * 返回值是相对服务地址根目录的安装包路径，由 SoftUpdateService 下载并安装。失败只记录日志。
 * 需要权限 ACCESS_NETWORK_STATE INTERNET
 */
public class UpdateChecker {
	public static String namespace = "http://tempuri.org/";
	public static String serviceUrl = "http://www.vendor.example/MobileUtil/webservice/softservice.asmx";
	public static String methodName = "GetNewAPK";

	private Context context;
	private String appName;// 软件名称

	public UpdateChecker(Context context, String appName) {
		this.context = context;
		this.appName = appName;
	}

	public void checkUpdate() {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String apkUrl = fetchApkUrl();
					if (!TextUtils.isEmpty(apkUrl)) {
						Intent intent = new Intent(context, SoftUpdateService.class);
						intent.putExtra("APP_NAME", appName);
						intent.putExtra("URL", apkUrl);
						context.startService(intent);
					}
				} catch (Exception e) {
					LogUtil.logError(context, "UpdateChecker", String.valueOf(e));
				}
			}
		});
		// As a daemon, the thread does not hold up the VM's exit.
		thread.setDaemon(true);
		thread.start();
	}

	/**
	 * 返回新版本安装包的完整地址；没有新版本或没有网络时返回 null。
	 */
	String fetchApkUrl() throws Exception {
		if (!NetworkUtil.isNetworkAvailable(context, false)) {
			return null;
		}
		int versionCode = context.getPackageManager().getPackageInfo(
				context.getPackageName(), 0).versionCode;

		SoapObject soap = new SoapObject(namespace, methodName);
		soap.addProperty("softName", appName);
		soap.addProperty("version", versionCode);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.bodyOut = soap;
		// dotNet makes ksoap2 encode the call the way a .NET ASMX service expects.
		envelope.dotNet = true;
		envelope.setOutputSoapObject(soap);
		HttpTransportSE transport = new HttpTransportSE(serviceUrl);
		// The SOAPAction is the namespace followed by the method name.
		transport.call(namespace + methodName, envelope);

		Object response = envelope.getResponse();
		// The trimmed reply is later made absolute. Example: apk/a.apk gets a leading slash and
		// resolves to the service's scheme and host plus /apk/a.apk, dropping the service's own
		// folders.
		String path = response == null ? null : response.toString().trim();
		// an empty reply (anyType{} from .NET) means no newer version
		if (TextUtils.isEmpty(path) || path.startsWith("anyType")) {
			return null;
		}
		// relative to the root of the service's host, not to the service's own folder
		return new URL(new URL(serviceUrl), path.startsWith("/") ? path : "/" + path).toString();
	}
}
