/*
 * Static helpers for screens: starting activities, one shared progress dialog, toasts, converting
 * date text, and probing the camera.
 */
package com.melrolor.xtcy.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Utils {

    /**
     * One progress dialog shared by showProgressDialog and closeDialog.
     */
    private static ProgressDialog progressDialog;

    public static void moveTo(Context context, Class<?> cls) {
        context.startActivity(new Intent(context, cls));
    }

    public static void showProgressDialog(Context context) {
        showProgressDialog(context, "加载中...");
    }

    public static void showProgressDialog(Context context, String message) {
        // Closing first makes a second show replace the old dialog, so it is not left on screen
        // with nothing pointing to it.
        closeDialog();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    public static void closeDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            // Clearing the field makes repeated closeDialog calls do nothing.
            progressDialog = null;
        }
    }

    public static void makeToastAndShow(Context context, String text) {
        makeToastAndShow(context, text, Toast.LENGTH_SHORT);
    }

    public static void makeToastAndShow(Context context, String text, int duration) {
        Toast.makeText(context, text, duration).show();
    }

    /**
     * "yyyy-MM-dd" -> that day's epoch milliseconds as text ("" when it cannot be read).
     */
    public static String toDouble1(String date) {
        try {
            // Parses in the device's default time zone, so the value is that day's local midnight.
            return String.valueOf(new SimpleDateFormat("yyyy-MM-dd").parse(date).getTime());
        } catch (ParseException e) {
            return "";
        }
    }

    /**
     * Epoch milliseconds as text -> "yyyy-MM-dd" ("" for an empty value).
     */
    public static String toDouble2(String time) {
        if (StringUtils.isEmpty(time)) {
            return "";
        }
        // Long.parseLong throws NumberFormatException on text that is not a number; only null and
        // empty are handled above.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.parseLong(time)));
    }

    /**
     * 摄像头是否可用
     */
    public static boolean isHas() {
        Camera camera;
        try {
            // Camera.open() returns null on a device without a back-facing camera and throws when
            // the camera cannot be opened.
            camera = Camera.open();
        } catch (RuntimeException e) {
            return false;
        }
        if (camera == null) {
            return false;
        }
        // Released at once so the camera is free for the screen that needs it.
        camera.release();
        return true;
    }
}
