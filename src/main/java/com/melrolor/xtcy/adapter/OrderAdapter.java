/*
 * Adapts a list of OrderBean items for a list view using the item_order row layout. Each row shows
 * the project name, load and unload addresses, a goods summary, an optional remark and the
 * transport price. Views are cached in a ViewHolder stored in the row's tag, and every field is
 * rewritten on each bind so that recycled rows show only the current order.
 */
package com.melrolor.xtcy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melrolor.xtcy.R;
import com.melrolor.xtcy.model.OrderBean;
import com.melrolor.xtcy.utils.StringUtils;

import java.util.List;

/**
 * 订单适配器
 */
public class OrderAdapter extends BaseAdapter {

	private Context context;
	private List<OrderBean> orderBeans;

	public OrderAdapter(Context context, List<OrderBean> orderBeans) {
		this.context = context;
		this.orderBeans = orderBeans;
	}

	@Override
	public int getCount() {
		return orderBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return orderBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id, so it is not stable across list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		// Six views are looked up once per inflated row; the else branch reuses them from the tag.
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_order, null);
			vh.projectNameTv = (TextView) convertView.findViewById(R.id.project_name_tv);
			vh.startAddressTv = (TextView) convertView.findViewById(R.id.start_address_tv);
			vh.endAddressTv = (TextView) convertView.findViewById(R.id.end_address_tv);
			vh.goodInfoTv = (TextView) convertView.findViewById(R.id.good_info_tv);
			vh.remarkTv = (TextView) convertView.findViewById(R.id.project_remark_tv);
			vh.priceTv = (TextView) convertView.findViewById(R.id.project_good_price_tv);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		OrderBean orderBean = orderBeans.get(position);
		vh.projectNameTv.setText(orderBean.projectName);
		// Each address is the region string followed directly by the detailed address, with no
		// separator between them.
		vh.startAddressTv.setText(orderBean.loadAreaRegion + orderBean.loadAddress);
		vh.endAddressTv.setText(orderBean.unloadAreaRegion + orderBean.unloadAddress);
		// Unlike the detail screen, the amount and unit are always concatenated. For example,
		// "Sand", "30" and "t" give "Sand[30t]".
		vh.goodInfoTv.setText(orderBean.goodsName + "[" +orderBean.goodsAmount+orderBean.measureUnit+"]");
		// Visibility is set in both branches, because a recycled row may have had its remark
		// hidden or shown for an earlier order.
		if (StringUtils.isNotEmpty(orderBean.remark)) {
			vh.remarkTv.setVisibility(View.VISIBLE);
			vh.remarkTv.setText(orderBean.remark);
		} else {
			vh.remarkTv.setVisibility(View.GONE);
		}
		// A yuan sign is prefixed to transportMoney.
		vh.priceTv.setText("￥" + orderBean.transportMoney);
		return convertView;
	}

	class ViewHolder {
		TextView projectNameTv;
		TextView endAddressTv;
		TextView startAddressTv;
		TextView goodInfoTv;
		TextView remarkTv;
		TextView priceTv;
	}
}
