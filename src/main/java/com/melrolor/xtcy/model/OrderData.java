/*
 * Wraps one public list of OrderBean, null until assigned.
 */
package com.melrolor.xtcy.model;

import java.util.List;

public class OrderData {
    public List<OrderBean> list;
}
