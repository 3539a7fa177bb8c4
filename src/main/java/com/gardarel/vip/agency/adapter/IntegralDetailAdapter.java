/*
 * Shows each string of the shared list as one row of the points detail.
 */
package com.gardarel.vip.agency.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gardarel.vip.agency.R;

/**
 * 积分明细：每行显示一条明细文字
 */
public class IntegralDetailAdapter extends CommonListAdapter<String> {

	public IntegralDetailAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Rows are inflated once and reused, but no holder is kept, so the TextView is looked
			// up again on every bind.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.integral_tetail_item, null);
		}
		TextView txtUseway = (TextView) convertView.findViewById(R.id.txtUseway);
		txtUseway.setText(mList.get(position));
		return convertView;
	}
}
