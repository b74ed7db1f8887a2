/*
 * Builds a POST to appCarrier/selectAppOrdersInfoList with operateStatus, qualificationId and
 * pageNo, and expects an OrderResponse. All three are strings that the caller sets before queuing.
 * GetParameters copies them into a fresh three-entry map.
 */
package com.melrolor.xtcy.network.request;

import com.android.volley.Response;
import com.melrolor.xtcy.network.HttpJsonRequest;
import com.melrolor.xtcy.network.response.OrderResponse;

import java.util.HashMap;
import java.util.Map;

public class OrderRequest extends HttpJsonRequest<OrderResponse> {

    private static final String APIPATH = "appCarrier/selectAppOrdersInfoList";

    private String operateStatus;
    private String qualificationId;
    /**
     * The page number is kept as text; nothing here parses it or checks its range, and it is sent
     * exactly as set.
     */
    private String pageNo;


    public OrderRequest(Response.Listener<OrderResponse> listener, Response.ErrorListener errorListener) {
        super(Method.POST, APIPATH, listener, errorListener);
    }


    @Override
    public String GetApiPath() {
        return APIPATH;
    }

    /**
     * Unset fields are still sent, as null values under their keys.
     */
    @Override
    public Map<String, String> GetParameters() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("operateStatus", operateStatus);
        params.put("qualificationId", qualificationId);
        params.put("pageNo", pageNo);
        return params;
    }

    @Override
    public Class<OrderResponse> getResponseClass() {
        return OrderResponse.class;
    }

    public String getOperateStatus() {
        return operateStatus;
    }

    public void setOperateStatus(String operateStatus) {
        this.operateStatus = operateStatus;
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

    /**
     * The parameter is spelled pageno but is stored into pageNo, the name used as the map key.
     */
    public void setPageNo(String pageno) {
        this.pageNo = pageno;
    }
}
