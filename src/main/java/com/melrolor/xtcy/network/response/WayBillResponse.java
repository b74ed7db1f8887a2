/*
 * Reply of WayBillRequest; data has the same OrderData shape as OrderResponse.
 */
package com.melrolor.xtcy.network.response;

import com.melrolor.xtcy.model.OrderData;
import com.melrolor.xtcy.network.HttpResponse;

public class WayBillResponse extends HttpResponse {
    public OrderData data;
}
