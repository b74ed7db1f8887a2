/*
 * Shared base for the app's list fragments: it wires a pull-to-refresh list to page counting and
 * handles Volley errors and image decoding. onCreate stores the host activity as mContext;
 * onCreateView calls the subclass's initView and, if that set ptrListView, turns on both pull
 * directions with this fragment as the listener; onActivityCreated then calls initData. A pull
 * gesture goes to getPage, which sets curPage and pageTime or refuses to load more, and subclasses
 * override getPage to send their request once it returns true. Failed requests reach requestError
 * through onErrorResponse, and compressBitmap and decodeBitmap turn a path, bytes or a Uri into a
 * Bitmap.
 */
package com.melrolor.xtcy.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.melrolor.xtcy.R;
import com.melrolor.xtcy.activity.LoginActivity;
import com.melrolor.xtcy.app.MyApplication;
import com.melrolor.xtcy.network.exception.CustomResponseError;
import com.melrolor.xtcy.network.exception.TokenInvalid;
import com.melrolor.xtcy.network.exception.TokenInvalidNull;
import com.melrolor.xtcy.utils.Logger;
import com.melrolor.xtcy.utils.Utils;
import com.melrolor.xtcy.view.pullrefreshview.PullToRefreshBase;
import com.melrolor.xtcy.view.pullrefreshview.PullToRefreshListView;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class BaseFragment extends Fragment implements
        PullToRefreshBase.OnRefreshListener<ListView>, Response.ErrorListener {

    /**
     * Passed to getPage: LOAD_MORE asks for the next page, while LOAD_REFRESH goes back to page 1
     * and stamps pageTime.
     */
    public static final int LOAD_MORE = 1; //加载更多
    public static final int LOAD_REFRESH = 2; //刷新
    /**
     * 每页15条记录数量
     */
    public static final int NUMBER_PER_PAGE = 15;

    /**
     * Subclasses assign this inside initView, before onCreateView checks it; while it is null,
     * getPage counts pages without looking at the adapter.
     */
    public PullToRefreshListView ptrListView = null;

    /**
     * Page numbers start at 1, and every refresh resets this to 1; subclasses send it as the page
     * number and compare it with 1 to decide whether to clear their list.
     */
    protected int curPage = 1;

    /**
     * Holds the System.currentTimeMillis() of the last refresh and stays 0 until the first one;
     * getPageTime returns it.
     */
    protected long pageTime = 0L;

    public Context mContext = null;

    public View view = null;

    /**
     * 是否是开始日期
     */
    protected boolean isStart = false;
    /**
     * 是否是结束日期
     */
    protected boolean isEnd = false;
    /**
     * 开始日期
     */
    protected String startCode;
    /**
     * 结束日期
     */
    protected String endCode;
    /**
     * findViewById searches only inside this layout and returns null while it is null, which makes
     * setPtrListView fail on the cast result.
     */
    protected FrameLayout mainLayout;

    /**
     * 布局文件
     */
    public abstract View initView(LayoutInflater inflater);

    /**
     * 初始化数据
     *
     * @param savedInstanceState
     */
    public abstract void initData(Bundle savedInstanceState);

    /**
     * 下拉刷新
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Subclasses override getPage, so a pull gesture first fixes the page here and then starts
        // their own request.
        getPage(LOAD_REFRESH);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        getPage(LOAD_MORE);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so initData can use views built in initView.
        initData(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast on the next line depends on mContext being the host activity.
        mContext = getActivity();
        ((Activity) mContext).getWindow().setFormat(PixelFormat.TRANSLUCENT);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The listener wiring below happens only if initView has already assigned ptrListView.
        view = initView(inflater);
        if (ptrListView != null) {
            ptrListView.setPullLoadEnabled(true);
            ptrListView.setPullRefreshEnabled(true);
            ptrListView.setOnRefreshListener(this);
        }

        return view;
    }

    public void setLastUpdateTime(PullToRefreshListView ptrListView) {
        String lastUpdateTime = getStringDate();
        ptrListView.setLastUpdatedLabel(lastUpdateTime);
    }

    public String getStringDate() {
        Date currentTime = new Date();
        // Formats the device's current local time with a new formatter on each call; the pattern
        // gives a 19-character label.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String strCurrentTime = formatter.format(currentTime);
        return strCurrentTime;
    }

    /**
     * 加载完调用此方法
     */
    public void onLoaded(PullToRefreshListView ptrListView) {
        // Ends both the pull-down and pull-up animations on whichever list is passed, unlike
        // ptrListviewRefreshComplete, which uses the field.
        if (ptrListView != null) {
            ptrListView.onPullDownRefreshComplete();
            ptrListView.onPullUpRefreshComplete();
        }
    }

    public void ptrListviewRefreshComplete() {
        if (null == ptrListView) {
            return;
        }

        ptrListView.onPullDownRefreshComplete();
        ptrListView.onPullUpRefreshComplete();
        // Also stamps the header with the current time, so the label shows when the last load
        // finished.
        ptrListView.setLastUpdatedLabel(getStringDate());
    }

    /**
     * 计算要加载的页码
     *
     * @param type LOAD_MORE 或 LOAD_REFRESH
     * @return 是否还需要加载
     */
    protected boolean getPage(int type) {
        // With no list view there is no item count to check, so LOAD_MORE just steps to the next
        // page.
        if (ptrListView == null) {
            switch (type) {
                case LOAD_MORE:
                    curPage++;
                    break;
                case LOAD_REFRESH:
                    pageTime = System.currentTimeMillis();
                    curPage = 1;
                    break;
            }
        } else {
            switch (type) {
                case LOAD_MORE:
                    BaseAdapter ba = (BaseAdapter) ptrListView.getRefreshableView()
                            .getAdapter();
                    // A full last page means more may exist. With 30 items, 30 % 15 == 0, so
                    // curPage becomes 3. With 20 items the last page was short, so loading stops.
                    // An empty adapter gives 0 % 15 == 0, so curPage becomes 1.
                    if (ba.getCount() % NUMBER_PER_PAGE == 0) {
                        curPage = ba.getCount() / NUMBER_PER_PAGE + 1;
                    } else {
                        ptrListviewRefreshComplete();
                        Utils.makeToastAndShow(mContext, "已经没有更多记录", Toast.LENGTH_SHORT);
                        // A false result tells the subclass overrides to skip their request.
                        return false;
                    }
                    break;
                case LOAD_REFRESH:
                    pageTime = System.currentTimeMillis();
                    curPage = 1;
                    break;
            }
        }
        return true;
    }

    public int getCurPage() {
        return curPage;
    }

    public void setCurPage(int curPage) {
        this.curPage = curPage;
    }

    public long getPageTime() {
        return pageTime;
    }

    /***
     * 给pull_to_refresh_header设置显示最后一次刷新的时间
     */
    protected void setLastUpdateTime() {
        String strCurrentTime = getStringDate();
        // Unlike setLastUpdateTime(PullToRefreshListView), this needs ptrListView to be non-null.
        ptrListView.setLastUpdatedLabel(strCurrentTime);
    }

    public void setPtrListView(int viewId) {
        // The view is looked up through mainLayout, not through the fragment's root view.
        ptrListView = (PullToRefreshListView) findViewById(viewId);
        ptrListView.setPullLoadEnabled(true);
        ptrListView.setPullRefreshEnabled(true);
        ptrListView.setOnRefreshListener(this);
        setLastUpdateTime(); // 设置显示最后一次刷新的时间
    }

    /**
     * findviewById封装
     *
     * @param id
     * @return
     */
    protected View findViewById(int id) {
        if (null != mainLayout) {
            return mainLayout.findViewById(id);

        }
        return null;
    }

    /**
     * 网络请求失败处理方法
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        requestError(error);
    }

    /**
     * 网络错误处理
     *
     * @param error
     */
    public void requestError(VolleyError error) {
        // The progress dialog and pull refresh end first, for every error type, including the
        // types that get no toast.
        Utils.closeDialog();
        ptrListviewRefreshComplete();
        // The first matching type wins. Any type not listed, including other Volley errors, gets
        // no toast but is still printed and logged below.
        if (error instanceof TimeoutError) {
            Utils.makeToastAndShow(getActivity(), "连接超时,请重试", Toast.LENGTH_SHORT);
        } else if (error instanceof ParseError) {
            Utils.makeToastAndShow(getActivity(), "解析出错", Toast.LENGTH_SHORT);
        } else if (error instanceof CustomResponseError) {
            requestCustomErr((CustomResponseError) error);
        } else if (error instanceof NoConnectionError) {
            Utils.makeToastAndShow(getActivity(), getString(R.string.global_no_network_connection));
        } else if (error instanceof TokenInvalid) {
            requestErrorLogined();
        } else if (error instanceof TokenInvalidNull) {
            Utils.makeToastAndShow(getActivity(), getString(R.string.token_null));
        } else if (error instanceof ServerError) {
            // The server's HTTP status code is shown in the message.
            Utils.makeToastAndShow(getActivity(), "服务器异常(" + error.networkResponse.statusCode + ")，请稍后重试", Toast.LENGTH_SHORT);
        }
        error.printStackTrace();
        Logger.e("xtcy", error.getMessage());
    }

    public void requestCustomErr(CustomResponseError error) {
        // A custom error is toasted only when its own flag asks for it.
        if (error.isToast()) {
            Utils.makeToastAndShow(getActivity(), error.getErrMsg(),
                    Toast.LENGTH_SHORT);
        }
    }

    /**
     * 登录已（token）验证过期
     */
    public void requestErrorLogined() {
        Utils.makeToastAndShow(getActivity(), getResources().getString(R.string.logined));
        // Clears the version-check flag, finishes the activities through MyApplication.finishAll,
        // and then opens LoginActivity.
        MyApplication.isCheckVersion = false;
        MyApplication.finishAll();
        Utils.moveTo(getActivity(), LoginActivity.class);
    }

    /**
     * 图片压缩, 返回的是bitmap，可直接上传至服务器，也可转为字节后上传
     *
     * @param path 图片文件路径
     * @param data 图片字节数据
     * @param uri  图片Uri
     * @param size 采样率，若不大于0则不压缩
     * @return
     */
    protected Bitmap compressBitmap(String path, byte[] data,
                                    Context context, Uri uri, int size, boolean isWH) {
        Bitmap bm = null;
        BitmapFactory.Options options = null;
        // With size > 0, a first full decode is made and its result dropped. The returned bitmap
        // comes from a second decode with inSampleSize = size; for example, 4 gives a quarter of
        // the width and height. With size <= 0 the options stay null and the image decodes at full
        // size.
        if (size > 0) {
            options = new BitmapFactory.Options();
            options.inJustDecodeBounds = false; // 是否仅返回图像的DIMENSION
            decodeBitmap(path, data, context, uri, options);
            options = new BitmapFactory.Options();
            options.inSampleSize = size;
        }
        try {
            bm = decodeBitmap(path, data, context, uri, options);
        } catch (Exception e) {
            Toast.makeText(getActivity(), "图片加载失败", Toast.LENGTH_SHORT).show();
        }
        return bm;
    }

    /**
     * 解析bitmap
     *
     * @param path
     * @param data
     * @param context
     * @param uri
     * @param options
     * @return
     */
    protected Bitmap decodeBitmap(String path, byte[] data, Context context,
                                  Uri uri, BitmapFactory.Options options) {
        Bitmap bm = null;
        // Only the first non-null source is used, in the order path, then data, then uri; if all
        // three are null the result is null.
        if (path != null) {
            bm = BitmapFactory.decodeFile(path, options);
        } else if (data != null) {
            bm = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        } else if (uri != null) {
            // context is used only by this Uri branch.
            ContentResolver re = context.getContentResolver();
            try {
                InputStream is = re.openInputStream(uri);
                bm = BitmapFactory.decodeStream(is, null, options);
                is.close();
            } catch (Exception e) {
                Toast.makeText(getActivity(), "图片加载失败", Toast.LENGTH_SHORT).show();
            }
        }
        return bm;
    }

}
