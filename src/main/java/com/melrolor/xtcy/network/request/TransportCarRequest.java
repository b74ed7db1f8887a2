/*
 * Looks up a carrier's trucks by sending a qualification id and a vehicle number by POST to the
 * appCarrier vehicle lookup path. The reply arrives as a TransportCarResponse holding a list of
 * CarBean.
 */
package com.melrolor.xtcy.network.request;

import com.android.volley.Response;
import com.melrolor.xtcy.network.HttpJsonRequest;
import com.melrolor.xtcy.network.response.TransportCarResponse;

import java.util.HashMap;
import java.util.Map;

//获取货车信息列表
public class TransportCarRequest extends HttpJsonRequest<TransportCarResponse> {

    /**
     * Used both in the constructor and by GetApiPath.
     */
    private static final String APIPATH = "appCarrier/selectVehicleInfoByVehicleNumberCarrierQuaId";
    private String qualificationId;
    private String vehicleNumber;

    public TransportCarRequest(Response.Listener<TransportCarResponse> listener, Response.ErrorListener errorListener) {
        super(Method.POST, APIPATH, listener, errorListener);

    }

    @Override
    public Map<String, String> GetParameters() {
        // Both keys are always sent; a field not yet set goes in as a null value.
        Map<String, String> params = new HashMap<String, String>();
        params.put("qualificationId", qualificationId);
        params.put("vehicleNumber", vehicleNumber);
        return params;
    }

    /**
     * Must agree with the listener's type argument, TransportCarResponse.
     */
    @Override
    public Class<TransportCarResponse> getResponseClass() {
        return TransportCarResponse.class;
    }

    public String getQualificationId() {
        return qualificationId;
    }

    public void setQualificationId(String qualificationId) {
        this.qualificationId = qualificationId;
    }

    public String getVehicleNumber() {
        return vehicleNumber;
    }

    public void setVehicleNumber(String vehicleNumber) {
        this.vehicleNumber = vehicleNumber;
    }

    @Override
    public String GetApiPath() {
        return APIPATH;
    }
}
