/*
 * Shows a list of OrderBean waybills as ListView rows. Each row is inflated from item_waybill
 * once, and its TextViews are cached in a ViewHolder kept as the view's tag. getCount and getItem
 * read straight from the list given to the constructor, so the rows follow whatever that list
 * holds when the ListView asks. getView fills route, goods, remark, freight and a status label
 * chosen from the waybill type.
 */
package com.melrolor.xtcy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melrolor.xtcy.R;
import com.melrolor.xtcy.app.Constant;
import com.melrolor.xtcy.lister.OperateListener;
import com.melrolor.xtcy.model.OrderBean;
import com.melrolor.xtcy.utils.StringUtils;

import java.util.List;

/**
 * 类描述：运费单管理适配器
 */
public class WaybillAdapter extends BaseAdapter {

    private Context context;
    /**
     * Kept by reference, not copied, so the caller's later changes to this list show after
     * notifyDataSetChanged.
     */
    private List<OrderBean> wayBillBeans;
    private OperateListener goodOperateListener;

    public WaybillAdapter(Context context, List<OrderBean> wayBillBeans, OperateListener goodOperateListener) {
        this.context = context;
        this.wayBillBeans = wayBillBeans;
        this.goodOperateListener = goodOperateListener;
    }

    @Override
    public int getCount() {
        return wayBillBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return wayBillBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so an id names a slot in the list, not a particular
        // waybill.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Only a null convertView inflates a new row. A recycled row reuses the holder from its
        // tag, which is why every field below is set again on each call.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflating with a null parent means the root layout_* attributes in the item XML are
            // not applied as layout params.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_waybill, null);
            viewHolder.projectNameTv = (TextView) convertView.findViewById(R.id.project_name_tv);
            viewHolder.startAddressTv = (TextView) convertView.findViewById(R.id.start_address_tv);
            viewHolder.endAddressTv = (TextView) convertView.findViewById(R.id.end_address_tv);
            viewHolder.goodInfoTv = (TextView) convertView.findViewById(R.id.good_info_tv);
            viewHolder.remarkTv = (TextView) convertView.findViewById(R.id.project_remark_tv);
            viewHolder.priceTv = (TextView) convertView.findViewById(R.id.project_good_price_tv);
            viewHolder.operateBtn = (TextView) convertView.findViewById(R.id.pickup_btn);

            viewHolder.waybill_statue_tv = (TextView) convertView.findViewById(R.id.waybill_statue_tv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        OrderBean info = wayBillBeans.get(position);
        viewHolder.projectNameTv.setText(info.projectName);
        // Region and detail address are joined with no separator, and a null part prints as
        // "null".
        viewHolder.startAddressTv.setText(info.loadAreaRegion + info.loadAddress);
        viewHolder.endAddressTv.setText(info.unloadAreaRegion + info.unloadAddress);
        // Example: goodsName "钢材", waybillAmount 20 and measureUnit "吨" give "钢材[20吨]".
        viewHolder.goodInfoTv.setText(info.goodsName + "[" + info.waybillAmount + info.measureUnit + "]");
        // Both branches set visibility, because a recycled row may still carry the state of an
        // earlier remark.
        if(StringUtils.isNotEmpty(info.remark)){
            viewHolder.remarkTv.setVisibility(View.VISIBLE);
            viewHolder.remarkTv.setText(info.remark);
        }else{
            viewHolder.remarkTv.setVisibility(View.GONE);
        }
        viewHolder.priceTv.setText("￥" + info.transportMoney);

        // ARRIVE, LOAD and TRANSPORT all show "待送达". A value outside the five constants leaves the
        // text as it was, so a recycled row keeps the previous row's status.
        switch (info.waybillType){
            case Constant.PICKUP:
                viewHolder.waybill_statue_tv.setText("待接货");
                break;
            case Constant.ARRIVE:
                viewHolder.waybill_statue_tv.setText("待送达");
                break;
            case Constant.LOAD:
                viewHolder.waybill_statue_tv.setText("待送达");
                break;
            case Constant.TRANSPORT:
                viewHolder.waybill_statue_tv.setText("待送达");
                break;
            case Constant.ALLARRIVE:
                viewHolder.waybill_statue_tv.setText("已送达");
                break;
        }
        return convertView;
    }

    /**
     * Inner holder whose references let findViewById run once per inflated row instead of on every
     * bind.
     */
    class ViewHolder {
        TextView projectNameTv;         //运费单位
        TextView startAddressTv;        //装货点
        TextView endAddressTv;          //卸货点
        TextView goodInfoTv;            //货物信息
        TextView remarkTv;              //备注
        TextView priceTv;               //运费
        TextView operateBtn;            //操作
        TextView waybill_statue_tv;     //运单状态
    }

}
