/*
 * Fills one row per message from the shared list with title, content and creation time. Rows are
 * reused through a ViewHolder kept in the view's tag, so the cell lookups happen only on
 * inflation.
 */
package com.gardarel.vip.agency.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gardarel.vip.agency.R;
import com.gardarel.vip.agency.model.MessageVo;
import com.gardarel.vip.agency.util.DateUtil;
import com.gardarel.vip.agency.util.ObjectUtil;

/**
 * 消息列表：标题、内容、时间
 */
public class MyMessageListAdapter extends CommonListAdapter<MessageVo> {

	public MyMessageListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.my_message_item, null);
			holder = new ViewHolder();
			holder.txtTitle = (TextView) convertView.findViewById(R.id.txtTitle);
			holder.txtContent = (TextView) convertView.findViewById(R.id.txtContent);
			holder.txtTime = (TextView) convertView.findViewById(R.id.txtTime);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Every cell is written on each bind, with missing values shown as empty text, so a
		// recycled row shows nothing left over from its previous item.
		MessageVo message = mList.get(position);
		holder.txtTitle.setText(ObjectUtil.isNotEmpty(message.getTitle()) ? message.getTitle() : "");
		holder.txtContent.setText(ObjectUtil.isNotEmpty(message.getContent()) ? message.getContent() : "");
		if (ObjectUtil.isNotEmpty(message.getCreationDate())) {
			// The time is formatted by DateUtil.get16SFormatDate only when present; a null time
			// clears the cell.
			holder.txtTime.setText(DateUtil.get16SFormatDate(message.getCreationDate()));
		} else {
			holder.txtTime.setText("");
		}
		return convertView;
	}

	/**
	 * Holds the three row TextViews so findViewById runs once per inflated row.
	 */
	class ViewHolder {
		TextView txtTitle;
		TextView txtContent;
		TextView txtTime;
	}
}
