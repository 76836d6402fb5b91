package com.renviza.kddocs.util;

import android.content.Context;
import android.text.TextUtils;

import com.renviza.kddocs.R;
import com.renviza.kddocs.model.ChildInfo;
import com.renviza.kddocs.model.ImageBucket;
import com.renviza.kddocs.model.ImageItem;
import com.renviza.util.StorageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FileUtils
{

	public FileUtils()
	{
	}

	/**
	 * Only 3, 4 and 5 map to a directory (primary, secondary, tertiary); any other id, or an empty
	 * resolved path, returns null. A missing directory is created, and the File is returned
	 * whether or not creation worked.
	 */
	public static File getDirByType(Context context, int parentModeId)
	{
		String filePath = "";
		switch (parentModeId) {
		case 3:			
			filePath = getPrimaryDirPath(context);
			break;
		case 4:
			filePath = getSecondaryDirPath(context);
			break;		
		case 5:
			filePath = getTertiaryDirPath(context);
			break;

		default:
			break;
		}       
		
		if(TextUtils.isEmpty(filePath))
			return null;
		
		File targetFile  = new File(filePath);

        if(!StorageUtil.exists(filePath)){   	
	    	targetFile.mkdir();
	    	targetFile.mkdirs();
        }   
        
        return  targetFile;
	}
	
	public static String getPrimaryDirPath(Context context) {
		return StorageUtil.getAbsolutePath(context.getString(R.string.primary_dir));
	}

	public static String getSecondaryDirPath(Context context) {		
		return StorageUtil.getAbsolutePath(context.getString(R.string.secondary_dir));
	}

	public static String getTertiaryDirPath(Context context) {
		return StorageUtil.getAbsolutePath(context.getString(R.string.tertiary_dir));
	}	
	
	public static boolean exists(String strFile)
	{
		boolean result = false;
		try {
			File f = new File(strFile);
			if (f.exists()) {
				result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static String getFileName(String filePath) {
		String fileName = "";
		if (filePath != null && filePath.length() > 0) {
			fileName = filePath;
			if (filePath.contains("/")) {
				int index = filePath.lastIndexOf('/');
				if (index > -1 && index < filePath.length()) {
					fileName = filePath.substring(filePath.lastIndexOf("/")+1);
				} else {
					fileName = "";
				}
			}
		}
		return fileName.toLowerCase(Locale.getDefault());
	}
	
	/**
	 * Keeps everything up to and including the last slash, lowercased, so "/A/b/c.txt" gives
	 * "/a/b/"; with no slash the whole string comes back lowercased.
	 */
	public static String getParentPath(String filePath) {
		String fileName = "";
		if (filePath != null && filePath.length() > 0) {
			fileName = filePath;
			if (filePath.contains("/")) {
				int index = filePath.lastIndexOf('/');
				if (index > -1 && index < filePath.length()) {
					fileName = filePath.substring(0, filePath.lastIndexOf("/")+1);
				} else {
					fileName = "";
				}
			}
		}
		return fileName.toLowerCase(Locale.getDefault());
	}
	
	/**
	 * Paths starting with http:, drawable: or file: pass through unchanged; any other path gets
	 * the default_dir string and a separator in front. A null path throws.
	 */
	public static String resolveFileUri(Context context, String filePath) {
		StringBuilder fileUriBuilder = new StringBuilder();
		if (!filePath.startsWith("http:") && !filePath.startsWith("drawable:")
				&& !filePath.startsWith("file:")) {
			fileUriBuilder.append(
					context.getResources().getString(R.string.default_dir))
					.append(File.separator);
		}
		fileUriBuilder.append(filePath);

		return fileUriBuilder.toString();
	}

	public static String toFileUri(Context context, String filePath) {
		StringBuilder fileUriBuilder = new StringBuilder();
		if (!filePath.startsWith("http:") && !filePath.startsWith("drawable:")
				&& !filePath.startsWith("file:")) {
			fileUriBuilder.append("file:///");
		}
		fileUriBuilder.append(filePath);

		return fileUriBuilder.toString();
	}

    public static List<ChildInfo> listChildInfos(String filePath, int itemIcon, boolean isFolder) {
    	if(TextUtils.isEmpty(filePath)) {
    		return null;
    	}
    	
    	List<ChildInfo> childInfoList = new ArrayList<ChildInfo>();
    	File file = new File(filePath);
    	File[] files = file.listFiles();
    	ChildInfo childInfo = null;
    	
		if (files != null) {
			int id = 1 ;
			for (int k = 0; k < files.length; k++) {
				if(isFolder){
					if(files[k].isDirectory()){	
				           childInfo = new ChildInfo();
				           childInfo.setId(id);
				           childInfo.setIcon(itemIcon);
				           childInfo.setName(files[k].getName());
				           childInfo.setPath(files[k].getPath());
				           childInfoList.add(childInfo);
				           id++;
					}
				} else {
					if(files[k].isFile()){
				           childInfo = new ChildInfo();
				           childInfo.setId(id);
				           childInfo.setIcon(itemIcon);
				           childInfo.setName(files[k].getName());
				           childInfo.setPath("file:///" + files[k].getPath());
				           childInfoList.add(childInfo);
				           id++;
					}		     				
				}				
			}
		}
		
		return childInfoList;
	}
    
    /**
     * Each top-level entry of the tertiary directory becomes one bucket named after it. A
     * directory contributes every file beneath it, and a plain file becomes a bucket holding only
     * that file. Returns null when the directory is unavailable or cannot be listed.
     */
    public static List<ImageBucket> listImageBuckets(Context context) {       
    	List<ImageBucket> imageBucketList = null;  
    	File file = FileUtils.getDirByType(context, 5);
    	if(file == null) {
    		return imageBucketList;
    	}
    	
    	File[] files = file.listFiles();

		if (files != null) {
			imageBucketList = new ArrayList<ImageBucket>(); 
			ImageBucket imageBucket = null;
			for (int k = 0; k < files.length; k++) {
				if(files[k] != null){
					imageBucket = new ImageBucket();
					imageBucket.imageList = new ArrayList<ImageItem>();
					imageBucket.bucketName = files[k].getName();
					if(files[k].isDirectory()){	
						collectImages(k, files[k], imageBucket.imageList);
					} else {						
						ImageItem imageItem = new ImageItem();
						imageItem.setId((long) k);
						imageItem.setImageId(String.valueOf(k));
						imageItem.setImagePath("file:///" + files[k].getPath());
						imageItem.setIsSelected(false);
						imageItem.setThumbnailPath("");		
						imageBucket.imageList.add(imageItem);
					}
					
					imageBucketList.add(imageBucket);
				}
			}
		}
		
		return imageBucketList;
	}

	/**
	 * Appends files depth first. Ids add the entry index to startId, and a subdirectory passes
	 * startId + k down, so with startId 2 the file at index 1 gets id 3 while its imageId is just
	 * "1".
	 */
	private static void collectImages(int startId, File file,List<ImageItem> imageList) {
		if(file == null) {
    		return;
    	}
		
    	File[] files = file.listFiles();    	
		if (files != null) {
			ImageItem imageItem = null;
			for (int k = 0; k < files.length; k++) {
				if(files[k] != null){
					if(files[k].isDirectory()){	
						collectImages(startId + k, files[k], imageList);
					} else {
						imageItem = new ImageItem();
						imageItem.setId((long) (startId + k));
						imageItem.setImageId(String.valueOf(k));
						imageItem.setImagePath("file:///" + files[k].getPath());
						imageItem.setIsSelected(false);
						imageItem.setThumbnailPath("");		
						imageList.add(imageItem);
					}				
				}
			}
		}
	}

	/**
	 * Returns null for a null or empty path; otherwise the directory is created if missing, and
	 * the File is returned even if creation did not succeed.
	 */
	public static File ensureDirectory(String filePath)
	{
		File targetFile  = null;
		
		if(TextUtils.isEmpty(filePath)) {
			return targetFile;
		}

		targetFile  = new File(filePath);

        if(!StorageUtil.exists(filePath)){   	
	    	targetFile.mkdir();
	    	targetFile.mkdirs();
        }   
        return  targetFile;
	}
	
	/**
	 * Children are deleted before their directory because File.delete removes only empty
	 * directories; a missing path does nothing.
	 */
	public static void deleteRecursively(File fileOrDirectory) {
		if(fileOrDirectory.exists()){
		    if (fileOrDirectory.isFile()) {
		    	fileOrDirectory.delete();
		    }
		    else if (fileOrDirectory.isDirectory()) {
		    	File[] files = fileOrDirectory.listFiles();   
		    	if (files == null || files.length == 0) {
			    	fileOrDirectory.delete();
		    	} else {
			        for (File child : files) {
			        	deleteRecursively(child);
			        }
			        
			        fileOrDirectory.delete();
		    	}
		    }
		}		
	}

}
