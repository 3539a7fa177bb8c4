/*
 * Binds project news items (ProjectNews) to timeline rows with a dot, title, date and HTML
 * content. getView reuses recycled rows through the ViewHolder, marks the first row with a red dot
 * and a page_bg top line, and appends a " New!" suffix, passed to Tools.setRedText, to titles
 * whose start date formats the same as the current date.
 */
package com.gardarel.vip.agency.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardarel.vip.agency.R;
import com.gardarel.vip.agency.model.ProjectNews;
import com.gardarel.vip.agency.util.DateUtil;
import com.gardarel.vip.agency.util.ObjectUtil;
import com.gardarel.vip.agency.util.Tools;

import java.util.Date;

public class HouseDynamicAdapter extends CommonListAdapter<ProjectNews> {

	private LayoutInflater mInflater;

	public HouseDynamicAdapter(Context context){
		super(context);
		mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.house_dynamic_item, null);
			viewHolder.imgHeadPoint = (ImageView)convertView.findViewById(R.id.head_point);
			viewHolder.time_line_top = (ImageView)convertView.findViewById(R.id.time_line_top);
			viewHolder.time_line_bottom = (ImageView)convertView.findViewById(R.id.time_line_bottom);
			viewHolder.txtTitle = (TextView) convertView.findViewById(R.id.txtTitle);
			viewHolder.txtDate = (TextView) convertView.findViewById(R.id.txtDate);
			viewHolder.txtContent = (TextView) convertView.findViewById(R.id.txtContent);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// 返回项目数据
		ProjectNews news = mList.get(position);

		// Both cases set the dot and the top line, because a recycled row may come from another
		// position.
		if(position == 0){
			viewHolder.imgHeadPoint.setImageResource(R.drawable.icon_red_circle);
			viewHolder.time_line_top.setBackgroundColor(mContext.getResources().getColor(R.color.page_bg));
		} else{
			viewHolder.time_line_top.setBackgroundColor(mContext.getResources().getColor(R.color.time_line));
			viewHolder.imgHeadPoint.setImageResource(R.drawable.icon_gray_circle);
		}

		viewHolder.time_line_bottom.setBackgroundColor(mContext.getResources().getColor(R.color.time_line));

        String curDateStr = DateUtil.get10sDateStr(new Date());
		Long startDate = news.getStartDate();
		String startDateStr = DateUtil.get10sDateStr(startDate.longValue());

		String title = news.getNewsTitle();

		// The check compares the two formatted strings, not raw timestamps. String.valueOf turns a
		// null title into "null". The suffix is five characters, so for the title Open day the
		// text Open day New! has length 13 and the range 8 to 13 covers exactly the suffix.
		if(curDateStr.equals(startDateStr)){
			title = new StringBuilder(String.valueOf(title)).append(" New!").toString();
			Tools.setRedText(mContext, title, title.length() - 5, title.length(), viewHolder.txtTitle);
		} else {
			viewHolder.txtTitle.setText(title);
		}

		// The date line uses DateUtil.get16SFormatDate on the same start timestamp.
		viewHolder.txtDate.setText(DateUtil.get16SFormatDate(startDate));
        String content = news.getNewsContent();
		// Content is parsed as HTML with Html.fromHtml; missing content clears the text so a
		// recycled row drops the previous item's body.
		if(ObjectUtil.isNotEmpty(content)){
			viewHolder.txtContent.setText(Html.fromHtml(content));
		} else {
			viewHolder.txtContent.setText("");
		}

		return convertView;
	};

	// 项目动态ViewHolder
	class ViewHolder {
		private ImageView imgHeadPoint;
		private ImageView time_line_top;
		private ImageView time_line_bottom;
		private TextView txtTitle;
		private TextView txtDate;
		private TextView txtContent;
	}
}
