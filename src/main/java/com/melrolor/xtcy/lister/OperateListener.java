/*
 * Callback with one method that receives an OrderBean; WaybillAdapter takes one.
 */
package com.melrolor.xtcy.lister;

import com.melrolor.xtcy.model.OrderBean;

public interface OperateListener {
    void onClick(OrderBean orderBean);
}
