/*
 * Fills one row per recommended property from the shared list with project name, status text and
 * filing date. Rows are reused through a ViewHolder stored as the view's tag, so the three
 * findViewById lookups run only when a row is first inflated.
 */
package com.gardarel.vip.agency.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gardarel.vip.agency.R;
import com.gardarel.vip.agency.model.CusRecHouse;
import com.gardarel.vip.agency.util.DateUtil;
import com.gardarel.vip.agency.util.ObjectUtil;

/**
 * 客户详情中的推荐楼盘：楼盘名称、当前状态、报备日期
 */
public class CusRecHouseAdapter extends CommonListAdapter<CusRecHouse> {

	public CusRecHouseAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflated without a parent, so the layout params on the XML root are not applied.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.cus_rechouse_item, null);
			holder = new ViewHolder();
			holder.txtProjectName = (TextView) convertView.findViewById(R.id.txtProjectName);
			holder.txtOrderStatus = (TextView) convertView.findViewById(R.id.txtOrderStatus);
			holder.txtTime = (TextView) convertView.findViewById(R.id.txtTime);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Every cell is written on each call, and missing values become empty text, so a recycled
		// row never keeps text from the item it showed before.
		CusRecHouse house = mList.get(position);
		holder.txtProjectName.setText(ObjectUtil.isNotEmpty(house.getProjectName()) ? house.getProjectName() : "");
		holder.txtOrderStatus.setText(ObjectUtil.isNotEmpty(house.getOrderStatusMeaning()) ? house.getOrderStatusMeaning() : "");
		if (ObjectUtil.isNotEmpty(house.getFilingDate())) {
			holder.txtTime.setText(DateUtil.get10sDateStr(house.getFilingDate()));
		} else {
			holder.txtTime.setText("");
		}
		return convertView;
	}

	/**
	 * Caches the three TextViews of one inflated row so later binds skip findViewById.
	 */
	class ViewHolder {
		TextView txtProjectName;
		TextView txtOrderStatus;
		TextView txtTime;
	}
}
