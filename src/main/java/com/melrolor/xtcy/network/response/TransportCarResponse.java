/*
 * Reply of TransportCarRequest; data holds the returned CarBean entries as a list.
 */
package com.melrolor.xtcy.network.response;

import com.melrolor.xtcy.model.CarBean;
import com.melrolor.xtcy.network.HttpResponse;

import java.util.List;

public class TransportCarResponse extends HttpResponse {
    public List<CarBean> data;
}
