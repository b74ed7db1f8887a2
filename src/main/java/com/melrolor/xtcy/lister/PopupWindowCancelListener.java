/*
 * Click listener whose onClick dismisses the PopupWindow given at construction, whatever view was
 * clicked, so that popup must be non-null.
 */
package com.melrolor.xtcy.lister;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

/**
 * 关闭显示图片的窗口监听器
 */
public class PopupWindowCancelListener implements View.OnClickListener {
    private Activity    activity;
    private PopupWindow picturePopWindow;

    public PopupWindowCancelListener(Activity activity, PopupWindow picturePopWindow) {
        this.activity = activity;
        this.picturePopWindow = picturePopWindow;
    }

    @Override
    public void onClick(View v) {
        picturePopWindow.dismiss();
    }
}
