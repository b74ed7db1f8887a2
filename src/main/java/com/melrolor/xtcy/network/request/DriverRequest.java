/*
 * Builds a POST to appCarrier/selectDriverInfoByMobileCarrierQuaId that sends a driver's mobile
 * number and a qualificationId, with LoginResponse as its response type. Callers set both fields
 * before queuing. GetParameters copies them into a new two-entry map on each call.
 */
package com.melrolor.xtcy.network.request;

import com.android.volley.Response;
import com.melrolor.xtcy.network.HttpJsonRequest;
import com.melrolor.xtcy.network.response.LoginResponse;

import java.util.HashMap;
import java.util.Map;

public class DriverRequest extends HttpJsonRequest<LoginResponse> {

    private static final String APIPATH = "appCarrier/selectDriverInfoByMobileCarrierQuaId";

    private String driverMobile;
    private String qualificationId;


    public DriverRequest(Response.Listener<LoginResponse> listener, Response.ErrorListener errorListener) {
        super(Method.POST, APIPATH, listener, errorListener);
    }


    @Override
    public String GetApiPath() {
        return APIPATH;
    }

    /**
     * The key is driverMobile, the same as the field name; an unset field is sent as a null value
     * under that key.
     */
    @Override
    public Map<String, String> GetParameters() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("driverMobile", driverMobile);
        params.put("qualificationId", qualificationId);
        return params;
    }

    /**
     * Matches the generic argument, so the success listener receives a LoginResponse.
     */
    @Override
    public Class<LoginResponse> getResponseClass() {
        return LoginResponse.class;
    }

    public String getDriverMobile() {
        return driverMobile;
    }

    /**
     * The number is kept as raw text, with no format check.
     */
    public void setDriverMobile(String driverMobile) {
        this.driverMobile = driverMobile;
    }

    public String getQualificationId() {
        return qualificationId;
    }

    public void setQualificationId(String qualificationId) {
        this.qualificationId = qualificationId;
    }
}
