/*
 * Adapts a list of TypeBean options for a pop-up selector, using the item_pop row layout. Each
 * option's name is shown, and its statue flag picks highlighted colors (white text on the tab_bg
 * color) or plain colors (black text on white). Rows are reused through a ViewHolder kept in the
 * view's tag.
 */
package com.melrolor.xtcy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melrolor.xtcy.R;
import com.melrolor.xtcy.model.TypeBean;

import java.util.List;

/**
 * 下拉选择适配器
 */
public class PopSelectAdapter extends BaseAdapter {

	private Context context;
	private List<TypeBean> typeBeans;

	public PopSelectAdapter(Context context, List<TypeBean> typeBeans) {
		this.context = context;
		this.typeBeans = typeBeans;
	}

	@Override
	public int getCount() {
		return typeBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return typeBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_pop, null);
			// The tag is set before typeTv is assigned; this works because the tag holds the same
			// holder object, which is filled in on the next line.
			convertView.setTag(vh);
			vh.typeTv = (TextView) convertView.findViewById(R.id.name_tv);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		final TypeBean temp = typeBeans.get(position);

		// A null item leaves a recycled row showing whatever text and colors it last had.
		if (temp != null) {
			vh.typeTv.setText(temp.name);
			// Text and background colors are both set in each branch, so a recycled row never
			// keeps an earlier option's highlight.
			if (temp.statue) {
				vh.typeTv.setTextColor(context.getResources().getColor(R.color.WHITE));
				vh.typeTv.setBackgroundColor(context.getResources().getColor(R.color.tab_bg));
			} else {
				vh.typeTv.setTextColor(context.getResources().getColor(R.color.BLACK));
				vh.typeTv.setBackgroundColor(context.getResources().getColor(R.color.WHITE));
			}
		}
		return convertView;
	}

	class ViewHolder {
		TextView typeTv;
	}
}
