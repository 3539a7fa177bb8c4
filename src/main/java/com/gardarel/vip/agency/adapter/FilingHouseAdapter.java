/*
 * Lists FilingProjectVo projects for choosing where to file. Each row shows the project name with
 * a trimmed area path, a filing type text, and a selected or unselected icon taken from the item's
 * selected flag.
 */
package com.gardarel.vip.agency.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardarel.vip.agency.R;
import com.gardarel.vip.agency.model.FilingProjectVo;
import com.gardarel.vip.agency.util.ObjectUtil;

public class FilingHouseAdapter extends CommonListAdapter<FilingProjectVo> {
	private LayoutInflater mInflater;

	public FilingHouseAdapter(Context context) {
		super(context);
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.filing_house_item, null);
			viewHolder.txtFilingHouse = (TextView) convertView
					.findViewById(R.id.txtFilingHouse);
			viewHolder.txtFilingType = (TextView) convertView
					.findViewById(R.id.txtFilingType);
			viewHolder.imgSelected = (ImageView) convertView
					.findViewById(R.id.imgSelected);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		FilingProjectVo filing = mList.get(position);
		// 楼盘名[去掉前两级后的区域]
		String areaCd = filing.getAreaCd();
		String addr = "";
		if (ObjectUtil.isNotEmpty(areaCd)) {
			String[] array = areaCd.split("-");
			int len = array.length;
			for (int i = 0; i < len; i++) {
				if (i != 0 && i != 1) { // 去掉最高区域和区级别
					addr += array[i] + "-";
				}
			}
			if (ObjectUtil.isNotEmpty(addr)) {
				addr = addr.substring(0, addr.length() - 1);
			}
		}
		String name = filing.getProjectName() + "[" + addr + "]";
		if (ObjectUtil.isNotEmpty(name)) {
			viewHolder.txtFilingHouse.setText(name);
		}
		String desc;
		// Only the value 1 selects filling_type_1; 2, 3 and any other value all show
		// filling_type_2.
		if (filing.getVipIsTelRef() == 1) {
			desc = mContext.getString(R.string.filling_type_1);
		} else if (filing.getVipIsTelRef() == 2) {
			desc = mContext.getString(R.string.filling_type_2);
		} else { // 3以及其他
			desc = mContext.getString(R.string.filling_type_2);
		}
		viewHolder.txtFilingType.setText(desc);
		// Both branches set the icon, so a recycled row reflects this item's flag instead of the
		// last one shown.
		boolean isSelected = filing.isSelected();
		if (isSelected) {
			viewHolder.imgSelected
					.setImageResource(R.drawable.icon_filling_selected);
		} else {
			viewHolder.imgSelected
					.setImageResource(R.drawable.icon_filling_unselected);
		}
		return convertView;
	}

	class ViewHolder {
		// 楼盘名称
		private TextView txtFilingHouse;
		// 报备类型
		private TextView txtFilingType;
		private ImageView imgSelected;
	}
}
