package com.melrolor.xtcy.view.pullrefreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Vertical layout of a header, the refreshable view and a footer. A drag down while the view is at
 * its top asks for a refresh, a drag up at its end asks for the next page. Header and footer stay
 * outside the refreshable view and show only while pulling or loading.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public interface OnRefreshListener<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private static final int PULL_NONE = 0;
	private static final int PULL_DOWN = 1;
	private static final int PULL_UP = 2;

	private T mRefreshableView;
	private OnRefreshListener<T> mListener;
	private LinearLayout mHeader;
	private TextView mHeaderHint;
	private TextView mHeaderTime;
	private TextView mFooter;
	private boolean mPullRefreshEnabled = true;
	private boolean mPullLoadEnabled = false;
	private boolean mScrollLoadEnabled = false;
	private boolean mRefreshing = false;
	private boolean mLoading = false;
	private int mTouchSlop;
	private float mDownY;
	private int mPull = PULL_NONE;

	public PullToRefreshBase(Context context) {
		super(context);
		init(context);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		int pad = (int) (8 * getResources().getDisplayMetrics().density + 0.5f);

		mHeader = new LinearLayout(context);
		mHeader.setOrientation(VERTICAL);
		mHeader.setGravity(Gravity.CENTER);
		mHeader.setPadding(0, pad, 0, pad);
		mHeaderHint = new TextView(context);
		mHeaderTime = new TextView(context);
		mHeader.addView(mHeaderHint);
		mHeader.addView(mHeaderTime);
		mHeader.setVisibility(GONE);
		addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		mRefreshableView = createRefreshableView(context);
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

		mFooter = new TextView(context);
		mFooter.setGravity(Gravity.CENTER);
		mFooter.setPadding(0, pad, 0, pad);
		mFooter.setVisibility(GONE);
		addView(mFooter, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/** Builds the view that scrolls between header and footer. */
	protected abstract T createRefreshableView(Context context);

	/** True when the view shows its first row from the top. */
	protected abstract boolean isReadyForPullDown();

	/** True when the view shows its last row to the bottom. */
	protected abstract boolean isReadyForPullUp();

	public T getRefreshableView() {
		return mRefreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		mListener = listener;
	}

	public void setPullRefreshEnabled(boolean enabled) {
		mPullRefreshEnabled = enabled;
	}

	public void setPullLoadEnabled(boolean enabled) {
		mPullLoadEnabled = enabled;
	}

	public void setScrollLoadEnabled(boolean enabled) {
		mScrollLoadEnabled = enabled;
	}

	protected boolean isScrollLoadEnabled() {
		return mScrollLoadEnabled;
	}

	public void setLastUpdatedLabel(CharSequence label) {
		mHeaderTime.setText("最后更新：" + label);
	}

	public void onPullDownRefreshComplete() {
		mRefreshing = false;
		mHeader.setVisibility(GONE);
	}

	public void onPullUpRefreshComplete() {
		mLoading = false;
		mFooter.setVisibility(GONE);
	}

	/** Starts loading the next page, as a finished pull up or scroll load does. */
	protected void startLoading() {
		if (mRefreshing || mLoading) {
			return;
		}
		mLoading = true;
		mFooter.setText("正在加载...");
		mFooter.setVisibility(VISIBLE);
		if (mListener != null) {
			mListener.onPullUpToRefresh(this);
		}
	}

	private void startRefreshing() {
		mRefreshing = true;
		mHeaderHint.setText("正在刷新...");
		mHeader.setVisibility(VISIBLE);
		if (mListener != null) {
			mListener.onPullDownToRefresh(this);
		}
	}

	/** Decides from the distance moved since touch down whether a pull begins. */
	private boolean checkPull(float y) {
		if (mPull != PULL_NONE) {
			return true;
		}
		if (mRefreshing || mLoading) {
			return false;
		}
		float dy = y - mDownY;
		if (dy > mTouchSlop && mPullRefreshEnabled && isReadyForPullDown()) {
			mPull = PULL_DOWN;
			mHeaderHint.setText("松开刷新");
			mHeader.setVisibility(VISIBLE);
		} else if (dy < -mTouchSlop && mPullLoadEnabled && isReadyForPullUp()) {
			mPull = PULL_UP;
			mFooter.setText("松开加载更多");
			mFooter.setVisibility(VISIBLE);
		}
		return mPull != PULL_NONE;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			mPull = PULL_NONE;
			return false;
		case MotionEvent.ACTION_MOVE:
			return checkPull(ev.getY());
		default:
			return mPull != PULL_NONE;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Reached only when no child took the touch; keep the gesture to watch for a pull.
			mDownY = ev.getY();
			mPull = PULL_NONE;
			return true;
		case MotionEvent.ACTION_MOVE:
			checkPull(ev.getY());
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			int pull = mPull;
			float dy = ev.getY() - mDownY;
			mPull = PULL_NONE;
			boolean up = ev.getActionMasked() == MotionEvent.ACTION_UP;
			if (pull == PULL_DOWN) {
				if (up && dy > mTouchSlop) {
					startRefreshing();
				} else {
					mHeader.setVisibility(GONE);
				}
			} else if (pull == PULL_UP) {
				mFooter.setVisibility(GONE);
				if (up && dy < -mTouchSlop) {
					startLoading();
				}
			}
			return true;
		default:
			return true;
		}
	}
}
