/*
 * Shows the user's waybills in a pull-to-refresh list and opens a detail screen when a row is
 * tapped. initView builds the adapter over the wayBillBeans list, shows a progress dialog and
 * requests the current page. getPage sends a new request only when the base class accepts the page
 * change. Each response stops the refresh indicator and closes the dialog. On code 0 it merges the
 * returned orders into wayBillBeans and notifies the adapter.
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
import com.melrolor.xtcy.adapter.WaybillAdapter;
import com.melrolor.xtcy.app.MyApplication;
import com.melrolor.xtcy.lister.OperateListener;
import com.melrolor.xtcy.model.OrderBean;
import com.melrolor.xtcy.network.request.WayBillRequest;
import com.melrolor.xtcy.network.response.WayBillResponse;
import com.melrolor.xtcy.utils.Utils;
import com.melrolor.xtcy.utils.WebUtils;
import com.melrolor.xtcy.view.pullrefreshview.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class WayBillFragment extends BaseFragment {

    /**
     * The adapter holds this same list, so it must be changed in place and followed by
     * notifyDataSetChanged.
     */
    private List<OrderBean> wayBillBeans = new ArrayList<>();

    private WaybillAdapter waybillAdapter;

    @Override
    public View initView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.fragment_waybill, null);
        ptrListView = (PullToRefreshListView) view.findViewById(R.id.waybill_list_view);
        waybillAdapter = new WaybillAdapter(getActivity(), wayBillBeans, new OperateListener() {

            @Override
            public void onClick(OrderBean wayBillBean) {

            }
        });
        ptrListView.getRefreshableView().setAdapter(waybillAdapter);
        ptrListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                Intent intent = new Intent(getActivity(), WaybillDetailActivity.class);
                // Passing the row's OrderBean through the Intent works because OrderBean is
                // Serializable.
                intent.putExtra("wayBillBean", wayBillBeans.get(position));
                intent.putExtra("isOrder", false);
                startActivity(intent);
            }
        });
        Utils.showProgressDialog(mContext);
        getData();
        return view;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    protected boolean getPage(int page) {
        // When the base class rejects the page, no request is sent and false is returned.
        if (!super.getPage(page)) {
            return false;
        }
        getData();
        return true;
    }

    private void getData() {
        WayBillRequest request = new WayBillRequest(new Response.Listener<WayBillResponse>() {
            @Override
            public void onResponse(WayBillResponse response) {
                ptrListviewRefreshComplete();
                Utils.closeDialog();
                onLoaded(ptrListView);
                // A null response is ignored once the indicators are reset, and a non-zero code
                // only shows a toast, so in both cases the list is left as it was.
                if (response != null) {
                    if (response.getCode() == 0) {
                        if (response.data != null) {
                            List<OrderBean> list = response.data.list;
                            // Only page 1 clears, even when empty, so a refresh replaces the
                            // items and later pages append.
                            if (curPage == 1) {
                                wayBillBeans.clear();
                            }
                            if (list != null && list.size() > 0) {
                                wayBillBeans.addAll(list);
                            }
                            waybillAdapter.notifyDataSetChanged();
                        } else {
                            Utils.makeToastAndShow(getActivity(), getResources().getString(R.string.data_null_tip));
                        }
                    } else {
                        Utils.makeToastAndShow(getActivity(), getResources().getString(R.string.bank_tip1));
                    }
                }
            }
        }, this);
        // Filters, qualification and page are set on the request before doPost sends it.
        request.setWaybillType("0,1,2,3,4");
        // Reads qualificationInfo from the application without a null check, so it must already be
        // set or this call throws.
        request.setQualificationId(MyApplication.getInstance().qualificationInfo.id);
        // The page goes out as text built from curPage, for example curPage 2 sends "2", so
        // curPage must be updated before getData runs.
        request.setPageNo(curPage + "");
        WebUtils.doPost(request);
    }

}
