/*
 * Binds each ComplaintInfo in the inherited list to a complaint_info_item row. The row shows the
 * complaint type, a description with a gray label, the start time, and a feedback block with its
 * text and end time. getView inflates a row only when none is recycled and caches its views in a
 * Holder stored as the view tag. On reuse it reads the Holder back instead of searching the layout
 * again.
 */
package com.gardarel.vip.agency.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardarel.vip.agency.R;
import com.gardarel.vip.agency.model.ComplaintInfo;
import com.gardarel.vip.agency.util.DateUtil;
import com.gardarel.vip.agency.util.ObjectUtil;

public class ComplaintinfoAdapter extends CommonListAdapter<ComplaintInfo> {
	/**
	 * Caches the row's views after the first inflate so recycled rows skip the findViewById calls.
	 */
	public class Holder {
		TextView txtcomplaintType; // 投诉类型
		TextView txtcomplaintSay; // 投诉内容
		TextView txtTimeTop; // 发起投诉时间
		TextView txtcomplaintFankui; // 反馈内容
		TextView txtTimeBottom; // 反馈回复的时间
		LinearLayout lineaFankui;
	}

	public ComplaintinfoAdapter(Context context) {
		super(context);

	}

	/**
	 * @see android.widget.Adapter#getView(int, android.view.View,
	 *      android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.complaint_info_item, null);
			holder = new Holder();
			holder.txtcomplaintType = (TextView) convertView
					.findViewById(R.id.txtcomplaintType);
			holder.txtcomplaintSay = (TextView) convertView
					.findViewById(R.id.txtcomplaintSay);
			holder.txtTimeTop = (TextView) convertView
					.findViewById(R.id.txtTimeTop);
			holder.txtcomplaintFankui = (TextView) convertView
					.findViewById(R.id.txtcomplaintFankui);
			holder.txtTimeBottom = (TextView) convertView
					.findViewById(R.id.txtTimeBottom);
			holder.lineaFankui = (LinearLayout) convertView
					.findViewById(R.id.lineaFankui);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.txtcomplaintType.setText(((ComplaintInfo) mList.get(position))
				.getTypeCdMeaning());
		String value = "申诉说明 : "
				+ ((ComplaintInfo) mList.get(position)).getComplainDesc();
		SpannableStringBuilder style = new SpannableStringBuilder(value);
		// The span covers characters 0 to 6, which is exactly the label: four Han characters, a
		// space and a colon. The trailing space and the description after it keep the default text
		// color.
		style.setSpan(
				new ForegroundColorSpan(mContext.getResources().getColor(
						R.color.gray)), 0, 6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		holder.txtcomplaintSay.setText(style);
		holder.txtTimeTop.setText(DateUtil.getYearMonDayHourMin(((ComplaintInfo) mList
				.get(position)).getStartDate()));
		// The feedback layout is shown only when the opinion is non-empty. Both branches set
		// visibility, so a recycled row that showed feedback does not stay visible for a complaint
		// without one. The opinion text and end time below are still written either way.
		if (ObjectUtil.isNotEmpty(((ComplaintInfo) mList.get(position))
				.getComplainOpinion())) {
			holder.lineaFankui.setVisibility(View.VISIBLE);
		} else {
			holder.lineaFankui.setVisibility(View.GONE);
		}
		holder.txtcomplaintFankui.setText(((ComplaintInfo) mList.get(position))
				.getComplainOpinion());
		holder.txtTimeBottom.setText(DateUtil.getYearMonDayHourMin(((ComplaintInfo) mList
				.get(position)).getEndDate()));

		return convertView;
	}
}
