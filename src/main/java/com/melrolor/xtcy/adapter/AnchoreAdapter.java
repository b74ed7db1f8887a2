/*
 * Adapts a list of CompanyBean items for a list view, showing each item's linkedName in the single
 * text view of the item_car row layout. Inflated rows carry a ViewHolder in their tag, so recycled
 * rows skip the findViewById lookup.
 */
package com.melrolor.xtcy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melrolor.xtcy.R;
import com.melrolor.xtcy.model.CompanyBean;

import java.util.List;

/**
 * 公司列表适配器
 */
public class AnchoreAdapter extends BaseAdapter {


	private Context context;
	private List<CompanyBean> companyBeans;

	public AnchoreAdapter(Context context, List<CompanyBean> companyBeans) {
		this.context = context;
		this.companyBeans = companyBeans;
	}

	@Override
	public int getCount() {
		// The list is read directly, so changes made to it by the caller appear after
		// notifyDataSetChanged.
		return companyBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return companyBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		// A new row is inflated only when there is no recycled view; the holder stored with setTag
		// is what the else branch reads back.
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_car, null);
			vh.vehicleNumberTv = (TextView) convertView.findViewById(R.id.car_name_tv);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		CompanyBean companyBean = companyBeans.get(position);
		// The text is overwritten on every bind, so a recycled row never shows a previous
		// company's name.
		vh.vehicleNumberTv.setText(companyBean.linkedName);
		return convertView;
	}

	class ViewHolder {
		TextView vehicleNumberTv;
	}
	
}
