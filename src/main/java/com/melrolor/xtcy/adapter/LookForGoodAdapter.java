/*
 * Adapts a list of OrderBean items for a list view using the item_good row layout. For each new
 * row, a ViewHolder caches seven text views, including the pickup button, and is stored in the
 * row's tag for reuse. getView sets only the button label, taken from the dispatch_car_text string
 * resource. The OperateListener passed to the constructor is kept in a field.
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

import java.util.List;

/**
 * 找货适配器
 */
public class LookForGoodAdapter extends BaseAdapter {

	private Context context;
	private List<OrderBean> wayBillBeans;
	private OperateListener goodOperateListener;

	public LookForGoodAdapter(Context context, List<OrderBean> wayBillBeans, OperateListener goodOperateListener) {
		this.context = context;
		this.wayBillBeans = wayBillBeans;
		this.goodOperateListener = goodOperateListener;
	}

	@Override
	public int getCount() {
		// The row count follows the caller's list, which is held by reference.
		return wayBillBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return wayBillBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id, so ids change when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		// New rows are inflated and all seven views looked up once; recycled rows take their
		// holder from getTag instead.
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
		// The label is reset on every bind, whether the row is new or recycled.
		vh.operateBtn.setText(context.getResources().getString(R.string.dispatch_car_text));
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
