/*
 * Shows notices as rows with a title and a creation time. The main_notice_item layout is inflated
 * only when there is no view to reuse, and its two TextViews are cached in a ViewHolder kept in
 * the view tag. The creation time is formatted with DateUtil.get10sDateStr.
 */
package com.gardarel.vip.agency.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gardarel.vip.agency.R;
import com.gardarel.vip.agency.model.NoticeVo;
import com.gardarel.vip.agency.util.DateUtil;

public class NoticeAdapter extends CommonListAdapter<NoticeVo> {

	class ViewHolder {
		private TextView noticeTitle;
		private TextView noticeTime;
	}

	private LayoutInflater mInflater;

	public NoticeAdapter(Context context) {
		super(context);
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.main_notice_item, null);
			viewHolder.noticeTitle = (TextView) convertView.findViewById(R.id.noticeTitle);
			viewHolder.noticeTime = (TextView) convertView.findViewById(R.id.noticeTime);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// There is no empty check here, so position must be a valid index into mList.
		NoticeVo info = mList.get(position);
		viewHolder.noticeTitle.setText(info.getTitle());
		viewHolder.noticeTime.setText(DateUtil.get10sDateStr(info.getCreatetime()));
		return convertView;
	}

}
