/*
 * Reply type whose data field holds a single OrderData object.
 */
package com.melrolor.xtcy.network.response;

import com.melrolor.xtcy.model.OrderData;
import com.melrolor.xtcy.network.HttpResponse;

public class OrderResponse extends HttpResponse {
    public OrderData data;
}
