package com.renviza.kddocs.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.renviza.kddocs.R;
import com.renviza.kddocs.service.FileType;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * Paths, folders, images and "open with" intents for the app's files.
 */
public class FileHelper {

	public static String joinPath(String parent, String name) {
		if (parent == null || parent.length() == 0) {
			return name;
		}
		return parent.endsWith("/") ? parent + name : parent + "/" + name;
	}

	/** Sets up the image loader once, before any image is shown. */
	public static void initImageLoader(Context context) {
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(context.getApplicationContext()).build());
		}
	}

	public static int dpToPx(Resources resources, int dp) {
		return (int) (dp * resources.getDisplayMetrics().density + 0.5f);
	}

	/** Makes the local folder of each year's downloaded attachments. */
	public static void createYearDirs(Context context, List<Integer> years) {
		for (Integer year : years) {
			new File(FileUtils.getTertiaryDirPath(context) + year).mkdirs();
		}
	}

	/** The local folder (made when missing) for files of a business type and year: 24 年报, 22 变更, 23 换照 in CategoryListActivity's order. */
	public static String buildTypePath(Context context, Integer category, Integer year) {
		int folder = category == 22 ? R.string.word_resource : category == 23 ? R.string.excel_resource : R.string.ppt_resource;
		File dir = new File(FileUtils.getTertiaryDirPath(context) + year, context.getString(folder));
		dir.mkdirs();
		return dir.getPath();
	}

	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	/** The label of a FileType code, kept as an attachment's source name. */
	public static String getTypeName(int fileTypeCode) {
		if (fileTypeCode == FileType.RegistryFiles.getCode()) {
			return "登记文件";
		} else if (fileTypeCode == FileType.ApproveFiles.getCode()) {
			return "批准文件";
		} else if (fileTypeCode == FileType.CorpCardNoFiles.getCode()) {
			return "法人身份证件";
		} else if (fileTypeCode == FileType.OperCardNoFiles.getCode()) {
			return "经办人身份证件";
		} else if (fileTypeCode == FileType.MsmeFiles.getCode()) {
			return "小微企业证明";
		}
		return "其他文件";
	}

	public static int ceilDivide(int total, int size) {
		return (total + size - 1) / size;
	}

	/**
	 * Writes a JPEG copy of the image, read at 1/sampleSize of its size, into the cache folder and
	 * returns its path; "" when the image can't be read.
	 */
	public static String compressImage(Context context, String path, int sampleSize) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = sampleSize;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null) {
			return "";
		}
		File target = new File(context.getCacheDir(), new File(path).getName().replaceAll("\\.[^.]*$", "") + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(target);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
			out.close();
		} catch (Exception e) {
			return "";
		}
		return target.getPath();
	}

	public static Intent createAudioIntent(String path) {
		return createIntent(path, "audio/*");
	}

	public static Intent createVideoIntent(String path) {
		return createIntent(path, "video/*");
	}

	public static Intent createImageIntent(String path) {
		return createIntent(path, "image/*");
	}

	public static Intent createApkIntent(String path) {
		return createIntent(path, "application/vnd.android.package-archive");
	}

	public static Intent createPptIntent(String path) {
		return createIntent(path, "application/vnd.ms-powerpoint");
	}

	public static Intent createExcelIntent(String path) {
		return createIntent(path, "application/vnd.ms-excel");
	}

	public static Intent createWordIntent(String path) {
		return createIntent(path, "application/msword");
	}

	public static Intent createPdfIntent(String path) {
		return createIntent(path, "application/pdf");
	}

	public static Intent createChmIntent(String path) {
		return createIntent(path, "application/x-chm");
	}

	public static Intent createOpenFileIntent(String path) {
		return createIntent(path, "*/*");
	}

	/** A text file, given as a path or, with isUri, as a uri. */
	public static Intent createViewIntent(String path, boolean isUri) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(isUri ? Uri.parse(path) : Uri.fromFile(new File(path)), "text/plain");
		return intent;
	}

	private static Intent createIntent(String path, String type) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(new File(path)), type);
		return intent;
	}
}
