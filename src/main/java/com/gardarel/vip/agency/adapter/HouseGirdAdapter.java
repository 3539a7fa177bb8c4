/*
 * Binds filter options (HouseThumbVo) to grid cells that show the value with its count and a
 * selection mark, reusing recycled cells through the ViewHolder. @SuppressLint("DefaultLocale")
 * silences the lint warning raised by String.format without an explicit Locale.
 */
package com.gardarel.vip.agency.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardarel.vip.agency.R;
import com.gardarel.vip.agency.model.HouseThumbVo;

@SuppressLint("DefaultLocale")
public class HouseGirdAdapter extends CommonListAdapter<HouseThumbVo>{
	
	private LayoutInflater mInflater;

	public HouseGirdAdapter(Context context){
		super(context);
		mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.house_grid_item, null);
			viewHolder.txtTitle = (TextView) convertView.findViewById(R.id.txtTitle);
			viewHolder.imgSelected = (ImageView) convertView.findViewById(R.id.imgSelect);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// 返回项目数据
		HouseThumbVo grid = mList.get(position);
		
		//项目名称
		String desc = String.format("%s(%d)", grid.getValue(), grid.getCount());
		// The label comes from String.format with %s(%d): a value of East with a count of 12 gives
		// East(12).
		viewHolder.txtTitle.setText(desc);
		//是否被选中
		boolean isSelected = grid.isSelected();
		// A selected cell gets the house_grid_selected colour and a visible imgSelect image;
		// INVISIBLE keeps that image's space so labels do not shift when the selection changes.
		if(isSelected){
			viewHolder.txtTitle.setTextColor(mContext.getResources().getColor(R.color.house_grid_selected));
			viewHolder.imgSelected.setVisibility(View.VISIBLE);
		} else {
			viewHolder.txtTitle.setTextColor(mContext.getResources().getColor(R.color.common));
			viewHolder.imgSelected.setVisibility(View.INVISIBLE);
		}
		
		return convertView;
	};

	//项目筛选ViewHolder
	class ViewHolder {
		private TextView txtTitle;
		private ImageView imgSelected;
	}
}
