/*
 * Shows a list of City entries grouped by their sort letters, and puts a letter header on the
 * first row of each group. getSectionForPosition and getPositionForSection both use the first
 * character of the sort letters as the section number. getView compares the two to decide whether
 * a row starts a group. When an entry's sort letters equal the GPS-location string resource, its
 * row gets a map icon and a red text color.
 */
package com.gardarel.vip.agency.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.gardarel.vip.agency.R;
import com.gardarel.vip.agency.model.City;

/**
 * 类说明：显示省份 城市列表适配器
 */
@SuppressLint("UseSparseArrays")
public class CityListAdapter extends CommonListAdapter<City> implements
		SectionIndexer, View.OnClickListener {

	private LayoutInflater mInflater = null;
	/**
	 * Text of the GPS-location string resource, used to spot the location entry.
	 */
	private String locationStr = "";
	/**
	 * Sort letters of the row currently being bound, shared across getView calls.
	 */
	private String sortLettersStr = "";
	private Context context;

	public CityListAdapter(Context ctx) {
		super(ctx);
		this.context = ctx;
		this.mInflater = LayoutInflater.from(ctx);
		locationStr = ctx.getResources().getString(R.string.city_gps_location);
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Inflates a new row on every call and ignores convertView, so no holder or stale state
		// carries over between rows.
		View view =  mInflater.inflate(R.layout.city_list_item, null);
			View vwBottom = view.findViewById(R.id.vwBottom);
			View vwTop = view.findViewById(R.id.vwTop);
			
			TextView txtCityItem = (TextView) view.findViewById(R.id.txtCityItem);
			TextView txtCityItemTitle = (TextView) view.findViewById(R.id.txtCityItemTitle);
			txtCityItemTitle.setOnClickListener(this);
			
			City citySort = null;
			int section = 0;
			
			if(!mList.isEmpty()){
				citySort = mList.get(position);
				section = getSectionForPosition(position);
				sortLettersStr = citySort.getSortLetters();
			}
			
			// A row starts its group when it is the first index with the same first character. For
			// header rows after position 2, the top and bottom dividers are also shown.
			if(position == getPositionForSection(section)){
				txtCityItemTitle.setVisibility(View.VISIBLE);
				if(position > 2){
					vwBottom.setVisibility(View.VISIBLE);
					txtCityItemTitle.setBackgroundResource(R.color.white);
					vwTop.setVisibility(View.VISIBLE);
					vwBottom.setBackgroundResource(R.color.red);
				}
				txtCityItemTitle.setText(sortLettersStr);
			}else{
				vwTop.setVisibility(View.VISIBLE);
				txtCityItemTitle.setVisibility(View.GONE);
			}
			
			txtCityItem.setText(citySort.getAddressName());
			Log.e("", "城市选择====》" + citySort.getAddressName());
			
			// Marks the location entry with the map icon and a red color.
			if(sortLettersStr.equals(locationStr)){
				Drawable btnLeftBack = context.getResources().getDrawable(R.drawable.icon_map);
				btnLeftBack.setBounds(0, 0, btnLeftBack.getMinimumWidth(), btnLeftBack.getMinimumHeight());
				txtCityItem.setCompoundDrawables(btnLeftBack, null, null, null);
				txtCityItem.setTextColor(Color.parseColor("#D21A24"));
			}
			
		return view;
	}
	
	/* (non-Javadoc)
	 * @see android.widget.ListAdapter#isEnabled(int)
	 */
	@Override
	public boolean isEnabled(int position) {
		return true;
	}


	/* (non-Javadoc)
	 * @see android.widget.SectionIndexer#getSectionForPosition(int)
	 */
	@Override
	public int getSectionForPosition(int position) {
		// Returns the character code of the first sort letter. For example, "B" gives 66.
		return mList.get(position).getSortLetters().charAt(0);
	}

	/* (non-Javadoc)
	 * @see android.widget.SectionIndexer#getPositionForSection(int)
	 */
	@SuppressLint("DefaultLocale")
	@Override
	public int getPositionForSection(int section) {
		// Scans from the top and compares upper-cased first characters, so the first match is the
		// start of the group. Returns -1 when no entry matches.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = mList.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}

		return -1;
	}

	/* (non-Javadoc)
	 * @see android.widget.SectionIndexer#getSections()
	 */
	@Override
	public Object[] getSections() {
		// No section labels are supplied.
		return null;
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		
	}
	
	static final class CityHolder{
		TextView txtCityItem;
		TextView txtCityItemTitle;
	}

}
