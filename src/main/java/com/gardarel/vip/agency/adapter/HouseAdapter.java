/*
 * Binds House projects to list rows showing cover image, name, average price, area, a group-buy
 * badge and the VIP commission rule. The status passed to the constructor decides the bottom
 * divider: with "home" the last row hides it, and with any other value every row shows it. getView
 * stores the current item in the house field, overwriting it on each call, and reuses recycled
 * rows through HouseViewHolder.
 */
package com.gardarel.vip.agency.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardarel.vip.agency.R;
import com.gardarel.vip.agency.app.App;
import com.gardarel.vip.agency.model.House;
import com.gardarel.vip.agency.util.ObjectUtil;

/**
 * 项目列表Adapter
 */
public class HouseAdapter extends CommonListAdapter<House> {
	private LayoutInflater mInflater = null;
	private House house = null;
	private boolean isHome = false;
	private String status;

	public HouseAdapter(Context context,String status) {
		super(context);
		mInflater = LayoutInflater.from(context);
		// The status is fixed for the adapter's lifetime and is read on every getView call.
		this.status=status;
	}
	public void setIsHome(boolean isHome){
		this.isHome = isHome;
	}

	@SuppressLint("ResourceAsColor") @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HouseViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.house_item, null);
			holder = new HouseViewHolder();
			holder.imgHouseItemPic = (ImageView) convertView.findViewById(R.id.imgHouseItemPic);
			holder.imgHouseGroupbuy = (ImageView) convertView.findViewById(R.id.imgHouseGroupbuy);
			holder.txtHouseTitle = (TextView) convertView.findViewById(R.id.txtHouseTitle);
			holder.txtHousePrice = (TextView) convertView.findViewById(R.id.txtHousePrice);
			holder.txtHouseArea = (TextView) convertView.findViewById(R.id.txtHouseArea);
			holder.txtHouseDiscount = (TextView) convertView.findViewById(R.id.txtHouseDiscount);
			holder.vw_bottom = convertView.findViewById(R.id.vw_bottom);
			convertView.setTag(holder);
		} else {
			holder = (HouseViewHolder) convertView.getTag();
		}
		house = mList.get(position);

		Log.e("getCoverImagePath", "=house.getCoverImagePath()===》"+house.getCoverImagePath());
		// Without a cover path the drawable is cleared before the nophoto background is set, so a
		// recycled row does not keep the previous project's bitmap.
		if(ObjectUtil.isNotEmpty(house.getCoverImagePath())){
			App.mImageWorker.loadBitmap(house.getCoverImagePath(),
					"?w=200&h=137",
					holder.imgHouseItemPic);
		}else{
			holder.imgHouseItemPic.setImageDrawable(null);
			holder.imgHouseItemPic.setBackgroundResource(R.drawable.nophoto);
		}
		holder.txtHouseTitle.setText(house.getProjectName());

		// 为空、显示售价待定
		String price = String.valueOf(house.getAveragePrice());	    //房源信息列表售价不显示小数点
		if(isHome==true){
			price = String.valueOf(house.getAveragePrice());
		}
		// The price keeps only the digits before the first dot: a value printed as 12345.67 yields
		// 12345 and the text 12345元/m², while 0.00 yields 0 and the price-pending text.
		String p=price.substring(0,price.indexOf("."));
		if("0".equals(p)){
			holder.txtHousePrice.setText("售价待定");
		}else{
			holder.txtHousePrice.setText(p+"元/m²");
		}
		// The badge is shown only when the group-buy status is exactly "Y".
		if("Y".equals(house.getGrouponStatus())){
			holder.imgHouseGroupbuy.setVisibility(View.VISIBLE);
		}else{
			holder.imgHouseGroupbuy.setVisibility(View.GONE);
		}

		holder.txtHouseArea.setText(house.getAreaCd());
		if(ObjectUtil.isNotEmpty(house.getVipCommisonRule())){
			holder.txtHouseDiscount.setVisibility(View.VISIBLE);
			holder.txtHouseDiscount.setText(house.getVipCommisonRule());
		}else{
			// INVISIBLE rather than GONE keeps the discount's space in the row layout.
			holder.txtHouseDiscount.setVisibility(View.INVISIBLE);
		}
		//如果是最后一个隐藏底部分隔线
		if(status.equals("home")){
			// Example with five items on the home list: only position 4 hides the divider.
			if(mList.size() - 1 == position){
				holder.vw_bottom.setVisibility(View.GONE);
			}else {
				holder.vw_bottom.setVisibility(View.VISIBLE);
			}
		}else{
			holder.vw_bottom.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	public class HouseViewHolder {
		ImageView imgHouseItemPic = null;
		ImageView imgHouseGroupbuy = null;
		TextView txtHouseTitle = null;
		TextView txtHousePrice = null;
		TextView txtHouseArea = null;
		TextView txtHouseDiscount = null;
		View	vw_bottom = null;
	}
}
