/*
 * Lists orders waiting for a car, page by page, with the same loading flow as OrderFragment but
 * asking only for status 0. Each row's action opens SendCarActivity for a result, and a tap on the
 * row opens the waybill detail screen. When any result comes back, onActivityResult resets curPage
 * to 1 and fetches again, so page 1 replaces the list. A pull gesture goes through the base
 * getPage before getData, and request failures go to BaseFragment.requestError because this
 * fragment is the error listener.
 */
package com.melrolor.xtcy.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.android.volley.Response;
import com.melrolor.xtcy.R;
import com.melrolor.xtcy.activity.SendCarActivity;
import com.melrolor.xtcy.activity.WaybillDetailActivity;
import com.melrolor.xtcy.adapter.SendcarAdapter;
import com.melrolor.xtcy.app.MyApplication;
import com.melrolor.xtcy.lister.OperateListener;
import com.melrolor.xtcy.model.OrderBean;
import com.melrolor.xtcy.network.request.OrderRequest;
import com.melrolor.xtcy.network.response.OrderResponse;
import com.melrolor.xtcy.utils.Utils;
import com.melrolor.xtcy.utils.WebUtils;
import com.melrolor.xtcy.view.pullrefreshview.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 派车
 */
public class SendCarFragment extends BaseFragment {

    private List<OrderBean> orderBeans = new ArrayList<>();
    private SendcarAdapter sendcarAdapter;

    @Override
    public View initView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.fragment_sendcar, null);
        ptrListView = (PullToRefreshListView) view.findViewById(R.id.sendcar_list_view);
        // The adapter calls this listener with the OrderBean of the row whose action was
        // triggered.
        sendcarAdapter = new SendcarAdapter(getActivity(), orderBeans, new OperateListener() {
            @Override
            public void onClick(OrderBean orderBean) {
                Intent intent = new Intent(getActivity(), SendCarActivity.class);
                intent.putExtra("order", orderBean);
                // Request code 100 is not checked on return; onActivityResult reloads for any
                // result.
                startActivityForResult(intent, 100);
            }
        });
        ptrListView.getRefreshableView().setAdapter(sendcarAdapter);
        ptrListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent(getActivity(), WaybillDetailActivity.class);
                // position indexes orderBeans directly.
                intent.putExtra("wayBillBean", orderBeans.get(position));
                intent.putExtra("isSendCar", true);
                // Sends both flags, so the detail screen knows it was opened from the send-car
                // list and from an order list.
                intent.putExtra("isOrder", true);
                startActivity(intent);
            }
        });
        // Shows the dialog and loads page 1 when the view is built; the response listener closes
        // the dialog again.
        Utils.showProgressDialog(mContext);
        getData();

        return view;
    }

    @Override
    protected boolean getPage(int type) {
        // When the last page was short, the base has already ended the refresh and shown a toast,
        // so no request is sent.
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
                // Runs before the response is checked, so the pull animation ends and the dialog
                // closes even for a null response or an error code.
                ptrListviewRefreshComplete();
                Utils.closeDialog();
                onLoaded(ptrListView);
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
                            sendcarAdapter.notifyDataSetChanged();
                        } else {
                            // A success code without data keeps the current rows and shows a
                            // toast.
                            Utils.makeToastAndShow(getActivity(), getResources().getString(R.string.data_null_tip));
                        }
                    } else {
                        Utils.makeToastAndShow(getActivity(), getResources().getString(R.string.bank_tip1));
                    }
                }
            }
        }, SendCarFragment.this);

        // Only status 0 is asked for, while OrderFragment asks for 0 to 4.
        request.setOperateStatus("0");
        request.setQualificationId(MyApplication.getInstance().qualificationInfo.id);
        // Sent as a string, so page 2 goes out as "2".
        request.setPageNo("" + curPage);
        WebUtils.doPost(request);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Resetting to page 1 makes the response clear the list. This happens for every result
        // code, a cancel included, and no progress dialog is shown.
        curPage = 1;
        getData();
    }

}
