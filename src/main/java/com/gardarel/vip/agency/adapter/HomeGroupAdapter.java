/*
 * Binds group-buy projects (ProjectGrouponVo) to home rows showing cover image, name, region,
 * average price and discount text. getView reuses a recycled row's ViewHolder, then for each field
 * writes either the value or a fallback, so no text from a row's previous item survives. Images
 * are requested from App.mImageWorker with the size suffix ?w=200&h=137.
 */
package com.gardarel.vip.agency.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardarel.vip.agency.R;
import com.gardarel.vip.agency.app.App;
import com.gardarel.vip.agency.model.ProjectGrouponVo;
import com.gardarel.vip.agency.util.ObjectUtil;

import java.math.BigDecimal;

public class HomeGroupAdapter extends CommonListAdapter<ProjectGrouponVo>{

	private LayoutInflater mInflater;

	public HomeGroupAdapter(Context context){
		super(context);
		mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// New rows inflate home_group_item without a parent and cache their five child views in
		// the holder.
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.home_group_item, null);
			viewHolder.imgHouseItemPic = (ImageView) convertView.findViewById(R.id.imgGroupHouseItemPic);
			viewHolder.txtHouseTitle = (TextView) convertView.findViewById(R.id.txtGroupHouseTitle);
			viewHolder.txtHousePrice = (TextView) convertView.findViewById(R.id.txtGroupHousePrice);
			viewHolder.txtHouseAddress = (TextView) convertView.findViewById(R.id.txtGroupHouseAddress);
			viewHolder.txtFavorable = (TextView) convertView.findViewById(R.id.txtGroupFavorable);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		ProjectGrouponVo groupVo = mList.get(position);
		//项目图
		String imgUrl = groupVo.getCoverImagePath();
		App.mImageWorker.loadBitmap(imgUrl, "?w=200&h=137", viewHolder.imgHouseItemPic);
		// 项目名称
 		String projectName = groupVo.getProjectName();
		// Values that ObjectUtil.isNotEmpty rejects clear the text instead of skipping the update,
		// since a recycled row would otherwise keep the previous project's name.
		if(ObjectUtil.isNotEmpty(projectName)){
			viewHolder.txtHouseTitle.setText(projectName);
		} else {
			viewHolder.txtHouseTitle.setText("");
		}
		// 地区
		String reginonCd= groupVo.getRegionCd();
		// The region code is shown as it stands in the address view.
		if(ObjectUtil.isNotEmpty(reginonCd)){
			viewHolder.txtHouseAddress.setText(reginonCd);
		} else {
			viewHolder.txtHouseAddress.setText("");
		}
		//项目图
		App.mImageWorker.loadBitmap(groupVo.getCoverImagePath(), "?w=200&h=137", viewHolder.imgHouseItemPic);
		// 均价
		BigDecimal averagePrice = groupVo.getAveragePrice();
		if(ObjectUtil.isNotEmpty(averagePrice)){
			// The BigDecimal is printed through its toString, so a value of 8500.00 shows as
			// 8500.00/㎡; without a price the placeholder text is shown instead.
			viewHolder.txtHousePrice.setText(averagePrice+"/㎡");
		} else {
			viewHolder.txtHousePrice.setText("售价待定");
		}
		// 优惠价格
		String grouponFavorable= groupVo.getGrouponFavorable();
		if(ObjectUtil.isNotEmpty(grouponFavorable)){
			viewHolder.txtFavorable.setText(grouponFavorable);
		} else {
			viewHolder.txtFavorable.setText("");
		}

		return convertView;
	}

	class ViewHolder {
		private ImageView imgHouseItemPic;
		private TextView txtHouseTitle;
		private TextView txtHousePrice;
		private TextView txtHouseAddress;
		private TextView txtFavorable;
	}
}
