/*
 * Uploads a list of files to the service as one multipart POST in the background and shows
 * progress and outcome on one attachment row. doInBackground builds the parts, wraps the body in a
 * ProgressEntityWrapper whose listener calls postProgress, and posts it. The AsyncTask callbacks
 * forward to the show methods on the UI thread. A non-empty reply is Base64-decoded into a server
 * path and a name, which are written to the matching entry in both the adapter's list and the
 * fragment's list, with state set to 1.
 */
package com.renviza.kddocs;

import android.graphics.Color;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renviza.kddocs.model.AttachsInfo;
import com.renviza.kddocs.service.FileType;
import com.renviza.kddocs.util.ProgressEntityWrapper;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HTTP;

class AttachUploadTask extends AsyncTask {

	final AttachFragment fragment;
	/**
	 * Size of the built multipart body in bytes, set in uploadFiles before the post starts.
	 */
	long contentLength;
	
	private int enterType;
	private int enterPosition;
	private TextView statusView;
	private ProgressBar progressBar;
	/**
	 * Assigned from a raw List without a check, so each element must be a File or the loop in
	 * uploadFiles throws ClassCastException.
	 */
	private List<File> files;
	
	public AttachUploadTask(AttachFragment fragment, int enterType, int enterPosition, ProgressBar progressBar, TextView statusView, List files){
		super();
		this.fragment = fragment;
		this.enterType = enterType;
		this.enterPosition = enterPosition;
		this.progressBar = progressBar;
		this.statusView = statusView;
		this.files = files;
	}

	/**
	 * Returns null on a non-200 status or any exception. Returns an empty string when a 200 body
	 * is empty or exactly "[]". Otherwise returns the body with its lines joined.
	 */
	public String postMultipart(ProgressEntityWrapper proEntity){
		String res = null;
		
		DefaultHttpClient client = null;
		client = new DefaultHttpClient();
		BasicHttpContext httpContext = new BasicHttpContext();
		HttpParams params = client.getParams();
		params.setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
		// Allows 5 s to connect and 60 s of read inactivity; past either limit the request fails
		// and null is returned.
		HttpConnectionParams.setConnectionTimeout(params, 5000);
		HttpConnectionParams.setSoTimeout(params, 60000);
		
		HttpProtocolParams.setUserAgent(params, "Mozilla/5.0(Linux;U;Android 2.2.1;en-us;Nexus One Build.FRG83) AppleWebKit/553.1(KHTML,like Gecko) Version/4.0 Mobile Safari/533.1");
		
		//创建POST对象
		String pathUrl = this.fragment.getActivity().getString(R.string.services_url) + this.fragment.getActivity().getString(R.string.url_upload_file);
		HttpPost httpPost = new HttpPost(pathUrl);
		
		httpPost.setEntity(proEntity);
		try {
			//执行请求，获取回应
			HttpResponse httpResponse = client.execute(httpPost, httpContext);
			//获取响应状态
			int statusCode = httpResponse.getStatusLine().getStatusCode();
			if (statusCode == HttpStatus.SC_OK){
				//获取响应实体
				HttpEntity httpEntity = httpResponse.getEntity();
				//通过BufferedReader和StringBuffer来读取返回的数据
				BufferedReader reader = new BufferedReader(new InputStreamReader(httpEntity.getContent()));
				StringBuffer strBuff = new StringBuffer();
				
				String line = reader.readLine();
				while(line != null){
					// readLine strips line breaks, so a reply spread over several lines is
					// concatenated into one string.
					strBuff.append(line);
					line = reader.readLine();
				}
				if (!TextUtils.isEmpty(strBuff.toString()) && !strBuff.toString().equals("[]")){
					res = strBuff.toString();
				}else{
					res = "";
				}
			}
		} catch (ClientProtocolException cpe) {
			cpe.printStackTrace();
		} catch (ConnectTimeoutException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {		
			// The request is aborted and the client shut down whether or not the call succeeded,
			// so each upload uses a fresh client.
			if (httpPost != null && !httpPost.isAborted()){
				httpPost.abort();
			}
			if (client != null && client.getConnectionManager() != null){
				client.getConnectionManager().shutdown();
			}
		}
		
		return res;
	}
	
	protected String uploadFiles(Void... params) {
		
		MultipartEntityBuilder builder = MultipartEntityBuilder.create();
		builder.setCharset(Charset.forName(HTTP.UTF_8));
		builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
		
		// Parts are named by position; for example, three files are sent as file0, file1 and
		// file2.
		int index = 0;
		for (File file : files){
			builder.addPart("file"+index, new FileBody(file));	
			index++;
		}
		HttpEntity httpEntity = builder.build();
		contentLength = httpEntity.getContentLength();
		String result = postMultipart(new ProgressEntityWrapper(httpEntity, new AttachUploadProgressListener(this)));
		
		return result;
	}

	// lets the progress listener publish progress from outside the task
	void postProgress(Integer... values) {
		publishProgress(values);
	}

	/**
	 * A null or empty result, meaning a failed post or an empty or "[]" reply, resets the bar and
	 * shows the failure text in red.
	 */
	protected void showResult(String result) {
		super.onPostExecute(result);
		if (TextUtils.isEmpty(result)){
			if (this.progressBar != null){
				this.progressBar.setProgress(0);
			}
			if (this.statusView != null){
				String fileUploadFailed = this.fragment.getActivity().getString(R.string.upload_file_failed);
				this.statusView.setText(fileUploadFailed);
				this.statusView.setTextColor(Color.parseColor("#FF0000"));
			}
		}else{
			if (this.progressBar != null){
				this.progressBar.setProgress(100);
			}
			if (this.statusView != null){
				String fileUploadSuc = this.fragment.getActivity().getString(R.string.upload_file_success);
				this.statusView.setText(fileUploadSuc);
				this.statusView.setTextColor(Color.parseColor("#278bea"));
			}
			// After decoding, CRLFs become spaces and the text is split on semicolons, with field
			// 0 as the server path and field 1 as the name. A decoded "p;n" sets both, while a
			// reply with no semicolon leaves them unchanged but still sets state 1.
			String[] resultArray = new String(Base64.decode(result, Base64.DEFAULT)).replaceAll("\r\n", " ").split(";");
			// A negative type or position leaves every list entry untouched, so only the row views
			// change.
			if (this.enterType > -1 && this.enterPosition > -1){
				if (this.enterType == FileType.ApproveFiles.getCode()){
					// The same position addresses the adapter's entry and the fragment's
					// approveFiles entry, so both lists must keep the same order.
					if (this.fragment.approveAdapter != null && this.fragment.approveAdapter.getCount() > this.enterPosition){
						AttachsInfo info = this.fragment.approveAdapter.getAttachments().get(this.enterPosition);
						if (info != null){
							if (resultArray != null && resultArray.length >= 2){
								info.setName(resultArray[1]);
								info.setServerPath(resultArray[0]);
							}
							info.setState(1);
							this.fragment.approveAdapter.notifyDataSetChanged();
							
							if (this.fragment.approveFiles != null){
								AttachsInfo cloneInfo = this.fragment.approveFiles.get(this.enterPosition);
								if (resultArray != null && resultArray.length >= 2){
									cloneInfo.setName(resultArray[1]);
									cloneInfo.setServerPath(resultArray[0]);
								}
								cloneInfo.setState(1);
							}
						}
					}
					
				}else if (this.enterType == FileType.OperCardNoFiles.getCode()){
					if (this.fragment.operAdapter != null && this.fragment.operAdapter.getCount() > this.enterPosition){
						AttachsInfo info = this.fragment.operAdapter.getAttachments().get(this.enterPosition);
						if (info != null){
							if (resultArray != null && resultArray.length >= 2){
								info.setName(resultArray[1]);
								info.setServerPath(resultArray[0]);
							}
							info.setState(1);
							this.fragment.operAdapter.notifyDataSetChanged();
							
							if (this.fragment.operFiles != null){
								AttachsInfo cloneInfo = this.fragment.operFiles.get(this.enterPosition);
								if (resultArray != null && resultArray.length >= 2){
									cloneInfo.setName(resultArray[1]);
									cloneInfo.setServerPath(resultArray[0]);
								}
								cloneInfo.setState(1);
							}
						}
					}
				}
			}
			
			
		}
	}

	protected void showProgress(Integer... progress) {
		super.onProgressUpdate(progress);
		if (this.progressBar != null){
			// The first value sets the bar and fills the status format; for example, 42 shows the
			// formatted text followed by "%".
			this.progressBar.setProgress(progress[0]);
		}
		if (this.statusView != null){
			String fileUploading = this.fragment.getActivity().getString(R.string.doc_upload_state);
			String contentStrPrefix = String.format(fileUploading, progress[0]);
			this.statusView.setText(contentStrPrefix+ "%");
			this.statusView.setTextColor(Color.parseColor("#278bea"));
		}
	}

	protected void showCancelled(String result) {
		// A cancelled upload resets the bar to 0 and shows the cancelled text, whatever progress
		// had been reached.
		super.onCancelled(result);
		if (this.progressBar != null){
			this.progressBar.setProgress(0);
		}
		if (this.statusView != null){
			String fileUploadCancelled = this.fragment.getActivity().getString(R.string.upload_file_cancelled);
			this.statusView.setText(fileUploadCancelled);
			this.statusView.setTextColor(Color.parseColor("#278bea"));
		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		// The raw task gets an Object[], which cannot be cast to Void[]; uploadFiles reads no
		// arguments.
		return uploadFiles();
	}

	@Override
	protected void onCancelled(Object result) {
		// Results come from uploadFiles as Strings, so the raw overrides cast them back for the
		// typed helpers.
		showCancelled((String)result);
	}

	@Override
	protected void onPostExecute(Object result) {
		showResult((String)result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		//初始化进度
		if (this.progressBar != null){
			this.progressBar.setProgress(0);
		}
		if (this.statusView != null){
			String fileUploading = this.fragment.getActivity().getString(R.string.doc_upload_state);
			String contentStrPrefix = String.format(fileUploading, 0);
			this.statusView.setText(contentStrPrefix+ "%");
			this.statusView.setTextColor(Color.parseColor("#278bea"));
		}
	}

	@Override
	protected void onProgressUpdate(Object... progress) {
		// postProgress passes its Integer[] unchanged through publishProgress, so this cast holds
		// for progress sent that way.
		showProgress((Integer[])progress);
	}
}
