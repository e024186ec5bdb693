/*
 * Builds the app's cache and data directory paths and offers small helpers to create or delete
 * files. Each path uses external storage when it is mounted, and the app's config directory
 * otherwise. Every path getter passes each level it builds to BeanUtils.checkFileExist on the way,
 * so initFileUtils is just a run of all four getters.
 */
package com.ixdelia.util;

import android.os.Environment;

import com.example.yiyuandalegou.wxapi.MSysApplication;
import com.ixdelia.activity.my.utils.BeanUtils;

import java.io.File;

public class FileUtils
{
    /**
     * 创建各缓存目录
     */
    public static void initFileUtils()
    {
        // The return values are discarded; these calls are made only for the
        // BeanUtils.checkFileExist calls each getter makes while building its path.
        getWavCachePath();
        getImageCachePath();
        getImageHeaderPath();
        getDatCachePath();
    }

    /**
     * 描述：缓存路径
     */
    private static String getCachePath(String medical)
    {
        String sPath = null;
        // 缓存数据
        if (hasSdcard()) {
            // Mounted storage gives a root like <external root>/Android/data/<package>/cache/;
            // otherwise the config directory from getDataPath is the root.
            sPath = Environment.getExternalStorageDirectory().getPath() + File.separator + "Android/data/" + MSysApplication.getMPackageName()
                    + "/cache/";
        } else {
            sPath = getDataPath();
        }
        BeanUtils.checkFileExist(sPath);
        // The subfolder name gets a separator on both sides, so getCachePath("medical") ends in
        // "medical/" and callers can append file names directly.
        sPath += File.separator + medical + File.separator;
        BeanUtils.checkFileExist(sPath);
        return sPath;
    }

    /**
     * 描述：wav文件路径
     */
    public static String getWavCachePath()
    {
        return getCachePath("medical_mp3");
    }

    /**
     * 描述：图片缓存路径
     */
    public static String getImageCachePath()
    {
        return getCachePath("medical");
    }

    /**
     * 描述：图片缓存路径
     */
    public static String getImageHeaderPath()
    {
        return getCachePath("header_image");
    }

    /**
     * 描述：数据文件路径
     */
    public static String getDatCachePath()
    {
        // Unlike getCachePath, this builds on a "dat" root and adds no trailing separator, giving
        // <external root>/Android/data/<package>/dat/dat when storage is mounted.
        return getDatCachePath("dat");
    }

    /**
     * 描述：app 存放文件地址
     */
    private static String getDataPath()
    {
        // This is the fallback root for both path builders whenever hasSdcard returns false.
        String sPath = "data/data/" + MSysApplication.getMPackageName() + "/config/";
        BeanUtils.checkFileExist(sPath);
        return sPath;
    }

    /**
     * 描述：数据文件地址
     */
    private static String getDatCachePath(String dat)
    {
        String sPath = null;
        // 缓存数据
        if (hasSdcard()) {
            sPath = Environment.getExternalStorageDirectory().getPath() + File.separator + "Android/data/" + MSysApplication.getMPackageName()
                    + "/dat/";
        } else {
            sPath = getDataPath();
        }

        BeanUtils.checkFileExist(sPath);
        sPath += dat;
        BeanUtils.checkFileExist(sPath);
        return sPath;
    }

    /**
     * 判断是否有sdcard
     */
    public static boolean hasSdcard()
    {
        // Only MEDIA_MOUNTED counts as available; a read-only mount or a removed card returns
        // false.
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state))
        {
            return true;
        } else
        {
            return false;
        }
    }

    /**
     * 描述：判断文件是否存在，不存在就创建
     */
    public void getMedicineFile()
    {
        if (hasSdcard())
        {
            String path = "/sdcard/medicine";
            checkFileExist(path);
        }
    }

    /**
     * 描述：判断文件是否存在，不存在则创建
     */
    public static void checkFileExist(String filePath)
    {
        File file = new File(filePath);

        if (!file.exists())
        {
            // mkdirs also creates any missing parent directories; its boolean result is ignored,
            // so callers are not told when creation fails.
            file.mkdirs();
        }
    }

    /**
     * 删除文件
     */
    public static void delFiles(String fileNames)
    {
        File file = new File(fileNames);

        // Only a regular file is deleted; a directory or a missing path is left as it is.
        if (file.isFile())
        {
            file.delete();
        }

        file.exists();
    }

    /**
     * 删除指定文件夹下所有文件<BR>
     * 
     * @param path 文件夹路径
     * @return boolean
     */
    public static boolean delAllFile(String path) {
        // flag becomes true only when a subdirectory is found, not when a file is deleted; a
        // missing path or a plain file returns false.
        boolean flag = false;
        File file = new File(path);
        if (!file.exists())
        {
            return flag;
        }
        if (!file.isDirectory())
        {
            return flag;
        }

        String[] tempList = file.list();
        File temp = null;
        for (int i = 0; i < tempList.length; i++)
        {
            // Checking the trailing separator keeps it from being doubled when the caller's path
            // already ends with one.
            if (path.endsWith(File.separator))
            {
                temp = new File(path + tempList[i]);
            } else
            {
                temp = new File(path + File.separator + tempList[i]);
            }
            if (temp.isFile())
            {
                temp.delete();
            }
            // Subdirectories are emptied recursively but not removed; for a folder holding a.txt
            // and sub/b.txt, both files are deleted, sub stays, and the result is true.
            if (temp.isDirectory())
            {
                // 先删除文件夹里面的文件
                delAllFile(path + "/" + tempList[i]);
                flag = true;
            }
        }

        return flag;
    }

}
