/*
 * Keeps a growing list of objects in a named SharedPreferences file, stored under the key "list"
 * as one Base64 string of a Java-serialized ArrayList. saveObject reads the list through
 * getObject, appends the new item and writes the whole list back, so every item must be
 * Serializable.
 */
package com.ixdelia.zhidingyi.cn;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.List;

public class MySharedPreferences {

	private static final String SAVETAG = "list";

	public static  void saveObject(Object shop, Context context,String shaPreName) {
		SharedPreferences sp = context.getSharedPreferences(shaPreName,Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		List tempListB = getObject(context, shaPreName);
		List<Object> lg=new ArrayList<Object>();
		// Null means nothing is stored yet or the stored entry could not be read. Either way a
		// fresh list starts and the unreadable data is overwritten. Duplicates are kept.
		if (tempListB==null) {
			lg=new ArrayList<Object>();
		}else {
			
			lg=tempListB;
			
		}
		
		lg.add(shop);
		
		
		
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ObjectOutputStream oos = null;
		try {
			oos = new ObjectOutputStream(baos);
			oos.writeObject(lg);
			String strList = new String(Base64.encode(baos.toByteArray(),
					Base64.DEFAULT));
			// commit writes synchronously. A serialization failure, such as a non-Serializable
			// item, throws before this line and leaves the stored list unchanged.
			editor.putString(SAVETAG, strList);
			editor.commit();
			oos.close();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				baos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public static  List<Object> getObject(Context context,String shaPreName) {
		SharedPreferences sp = context.getSharedPreferences(shaPreName,
				Context.MODE_PRIVATE);
		// With no entry the decoded buffer is empty, reading the stream header fails, and the
		// method returns null.
		String tokenCache = sp.getString(SAVETAG, "");
		byte[] buffer = Base64.decode(tokenCache.getBytes(), Base64.DEFAULT);
		ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
		try {
			ObjectInputStream ois = new ObjectInputStream(bais);
			List<Object>cahceList = (List<Object>) ois.readObject();
			ois.close();
			return cahceList;
		} catch (StreamCorruptedException e) {
			 
			e.printStackTrace();
		} catch (IOException e) {
			 
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			 
			e.printStackTrace();
		}
		finally{
			try {
				bais.close();
			} catch (IOException e) {
				 
				e.printStackTrace();
			}
		}
		return null;
	}
}
