/*
 * Builds a POST to appCarrier/selectVehicleInfoByVehicleNumberCarrierQuaId that sends a vehicle
 * number and a qualificationId, with LoginResponse as its response type. Callers set both fields
 * and then queue the request. GetParameters reads them into a new two-entry map on every call.
 */
package com.melrolor.xtcy.network.request;

import com.android.volley.Response;
import com.melrolor.xtcy.network.HttpJsonRequest;
import com.melrolor.xtcy.network.response.LoginResponse;

import java.util.HashMap;
import java.util.Map;

public class CarRequest extends HttpJsonRequest<LoginResponse> {

    private static final String APIPATH = "appCarrier/selectVehicleInfoByVehicleNumberCarrierQuaId";

    private String vehicleNumber;
    private String qualificationId;


    public CarRequest(Response.Listener<LoginResponse> listener, Response.ErrorListener errorListener) {
        super(Method.POST, APIPATH, listener, errorListener);
    }


    @Override
    public String GetApiPath() {
        return APIPATH;
    }

    /**
     * Both keys are always present; an unset field gives a null value, not a missing key.
     */
    @Override
    public Map<String, String> GetParameters() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("vehicleNumber", vehicleNumber);
        params.put("qualificationId", qualificationId);
        return params;
    }

    /**
     * LoginResponse matches the class's generic argument, so the success listener receives that
     * type.
     */
    @Override
    public Class<LoginResponse> getResponseClass() {
        return LoginResponse.class;
    }

    public String getVehicleNumber() {
        return vehicleNumber;
    }

    /**
     * Stored as given; the plate text is not normalised or checked.
     */
    public void setVehicleNumber(String vehicleNumber) {
        this.vehicleNumber = vehicleNumber;
    }

    public String getQualificationId() {
        return qualificationId;
    }

    public void setQualificationId(String qualificationId) {
        this.qualificationId = qualificationId;
    }
}
