/*
 * Reply of TransportDriverRequest; data holds the returned DriverBean entries as a list.
 */
package com.melrolor.xtcy.network.response;

import com.melrolor.xtcy.model.DriverBean;
import com.melrolor.xtcy.network.HttpResponse;

import java.util.List;

public class TransportDriverResponse extends HttpResponse {
    public List<DriverBean> data;
}
