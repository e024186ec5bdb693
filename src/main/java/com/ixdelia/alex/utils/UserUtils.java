/*
 * Reads and writes user state such as the login flag, profile fields, location and a cached
 * balance as key-value pairs in the app's private SharedPreferences. Writers commit synchronously,
 * so a following read sees the new value.
 */
package com.ixdelia.alex.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.math.BigDecimal;

/**
 *生存一些用户数据
 */
public class UserUtils {

	/**
	 * Every method here uses the same "config" preferences file.
	 */
	public static boolean isLogin(Context c){
		// False when no login flag was ever stored.
		return c.getSharedPreferences("config",Context.MODE_PRIVATE).getBoolean("isLogin", false);
	}
	public static String getUserId(Context c){
		return c.getSharedPreferences("config",Context.MODE_PRIVATE).getString("userId",  null);
	}
	
	public static boolean isFirstStartApp(Context c){
		// Defaults to true, so a store with no flag reports a first start.
		return c.getSharedPreferences("config",Context.MODE_PRIVATE).getBoolean("isFirstStartApp", true);
	}
	
	/**
	 * The caller must commit or apply the returned editor, or its changes are lost.
	 */
	public static Editor getSEditor(Context c){
		SharedPreferences  sp  = c.getSharedPreferences("config", Context.MODE_PRIVATE);
		Editor et = sp.edit();
		return  et;
	}
	
	
	/***
	 * 获取配置文件中的所有内容,自己修改需要
	 * @param c
	 * @return
	 */
	public static SharedPreferences getUserInfo(Context c){
		return c.getSharedPreferences("config", Context.MODE_PRIVATE);
	}
	
	public static String getUserHeader(Context c){
		return c.getSharedPreferences("config",Context.MODE_PRIVATE).getString("faceImg",  null);
	}
	
	public static String getUserName(Context c){
		return c.getSharedPreferences("config",Context.MODE_PRIVATE).getString("name",  null);
	}
	
	
	public static String getUserPhone(Context c){
		return c.getSharedPreferences("config",Context.MODE_PRIVATE).getString("phone", null);
	}
	
	/**
	 * Reads the same location key as getAddress, which setAddress and updataLoction both write.
	 */
	public static String  getLoction(Context c){
		return c.getSharedPreferences("config",Context.MODE_PRIVATE).getString("location",null);
	}
	
	public static void  updataUserName(Context c,  String userName){
		SharedPreferences sp = c.getSharedPreferences("config", Context.MODE_PRIVATE);
		
		// commit writes before returning and reports success as a boolean, which is ignored here.
		sp.edit().putString("name", userName).commit();
	}
	public static void  updataPwd(Context c,  String password){
		SharedPreferences sp = c.getSharedPreferences("config", Context.MODE_PRIVATE);
		
		sp.edit().remove("password").commit();
	}
	public static void  updataLoction(Context c,  String location){
		SharedPreferences sp = c.getSharedPreferences("config", Context.MODE_PRIVATE);
		
		sp.edit().putString("location", location).commit();
	}
	
	public static void  updataReaName(Context c,  String realName){
		SharedPreferences sp = c.getSharedPreferences("config", Context.MODE_PRIVATE);
		
		sp.edit().putString("realName", realName).commit();
	}
	
	
	public static String getAddress(Context c){
		return c.getSharedPreferences("config",Context.MODE_PRIVATE).getString("location",  null);
	}
	
	public static void setAddress(Context c, String address, String city){
		SharedPreferences  sp  = c.getSharedPreferences("config", Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		// Joins the two parts with no separator: address "Road" and city "Town" store "RoadTown".
		editor.putString("location", address+city).commit();
	}
	
	public static void setDataInt(Context c, String key, int value){
		SharedPreferences  sp  = c.getSharedPreferences("config", Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putInt(key, value	).commit();
	}
	public static int getDataInt(Context c, String key){
		SharedPreferences  sp  = c.getSharedPreferences("config", Context.MODE_PRIVATE);
		// Returns 0 for an absent key, which cannot be told apart from a stored 0.
		return sp.getInt(key, 0);
	}
	
	public static  String getPrice(Context c ){
		// The balance is kept as text; null means none is stored.
		return c.getSharedPreferences("config",Context.MODE_PRIVATE).getString("usedBalance",  null);
	}
	
	/***
	 * 修改缓存中的余额信息 , 已经支付完
	 * @param c
	 * @param price
	 */
	public static void updataPrice(Context c , String price){
		// Both values are parsed as decimals and the difference is stored as text, so "10.00" minus
		// "2.5" stores "7.50". A numeric balance must already be stored.
		SharedPreferences  sp  = c.getSharedPreferences("config", Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		
		// If no balance is stored, new BigDecimal(null) throws NullPointerException, and text that
		// is not a number throws NumberFormatException; either way nothing is written.
		editor.putString("usedBalance", new BigDecimal(getPrice(c)).subtract(new BigDecimal(price)).toPlainString()).commit();
	}
	/***
	 * 充值之后修改缓存中的余额信息
	 * @param c
	 * @param price
	 */
	public static void setPrice(Context c , String price){
		SharedPreferences  sp  = c.getSharedPreferences("config", Context.MODE_PRIVATE);
		// Stores the text as given without parsing, so a later updataPrice fails unless it is
		// numeric.
		sp.edit().putString("usedBalance",price).commit();
	}
}
