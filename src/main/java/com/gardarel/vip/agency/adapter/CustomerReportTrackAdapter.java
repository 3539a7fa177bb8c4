/*
 * Renders BasLogs entries as a vertical timeline. Each row is a node icon between an upper and a
 * lower line segment, with the log description and its formatted operation time. The row at
 * position 0 is drawn as the red head of the line and every later row in gray. Rows are recycled
 * through a holder kept in the view tag.
 */
package com.gardarel.vip.agency.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardarel.vip.agency.R;
import com.gardarel.vip.agency.model.BasLogs;
import com.gardarel.vip.agency.util.DateUtil;
import com.gardarel.vip.agency.util.ObjectUtil;

public class CustomerReportTrackAdapter extends CommonListAdapter<BasLogs> {
	/**
	 * Obtained once in the constructor from the context's LAYOUT_INFLATER_SERVICE.
	 */
	private LayoutInflater mInflater;

	public CustomerReportTrackAdapter(Context context) {
		super(context);
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.cus_report_track_item1,
					null);

			viewHolder.imgHeadPoint = (ImageView) convertView
					.findViewById(R.id.head_point);
			viewHolder.time_line_top = (ImageView) convertView
					.findViewById(R.id.time_line_top);
			viewHolder.time_line_bottom = (ImageView) convertView
					.findViewById(R.id.time_line_bottom);
			viewHolder.txtTitle = (TextView) convertView
					.findViewById(R.id.txtTitle);
			viewHolder.txtDate = (TextView) convertView
					.findViewById(R.id.txtDate);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		BasLogs record = mList.get(position);

		// Position 0 makes its upper segment transparent so the line appears to start at the first
		// node, and colors the title, date and icon red. The else branch sets each of these
		// properties back, which a recycled first row needs so that red does not leak into other
		// positions.
		if (position == 0) {
			viewHolder.time_line_top.setBackgroundColor(mContext.getResources()
					.getColor(R.color.transparent));
			viewHolder.txtTitle.setTextColor(mContext.getResources().getColor(
					R.color.red));
			viewHolder.txtDate.setTextColor(mContext.getResources().getColor(
					R.color.red));
			viewHolder.imgHeadPoint
					.setImageResource(R.drawable.icon_house_red_circle);
		} else {
			viewHolder.time_line_top.setBackgroundColor(mContext.getResources()
					.getColor(R.color.time_line));
			viewHolder.txtTitle.setTextColor(mContext.getResources().getColor(
					R.color.gray));
			viewHolder.txtDate.setTextColor(mContext.getResources().getColor(
					R.color.gray));
			viewHolder.imgHeadPoint
					.setImageResource(R.drawable.icon_house_gray_circle);
		}
		// The lower segment gets the same color on every row, including the last.
		viewHolder.time_line_bottom.setBackgroundColor(mContext.getResources()
				.getColor(R.color.time_line));

		String desc = record.getDescription();
		if (ObjectUtil.isNotEmpty(desc)) {
			viewHolder.txtTitle.setText(desc);
		} else {
			viewHolder.txtTitle.setText("");
		}
		// The operation time is handed to DateUtil as-is, with no substitute for a missing value.
		Long startDate = record.getOperateTime();
		viewHolder.txtDate.setText(DateUtil.get16SFormatDate(startDate));

		return convertView;
	}

	class ViewHolder {
		/**
		 * 节点点
		 */
		private ImageView imgHeadPoint;
		/**
		 *  时间线
		 */
		private ImageView time_line_top;
		private ImageView time_line_bottom;
		private TextView txtTitle;
		private TextView txtDate;
	}
}
