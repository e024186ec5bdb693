/*
 * Stores and reads String, int and boolean values in one private preferences file named "config".
 * The SharedPreferences handle is cached in a static field by whichever method runs first. The
 * first caller's Context opens the file, and every later call reuses that handle whatever Context
 * it passes.
 */
package com.ixdelia.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class SharedPreferencesUtils
{

    private static String SP_NAME = "config";
    /**
     * This field is null until the first call; each method opens it lazily before reading or
     * writing.
     */
    private static SharedPreferences Sp;

    /**
     * 保存数据String
     * 
     * @param Key
     *            像、向这个配置文件中保存数据时，需要传递的Key
     * @param value
     *            保存的数据值
     */
    public static void saveString(Context context, String Key, String value)
    {
        if (Sp == null)
        {
            // 第二个参数0代表私有访问，
            Sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE); // 实例化SharedPreferences对象（第一步）
        }
        Editor Editor = Sp.edit();// 实例化SharedPreferences并编辑（第二步）
        Editor.putString(Key, value);// 存入字符串类型的变量值。（putString为第三步，需要注意的是，如果需要存入int类型的值则用putInt()方法，以此类推）
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after this sees the new value.
        Editor.apply();// 提交修改（第四步，必须提交否则无法保存更新）
    }

    /**
     * 得到保存的数据String
     * 
     * @param Key
     *            读取数据时需要传递的Key
     * @return value 取到的值，如果取不到就设为null
     */
    public static String getString(Context context, String Key)
    {
        if (Sp == null)
        {
            Sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        }
        String defstring = null;
        // A missing key yields null, so callers must handle null.
        return Sp.getString(Key, defstring);// 取到字符串类型的值并可设置一个默认类型，如取不到就设为默认类型
    }

    /**
     * 保存数据int
     * 
     * @param Key
     *            需要传递的Key
     * @param value
     *            保存的数据值
     */
    public static void saveInt(Context context, String Key, int value)
    {

        if (Sp == null)
        {
            Sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        }

        Editor Editor = Sp.edit();

        Editor.putInt(Key, value);// 存入int类型的变量值

        Editor.apply();// 提交修改

    }

    /**
     * 得到保存的数据int
     * 
     * @param Key
     *            需要传递的Key
     * @return value 值
     */
    public static int getInt(Context context, String Key)
    {

        if (Sp == null)
        {
            Sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        }

        // 0 comes back both for a missing key and for a stored 0, so the two cases can't be told
        // apart.
        return Sp.getInt(Key, 0);
    }

    /**
     * 保存boolean
     * 
     * @param Key
     *            需要传递的Key
     * @param value
     *            保存的数据
     */
    public static void saveBoolean(Context context, String Key, boolean value)
    {

        if (Sp == null)
        {
            Sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        }

        Editor Editor = Sp.edit();

        Editor.putBoolean(Key, value);

        // commit writes to disk synchronously, unlike the apply used in saveString and saveInt;
        // its success result is ignored.
        Editor.commit();
    }

    /**
     * @param Key
     *            需要传递的Key
     * @return value 值
     */
    public static boolean getBoolean(Context context, String Key)
    {
        if (Sp == null)
        {
            Sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        }

        // A missing key reads as false.
        return Sp.getBoolean(Key, false);
    }
}
