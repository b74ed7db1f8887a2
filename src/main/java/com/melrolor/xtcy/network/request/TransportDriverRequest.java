/*
 * Looks up a carrier's drivers by sending a qualification id and a driver mobile number by POST to
 * the appCarrier driver lookup path. The reply arrives as a TransportDriverResponse holding a list
 * of DriverBean.
 */
package com.melrolor.xtcy.network.request;

import com.android.volley.Response;
import com.melrolor.xtcy.network.HttpJsonRequest;
import com.melrolor.xtcy.network.response.TransportDriverResponse;

import java.util.HashMap;
import java.util.Map;

//获取司机信息列表
public class TransportDriverRequest extends HttpJsonRequest<TransportDriverResponse> {

    /**
     * Used both in the constructor and by GetApiPath.
     */
    private static final String APIPATH = "appCarrier/selectDriverInfoByMobileCarrierQuaId";
    private String qualificationId;
    private String driverMobile;

    public TransportDriverRequest(Response.Listener<TransportDriverResponse> listener, Response.ErrorListener errorListener) {
        super(Method.POST, APIPATH, listener, errorListener);

    }

    @Override
    public Map<String, String> GetParameters() {
        // A new map is built on each call. Both keys are always present, with null for a field not
        // yet set.
        Map<String, String> params = new HashMap<String, String>();
        params.put("qualificationId", qualificationId);
        params.put("driverMobile", driverMobile);
        return params;
    }

    /**
     * Must agree with the listener's type argument, so the reply type matches what the callback
     * receives.
     */
    @Override
    public Class<TransportDriverResponse> getResponseClass() {
        return TransportDriverResponse.class;
    }

    public String getQualificationId() {
        return qualificationId;
    }

    public void setQualificationId(String qualificationId) {
        this.qualificationId = qualificationId;
    }

    public String getDriverMobile() {
        return driverMobile;
    }

    public void setDriverMobile(String driverMobile) {
        this.driverMobile = driverMobile;
    }

    @Override
    public String GetApiPath() {
        return APIPATH;
    }
}
