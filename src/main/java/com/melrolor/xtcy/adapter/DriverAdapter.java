/*
 * Adapts a list of DriverBean items for a list view, showing each driver's name. It reuses the
 * item_car row layout and its car_name_tv text view, and recycles rows through a ViewHolder kept
 * in the tag.
 */
package com.melrolor.xtcy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melrolor.xtcy.R;
import com.melrolor.xtcy.model.DriverBean;

import java.util.List;

/**
 * 司机列表适配器
 */
public class DriverAdapter extends BaseAdapter {


	private Context context;
	private List<DriverBean> driverBeans;

	public DriverAdapter(Context context, List<DriverBean> driverBeans) {
		this.context = context;
		this.driverBeans = driverBeans;
	}

	@Override
	public int getCount() {
		// The size comes from the list passed in; that list is kept by reference.
		return driverBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return driverBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is only the position, so it shifts when the list is reordered.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		// A row is inflated and its text view looked up only when no recycled view is given;
		// otherwise the cached holder is reused.
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_car, null);
			vh.vehicleNumberTv = (TextView) convertView.findViewById(R.id.car_name_tv);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		DriverBean driverBean = driverBeans.get(position);
		// The driver name is written into the field named vehicleNumberTv, because the holder
		// mirrors the car row layout.
		vh.vehicleNumberTv.setText(driverBean.name);
		return convertView;

	}

	class ViewHolder {
		TextView vehicleNumberTv;
	}
	
}
