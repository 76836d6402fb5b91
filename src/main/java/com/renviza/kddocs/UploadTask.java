/*
 * Uploads one attachment for the report-detail screen. run() compresses the image and wraps a
 * multipart body in a progress-reporting entity before posting it. It reports start (65), progress
 * (66, through UploadProgressListener) and result (67) to the screen's uiHandler. A CountDownLatch
 * shared with the code that made the task is counted down when the task ends, letting that code
 * wait on a batch of tasks.
 */
package com.renviza.kddocs;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;

import com.renviza.kddocs.model.AttachsInfo;
import com.renviza.kddocs.util.FileHelper;
import com.renviza.kddocs.util.ProgressEntityWrapper;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.concurrent.CountDownLatch;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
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

public class UploadTask implements Runnable
{
  final ReportDetailActivity activity;
  
  /**
   * The attachment to send; its type and sort index tag every message this task posts.
   */
  AttachsInfo attachsInfo = null;
  
  private CountDownLatch countDownLatch = null;
  
  /**
   * Set in run() before the upload starts, and read by UploadProgressListener as the base for
   * percentages.
   */
  long contentLength;
  
  //单文件上传
  public String uploadEntity(ProgressEntityWrapper httpEntity)
  {
    // Posts the entity and returns the decoded reply: an empty string for an empty or "[]" body,
    // Base64-decoded text with CRLF turned into spaces otherwise, and null for a non-200 status or
    // any exception. A new client is made for each call and shut down in finally.
    HttpClient httpClient = new DefaultHttpClient();  
    BasicHttpContext localContext = new BasicHttpContext();
    HttpPost httpPost = null;
    
    HttpParams params = httpClient.getParams();  
    
    //进行http请求的version的设置 
    params.setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
    //设置连接time out
    HttpConnectionParams.setConnectionTimeout(params, 5 * 1000);
    //设置Socket time out
    HttpConnectionParams.setSoTimeout(params, 60 * 1000);
    //设置浏览器的User-Agent
    HttpProtocolParams.setUserAgent(params, "Mozilla/5.0(Linux;U;Android 2.2.1;en-us;Nexus One Build.FRG83) AppleWebKit/553.1(KHTML,like Gecko) Version/4.0 Mobile Safari/533.1");
    
    // The target is the two string resources joined, the apk_url text first.
    String url = activity.getString(R.string.apk_url) + activity.getString(R.string.upload_url);
    
    httpPost = new HttpPost(url);
    httpPost.setEntity(httpEntity);
    try
    {
      HttpResponse response = httpClient.execute(httpPost, localContext);
      
      if(response.getStatusLine().getStatusCode() == 200)
      {
        HttpEntity entity = response.getEntity();
        BufferedReader rd = new BufferedReader(new InputStreamReader(entity.getContent()));
        StringBuffer sb = new StringBuffer();
        String line = rd.readLine();
        while (line != null)
        {
          sb.append(line);
          line = rd.readLine();
        }
        String retVal = "";
        if (!TextUtils.isEmpty(sb.toString()) && !sb.toString().equals("[]"))
        {
          // The body lines are joined without separators before decoding, and the decoded bytes
          // become text in the platform's default charset.
          retVal = new String(Base64.decode(sb.toString(),Base64.DEFAULT)).replaceAll("\r\n", " ");
        }
        return retVal;
      }
    }
    catch (ClientProtocolException ex)
    {
      ex.printStackTrace();  
    }
    catch (ConnectTimeoutException ex)
    {
      ex.printStackTrace();
    }
    catch (Exception ex) 
    {
      ex.printStackTrace();
    }
    finally
    {
      // Aborting the request and shutting down the connection manager release the connection on
      // every path, after any return value has already been read.
      if (httpPost != null && !httpPost.isAborted())
      {
        httpPost.abort();
      } 
      
      if (httpClient != null && httpClient.getConnectionManager() != null)
      {
        httpClient.getConnectionManager().shutdown();
      }
    }
    return null;
  }

  public UploadTask(ReportDetailActivity activity, AttachsInfo attachsInfo, CountDownLatch countDownLatch)
  {
    this.activity = activity;
    this.attachsInfo = attachsInfo;
    this.countDownLatch = countDownLatch;
  }

  @Override
  public void run()
  {
    // A destroyed screen, missing attachment or empty path skips the upload and sends no messages,
    // but the latch below is still counted down.
    if (!activity.destroyed && attachsInfo != null && !TextUtils.isEmpty(attachsInfo.getPath()))
    {
      Message msg = activity.uiHandler.obtainMessage();
      msg.what = 65;
      Bundle dataBundle = new Bundle();
      dataBundle.putInt("UPLOAD_TYPE", attachsInfo.getType());
      dataBundle.putInt("UPLOAD_INDEX", attachsInfo.getSort());
      msg.setData(dataBundle);
      activity.uiHandler.sendMessage(msg);
      
      MultipartEntityBuilder entityBuilder = MultipartEntityBuilder.create();
      entityBuilder.setCharset(Charset.forName("UTF-8"));
      entityBuilder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
      
      String path = attachsInfo.getPath().replace("file:///", "");
      
      // The compressed copy returned here is what gets uploaded; if it comes back empty, the body
      // is built with no file part.
      String imagePath = FileHelper.compressImage(activity, path, 1);
      if (!TextUtils.isEmpty(imagePath))
      {
        File imageFile = new File(imagePath);
        // The server receives the image under the form field name file0.
        entityBuilder.addPart("file0", new FileBody(imageFile));
      }
      
      HttpEntity entity = entityBuilder.build();
      // Measured on the unwrapped entity, so every progress message uses this same base.
      contentLength = entity.getContentLength();
      
      ProgressEntityWrapper wrapper = new ProgressEntityWrapper(entity, new UploadProgressListener(this));
      
      // Blocks until the upload ends; the result may be null, and it is passed on as UPLOAD_RESULT
      // either way.
      String result = this.uploadEntity(wrapper);
      
      Message resultMsg = activity.uiHandler.obtainMessage();
      resultMsg.what = 67;
      Bundle resultBundle = new Bundle();
      resultBundle.putInt("UPLOAD_TYPE", attachsInfo.getType());
      resultBundle.putInt("UPLOAD_INDEX", attachsInfo.getSort());
      resultBundle.putString("UPLOAD_RESULT", result);
      resultMsg.setData(resultBundle);
      activity.uiHandler.sendMessage(resultMsg);
    }
    
    // Reached both when the upload ran and when it was skipped, so a waiter on the latch is
    // released for skipped attachments too.
    countDownLatch.countDown();
  }
}
