/*
 * Base screen that the app's activities extend: it registers itself with ActivtyManager on resume
 * and removes itself on destroy. It also listens for title-bar taps, pull-to-refresh gestures and
 * Volley errors. Pull gestures call getPage, which moves curPage and pageTime; a subclass
 * overrides getPage, calls super first and fetches only when it returns true. Failed requests
 * reach requestError, which closes the progress dialog, ends any pull refresh and maps the error
 * type to a toast or a jump to login. Bitmap helpers decode, subsample and encode images for
 * upload.
 */
package com.melrolor.xtcy.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.melrolor.xtcy.R;
import com.melrolor.xtcy.app.ActivtyManager;
import com.melrolor.xtcy.app.MyApplication;
import com.melrolor.xtcy.network.exception.CustomResponseError;
import com.melrolor.xtcy.network.exception.TokenInvalid;
import com.melrolor.xtcy.network.exception.TokenInvalidNull;
import com.melrolor.xtcy.utils.Logger;
import com.melrolor.xtcy.utils.Utils;
import com.melrolor.xtcy.view.TitleBarView;
import com.melrolor.xtcy.view.pullrefreshview.PullToRefreshBase;
import com.melrolor.xtcy.view.pullrefreshview.PullToRefreshListView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BaseActivity extends Activity  implements
        TitleBarView.TitleBarListerer,
        PullToRefreshBase.OnRefreshListener<ListView>, Response.ErrorListener {
    /**
     * 加载下一页
     */
    public static final int LOAD_MORE = 1;

    /**
     * Page size. getPage treats a last page that was full (adapter count a multiple of this) as a
     * sign that more rows may exist.
     */
    public static final int NUMBER_PER_PAGE = 15;
    /**
     * 刷新
     */
    public static final int LOAD_REFRESH = 2;
    /**
     * Assigned by subclasses that show a pull list; while null, getPage counts pages itself and
     * the refresh-complete helper does nothing.
     */
    protected PullToRefreshListView ptrListView;
    public Context mContext = null;
    /**
     * 1-based index of the page to fetch next; reset to 1 on refresh.
     */
    protected int curPage = 1;
    protected long pageTime = 0;
    protected boolean isStart = false;
    protected boolean isEnd = false;
    protected String startCode;
    protected String endCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Must run before any content view is set, so subclasses call super.onCreate before
        // ViewUtils.inject applies their layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public void myFinish() {
        // Only removes this screen from the manager; it does not call finish().
        ActivtyManager.getInstance().popOneActivity(this);
    }

    @Override
    protected void onDestroy() {
        // Drops the screen from the manager however it was closed, by finish() or by the system.
        ActivtyManager.getInstance().popOneActivity(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the manager is handed this screen each time it returns to the
        // foreground.
        ActivtyManager.getInstance().pushOneActivity(this);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        Log.e("AOAO", getClass() + "onPullDownToRefresh");
        // Pull down restarts at page 1 and pull up asks for the next page; both go through
        // getPage, so a subclass override sees either.
        getPage(LOAD_REFRESH);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        Log.e("AOAO", getClass() + "onPullUpToRefresh");
        getPage(LOAD_MORE);
    }

    @Override
    public void onClickLeftComponent() {
        finish();
    }

    @Override
    public void onClickRightComponent() {

    }

    @Override
    public void onClickRightSecondComponent() {

    }

    /**
     * Advances paging state for a pull and returns whether a fetch should follow; false means
     * there are no more rows.
     */
    protected boolean getPage(int pageType) {
        if (ptrListView == null) {
            if (pageType == LOAD_MORE) {
                // With no list attached there is no count to check, so load-more always advances
                // one page.
                curPage++;
            } else if (pageType == LOAD_REFRESH) {
                pageTime = System.currentTimeMillis();
                curPage = 1;
            }
        } else {
            if (pageType == LOAD_MORE) {
                // Assumes the list's adapter is a BaseAdapter. With 30 rows, 30 % 15 == 0, so
                // curPage = 30 / 15 + 1 = 3. With 22 rows the remainder is 7, so the last page was
                // short and the pull ends with the no-more-records toast and false. With 0 rows
                // curPage becomes 1.
                BaseAdapter adapter = (BaseAdapter) ptrListView.getRefreshableView().getAdapter();
                if (adapter.getCount() % NUMBER_PER_PAGE == 0) {
                    curPage = (adapter.getCount() / NUMBER_PER_PAGE) + 1;
                } else {
                    ptrListviewRefreshComplete();
                    Utils.makeToastAndShow(this, "已经没有更多记录", Toast.LENGTH_SHORT);
                    return false;
                }
            } else if (pageType == LOAD_REFRESH) {
                pageTime = System.currentTimeMillis();
                curPage = 1;
            }
        }
        return true;
    }

    /**
     * Ends both pull directions and stamps the last-updated label with the current time; does
     * nothing when no list is set.
     */
    public void ptrListviewRefreshComplete() {
        if (ptrListView == null) {
            return;
        }
        ptrListView.onPullDownRefreshComplete();
        ptrListView.onPullUpRefreshComplete();
        ptrListView.setLastUpdatedLabel(getStringDate());
    }

    /**
     * 刷新完成处理
     *
     * @param ptr
     */
    public void onLoaded(PullToRefreshListView ptr) {
        // Same steps as ptrListviewRefreshComplete but on a given list and without a null check,
        // so ptr must be non-null.
        ptr.onPullDownRefreshComplete();
        ptr.onPullUpRefreshComplete();
        ptr.setLastUpdatedLabel(getStringDate());
    }

    /**
     * listview初始化
     */
    public void ptrListViewInit() {
        // Requires ptrListView to be set; enables pull-up loading and turns off automatic loading
        // on scroll.
        ptrListView.setPullLoadEnabled(true);
        ptrListView.setScrollLoadEnabled(false);
    }

    /**
     * 获取当前时间
     *
     * @return
     */
    @SuppressLint("SimpleDateFormat")
    public String getStringDate() {

        Date currentTime = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dateString = formatter.format(currentTime);
        return dateString;

    }

    @Override
    public void onErrorResponse(VolleyError error) {

        Utils.makeToastAndShow(this, "测试--->" + error.getMessage());
        requestError(error);
    }


    public void requestError(VolleyError error) {
        // Any progress dialog and pull refresh end before dispatch, so every failure ends the
        // loading state. Errors matching no branch get no toast but are still logged below.
        Utils.closeDialog();
        ptrListviewRefreshComplete();
        if (error instanceof TimeoutError) {
            /**
             * 超时错误
             */
            Utils.makeToastAndShow(this, "连接超时,请重试", Toast.LENGTH_SHORT);
        } else if (error instanceof ParseError) {
            /**
             * 解析错误
             */
            Utils.makeToastAndShow(this, "解析出错", Toast.LENGTH_SHORT);
        } else if (error instanceof CustomResponseError) {
            requestCustomErr((CustomResponseError) error);
        } else if (error instanceof NoConnectionError) {
            /**
             * 没有网络
             */
            Utils.makeToastAndShow(this, error.getMessage());
            // No connection produces two toasts: the error's own message, then the localized
            // no-network text.
            Utils.makeToastAndShow(this, getString(R.string.global_no_network_connection));
        } else if (error instanceof TokenInvalid) {
            /**
             * token 失效
             */
            requestErrorLogined();
        } else if (error instanceof TokenInvalidNull) {
            /**
             * token 为空
             */
            Utils.makeToastAndShow(this, getString(R.string.token_null));
        } else if (error instanceof ServerError) {
            /**
             * 服务器异常
             */
            Log.d("AOAO", "ServerError----");
            // Reads the HTTP status code from the error's network response and shows it in the
            // toast.
            Utils.makeToastAndShow(this, "服务器异常(" + error.networkResponse.statusCode + ")，请稍后重试", Toast.LENGTH_SHORT);
        }
        error.printStackTrace();
        Logger.e("xtcy", error.getMessage());
    }

    /**
     * 提示服务器自定义错误
     *
     * @param error
     */
    public void requestCustomErr(CustomResponseError error) {
        // Only errors flagged for display produce a toast; others get no toast, only the logging
        // in requestError.
        if (error.isToast()) {
            Utils.makeToastAndShow(this, error.getErrMsg(), Toast.LENGTH_SHORT);
        }

    }

    /**
     * 登录失效情况下执行
     */
    public void requestErrorLogined() {
        Utils.makeToastAndShow(this, getResources().getString(R.string.logined));
        MyApplication.isCheckVersion = false;
        Utils.moveTo(this, LoginActivity.class);
    }

    /**
     * 转换为base64字符串
     *
     * @param bm
     * @return
     */
    protected String bitmapTobase64Str(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 80 does not change the bytes.
        bm.compress(Bitmap.CompressFormat.PNG, 80, baos);
        try {
            baos.flush();
            // Closing a ByteArrayOutputStream keeps its buffer, so toByteArray below still returns
            // the data.
            baos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        byte[] byteArray = baos.toByteArray();
        // The DEFAULT flags wrap the output into 76-character lines ending in newlines.
        String imgcontent = Base64.encodeToString(byteArray, 0, byteArray.length, Base64.DEFAULT);
        return imgcontent;
    }

    /**
     * 解析文件
     *
     * @param optionsPath
     * @param imgByte
     * @param context
     * @param uri
     * @param opts
     * @return
     */
    protected Bitmap decodeBitmap(String optionsPath, byte[] imgByte, Context context, Uri uri, Options opts) {
        Bitmap bitmap = null;
        // decode bitmap from file
        if (optionsPath != null) {
            bitmap = BitmapFactory.decodeFile(optionsPath, opts);
        }
        // decode bitmap from buff
        else if (imgByte != null) {
            bitmap = BitmapFactory.decodeByteArray(imgByte, 0, imgByte.length, opts);
        }
        // decode bitmap from URI
        else if (uri != null) {
            // context is used only here, to reach the content resolver; a failed open or decode
            // shows a toast and leaves the result null.
            ContentResolver resolver = context.getContentResolver();
            try {
                InputStream input = resolver.openInputStream(uri);
                bitmap = BitmapFactory.decodeStream(input, null, opts);
                input.close();
            } catch (Exception e) {
                Toast.makeText(this, "图片加载失败", Toast.LENGTH_SHORT).show();
            }
        }
        return bitmap;
    }

    protected Bitmap compressBitmap(String optionsPath, byte[] imgByte, Context context, Uri uri, int scal, boolean returnBitmap) {
        Bitmap bitmap = null;
        Options opts = null;
        // With scal > 0 the returned bitmap is decoded with a fresh Options whose inSampleSize is
        // scal; for example, scal 4 yields about a quarter of the width and height. With scal <= 0
        // it decodes at full size with null options. Only the second decodeBitmap call's bitmap is
        // returned.
        if (scal > 0) {
            opts = new Options();
            opts.inJustDecodeBounds = false;
            decodeBitmap(optionsPath, imgByte, context, uri, opts);
            opts = new Options();
            opts.inSampleSize = scal;
        }
        try {
            bitmap = decodeBitmap(optionsPath, imgByte, context, uri, opts);
        } catch (Exception e) {
            Toast.makeText(this,
                    "图片加载失败", Toast.LENGTH_SHORT).show();
        }
        return bitmap;

    }

    /**
     * 关闭键盘事件
     */
    public static void closeKeybord(Activity activity ) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity
                .getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
        }

    }

    // 照片转成字节流
    protected byte[] transPicturebyte(Bitmap user_picture) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        user_picture.compress(Bitmap.CompressFormat.PNG, 80, baos);
        try {
            baos.flush();
            baos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        byte[] byteArray = baos.toByteArray();
        return byteArray;
    }
}
