/*
 * Declares the same upload to upload/files as UpLoadImageRequest, with the same fields and reply
 * type, but built on the JSON request base instead of the multipart one. The image bytes are
 * returned from getExtParams under the key file, and the string parameters are left empty.
 */
package com.melrolor.xtcy.network.request;

import com.android.volley.Response;
import com.lidroid.xutils.http.client.multipart.MultipartEntity;
import com.melrolor.xtcy.network.HttpJsonRequest;
import com.melrolor.xtcy.network.response.ImageResponse;

import java.util.HashMap;
import java.util.Map;

public class UpLoadImageRequest1 extends HttpJsonRequest<ImageResponse> {

    private static final String APIPATH = "upload/files";
    private MultipartEntity entity = new MultipartEntity();
    private byte[] image;

    public UpLoadImageRequest1(Response.Listener<ImageResponse> listener, Response.ErrorListener errorListener) {
        super(Method.POST, APIPATH, listener, errorListener);

    }

    @Override
    public Map<String, String> GetParameters() {
        // No string parameters are supplied; the map is empty rather than null.
        Map<String, String> params = new HashMap<String, String>();
        return params;
    }

    @Override
    public Class<ImageResponse> getResponseClass() {
        return ImageResponse.class;
    }

    @Override
    protected Map<String, Object> getExtParams() {
        // Holds the image under the key file; the value is null when setImage has not been called.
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
