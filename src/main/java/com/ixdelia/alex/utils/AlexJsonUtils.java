package com.ixdelia.alex.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

/**
 * 解析JSON帮助类
 */
public class AlexJsonUtils {
	
	
	/***
	 * 先判断是否解析成功,后类型判断
	 * @param result
	 * @return
	 */
	public static boolean CommonParse(String result){
		
		// True only for non-empty text starting with "{" whose "stats" is 0. A missing "stats"
		// field also reads as 0.
		boolean isSucess = false;
		if (!TextUtils.isEmpty(result) && result.startsWith("{")) {
			try {
				JSONObject 	ob = JSON.parseObject(result);
				int stats = 	ob.getIntValue("stats");
				if (stats==0) {
					isSucess= true;
				}
			} catch (JSONException e) {
				// a truncated or malformed body is not a success
			}
		}
		return isSucess;
	}

}
