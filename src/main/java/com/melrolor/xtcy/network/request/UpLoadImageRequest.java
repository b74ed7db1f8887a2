/*
 * Uploads one image as raw bytes by POST to upload/files through the multipart request base. The
 * reply is delivered as an ImageResponse. The bytes are handed over through getExtParams under the
 * key file rather than through the string parameters, which stay empty.
 */
package com.melrolor.xtcy.network.request;

import com.android.volley.Response;
import com.lidroid.xutils.http.client.multipart.MultipartEntity;
import com.melrolor.xtcy.network.HttpMultipartRequest;
import com.melrolor.xtcy.network.response.ImageResponse;

import java.util.HashMap;
import java.util.Map;

public class UpLoadImageRequest extends HttpMultipartRequest<ImageResponse> {

    private static final String APIPATH = "upload/files";
    private MultipartEntity entity = new MultipartEntity();
    private byte[] image;

    public UpLoadImageRequest(Response.Listener<ImageResponse> listener, Response.ErrorListener errorListener) {
        super(Method.POST, APIPATH, listener, errorListener);

    }

    @Override
    public Map<String, String> GetParameters() {
        // No text fields are supplied; the map is empty but never null.
        Map<String, String> params = new HashMap<String, String>();
        return params;
    }

    @Override
    public Class<ImageResponse> getResponseClass() {
        return ImageResponse.class;
    }

    @Override
    protected Map<String, Object> getExtParams() {
        // The array is put in exactly as passed to setImage; if setImage was never called, the
        // value under file is null.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("file", image);
        return params;
    }


    public byte[] getImage() {
        return image;
    }

    public void setImage(byte[] image) {
        this.image = image;
    }


    @Override
    public String GetApiPath() {
        return APIPATH;
    }
}
