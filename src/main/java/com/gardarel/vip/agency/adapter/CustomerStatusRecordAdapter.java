/*
 * Shows CusStatusRecord entries as timeline rows. Each row has the operation time split into a
 * month-day text and an hour-minute text, the stage status, and a description. The inherited list
 * supplies the records, and a holder stored in the view tag avoids repeated view lookups.
 */
package com.gardarel.vip.agency.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardarel.vip.agency.R;
import com.gardarel.vip.agency.model.CusStatusRecord;
import com.gardarel.vip.agency.util.DateUtil;
import com.gardarel.vip.agency.util.ObjectUtil;

import java.util.Date;

public class CustomerStatusRecordAdapter extends
		CommonListAdapter<CusStatusRecord> {
	private LayoutInflater mInflater;

	public CustomerStatusRecordAdapter(Context context) {
		super(context);
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.cus_status_record_item,
					null);
			viewHolder.txtStatus = (TextView) convertView.findViewById(R.id.txtStatus);
			viewHolder.txtTime = (TextView) convertView.findViewById(R.id.txtTime);
			viewHolder.txtCusStatus = (TextView) convertView.findViewById(R.id.txtCusStatus);
			viewHolder.head_point = (ImageView) convertView
					.findViewById(R.id.head_point);
			viewHolder.time_line_top = (ImageView) convertView
					.findViewById(R.id.time_line_top);
			viewHolder.time_line_bottom = (ImageView) convertView
					.findViewById(R.id.time_line_bottom);
			viewHolder.txtTrack = (TextView) convertView
					.findViewById(R.id.txtTrack);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		CusStatusRecord record = mList.get(position);
		Long date = record.getOperationTime();
		// A record without an operation time is shown with the current time, so both date texts
		// always get a value. For such a row the displayed time changes each time it is rebound.
		if(!ObjectUtil.isNotEmpty(date)) {
			Date curDate =  new Date(); 
			date = curDate.getTime();
		}
		// Both texts come from the same long value, so the day and the time always describe one
		// instant.
		String monthDay = DateUtil.getMonthDay(date);
		String hourMin = DateUtil.getHourMin(date);
		viewHolder.txtStatus.setText(monthDay);
		viewHolder.txtTime.setText(hourMin);
		
		// An empty status or description is set to "" explicitly, so a recycled row does not keep
		// the previous record's text.
		String cusStatus = record.getTacheStatus();
		if(ObjectUtil.isNotEmpty(cusStatus))
		viewHolder.txtCusStatus.setText(cusStatus);
		else viewHolder.txtCusStatus.setText("");
		
		String content = record.getDescription();
		if(ObjectUtil.isNotEmpty(content))
		viewHolder.txtTrack.setText(content);
		else viewHolder.txtTrack.setText("");
		
		return convertView;
	}

	/**
	 * getView changes no property of the node and line images, so they show what the layout
	 * defines.
	 */
	class ViewHolder {
		private TextView txtStatus;
		private TextView txtTime;
		private TextView txtCusStatus;
		private ImageView head_point;
		private ImageView time_line_top;
		private ImageView time_line_bottom;
		private TextView txtTrack;
	}
}
