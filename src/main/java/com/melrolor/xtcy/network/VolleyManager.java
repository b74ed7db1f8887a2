/*
 * Holds one process-wide Volley request queue and an image loader built on that queue, both
 * created by init and kept in static fields. Requests come in through addToQueue and can be tagged
 * so that cancel can later drop a whole group at once. init must run before addToQueue or cancel,
 * because those read the queue field directly. The two getters instead throw IllegalStateException
 * while their field is still null.
 */
package com.melrolor.xtcy.network;

import android.app.ActivityManager;
import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.melrolor.xtcy.utils.BitmapLruCache;
import com.melrolor.xtcy.utils.Logger;
import com.melrolor.xtcy.utils.StringUtils;
import com.melrolor.xtcy.utils.WebUtils;

import javax.net.ssl.SSLSocketFactory;

public class VolleyManager {
    private static RequestQueue mRequestQueue;
    private static ImageLoader mImageLoader;
    private static SSLSocketFactory mSSLSocketFactory;

    public static void init(Context context) {
        mRequestQueue = Volley.newRequestQueue(context, new HurlStack(null, mSSLSocketFactory));

        // One eighth of the app's memory class, converted from megabytes to bytes. For example, a
        // 64 MB class gives 64*1024*1024/8 = 8,388,608.
        int maxCacheSize = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass() * 1024 * 1024 / 8;
        mImageLoader = new ImageLoader(mRequestQueue, new BitmapLruCache(maxCacheSize));
    }

    /**
     * Queues the request as it is, with no tag and no log line.
     */
    public static <T> void addToQueue(Request<T> request) {
        mRequestQueue.add(request);
    }

    public static <T> void addToQueue(Request<T> request, String tag) {
        // For these requests, the log shows the URL plus the parameters as a query string, taken
        // at queue time whatever the HTTP method.
        if (request instanceof HttpBase) {
            HttpBase httpRequest = (HttpBase) request;
            Logger.d("VolleyManager", "addToQueue-->" + httpRequest.requestUrl() + "?" + WebUtils.buildQuery(httpRequest.GetParameters()));
        }
        // A null or empty tag falls back to "HttpJsonRequest", so calling cancel with that name
        // drops every request queued here without a tag of its own.
        request.setTag(StringUtils.isEmpty(tag) ? HttpJsonRequest.class.getSimpleName() : tag);
        mRequestQueue.add(request);
    }

    public static RequestQueue getRequestQueue() {
        if (mRequestQueue != null) {
            return mRequestQueue;
        } else {
            throw new IllegalStateException("RequestQueue not initialized");
        }
    }

    public static void cancel(Object tag) {
        mRequestQueue.cancelAll(tag);
    }

    public static ImageLoader getImageLoader() {
        if (mImageLoader != null) {
            return mImageLoader;
        } else {
            throw new IllegalStateException("ImageLoader not initialized");
        }
    }
}
