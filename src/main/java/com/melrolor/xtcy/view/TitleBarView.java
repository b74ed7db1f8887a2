/*
 * Builds a title bar: a vertical LinearLayout holding one RelativeLayout that carries every
 * component. The left, title, right, second-right and badge components are placed by
 * RelativeLayout rules and margins. With XML attributes, initView creates them all from the
 * TitleBarElement styleable. Without attributes, the caller adds them through the public add and
 * setTitle methods. Each component's click goes to the one TitleBarListerer, if one is set. The
 * getters return the view that the matching add call created most recently.
 */
package com.melrolor.xtcy.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrolor.xtcy.R;

public class TitleBarView extends LinearLayout {
	/**
	 * Null until setListener is called; while it is null, every component click is ignored.
	 */
	private TitleBarListerer mListener;
	private Context mContext;
	/**
	 * Null in the one-argument constructor, so initView then builds only the empty bar with no
	 * components.
	 */
	private AttributeSet mAttrs;
	/**
	 * Each of these view fields holds the last view created for its slot. A repeated add call
	 * replaces the reference, but the earlier view stays in the layout.
	 */
	private View leftView;
	private View rightView;
	private View rightTextView;
	private View rightBtnView;
	private View rightSecondView;

	/**
	 * Parent of every component; initView gives it full width and the bar height.
	 */
	private RelativeLayout mRLayout;
	/**
	 * Pixel sizes for 5 dp and 2 dp, used for padding, widths and margins.
	 */
	private int dip5;
	private int dip2;

	public void setListener(TitleBarListerer mListener) {
		this.mListener = mListener;
	}

	public TitleBarView(Context context) {
		super(context);
		mContext = context;
		// The pixel sizes must be set before initView, because the add methods it calls read them.
		dip5 = dip2px(5);
		dip2 = dip2px(2);
		initView();
	}

	public TitleBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mAttrs = attrs;
		mContext = context;
		dip5 = dip2px(5);
		dip2 = dip2px(2);
		initView();
	}

	public int getDeviceWidth() {
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		return metrics.widthPixels;
	}

	public int getDeviceHeight() {
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		return metrics.heightPixels;
	}

	/**
	 * Rounds to the nearest pixel: at density 3.0, 5 dp gives 5 * 3 + 0.5 = 15.5, which truncates
	 * to 15; at density 1.5, 5 dp gives 8.
	 */
	public int dip2px(float dpValue) {
		final float scale = mContext.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * A string of only whitespace counts as empty.
	 */
	public boolean isEmpty(String str) {
		return str == null || TextUtils.isEmpty(str.trim());
	}

	private void initView() {
		mRLayout = new RelativeLayout(mContext);
		this.setOrientation(LinearLayout.VERTICAL);
		this.setBackgroundColor(Color.parseColor("#CF1422"));
		WindowManager wm = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		// The bar is one thirteenth of the screen height, so a 1920-pixel-high screen gives 147
		// pixels. The title_bar_height dimension is used only when the height reads as 0.
		int height = getDeviceHeight() != 0 ? getDeviceHeight() / 13
				: dip2px((int) (mContext.getResources()
						.getDimension(R.dimen.title_bar_height)));
		LayoutParams layoutParams = new LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, height);
		this.addView(mRLayout, layoutParams);
		// With attributes set, the left, second-right, right and badge components are always
		// created, even when their text and image are unset. Those empty views are still added to
		// the layout.
		if (null != mAttrs) {
			TypedArray array = mContext.obtainStyledAttributes(mAttrs,
					R.styleable.TitleBarElement);
			addLeftComponent(array.getResourceId(R.styleable.TitleBarElement_leftImage, -1),
					array.getString(R.styleable.TitleBarElement_leftText));
			addRightSecondComponent(array.getResourceId(R.styleable.TitleBarElement_rightSecondImage, -1),
					array.getString(R.styleable.TitleBarElement_rightSecondText));
			int rightImageSrc = array.getResourceId(R.styleable.TitleBarElement_rightImage, -1);
			String rightText = array.getString(R.styleable.TitleBarElement_rightText);
			int rightBackground = array.getResourceId(R.styleable.TitleBarElement_rightTopImage, -1);
			boolean isUsedBtn = array.getBoolean(R.styleable.TitleBarElement_rightIsButton, false);
			int btnImgSrc = array.getResourceId(R.styleable.TitleBarElement_rightButtonBackground, -1);
			boolean isUseImg = array.getBoolean(R.styleable.TitleBarElement_titleOwnColor, false);

			// rightIsButton chooses a Button, which is stored in rightBtnView, so rightView stays
			// null. Otherwise a TextView is stored in rightView.
			if (isUsedBtn) {
				Log.d("TitleBarView", "1");
				addRightImageComponent(btnImgSrc, rightText);
			} else {
				Log.d("TitleBarView", "2");
				addRightComponent(rightImageSrc, rightText, rightBackground);
			}
			addRightSecondTextComponent(array.getString(R.styleable.TitleBarElement_rightBadgeText));

			String centerTitle = array.getString(R.styleable.TitleBarElement_titleText);
			if (!isEmpty(centerTitle)) {
				addTitle(centerTitle, isUseImg, -1);
			}
			// -1 is also the int value of opaque white, so a white barBackground looks unset and
			// the red background stays.
			int bgColor = array.getColor(R.styleable.TitleBarElement_barBackground, -1);
			if (-1 != bgColor) {
				this.setBackgroundColor(bgColor);
			}
			array.recycle();
		}
	}

	/**
	 * Text over four characters is cut to four plus "..", so "Shanghai" becomes "Shan..", and then
	 * a leading space is added. The launcher icon always sits to the left of the text.
	 */
	public void addRightImageTextComponent(String text) {
		String mText = text;
		if (mText != null && mText.length() > 4) {
			mText = mText.substring(0, 4) + "..";
		}
		TextView mIv = new TextView(mContext);
		rightView = mIv;
		if (!isEmpty(mText)) {
			mText = " " + mText;
			mIv.setText(mText);
		}
		Resources res = mContext.getResources();
		Drawable drawable = res.getDrawable(R.drawable.ic_launcher);
		mIv.setTextColor(res.getColor(android.R.color.white));
		mIv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
		mIv.setPadding(dip2, dip5, 20, dip5);

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		mIv.setLayoutParams(layoutParams);
		mIv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onClickRightComponent();
				}
			}
		});
		mRLayout.addView(mIv);
	}

	/**
	 * Text takes priority over imgSrc. With text, bomImgSrc, if set, is drawn above the text at 12
	 * sp. With no text, imgSrc is drawn to the right in a view 8 * dip5 wide. With neither, the
	 * view is empty but still clickable.
	 */
	public void addRightComponent(int imgSrc, String text, int bomImgSrc) {
		TextView mIv = new TextView(mContext);
		mIv.setTextColor(Color.WHITE);
		rightView = mIv;
		if (!isEmpty(text)) {
			mIv.setText(text);
			mIv.setPadding(dip2, dip2, dip2, dip2);
			if (bomImgSrc != -1) {
				Drawable img = getResources().getDrawable(bomImgSrc);
				img.setBounds(0, 0, img.getMinimumWidth(),
						img.getMinimumHeight());
				mIv.setCompoundDrawables(null, img, null, null);
				mIv.setTextSize(12);
			}
		} else if (imgSrc != -1) {
			Drawable img = getResources().getDrawable(imgSrc);
			img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
			mIv.setCompoundDrawables(null, null, img, null);
			// This width is the same dip5 * 8 that addRightSecondTextComponent adds to its right
			// margin to clear this view.
			mIv.setWidth(dip5 * 8);
		}

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		layoutParams.rightMargin = 18;
		mIv.setLayoutParams(layoutParams);
		mIv.setGravity(Gravity.CENTER_VERTICAL);
		mIv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onClickRightComponent();
				}
			}
		});
		mRLayout.addView(mIv);
	}

	/**
	 * The Button is stored as rightBtnView, not rightView, so resetRightText and
	 * resetRightTextWithImg do not affect it.
	 */
	public void addRightImageComponent(int imgSrc, String title) {
		Button mIv = new Button(mContext);
		rightBtnView = mIv;
		if (!isEmpty(title)) {
			mIv.setText(title);
			mIv.setTextColor(Color.WHITE);
			mIv.setTextSize(24);
			mIv.setPadding(dip2, dip5, dip2, dip5);

		}
		if (imgSrc != -1) {
			mIv.setBackgroundResource(imgSrc);
		}

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		layoutParams.rightMargin = 18;
		mIv.setLayoutParams(layoutParams);
		// This replaces the dp padding set above, so the button always ends with 5 raw pixels of
		// padding on each side.
		mIv.setPadding(5, 5, 5, 5);
		mIv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onClickRightComponent();
				}
			}
		});
		mRLayout.addView(mIv);

	}

	/**
	 * Only one title view exists, found by its tag. The first call creates it. Later calls only
	 * change its text, so isUseImg and color take effect only on creation. A color of -1 means
	 * text_black, unless isUseImg is set, which keeps the TextView's default color. Any other
	 * color is read as a color resource id.
	 */
	private void addTitle(String text, boolean isUseImg, int color) {
		if (!isEmpty(text)) {
			TextView textView = (TextView) this.findViewWithTag("tv_title");
			if (textView == null) {
				textView = new TextView(mContext);
				textView.setText(text);
				textView.setTag("tv_title");
				textView.setId(500);
				if(color == -1){
					if (!isUseImg) {
						textView.setTextColor(mContext.getResources().getColor(
							R.color.text_black));
					}
				}else{
					textView.setTextColor(mContext.getResources().getColor(color));
				}
				textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
				textView.setPadding(0, 0, 0, 0);

				textView.setLayoutParams(layoutParams);
				textView.setSingleLine(true);
				textView.setEllipsize(TruncateAt.END);
				mRLayout.addView(textView);
			} else {
				textView.setText(text);
			}
		}
	}

	public void setTitle(String text, boolean isUseImg) {
		addTitle(text, isUseImg, -1);
	}

	public void setTitle(String text, boolean isUseImg, int color) {
		addTitle(text, isUseImg, color);
	}

	/**
	 * The badge sits right-aligned, with a margin that clears the right component. With empty
	 * text, it is an empty view that still routes clicks to onClickRightSecondComponent.
	 */
	public void addRightSecondTextComponent(String text) {
		TextView mIv = new TextView(mContext);
		rightTextView = mIv;
		if (!isEmpty(text)) {
			mIv.setText(text);
			mIv.setPadding(dip2, dip5, dip2, dip5);
			mIv.setBackgroundResource(R.drawable.re_money_pay);
			mIv.setTextColor(Color.WHITE);
			mIv.setTextSize(10);
		}

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		// At density 2, dip5 is 10, so the margin is 18 + 80 + 10 = 108 pixels.
		layoutParams.rightMargin = 18 + dip5 * 8 + 10;
		mIv.setLayoutParams(layoutParams);
		mIv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onClickRightSecondComponent();
				}
			}
		});
		mRLayout.addView(mIv);
	}

	/**
	 * Text takes priority over the image, which is drawn on the left. The view fills the bar's
	 * height and sits a fixed 80 raw pixels from the right edge.
	 */
	public void addRightSecondComponent(int imgSrc, String text) {
		TextView mIv = new TextView(mContext);
		rightSecondView = mIv;
		if (!isEmpty(text)) {
			mIv.setText(text);
			mIv.setPadding(dip2, dip5, dip2, dip5);
		} else if (imgSrc != -1) {
			Drawable img = getResources().getDrawable(imgSrc);
			img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
			mIv.setCompoundDrawables(img, null, null, null);
		}

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		layoutParams.rightMargin = 80;
		mIv.setLayoutParams(layoutParams);
		mIv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onClickRightSecondComponent();
				}
			}
		});
		mRLayout.addView(mIv);
	}

	/**
	 * Text takes priority over imgSrc. An image-only view is 6 * dip5 wide, for example 30 pixels
	 * at density 2. The view fills the bar's height, 18 pixels from the left.
	 */
	private void addLeftComponent(int imgSrc, String text) {
		TextView mIv = new TextView(mContext);
		leftView = mIv;
		if (!isEmpty(text)) {
			mIv.setText(text);
			mIv.setPadding(dip2, dip5, dip2, dip5);
		} else if (imgSrc != -1) {
			Drawable img = this.getResources().getDrawable(imgSrc);
			img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
			mIv.setCompoundDrawables(img, null, null, null);
			mIv.setWidth(dip5 * 6);
		}

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		layoutParams.leftMargin = 18;
		mIv.setLayoutParams(layoutParams);
		mIv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onClickLeftComponent();
				}
			}
		});
		mRLayout.addView(mIv);
	}

	public View getLeftView() {
		return leftView;
	}

	public View getRightSecondView() {
		return rightSecondView;
	}

	public View getRightView() {
		return rightView;
	}

	public View getRightBtnView() {
		return rightBtnView;
	}

	/**
	 * Does nothing if no TextView right component exists. Otherwise it replaces the text and puts
	 * rightMoreImgSrc above it, sized to the drawable's minimum bounds.
	 */
	public void resetRightTextWithImg(String text, int rightMoreImgSrc) {
		if (rightView != null) {
			TextView rightBtn = (TextView) rightView;
			rightBtn.setText(text);
			rightBtn.setCompoundDrawables(null, null, null, null);
			Drawable img = getResources().getDrawable(rightMoreImgSrc);
			img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
			rightBtn.setCompoundDrawables(null, img, null, null);
		}
	}

	/**
	 * Removes every compound drawable from the right TextView and keeps only the new text.
	 */
	public void resetRightText(String text) {
		if (rightView != null) {
			TextView rightBtn = (TextView) rightView;
			rightBtn.setText(text);
			rightBtn.setCompoundDrawables(null, null, null, null);

		}
	}

	/**
	 * Each call adds another left view and repoints leftView at it.
	 */
	public void addBackBtn() {
		addLeftComponent(R.drawable.common_left_back, null);
	}

	/**
	 * Replaces only the stored reference; the view is not added to the bar.
	 */
	public void setRightBtnView(View v) {
		this.rightBtnView = v;
	}

	/**
	 * The left component calls onClickLeftComponent. The right TextView, the right button and the
	 * image-text view call onClickRightComponent. The second-right view and the badge call
	 * onClickRightSecondComponent.
	 */
	public interface TitleBarListerer {
		void onClickLeftComponent();

		void onClickRightComponent();

		void onClickRightSecondComponent();
	}
}
