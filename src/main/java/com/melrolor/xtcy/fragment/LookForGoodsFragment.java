/*
 * Shows a pull-to-refresh list of OrderBean rows through LookForGoodAdapter, backed by the local
 * wayBillBeans list. initView assigns ptrListView, so the base onCreateView wires both pull
 * gestures to this fragment. Those gestures reach getPage, which here only passes on the base
 * result and sends no request of its own.
 */
package com.melrolor.xtcy.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.melrolor.xtcy.R;
import com.melrolor.xtcy.adapter.LookForGoodAdapter;
import com.melrolor.xtcy.lister.OperateListener;
import com.melrolor.xtcy.model.OrderBean;
import com.melrolor.xtcy.view.pullrefreshview.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class LookForGoodsFragment extends BaseFragment {
    private List<OrderBean> wayBillBeans = new ArrayList<>();
    private LookForGoodAdapter lookForGoodAdapter;

    @Override
    public View initView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.fragment_lookforgood, null);
        // This must be assigned before initView returns, because BaseFragment.onCreateView checks
        // it right after.
        ptrListView = (PullToRefreshListView) view.findViewById(R.id.lookforgood_list_view);
        lookForGoodAdapter = new LookForGoodAdapter(getActivity(), wayBillBeans, new OperateListener() {
            @Override
            public void onClick(OrderBean wayBillBean) {
            }
        });
        ptrListView.getRefreshableView().setAdapter(lookForGoodAdapter);
        ptrListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

        return view;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    protected boolean getPage(int type) {
        // The base class has already updated curPage or shown the "no more records" toast before
        // this returns.
        if (!super.getPage(type)) {
            return false;
        }
        return true;
    }
}
