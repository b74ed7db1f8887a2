/*
 * Builds a full-width picture-choice popup from the popupwindow_picture layout and wires its three
 * buttons to listener objects. The cancel listener gets the activity and this popup. The
 * phone-photo listener also gets the isMore flag. The photograph listener gets the popup and the
 * activity. Callers show or hide the popup with showPopupWindow.
 */
package com.melrolor.xtcy.view;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.melrolor.xtcy.R;
import com.melrolor.xtcy.lister.PhonePhotoForActivityListener;
import com.melrolor.xtcy.lister.PhotographForActivityListener;
import com.melrolor.xtcy.lister.PopupWindowCancelListener;

public class PicturePopWindow extends PopupWindow {

	public PicturePopWindow(Activity activity, boolean isMore) {
		super(activity);
		View view = LayoutInflater.from(activity).inflate(
				R.layout.popupwindow_picture, null, false);
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		// With focusable and outside-touchable set, a non-null background lets touches outside the
		// popup and the back key dismiss it.
		setBackgroundDrawable(new BitmapDrawable());

		view.findViewById(R.id.popup_window_picture_cancel).setOnClickListener(
				new PopupWindowCancelListener(activity, this));
		view.findViewById(R.id.popup_window_picture_phone_photo)
				.setOnClickListener(
						new PhonePhotoForActivityListener(this, activity,
								isMore));
		view.findViewById(R.id.popup_window_picture_photograph)
				.setOnClickListener(
						new PhotographForActivityListener(this, activity));
	}

	/**
	 * Toggles the popup: it shows centred over the parent's window, and a second call dismisses
	 * it.
	 */
	public void showPopupWindow(View parent) {
		if (!this.isShowing()) {
			this.showAtLocation(parent, Gravity.CENTER, 0, 0);
		} else {
			this.dismiss();
		}
	}

}
