/*
 * A drop-down list view. Each constructor turns a different model list into two parallel arrays:
 * items holds display labels, and itemsVaule holds 1-based position strings. init then inflates
 * the layout and binds a DropDownTextAdapter over items. A row click updates showText and reports
 * value, label and position to the OnSelectListener. The items arrays must be filled before init
 * runs. ExpandTabView calls show and hide through ViewBaseAction.
 */
package com.gardarel.vip.agency.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.gardarel.vip.agency.R;
import com.gardarel.vip.agency.adapter.DropDownTextAdapter;
import com.gardarel.vip.agency.model.Area;
import com.gardarel.vip.agency.model.CustomerCountVo;
import com.gardarel.vip.agency.model.FlexValue;
import com.gardarel.vip.agency.model.FriendsCountArray;
import com.gardarel.vip.agency.util.ObjectUtil;

import java.util.ArrayList;
import java.util.List;

public class DropDownView extends RelativeLayout implements ViewBaseAction {

	private Context mContext;
	/** 下拉数据源 **/
	private String[] items = null;
	/** 下拉数据源值 **/
	private String[] itemsVaule = null;
	private ArrayList<Area> mAreaArray = null;
	private ArrayList<FlexValue> mArray = null;
	private  String showText;
	
	private ListView mListView;
	/** 下拉框样式 **/
	private DropDownTextAdapter adapter;
	private OnSelectListener mOnSelectListener;
	private static final int TEXT_SIZE = 17;
 
	private int status = 0;
	/** 历史选中标记 **/
	private String mDistance;
 
	public String getShowText() {
		return showText;
	}

	public DropDownView(Context context) {
		super(context);
		init(context);
	}
 
	public DropDownView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
 
	public DropDownView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}
	public DropDownView(Context context,ArrayList<Area> areaArray) {
		super(context);
		mAreaArray=areaArray;
		// When ObjectUtil.isNotEmpty rejects the list, init is skipped, so no layout is inflated
		// and mListView and adapter stay null.
		if (ObjectUtil.isNotEmpty(areaArray)) {
			initItemAreaValues(areaArray);
			init(context);
		}
	}
	public DropDownView(Context context,ArrayList<FlexValue> flexArray,String tag) {
		super(context);
		mArray=flexArray;
		if (ObjectUtil.isNotEmpty(flexArray)) {
			initItemValues(flexArray);
			init(context);
		}
	}
	/**
	 * The label adds the count in brackets, for example meaning "Paid" with count 3 gives
	 * "Paid(3)". The value is the index plus one, so row 0 has value "1".
	 */
	public DropDownView(Context context,List<CustomerCountVo> array) {//客户状态
		super(context);
		int temp = array.size();
		items = new String[temp];
		itemsVaule = new String[temp];
		for (int i = 0; i < array.size(); i++) {
			CustomerCountVo ccv = array.get(i);
			items[i] = ccv.getOrderStatusMeaning()+"("+ccv.getStatusCount()+")";
			itemsVaule[i] = String.valueOf(i+1);
		}
		init(context);
	}
	
	/**
	 * Gives the same values as the previous constructor but labels without counts. The Boolean
	 * only selects this overload.
	 */
	public DropDownView(Context context,List<CustomerCountVo> array,Boolean ischeck) {//客户状态（无个数）
		super(context);
		int temp = array.size();
		items = new String[temp];
		itemsVaule = new String[temp];
		for (int i = 0; i < array.size(); i++) {
			CustomerCountVo ccv = array.get(i);
			items[i] = ccv.getOrderStatusMeaning();
			itemsVaule[i] = String.valueOf(i+1);
		}
		init(context);
	}
	
	/**
	 * Labels are status name plus number in brackets. Both Boolean parameters only select this
	 * overload.
	 */
	public DropDownView(Context context,List<FriendsCountArray> mFriendsCountlist,Boolean ischeck,Boolean check) {//圈子（数字状态）
		super(context);
		int temp = mFriendsCountlist.size();
		items = new String[temp];
		itemsVaule = new String[temp];
		for (int i = 0; i < mFriendsCountlist.size(); i++) {
			FriendsCountArray ccv =mFriendsCountlist.get(i);
			items[i] = ccv.getStatusName()+"("+ccv.getStatueNum()+")";
			itemsVaule[i] = String.valueOf(i+1);
		}
		init(context);
		
	}
	
	
	
 

	private void init(Context context) {
		mContext = context;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With attachToRoot set to true, the inflated layout becomes a child of this
		// RelativeLayout, so findViewById finds the list inside it.
		inflater.inflate(R.layout.expand_dropdown_view,this,true);
		mListView = (ListView) findViewById(R.id.listView);
		 
		adapter = new DropDownTextAdapter(context, items, 
				R.drawable.choose_item_right,
				R.drawable.choose_eara_item_selector);
		
		adapter.setTextSize(TEXT_SIZE);

		// When mDistance equals one of the value strings, that row is marked selected without a
		// data notify before the adapter is attached, and its label becomes showText.
		if (mDistance != null) {
			for (int i = 0; i < items.length; i++) {
				if (itemsVaule[i].equals(mDistance)) {
					adapter.setSelectedPositionNoNotify(i);
					showText=items[i];
					break;
				}
			}
		}
		mListView.setAdapter(adapter);
 
		adapter.setOnItemClickListener(new DropDownTextAdapter.OnItemClickListener() {
 
					@Override
					public void onItemClick(View view, int position) {
 
						// showText is updated only when a listener is set. position indexes both
						// arrays, so they must stay the same length.
						if (mOnSelectListener != null) {
							showText=items[position];
							mOnSelectListener.getValue(DropDownView.this,
									itemsVaule[position],items[position],position);
						}
					}
 
				});
	}
 
	public void setOnSelectListener(OnSelectListener onSelectListener) {
		mOnSelectListener = onSelectListener;
	}
 
	public interface OnSelectListener {
		void getValue(View view, String valueText,String showText,int position);
	}
 
	/**
	 * ExpandTabView calls these ViewBaseAction hooks when its popup opens or closes. This view
	 * does nothing on either.
	 */
	@Override
	public void hide() {
	}
 
	@Override
	public void show() {
		
	}
	/**
	 * Fills the arrays from area names. It is called before init so the adapter is built over the
	 * filled labels.
	 */
	public void initItemAreaValues(ArrayList<Area> areaArray){
		int temp = areaArray.size();
		itemsVaule = new String[temp];
		items = new String[temp];
		for (int i = 0; i < temp; i++) {
			Area area = areaArray.get(i);
			items[i] =area.getAddressName();
			itemsVaule[i] = String.valueOf(i+1);
		}
	}
	public void initItemValues(ArrayList<FlexValue> flexArray){
		int temp = flexArray.size();
		itemsVaule = new String[temp];
		items = new String[temp];
		for (int i = 0; i < temp; i++) {
			FlexValue flex = flexArray.get(i);
			items[i] =flex.getFlexValueMeaning();
			itemsVaule[i] = String.valueOf(i+1);
		}
	}
	
	/**
	 * Overwrites the label at pos and notifies the adapter so the list can redraw. pos must be
	 * below items.length.
	 */
	public void changeCustomerState(int pos,String des){
		items[pos]=des;
		adapter.notifyDataSetChanged();
	}
	
  
}
