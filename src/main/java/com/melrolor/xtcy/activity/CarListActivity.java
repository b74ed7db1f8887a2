/*
 * Pull-to-refresh list of the vehicles tied to the current qualification, with tap-through to
 * CarDetailActivity and a title-bar action to add a vehicle. Setting ptrListView lets
 * BaseActivity.getPage check the adapter count before a pull-up, and this class's getPage override
 * fetches only when the base allows it. getData posts the request; its listener replaces carBeans
 * when curPage is 1, appends otherwise, then notifies the adapter. Failures go to BaseActivity,
 * since this activity is the Volley error listener.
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
import com.melrolor.xtcy.adapter.CarAdapter;
import com.melrolor.xtcy.app.MyApplication;
import com.melrolor.xtcy.model.CarBean;
import com.melrolor.xtcy.network.request.TransportCarRequest;
import com.melrolor.xtcy.network.response.TransportCarResponse;
import com.melrolor.xtcy.utils.Utils;
import com.melrolor.xtcy.utils.WebUtils;
import com.melrolor.xtcy.view.TitleBarView;
import com.melrolor.xtcy.view.pullrefreshview.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.activity_car)
public class CarListActivity extends BaseActivity {

    @ViewInject(R.id.titlebar)
    private TitleBarView mTitleBar;

    private CarAdapter carAdapter;
    /**
     * Backing rows for carAdapter; changed in place, with each change followed by
     * notifyDataSetChanged.
     */
    private List<CarBean> carBeans=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        mTitleBar.setListener(this);
        // Must be set before any pull so that the base class's paging and refresh-complete helpers
        // act on this list.
        ptrListView =(PullToRefreshListView) findViewById(R.id.car_list_view);
        carAdapter = new CarAdapter(this, carBeans);
        ptrListView.getRefreshableView().setAdapter(carAdapter);
        ptrListView.setOnRefreshListener(this);
        ptrListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(CarListActivity.this, CarDetailActivity.class);
                // The clicked position indexes carBeans directly.
                intent.putExtra("carBean", carBeans.get(i));
                startActivity(intent);
            }
        });
        // The dialog is closed in the response listener or, on failure, by requestError.
        Utils.showProgressDialog(mContext);
        getData();
    }

    @Override
    protected boolean getPage(int pageType) {
        if (!super.getPage(pageType)) {
            return false;
        }
        getData();
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from AddCarActivity, whatever the result code, reloads from page 1 so that
        // the response replaces the list.
        curPage = 1;
        getData();
    }

    @Override
    public void onClickRightComponent() {
        super.onClickRightComponent();
        // Request code 1; onActivityResult does not check it.
        startActivityForResult(new Intent(this, AddCarActivity.class), 1);
    }

    private void getData() {
        TransportCarRequest request = new TransportCarRequest(new Response.Listener<TransportCarResponse>() {
            @Override
            public void onResponse(TransportCarResponse transportCarResponse) {
                // Ends the pull and the dialog before looking at the payload, so every response
                // clears the loading state.
                ptrListviewRefreshComplete();
                Utils.closeDialog();
                onLoaded(ptrListView);
                if (transportCarResponse != null) {
                    if (transportCarResponse.getCode() == 0) {
                        // An empty page shows a tip and returns; on page 1 it empties the list.
                        if (transportCarResponse.data==null||!(transportCarResponse.data.size()>0)){
                            if (curPage == 1) {
                                carBeans.clear();
                                carAdapter.notifyDataSetChanged();
                            }
                            Utils.makeToastAndShow(CarListActivity.this, getResources().getString(R.string.car_tip1));
                            return;
                        }
                        List<CarBean> data = transportCarResponse.data;
                        if (data != null && data.size() > 0) {
                            if (curPage == 1) {
                                // Page 1 replaces the rows; later pages append.
                                carBeans.clear();
                            }
                            carBeans.addAll(data);
                            carAdapter.notifyDataSetChanged();
                        } else {
                            Utils.makeToastAndShow(CarListActivity.this, getResources().getString(R.string.car_tip1));
                        }
                    } else {
                        // A non-zero code and a null response show different tips.
                        Utils.makeToastAndShow(CarListActivity.this, getResources().getString(R.string.car_tip1));
                    }
                } else {
                    Utils.makeToastAndShow(CarListActivity.this, getResources().getString(R.string.bank_tip1));
                }
            }
        }, this);
        // The request carries only the qualification id and an empty vehicle number; curPage
        // decides just how the result is merged. qualificationInfo must be loaded before this
        // screen opens.
        request.setQualificationId(MyApplication.getInstance().qualificationInfo.id);
        request.setVehicleNumber("");
        WebUtils.doPost(request);
    }
}
