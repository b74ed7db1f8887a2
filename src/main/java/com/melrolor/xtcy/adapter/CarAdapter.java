/*
 * Adapts a list of CarBean items for a list view, showing each car's vehicleNumber in the item_car
 * row layout. Rows are reused through a ViewHolder kept in the view's tag.
 */
package com.melrolor.xtcy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melrolor.xtcy.R;
import com.melrolor.xtcy.model.CarBean;

import java.util.List;

/**
 * 车辆列表适配器
 */
public class CarAdapter extends BaseAdapter {


	private Context context;
	private List<CarBean> carBeans;

	public CarAdapter(Context context, List<CarBean> carBeans) {
		this.context = context;
		this.carBeans = carBeans;
	}

	@Override
	public int getCount() {
		// The count comes from the caller's list, which is held by reference rather than copied
		// here.
		return carBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return carBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is returned as the id, so it is not stable when items move.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		// Inflation and the view lookup happen once per new row; recycled rows take their cached
		// holder from getTag.
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_car, null);
			vh.vehicleNumberTv = (TextView) convertView.findViewById(R.id.car_name_tv);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		CarBean carBean = carBeans.get(position);
		// The text is set on every bind, so recycled rows show the current car.
		vh.vehicleNumberTv.setText(carBean.vehicleNumber);
		return convertView;

	}

	class ViewHolder {
		TextView vehicleNumberTv;
	}
	
}
