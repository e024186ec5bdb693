/*
 * Builds directory paths for the app's cache and data folders, using external storage when it is
 * mounted and an internal data/data path otherwise. Each path getter joins a base folder and a
 * subfolder name, passes both the base and the full path to BeanUtils.checkFileExist, and returns
 * the full path. initFileUtils calls the four public getters in turn and discards their results.
 * The class also has helpers that create a directory tree and delete files.
 */
package com.ixdelia.activity.my.utils;

import android.os.Environment;

import com.example.yiyuandalegou.wxapi.MSysApplication;

import java.io.File;

public class FileUtils {
	public static void initFileUtils(){
		getWavCachePath();
		getImageCachePath();
		getImageHeaderPath();
		getDatCachePath();
	}
	/**
	 * Example: with storage mounted and subfolder "medical", the result is the external root, then
	 * /Android/data/, the package name, /cache/, then a separator, "medical" and a trailing
	 * separator.
	 */
	private static String getCachePath(String path) {
		String tempPath ="";
		if (hasSdcard()) {
			tempPath = Environment.getExternalStorageDirectory().getPath()
					+ File.separator + "Android/data/"
					+ MSysApplication.getMPackageName() + "/cache/";
		} else {
			tempPath = getDataPath();
		}
		BeanUtils.checkFileExist(tempPath);
		tempPath +=  File.separator + path + File.separator;
		BeanUtils.checkFileExist(tempPath);
		return tempPath;
	}
	public static String getWavCachePath() {
		return getCachePath("medical_mp3");
	}
	public static String getImageCachePath() {
		return getCachePath("medical");
	}
	public static String getImageHeaderPath() {
		return getCachePath("header_image");
	}
	public static String getDatCachePath() {
		return getDatCachePath("dat");
	}
	private static String getDataPath() {
		String tempPath = "data/data/" + MSysApplication.getMPackageName()+ "/config/";
		BeanUtils.checkFileExist(tempPath);
		return tempPath;
	}
	/**
	 * Unlike getCachePath, the subfolder name is appended with no separator and no trailing slash,
	 * so "dat" yields .../Android/data/<package>/dat/dat when storage is mounted and
	 * data/data/<package>/config/dat when it is not.
	 */
	private static String getDatCachePath(String path) {
		String tempPath ;
		if (hasSdcard()) {
			tempPath = Environment.getExternalStorageDirectory().getPath()
					+ File.separator + "Android/data/"
					+ MSysApplication.getMPackageName() + "/dat/";
		} else {
			tempPath = getDataPath();
		}
		BeanUtils.checkFileExist(tempPath);
		tempPath += path ;
		BeanUtils.checkFileExist(tempPath);
		return tempPath;
	}
	/**
	 * Only the MEDIA_MOUNTED state counts as available; read-only and other states return false.
	 */
	public static boolean hasSdcard() {
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			return true;
		} else {
			return false;
		}
	}
	public void getMedicineFile() {
		if (hasSdcard()) {
			checkFileExist("/sdcard/medicine");
		}
	}
	/**
	 * Creates the directory and any missing parents only when nothing exists at the path, so an
	 * existing file or folder there is left as it is.
	 */
	public static void checkFileExist(String file) {
		File myFile2 = new File(file);
		if (!myFile2.exists()) {
			myFile2.mkdirs();
		}
	}
	public static void delFiles(String fPath) {
		File myFile = new File(fPath);
		if (myFile.isFile()) {
			myFile.delete();
		}
		myFile.exists();
	}
	/**
	 * Returns true only when at least one subdirectory was found; deleting plain files does not
	 * set the flag, and a missing path or a non-directory returns false at once.
	 */
	public static boolean delAllFile(String path) {
		boolean flag = false;
		File file = new File(path);
		if (!file.exists()) {
			return flag;
		}
		if (!file.isDirectory()) {
			return flag;
		}
		String[] tempList = file.list();
		File temp = null;
		for (int i = 0; i < tempList.length; i++) {
			// A separator is inserted only when the path does not already end with one.
			if (path.endsWith(File.separator)) {
				temp = new File(path + tempList[i]);
			} else {
				temp = new File(path + File.separator + tempList[i]);
			}
			if (temp.isFile()) {
				temp.delete();
			}
			if (temp.isDirectory()) {
				// The recursion clears the subdirectory's contents in the same way.
				delAllFile(path + "/" + tempList[i]);// 先删除文件夹里面的文件
				flag = true;
			}
		}
		return flag;
	}
}
