/*
 * Fills home-screen news rows with each HouseDynamic's title, project name and start date, reusing
 * recycled rows through a static ViewHolder kept in the view tag.
 */
package com.gardarel.vip.agency.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gardarel.vip.agency.R;
import com.gardarel.vip.agency.model.HouseDynamic;
import com.gardarel.vip.agency.util.DateUtil;

public class HomeDynamicAdapter extends CommonListAdapter<HouseDynamic>{

	private LayoutInflater mInflater;

	public HomeDynamicAdapter(Context context){
		super(context);
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.home_dynamic_item, null);
			viewHolder.txtHomeItemTitle = (TextView) convertView.findViewById(R.id.txtHomeItemTitle);
			viewHolder.txtHomeItemAddress = (TextView) convertView.findViewById(R.id.txtHomeItemAddress);
			viewHolder.txtHomeItemTtme = (TextView) convertView.findViewById(R.id.txtHomeItemTtme);
			viewHolder.vw_bottom = convertView.findViewById(R.id.vw_bottom);
			convertView.setTag(viewHolder);
		} else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		// The isEmpty guard skips binding when the list has no items, leaving the row's text views
		// as they were.
		if(!mList.isEmpty()){
			HouseDynamic dynamic = mList.get(position);
			viewHolder.txtHomeItemTitle.setText(dynamic.getNewsTitle());
			viewHolder.txtHomeItemAddress.setText(dynamic.getProjectName());
			viewHolder.txtHomeItemTtme.setText(DateUtil.get10sDateStr(dynamic.getStartDate()));
		}
		//如果是最后一个隐藏底部分隔线
		if(mList.size() - 1 == position){
			viewHolder.vw_bottom.setVisibility(View.GONE);
		}else {
			viewHolder.vw_bottom.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
	/**
	 * Being static, the holder keeps no reference to the adapter.
	 */
	static class ViewHolder{
		TextView txtHomeItemTitle;
		TextView txtHomeItemAddress;
		TextView txtHomeItemTtme;
		View	vw_bottom;
	}
}
