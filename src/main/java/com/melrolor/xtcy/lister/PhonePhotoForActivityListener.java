/*
 * Click listener for the gallery choice in a picture popup. It closes the popup and, for single
 * selection, starts the system image picker through the given activity. The chosen image comes
 * back to that activity's onActivityResult under MyApplication.CROP_REQUEST_CODE.
 */
package com.melrolor.xtcy.lister;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import com.melrolor.xtcy.app.MyApplication;
import com.melrolor.xtcy.view.PicturePopWindow;

import java.io.File;

/**
 * 图库拍照点击监听器
 */
public class PhonePhotoForActivityListener implements View.OnClickListener {
    /**
     * 用于关闭对话框
     */
    private PicturePopWindow picturePopWindow;
    private boolean          isMore;
    private Activity         activity;

    public PhonePhotoForActivityListener(PicturePopWindow picturePopWindow, Activity activity, boolean isMore) {
        this.picturePopWindow = picturePopWindow;
        this.activity = activity;
        this.isMore = isMore;
    }

    @Override
    public void onClick(View v) {
        // The popup is dismissed before the isMore check, so it closes whatever isMore is.
        picturePopWindow.dismiss();
        // Single selection opens the gallery, and the activity gets the pick with request code
        // CROP_REQUEST_CODE.
        if (!isMore) {
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            MyApplication.phtotName = new File("image/*");
            activity.startActivityForResult(intent, MyApplication.CROP_REQUEST_CODE);
        }

    }
}
