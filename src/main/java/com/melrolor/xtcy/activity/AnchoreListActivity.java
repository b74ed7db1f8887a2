/*
 * Shows the list of companies a driver can be attached to, fetched for the current qualification
 * id and displayed in a pull-to-refresh list. onCreate hands the adapter the shared companyBeans
 * list, shows a progress dialog and loads the first page. Later pages come through getPage, and
 * each successful response either replaces the list on page 1 or appends to it.
 */
package com.melrolor.xtcy.activity;

import android.os.Bundle;

import com.android.volley.Response;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melrolor.xtcy.R;
import com.melrolor.xtcy.adapter.AnchoreAdapter;
import com.melrolor.xtcy.app.MyApplication;
import com.melrolor.xtcy.model.CompanyBean;
import com.melrolor.xtcy.network.request.AnchoreRequest;
import com.melrolor.xtcy.network.response.AnchoreResponse;
import com.melrolor.xtcy.utils.Utils;
import com.melrolor.xtcy.utils.WebUtils;
import com.melrolor.xtcy.view.TitleBarView;
import com.melrolor.xtcy.view.pullrefreshview.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.activity_anchore)
public class AnchoreListActivity extends BaseActivity {
	@ViewInject(R.id.titlebar)
	private TitleBarView mTitleBar;
	/** 公司数据集合 */
	private List<CompanyBean> companyBeans = new ArrayList<CompanyBean>();
	private AnchoreAdapter anchoreAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		mTitleBar.setListener(this);
		ptrListView = (PullToRefreshListView) findViewById(R.id.anchore_list_view);
		anchoreAdapter = new AnchoreAdapter(this, companyBeans);
		ptrListView.getRefreshableView().setAdapter(anchoreAdapter);
		ptrListView.setOnRefreshListener(this);
		Utils.showProgressDialog(mContext);
		getData();
	}

	@Override
	protected boolean getPage(int page) {
		if (!super.getPage(page)) {
			return false;
		}
		getData();
		return true;
	}

	/**
	 * 获取挂靠公司列表
	 */
	private void getData() {
		AnchoreRequest request = new AnchoreRequest(
				new Response.Listener<AnchoreResponse>() {
					@Override
					public void onResponse(AnchoreResponse response) {
						// Refresh state, dialog and loading footer are all reset before the
						// response is inspected, so they stop even when the request fails.
						ptrListviewRefreshComplete();
						Utils.closeDialog();
						onLoaded(ptrListView);
						if (response != null) {
							if (response.getCode() == 0) {
								if (response.data != null) {
									List<CompanyBean> data = response.data;
									// Page 1 replaces the list, an empty page 1 too, and later
									// pages append to it.
									if (curPage == 1) {
										companyBeans.clear();
									}
									if (data != null && data.size() > 0) {
										companyBeans.addAll(data);
									}
									// The adapter holds this same list object, so changing
									// companyBeans and notifying is enough to redraw.
									anchoreAdapter.notifyDataSetChanged();
								} else {
									Utils.makeToastAndShow(
											AnchoreListActivity.this,
											getResources().getString(
													R.string.anchore_tip1));
								}
							} else {
								Utils.makeToastAndShow(AnchoreListActivity.this,
										getResources().getString(
												R.string.anchore_tip1));
							}
						} else {
							// A null response shows the bank_tip1 string rather than anchore_tip1.
							Utils.makeToastAndShow(AnchoreListActivity.this,
									getResources()
											.getString(R.string.bank_tip1));
						}
					}
				}, this);

		// qualificationInfo must already be loaded on the application singleton before this screen
		// fetches.
		request.setQualificationId(MyApplication.getInstance().qualificationInfo.id);
		WebUtils.doPost(request);
	}
}
