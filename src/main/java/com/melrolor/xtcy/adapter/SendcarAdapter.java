/*
 * Adapts a list of OrderBean waybills for a list view using the item_good row layout, with an
 * operate button labeled from the dispatch_car_text string resource. Each bind fills the project
 * name, addresses, goods summary, optional remark and transport price. It then attaches a click
 * listener that passes the row's OrderBean to the OperateListener given to the constructor. Rows
 * are recycled through a ViewHolder stored in the tag.
 */
package com.melrolor.xtcy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melrolor.xtcy.R;
import com.melrolor.xtcy.lister.OperateListener;
import com.melrolor.xtcy.model.OrderBean;
import com.melrolor.xtcy.utils.StringUtils;

import java.util.List;

/**
 * 运单适配器
 */
public class SendcarAdapter extends BaseAdapter {

	private Context context;
	private List<OrderBean> wayBillBeans;
	private OperateListener goodOperateListener;

	public SendcarAdapter(Context context, List<OrderBean> wayBillBeans, OperateListener goodOperateListener) {
		this.context = context;
		this.wayBillBeans = wayBillBeans;
		this.goodOperateListener = goodOperateListener;
	}

	@Override
	public int getCount() {
		// The count reflects the caller's list, which is held by reference.
		return wayBillBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return wayBillBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is returned as the id, so it changes when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		// Seven views are looked up once per inflated row and cached; recycled rows take them from
		// getTag.
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_good, null);
			vh.projectNameTv = (TextView) convertView.findViewById(R.id.project_name_tv);
			vh.startAddressTv = (TextView) convertView.findViewById(R.id.start_address_tv);
			vh.endAddressTv = (TextView) convertView.findViewById(R.id.end_address_tv);
			vh.goodInfoTv = (TextView) convertView.findViewById(R.id.good_info_tv);
			vh.remarkTv = (TextView) convertView.findViewById(R.id.project_remark_tv);
			vh.priceTv = (TextView) convertView.findViewById(R.id.project_good_price_tv);
			vh.operateBtn = (TextView) convertView.findViewById(R.id.pickup_btn);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		vh.operateBtn.setText(context.getResources().getString(R.string.dispatch_car_text));
		// Declared final so the click listener below can capture this row's bean.
		final OrderBean wayBillBean = wayBillBeans.get(position);
		vh.projectNameTv.setText(wayBillBean.projectName);
		vh.startAddressTv.setText(wayBillBean.loadAreaRegion + wayBillBean.loadAddress);
		vh.endAddressTv.setText(wayBillBean.unloadAreaRegion + wayBillBean.unloadAddress);
		// The amount and unit are concatenated without checks. For example, "Sand", "30" and "t"
		// give "Sand[30t]".
		vh.goodInfoTv.setText(wayBillBean.goodsName + "[" + wayBillBean.goodsAmount + wayBillBean.measureUnit + "]");
		// Visibility is toggled both ways because rows are recycled across waybills.
		if (StringUtils.isNotEmpty(wayBillBean.remark)) {
			vh.remarkTv.setVisibility(View.VISIBLE);
			vh.remarkTv.setText(wayBillBean.remark);
		} else {
			vh.remarkTv.setVisibility(View.GONE);
		}

		vh.priceTv.setText("￥" + wayBillBean.transportMoney);
		// A new listener replaces the previous one on every bind, so a recycled button always
		// reports the bean at its current position, not the one it was first created for.
		vh.operateBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goodOperateListener.onClick(wayBillBean);
			}
		});
		return convertView;
	}

	class ViewHolder {
		TextView projectNameTv;
		TextView endAddressTv;
		TextView startAddressTv;
		TextView goodInfoTv;
		TextView remarkTv;
		TextView priceTv;
		TextView operateBtn;
	}
}
