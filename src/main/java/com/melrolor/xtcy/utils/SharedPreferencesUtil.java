/*
 * Stores and reads strings in one private preferences file.
 */
package com.melrolor.xtcy.utils;

import android.content.Context;

public class SharedPreferencesUtil {

    private static final String FILE_NAME = "xtcy";

    public static void saveToFile(Context context, String key, String value) {
        // commit() writes synchronously on the calling thread.
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    public static String getFromFile(Context context, String key) {
        // A missing key reads as an empty string, not null.
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getString(key, "");
    }
}
