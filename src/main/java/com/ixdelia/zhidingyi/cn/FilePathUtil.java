/*
 * Builds fixed external-storage paths for share, upload, loading, image and error-log folders, and
 * creates or deletes directories. Every path is computed once when the class loads, from the
 * storage root and the package name given by MSysApplication, so that name must be ready before
 * first use. The create helpers first check that storage is mounted and only log when it is not.
 * The delete helpers act on any path they are given.
 */
package com.ixdelia.zhidingyi.cn;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.example.yiyuandalegou.wxapi.MSysApplication;

import java.io.File;

/**
 * 文件存储路径工具
 * 
 */

public class FilePathUtil {
	private static final String TAG = "FilePathUtil";
	/**
	 * Resolves to <storage root>/Android/data/<package>/local/, which is the base of the five
	 * constants below.
	 */
	private static String FILE_PATH = Environment.getExternalStorageDirectory().getPath()+ File.separator
			+ "Android/data/"+MSysApplication.getMPackageName()+"/" + "local/";
	
	public static final String SHARE_PICUTRES = FILE_PATH + "shareImage/";
	
	public static final String UPLOD_PICUTRES = FILE_PATH + "babyImagePath/";

	public static final String Loding = FILE_PATH + "logingImagePath/";
	
	public static final String PICDATA_DIRECTORY = FILE_PATH + "image/";
	
	public static final String ERROR_LOG = FILE_PATH+"/errorlog/";

	/**
	 * weixiaowang and Imagpaths name the same folder, which sits directly under the storage root
	 * and outside the package folder.
	 */
	public static final String weixiaowang =Environment.getExternalStorageDirectory().getPath()+ "/一元大乐购/"; 
	
	public static final String Imagpaths =Environment.getExternalStorageDirectory().getPath()+ "/一元大乐购/"; 
	
	/**
	 * 判断sd卡是否存在
	 * 
	 * @return
	 */
	public static boolean sdCardExists() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	// 初始化方法 创建目录
	public static void initStorage(Context mContext) {
		// Creates the share, upload, image and root-level folders. The loading folder needs
		// createLodingDirectory, and the error-log folder is not created here.
		createShareDirectory();
		createBabyDirectory();
		createPicDirectory();
		creatweixiaowang();
	}

	private static void creatweixiaowang() { 
		if (sdCardExists()) {
			File dirFile = new File(weixiaowang);
			if (!dirFile.exists()) {
				dirFile.mkdirs();
			}
		} else {
			Log.e(TAG, "无sd卡...");
		}
	}
	/**
	 * 创建图片数据存储路径
	 * 
	 */
	public static boolean createPicDirectory() {
		if (sdCardExists()) {
			File dirFile = new File(PICDATA_DIRECTORY);
			if (!dirFile.exists()) {
				dirFile.mkdirs();
			}
			// True only means storage was mounted, because the result of mkdirs is not consulted.
			return true;
		} else {
			Log.e(TAG, "无sd卡...");
		}
		return false;
	}

	/**
	 * 创建图片数据存储路径
	 * 
	 */
	public static File createShareDirectory() {
		File dirFile = null;
		if (sdCardExists()) {
			dirFile = new File(SHARE_PICUTRES);
			if (!dirFile.exists()) {
				dirFile.mkdirs();
			}
		} else {
			Log.e(TAG, "无sd卡...");
		}
		// Null when storage is not mounted, so callers must check it before use.
		return dirFile;
	}

	/**
	 * 创建图片数据存储路径
	 * 
	 */
	public static boolean createBabyDirectory() {
		if (sdCardExists()) {
			File dirFile = new File(UPLOD_PICUTRES);
			if (!dirFile.exists()) {
				dirFile.mkdirs();
			}
			return true;
		} else {
			Log.e(TAG, "无sd卡...");
		}
		return false;
	}

	/**
	 * 创建图片数据存储路径
	 * 
	 */
	public static boolean createLodingDirectory() {
		if (sdCardExists()) {
			File dirFile = new File(Loding);

			if (!dirFile.exists()) {
				dirFile.mkdirs();
			}
			return true;
		} else {
			Log.e(TAG, "无sd卡...");
		}
		return false;
	}

	// 删除文件
	public static void delFiles(String path) {
		File file = new File(path);
		// Directories and missing paths are left untouched.
		if (file.isFile()) {
			file.delete();
			System.out.println("删除成功");
		}
		file.exists();
	}

	// 删除目录下的文件
	public static boolean delAllFile(String path) {
		boolean flag = false;
		File file = new File(path);
		if (!file.exists()) {
			return flag;
		}
		// Returns false without deleting anything when the path is missing or is a plain file.
		if (!file.isDirectory()) {
			return flag;
		}
		String[] tempList = file.list();
		File temp = null;
		for (int i = 0; i < tempList.length; i++) {
			if (path.endsWith(File.separator)) {
				temp = new File(path + tempList[i]);
			} else {
				temp = new File(path + File.separator + tempList[i]);
			}
			if (temp.isFile()) {
				temp.delete();
			}
			// Recursion empties the subfolder but keeps the subfolder itself. flag turns true only
			// when a subdirectory was found, so a folder holding only files reports false even
			// after they are deleted.
			if (temp.isDirectory()) {
				delAllFile(path + "/" + tempList[i]);// 先删除文件夹里面的文件
				flag = true;
			}
		}
		return flag;
	}

	// 创建文件夹
	public static boolean createDirectory(String filePath) {
		boolean isSuccess = false;
		if (filePath == null) {
			return isSuccess;
		}
		File fileDir = new File(filePath);
		// An existing path counts as success even when it is a file rather than a folder.
		if (fileDir.exists()) {
			return true;
		}
		return fileDir.mkdirs();
	}
	public static boolean deleteDirectory(String filePath) {
		  boolean isSuccess = false;
		  if (filePath == null) {
		   return isSuccess;
		  }
		  File file = new File(filePath);
		  if (file==null||!file.exists()) {
		   return isSuccess;
		  }
		  if (file.isDirectory()) {
		   File[] list = file.listFiles();
		   // Works depth first: it deletes child files and empties child folders before the folder
		   // itself is deleted below.
		   for (int i=0;i<list.length; i++) {
		    if (list[i].isDirectory()) {
		     deleteDirectory(list[i].getAbsolutePath());
		    }else {
		     list[i].delete();
		    }
		   }
		  }
		  file.delete();
		  // Set once the path existed, whatever the individual delete calls returned.
		  isSuccess = true;
		  return isSuccess;
		 }
}
