package com.example.yiyuandalegou.wxapi;

import android.app.Application;
import android.content.Context;

import com.lidroid.xutils.DbUtils;

/**
 * The app's Application (named in the manifest). onCreate runs before any activity, so the
 * static context, package name and database are ready for the code that reads them statically.
 */
public class MSysApplication extends Application {

	/**
	 * Set when a screen asks MainActivity to show the cart page on its next resume.
	 */
	public static boolean isGoToShoppingCar;

	private static Context mContext;
	private static DbUtils db;

	@Override
	public void onCreate() {
		super.onCreate();
		mContext = getApplicationContext();
		db = DbUtils.create(mContext);
	}

	public static Context getmContext() {
		return mContext;
	}

	public static String getMPackageName() {
		return mContext.getPackageName();
	}

	/**
	 * The local database of the cart rows.
	 */
	public static DbUtils getDb() {
		return db;
	}
}
