/*
 * Asks for one page of a carrier's waybill list by sending the waybill type, qualification id and
 * page number by POST to appCarrier/selectWaybillInfoListByCarrier. The reply is a WayBillResponse
 * wrapping OrderData. All three values are strings and are sent unchanged, so the caller chooses
 * the page by setting pageNo before sending.
 */
package com.melrolor.xtcy.network.request;

import com.android.volley.Response;
import com.melrolor.xtcy.network.HttpJsonRequest;
import com.melrolor.xtcy.network.response.WayBillResponse;

import java.util.HashMap;
import java.util.Map;

//获取派车单/运单列表
public class WayBillRequest extends HttpJsonRequest<WayBillResponse> {
    private static final String APIPATH = "appCarrier/selectWaybillInfoListByCarrier";
    private String waybillType;
    private String qualificationId;
    private String pageNo;//页数


    public WayBillRequest(Response.Listener<WayBillResponse> listener, Response.ErrorListener errorListener) {
        super(Method.POST, APIPATH, listener, errorListener);

    }

    @Override
    public Map<String, String> GetParameters() {
        // A new map is built on each call with all three keys; unset fields go in as null values.
        Map<String, String> params = new HashMap<String, String>();
        params.put("waybillType", waybillType);
        params.put("qualificationId", qualificationId);
        params.put("pageNo", pageNo);
        return params;
    }

    /**
     * Must match the listener's type argument, WayBillResponse.
     */
    @Override
    public Class<WayBillResponse> getResponseClass() {
        return WayBillResponse.class;
    }

    public String getWaybillType() {
        return waybillType;
    }

    public void setWaybillType(String waybillType) {
        this.waybillType = waybillType;
    }

    public String getQualificationId() {
        return qualificationId;
    }

    public void setQualificationId(String qualificationId) {
        this.qualificationId = qualificationId;
    }

    public String getPageNo() {
        return pageNo;
    }

    public void setPageNo(String pageNo) {
        this.pageNo = pageNo;
    }

    @Override
    public String GetApiPath() {
        return APIPATH;
    }
}
