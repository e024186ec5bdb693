/*
 * Stores and clears login details in Android SharedPreferences. Account data goes to a private
 * file named config and third-party login data to one named QQxx. Saving to config also sets
 * isLogin to true.
 */
package com.ixdelia.common;

import android.content.Context;
import android.content.SharedPreferences;

public class UserInfoSPF {
	
	public static void saveuserinfo(Context context, String name,String password,String faceImg,String usedBalance,String userId,String phone,String location,String realName){
		// MODE_PRIVATE is a static Context constant, read here through the instance.
		SharedPreferences sp = context.getSharedPreferences("config", context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("name", name); 
		// Deletes any password entry already in the file instead of writing one.
		editor.remove("password");
		editor.putString("userId", userId);
		editor.putString("faceImg", faceImg);
		editor.putBoolean("isLogin", true);//登陆：是
		editor.putString("phone", phone);
		editor.putString("usedBalance", usedBalance);
		editor.putString("location", location);
		editor.putString("realName", realName);
		// commit writes synchronously and returns a success flag that is ignored here.
		editor.commit();
	}
	
	//清除用户信息
	public static void cleanUserInfo(Context context){
		SharedPreferences settings = context.getSharedPreferences("config",
						context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		// clear removes every key in config, including isLogin, not only those saveuserinfo
		// writes.
		editor.clear();
		editor.commit();
	}
	/**
	 * 第三方的
	 * @param context
	 * @param name
	 * @param touxiang
	 * @param userId
	 * @param yue
	 */
	public static void ThirdParty(Context context, String name,String touxiang,String userId,String yue){
		SharedPreferences sp = context.getSharedPreferences("QQxx", context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("name", name); 
		editor.putString("touxiang", touxiang);
		editor.putString("userId", userId);
		editor.putString("yue", yue);
		editor.commit(); 
	}
	
	//清除第三方用户信息
	public static void commitThirdParty(Context context){
		SharedPreferences settings = context.getSharedPreferences("QQxx",
						context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		// Removes just the four keys ThirdParty writes; any other QQxx entries remain.
		editor.remove("name");
		editor.remove("touxiang");
		editor.remove("userId");
		editor.remove("yue");
		editor.commit();
	}
}
