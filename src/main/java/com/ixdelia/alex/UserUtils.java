/*
 * Reads and writes the signed-in user's details in the private SharedPreferences file "config",
 * with each method opening it by name from the given Context. Getters return false or null when a
 * key has not been stored. Setters write one key and commit before returning. isLogin, userId and
 * faceImg are read here but never written by this class.
 */
package com.ixdelia.alex;

import android.content.Context;
import android.content.SharedPreferences;

public class UserUtils {

	public static boolean isLogin(Context context){
		SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		// False until some code stores isLogin as true in the same "config" file.
		return sp.getBoolean("isLogin", false);	
	}
	public static String getUserId(Context context){
		SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		return sp.getString("userId", null);
	}
	/**
	 * Returns the whole preferences object, for keys with no getter here such as realName.
	 */
	public static SharedPreferences getUserInfo(Context context){
		return context.getSharedPreferences("config", Context.MODE_PRIVATE);
	}
	public static String getUserHeader(Context context){
		SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		return sp.getString("faceImg", null);
	}
	public static String getUserName(Context context){
		SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		return sp.getString("name", null);
	}
	public static String getUserPhone(Context context){
		SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		return sp.getString("phone", null);
	}
	public static String getLoction(Context context){
		SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		return sp.getString("location", null);
	}
	
	public static void updataUserName(Context context , String userName){
		SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		// commit() writes synchronously and returns whether it succeeded; that result is not
		// checked here.
		sp.edit().putString("name", userName).commit();
	}
	public static void updataPwd(Context context , String password){
		SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		// No password is kept: a "password" left by an earlier version is removed.
		sp.edit().remove("password").commit();
	}
	public static void updataLoction(Context context , String location){
		SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		sp.edit().putString("location", location).commit();
	}
	public static void updataReaName(Context context , String realName){
		SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		sp.edit().putString("realName", realName).commit();
	}
	public static void updataPhone(Context context , String phone){
		SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		sp.edit().putString("phone", phone).commit();
	}
	
}
