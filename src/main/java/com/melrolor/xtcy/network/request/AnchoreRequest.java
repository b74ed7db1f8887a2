/*
 * Builds a POST to appCarrier/selectLinkedInfoListByCarrier whose only parameter is
 * qualificationId, and expects an AnchoreResponse. Set the id before queuing; if it is never set,
 * the map still holds the key with a null value.
 */
package com.melrolor.xtcy.network.request;

import com.android.volley.Response;
import com.melrolor.xtcy.network.HttpJsonRequest;
import com.melrolor.xtcy.network.response.AnchoreResponse;

import java.util.HashMap;
import java.util.Map;

public class AnchoreRequest extends HttpJsonRequest<AnchoreResponse> {

    private static final String APIPATH = "appCarrier/selectLinkedInfoListByCarrier";

    private String qualificationId;

    public AnchoreRequest(Response.Listener<AnchoreResponse> listener, Response.ErrorListener errorListener) {
        super(Method.POST, APIPATH, listener, errorListener);
    }


    @Override
    public String GetApiPath() {
        return APIPATH;
    }

    /**
     * Builds a fresh one-entry map on each call from the current field value.
     */
    @Override
    public Map<String, String> GetParameters() {
        Map<String, String> params = new HashMap<>();
        params.put("qualificationId", qualificationId);
        return params;
    }

    @Override
    public Class<AnchoreResponse> getResponseClass() {
        return AnchoreResponse.class;
    }

    public String getQualificationId() {
        return qualificationId;
    }

    public void setQualificationId(String qualificationId) {
        this.qualificationId = qualificationId;
    }
}
