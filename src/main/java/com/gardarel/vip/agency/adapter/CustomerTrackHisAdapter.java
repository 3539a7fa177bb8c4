/*
 * Fills timeline rows from TrackHistoryRecord items, each showing the action time as month-day and
 * hour-minute plus the follow-up content text. Rows are inflated once and recycled through a
 * holder kept in the view tag.
 */
package com.gardarel.vip.agency.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardarel.vip.agency.R;
import com.gardarel.vip.agency.model.TrackHistoryRecord;
import com.gardarel.vip.agency.util.DateUtil;
import com.gardarel.vip.agency.util.ObjectUtil;

public class CustomerTrackHisAdapter extends CommonListAdapter<TrackHistoryRecord> {
	private LayoutInflater mInflater;

	public CustomerTrackHisAdapter(Context context) {
		super(context);
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.cus_track_his_item,
					null);
			viewHolder.txtStatus = (TextView) convertView.findViewById(R.id.txtStatus);
			viewHolder.txtTime = (TextView) convertView.findViewById(R.id.txtTime);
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
		TrackHistoryRecord record = mList.get(position);
		// getActTime is passed straight to DateUtil with no fallback, unlike the status-record
		// list, which substitutes the current time for a missing value.
		String monthDay = DateUtil.getMonthDay(record.getActTime());
		String hourMin = DateUtil.getHourMin(record.getActTime());
		viewHolder.txtStatus.setText(monthDay);
		viewHolder.txtTime.setText(hourMin);
		// Empty content is written as "" so that a reused row drops the previous record's text.
		String content = record.getCContent();
		if(ObjectUtil.isNotEmpty(content))
		viewHolder.txtTrack.setText(content);
		else viewHolder.txtTrack.setText("");
		
		return convertView;
	}

	/**
	 * Only the two date texts and the track text are written per row; the node and line images
	 * stay as the layout defines them.
	 */
	class ViewHolder {
		private TextView txtStatus;
		private TextView txtTime;
		private ImageView head_point;
		private ImageView time_line_top;
		private ImageView time_line_bottom;
		private TextView txtTrack;
	}
}
