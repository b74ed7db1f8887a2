package com.melrolor.xtcy.utils;

import com.android.volley.Request;
import com.melrolor.xtcy.network.VolleyManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class WebUtils {

    /**
     * Queues the request; VolleyManager logs it and tags it with the default tag.
     */
    public static <T> void doPost(Request<T> request) {
        VolleyManager.addToQueue(request, null);
    }

    /**
     * k=v&k2=v2, URL-encoded as UTF-8. Entries with an empty key or value are left out.
     */
    public static String buildQuery(Map<String, String> params) {
        StringBuilder query = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (StringUtils.isEmpty(entry.getKey()) || StringUtils.isEmpty(entry.getValue())) {
                    continue;
                }
                if (query.length() > 0) {
                    query.append("&");
                }
                query.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append("=")
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return query.toString();
    }
}
