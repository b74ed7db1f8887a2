/*
 * Camera helpers: checks that external storage is mounted and builds a file name from the time.
 */
package com.melrolor.xtcy.utils;

import android.os.Environment;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ImageUtils {

    public static boolean hasSdcard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 以时间命名的照片文件名
     */
    public static String getPhotoFileName() {
        // Two calls within the same second return the same name.
        return new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss").format(new Date()) + ".jpg";
    }
}
