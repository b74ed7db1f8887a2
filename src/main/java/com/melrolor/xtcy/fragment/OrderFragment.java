/*
 * Lists the user's waybill orders page by page. initView builds the list, shows the progress
 * dialog and fetches page curPage, which is 1 at first. A pull gesture goes through the base
 * getPage to set curPage, and the override then calls getData. getData posts an OrderRequest with
 * status codes 0 to 4, the qualification id and the page number. Its listener ends the refresh,
 * closes the dialog and merges the page into orderBeans. This fragment is passed as the error
 * listener, so failures go to BaseFragment.requestError.
 */
package com.melrolor.xtcy.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.android.volley.Response;
import com.melrolor.xtcy.R;
import com.melrolor.xtcy.activity.WaybillDetailActivity;
import com.melrolor.xtcy.adapter.OrderAdapter;
import com.melrolor.xtcy.app.MyApplication;
import com.melrolor.xtcy.model.OrderBean;
import com.melrolor.xtcy.network.request.OrderRequest;
import com.melrolor.xtcy.network.response.OrderResponse;
import com.melrolor.xtcy.utils.Utils;
import com.melrolor.xtcy.utils.WebUtils;
import com.melrolor.xtcy.view.pullrefreshview.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 运单
 */
public class OrderFragment extends BaseFragment {

    private List<OrderBean> orderBeans = new ArrayList<>();
    private OrderAdapter orderAdapter;

    @Override
    public View initView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.fragment_order, null);
        ptrListView = (PullToRefreshListView) view.findViewById(R.id.order_list_view);
        // The adapter is built over orderBeans, the same list that getData fills.
        orderAdapter = new OrderAdapter(getActivity(), orderBeans);
        ptrListView.getRefreshableView().setAdapter(orderAdapter);
        ptrListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), WaybillDetailActivity.class);
                // position indexes orderBeans directly.
                intent.putExtra("wayBillBean", orderBeans.get(position));
                // Tells WaybillDetailActivity that it was opened from an order list.
                intent.putExtra("isOrder", true);
                startActivity(intent);
            }
        });
        // The first page loads as soon as the view is built, not in initData.
        Utils.showProgressDialog(mContext);
        getData();

        return view;
    }

    @Override
    protected boolean getPage(int type) {
        // The base returns false when the last page was short; then no request is sent.
        if (!super.getPage(type)) {
            return false;
        }
        getData();
        return true;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    private void getData() {
        OrderRequest request = new OrderRequest(new Response.Listener<OrderResponse>() {
            @Override
            public void onResponse(OrderResponse response) {
                // ptrListviewRefreshComplete also updates the header time, and onLoaded ends the
                // same pull states again.
                ptrListviewRefreshComplete();
                Utils.closeDialog();
                onLoaded(ptrListView);
                // A null response gets no message, though the dialog and refresh have already been
                // closed.
                if (response != null) {
                    if (response.getCode() == 0) {
                        if (response.data != null) {
                            List<OrderBean> datas = response.data.list;
                            // Page 1 replaces the list, an empty page 1 too, and later pages
                            // append to it.
                            if (curPage == 1) {
                                orderBeans.clear();
                            }
                            if (datas != null && datas.size() > 0) {
                                orderBeans.addAll(datas);
                            }
                            orderAdapter.notifyDataSetChanged();
                        } else {
                            // A success code without data keeps the current list and shows a
                            // toast.
                            Utils.makeToastAndShow(getActivity(), getResources().getString(R.string.data_null_tip));
                        }
                    } else {
                        // Any non-zero code keeps the current list and shows the bank_tip1
                        // message.
                        Utils.makeToastAndShow(getActivity(), getResources().getString(R.string.bank_tip1));
                    }
                }
            }
        }, OrderFragment.this);

        // Asks for status codes 0 through 4, unlike SendCarFragment, which asks only for 0.
        request.setOperateStatus("0,1,2,3,4");
        request.setQualificationId(MyApplication.getInstance().qualificationInfo.id);
        // Sent as a string. For example, after 15 loaded rows a pull-up sets curPage to 2, and the
        // rows of page "2" are appended.
        request.setPageNo("" + curPage);
        WebUtils.doPost(request);

    }

}
