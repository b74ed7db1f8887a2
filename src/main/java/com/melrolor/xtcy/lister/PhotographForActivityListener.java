/*
 * Click listener for the camera choice in a picture popup. When Utils.isHas() is true it starts
 * the system camera for MyApplication.CAMERA_REQUEST_CODE and then closes the popup. Otherwise it
 * only shows a toast asking for the camera permission and leaves the popup open.
 */
package com.melrolor.xtcy.lister;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.melrolor.xtcy.app.MyApplication;
import com.melrolor.xtcy.utils.ImageUtils;
import com.melrolor.xtcy.utils.Utils;
import com.melrolor.xtcy.view.PicturePopWindow;

import java.io.File;

/**
 * 相机拍照点击监听器
 */
public class PhotographForActivityListener implements View.OnClickListener {
    private String           photoName;
    private PicturePopWindow picturePopWindow;
    private Activity         activity;
    /**
     * Static, so the last photo's Uri is kept across instances and can be read without a listener
     * reference.
     */
    public static Uri        uri;

    public PhotographForActivityListener(PicturePopWindow picturePopWindow, Activity activity) {
        this.picturePopWindow = picturePopWindow;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (Utils.isHas()) {
            // 调用系统相机拍照
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            // With external storage, a new file name is made, the camera is told to write there,
            // and the same file is recorded in uri and MyApplication.phtotName. Without it, a
            // toast is shown but the camera still starts, with no output file.
            if (ImageUtils.hasSdcard()) {
                photoName = ImageUtils.getPhotoFileName();
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), photoName)));
                uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), photoName));
                MyApplication.phtotName = new File(Environment.getExternalStorageDirectory(), photoName);
            } else {
                Toast.makeText(activity, "SD卡不可用", Toast.LENGTH_SHORT)
                        .show();
            }
            activity.startActivityForResult(intent, MyApplication.CAMERA_REQUEST_CODE);
            picturePopWindow.dismiss();
        } else {
            Toast.makeText(activity, "打开摄像头权限", Toast.LENGTH_SHORT).show();
        }
    }
}
