/*
 * Reply type whose data field holds a list of CompanyBean entries.
 */
package com.melrolor.xtcy.network.response;

import com.melrolor.xtcy.model.CompanyBean;
import com.melrolor.xtcy.network.HttpResponse;

import java.util.List;

public class AnchoreResponse extends HttpResponse {
    public List<CompanyBean> data;
}
