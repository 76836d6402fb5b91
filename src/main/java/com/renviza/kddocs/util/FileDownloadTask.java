package com.renviza.kddocs.util;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import org.apache.http.util.TextUtils;

/**
 * Background task that downloads each URL in urls into a folder chosen by a category id and a
 * year. URLs whose target file already exists are skipped.
 */
public class FileDownloadTask extends AsyncTask<Integer, Void, Void>{
        
	    private Context context;
	    
	    private List<String> urls;
	       
	    public FileDownloadTask(Context context, List<String> urls){
	        this.context = context;
	        this.urls = urls;
	    }

		/**
		 * The file is created only after a 200 response, so any other status leaves nothing on
		 * disk, and a download that breaks off deletes what it wrote, so a later run fetches it
		 * again. Exceptions are printed and swallowed, so the caller never sees them.
		 */
		private void downloadToFile(String url, File file) {
	        InputStream inputStream = null;
	        FileOutputStream fos = null;
	        try {
	        	URL downloadUrl = new URL(url);
		        HttpURLConnection conn = (HttpURLConnection)downloadUrl.openConnection();
		        // 5 * 1000 = 5000 ms allowed to connect.
		        conn.setConnectTimeout(5 * 1000);	        
		        conn.setRequestMethod("GET");	        
		        conn.setDoInput(true);
		        if(conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
		        	return;
		        }
				inputStream = conn.getInputStream();
				fos = new FileOutputStream(file);
	            byte[] buffer = new byte[1024];
	            int len = -1;
	            while((len = inputStream.read(buffer)) != -1){
	                fos.write(buffer, 0, len);
	            }
	            fos.flush();                
			} catch (MalformedURLException e1) {
				e1.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
				if (fos != null) {
					file.delete();
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					if (inputStream != null) {
						inputStream.close();
					}
					if (fos != null) {
						fos.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
	        }
		}
	    
	    //定义后台操作,不能更新UI
	    protected Void runDownload(Integer... params) {
	        Integer categoryId = 0;
	    	Integer year = 0;
	        // Needs at least two params, with params[0] as the category id and params[1] as the
	        // year. If either is missing or null, nothing is downloaded.
	        if(params!=null && params.length>=2) {
	        	if(params[0]!=null){
		        	categoryId = params[0];		        	
		        } else {
		        	return null;
		        }
		        if(params[1]!=null){
		        	year = params[1];
		        } else {
		        	return null;
		        }   
	        } else {
	        	return null;
	        }	        
	        
	        String filePath = FileHelper.buildTypePath(context, categoryId, year);
	        if(TextUtils.isEmpty(filePath)){
	        	return null;
	        }
	        
	        for(String url : urls) {
		        // The name is the URL's last segment, lowercased. URLs that differ only in case
		        // therefore map to the same file.
		        String fileName = FileUtils.getFileName(url);                
		        File targetFile = new File(filePath, fileName);
		        
	        	try {
	                // An existing file counts as done, so running again only fetches the missing
	                // names.
	                if(!targetFile.exists()){          
	                	this.downloadToFile(url, targetFile);
	                }
	            } catch (Exception e) {
	                e.printStackTrace();
	            }
	        }
	        
	        return null;
	    }


		@Override
		protected Void doInBackground(Integer... params) {
			return this.runDownload(params);
		}
}
