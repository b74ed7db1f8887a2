package com.melrolor.xtcy.utils;

import android.util.Log;

public class Logger {

    /**
     * Logcat cuts longer lines, so dl logs long texts in pieces of this size.
     */
    private static final int MAX_LENGTH = 3000;

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void dl(String tag, String msg) {
        String text = String.valueOf(msg);
        for (int i = 0; i < text.length(); i += MAX_LENGTH) {
            Log.d(tag, text.substring(i, Math.min(text.length(), i + MAX_LENGTH)));
        }
    }
}
