/*
 * Binds a list of past commission-rule periods to timeline rows, one HistoryHouseCommission per
 * row. getView reuses a recycled row and its ViewHolder when the list offers one, then styles the
 * row by position: the first row is drawn in red with its own icons, and every later row in gray.
 * Each row shows the period's start date and its start-to-end range, both formatted by
 * DateUtil.get10sDateStr.
 */
package com.gardarel.vip.agency.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardarel.vip.agency.R;
import com.gardarel.vip.agency.model.HistoryHouseCommission;
import com.gardarel.vip.agency.util.DateUtil;

public class HistoryHouseCommissionAdapter extends CommonListAdapter<HistoryHouseCommission> {

	private LayoutInflater mInflater;

	public HistoryHouseCommissionAdapter(Context context) {
		super(context);
		// The inflater is fetched once here and reused for every new row.
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder item = null;
		// Only a fresh row pays for inflation and the findViewById lookups; the holder is stored
		// as the view's plain tag and read back when the row is recycled.
		if (convertView == null) {
			item = new ViewHolder();
			convertView = mInflater.inflate(R.layout.history_house_commisson_item,
					null);
			item.relHistory = (RelativeLayout) convertView.findViewById(R.id.relHistory);
			item.txtStartDate = (TextView) convertView.findViewById(R.id.txtStartDate);
			item.txtEndDate = (TextView) convertView.findViewById(R.id.txtEndDate);
			item.time_line_top=(ImageView) convertView.findViewById(R.id.time_line_top);
			item.head_point=(ImageView) convertView.findViewById(R.id.head_point);
			item.time_line_bottom=(ImageView) convertView.findViewById(R.id.time_line_bottom);
			item.igRight=(ImageView) convertView.findViewById(R.id.igRight);
			convertView.setTag(item);
		} else {
			item = (ViewHolder) convertView.getTag();
		}

		final HistoryHouseCommission historyHouse=mList.get(position);
		// The version id goes under the keyed tag R.id.linearHistory, so it sits beside the
		// ViewHolder tag rather than replacing it, and it can be read back from the row with
		// getTag(R.id.linearHistory).
		convertView.setTag(R.id.linearHistory,String.valueOf(historyHouse.getVipVersionId()));

		// Both branches set every styled view, because a recycled row could otherwise carry the
		// first row's red styling into a later position, or gray styling into the first.
		if(position == 0) {
			item.txtStartDate.setTextColor(mContext.getResources().getColor(R.color.red));
			item.txtEndDate.setTextColor(mContext.getResources().getColor(R.color.red));
			item.head_point.setImageResource(R.drawable.icon_house_red_circle);
			item.time_line_top.setBackgroundColor(mContext.getResources().getColor(R.color.page_bg));
			item.igRight.setBackgroundResource(R.drawable.icon_earn_rule);
		} else{
			item.txtStartDate.setTextColor(mContext.getResources().getColor(R.color.gray));
			item.txtEndDate.setTextColor(mContext.getResources().getColor(R.color.gray));
			item.head_point.setImageResource(R.drawable.icon_house_gray_circle);
			item.time_line_top.setBackgroundColor(mContext.getResources().getColor(R.color.time_line));
			item.igRight.setBackgroundResource(R.drawable.icon_right);
		}

		// The bottom segment gets the time_line colour on every row, whatever the position.
		item.time_line_bottom.setBackgroundColor(mContext.getResources().getColor(R.color.time_line));

		item.txtStartDate.setText("活动开始时间 "+DateUtil.get10sDateStr(historyHouse.getVipCoStartDate()));

		// The range text joins the formatted start and end dates with a hyphen after the label.
		item.txtEndDate.setText("活动有效期限 "+ DateUtil.get10sDateStr(historyHouse.getVipCoStartDate())+"-"+DateUtil.get10sDateStr((historyHouse.getVipCoEndDate()))) ;

		return convertView;
	}

	// 历史佣金规则ViewHolder
	public class ViewHolder {
		private RelativeLayout relHistory;
		private TextView txtStartDate;
		private TextView txtEndDate;
		private ImageView time_line_top;
		private ImageView head_point;
		private ImageView time_line_bottom;
		private ImageView igRight;
	}
}
