/*
 * Shows the drivers tied to the logged-in user's qualification in a pull-to-refresh list, and
 * opens a detail screen for a tapped driver. onCreate wires up the list, adapter and listeners,
 * then shows a progress dialog and calls getData. getData posts a request for the current
 * qualification id. Its listener clears the shared driverBeans list when curPage is 1, appends the
 * returned drivers and notifies the adapter. Returning from AddDriverActivity resets curPage to 1
 * and reloads, and getPage loads further pages whenever the base class accepts the page number.
 */
package com.melrolor.xtcy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.android.volley.Response;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melrolor.xtcy.R;
import com.melrolor.xtcy.adapter.DriverAdapter;
import com.melrolor.xtcy.app.MyApplication;
import com.melrolor.xtcy.model.DriverBean;
import com.melrolor.xtcy.network.request.TransportDriverRequest;
import com.melrolor.xtcy.network.response.TransportDriverResponse;
import com.melrolor.xtcy.utils.Utils;
import com.melrolor.xtcy.utils.WebUtils;
import com.melrolor.xtcy.view.TitleBarView;
import com.melrolor.xtcy.view.pullrefreshview.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.activity_driver)
public class DriverListActivity extends BaseActivity {

    @ViewInject(R.id.titlebar)
    private TitleBarView mTitleBar;

    private DriverAdapter driverAdapter;

    /**
     * The adapter holds this same list, so it is only changed in place and then notified.
     * Reassigning it would leave the adapter showing stale rows.
     */
    private List<DriverBean> driverBeans = new ArrayList<DriverBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);

        mTitleBar.setListener(this);

        // ptrListView and curPage are not declared here, so they come from BaseActivity, which
        // also drives paging through getPage.
        ptrListView = (PullToRefreshListView) findViewById(R.id.driver_list_view);

        driverAdapter = new DriverAdapter(this, driverBeans);
        ptrListView.getRefreshableView().setAdapter(driverAdapter);
        ptrListView.setOnRefreshListener(this);
        ptrListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Intent intent = new Intent(DriverListActivity.this, DriverDetailActivity.class);
                intent.putExtra("driverBean", driverBeans.get(position));
                startActivity(intent);
            }
        });

        // The dialog opened here is closed by Utils.closeDialog in the success listener.
        Utils.showProgressDialog(mContext);
        getData();
    }

    @Override
    public void onClickRightComponent() {
        super.onClickRightComponent();
        Intent intent = new Intent(this, AddDriverActivity.class);
        startActivityForResult(intent, 3);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Setting page 1 makes the response handler clear the list before refilling it, so a newly
        // added driver appears without duplicate rows. This runs for every request and result
        // code, including a cancelled add.
        curPage = 1;
        getData();
    }

    @Override
    protected boolean getPage(int pageNo) {
        // The base class decides whether pageNo may be loaded. A fetch starts only when it agrees,
        // and the return value tells the caller whether one did.
        if (!super.getPage(pageNo)) return false;
        getData();
        return true;

    }

    private void getData() {

        TransportDriverRequest driverRequest = new TransportDriverRequest(new Response.Listener<TransportDriverResponse>() {
            @Override
            public void onResponse(TransportDriverResponse response) {
                // The refresh indicator and dialog are ended before any branch, so they stop on
                // every response, even one that ends in a toast.
                ptrListviewRefreshComplete();
                Utils.closeDialog();
                onLoaded(ptrListView);
                if (response != null) {
                    if (response.getCode() == 0) {
                        if (response.data != null) {
                            List<DriverBean> mList = response.data;
                            // Page 1 replaces the contents and later pages append. Example: page 1
                            // returns 10 drivers and page 2 returns 10, giving 20 rows; a later
                            // refresh on page 1 shows only the first 10 again.
                            if (curPage == 1) {
                                driverBeans.clear();
                            }
                            if (mList != null && mList.size() > 0) {
                                driverBeans.addAll(mList);
                            }
                            driverAdapter.notifyDataSetChanged();
                        } else {
                            Utils.makeToastAndShow(DriverListActivity.this, getResources().getString(R.string.driver_tip1));
                        }
                    } else {
                        Utils.makeToastAndShow(DriverListActivity.this, getResources().getString(R.string.driver_tip1));
                    }
                } else {
                    Utils.makeToastAndShow(DriverListActivity.this, getResources().getString(R.string.bank_tip1));
                }
            }
        }, this);
        // Reads the qualification info that LoginActivity stores on the application object after a
        // successful login.
        driverRequest.setQualificationId(MyApplication.getInstance().qualificationInfo.id);
        driverRequest.setDriverMobile("");
        WebUtils.doPost(driverRequest);

    }
}
