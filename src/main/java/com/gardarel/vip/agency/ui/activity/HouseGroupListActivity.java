/*
 * Shows a paged list of group-buy offers for the city saved in preferences, inside a
 * DropDownListView that supports pull-to-refresh and automatic load-more at the bottom. getData
 * sends a background request whose reply comes back on the handler as message 0; the handler reads
 * the "rows" array and the "total" count and hands them to showGroupList. The field mCurRefresh
 * carries the current mode from the trigger to the reply: "3" for the first load, "1" for
 * pull-down and "2" for load-more. The page number is reset or advanced before each request.
 * Tapping a row opens the detail screen with that offer's ids.
 */
package com.gardarel.vip.agency.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.gardarel.vip.agency.R;
import com.gardarel.vip.agency.adapter.HouseGroupAdapter;
import com.gardarel.vip.agency.app.App;
import com.gardarel.vip.agency.model.ProjectGrouponVo;
import com.gardarel.vip.agency.util.JsonTools;
import com.gardarel.vip.agency.util.ObjectUtil;
import com.gardarel.vip.agency.util.ThreedRequest;
import com.gardarel.vip.agency.util.Tools;
import com.gardarel.vip.agency.widget.DropDownListView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 楼盘团购列表
 */
public class HouseGroupListActivity extends BaseActivity {
	private final String TAG = HouseGroupListActivity.class.getSimpleName();
	private DropDownListView lsvHouseGroup;

	private HouseGroupAdapter adapter;
	private String mCurRefresh;
	private List<ProjectGrouponVo> mList = new ArrayList<ProjectGrouponVo>();
	private int total = 0;
	private int page = 1;
	/**
	 * Rows requested per page; with total 10 the list needs pages 1 to 4 to show every row.
	 */
	private int pageSize = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.house_group_layout);
		
		setCustomerTitle(true, false, getString(R.string.group_title), "");
		
		// initView must run before getData because it creates both the list view and the handler
		// that the request reply is posted to.
		initView();
		// "3": first load, shows the loading dialog
		mCurRefresh = "3";
		getData();
		
		bindEvent();
	}		
	
	private void initView() {
		lsvHouseGroup =(DropDownListView) findViewById(R.id.lsvHouseGroup);
		lsvHouseGroup.setDropDownStyle(true);
		lsvHouseGroup.setOnBottomStyle(true);
		lsvHouseGroup.setAutoLoadOnBottom(true);
		adapter = new HouseGroupAdapter(this);
		
		// Message 0 matches the what value passed to ThreedRequest in getData.
		handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					// Set only when a non-empty "rows" string was parsed and handed to the list,
					// so any other outcome falls through to the cleanup below.
					boolean shown = false;
					JSONObject jsonObject = Tools.responseDataJsonObject(msg, HouseGroupListActivity.this);
					if(ObjectUtil.isNotEmpty(jsonObject)){
						String jsonStr = JsonTools.getString(jsonObject, "rows", "");
						total = jsonObject.optInt("total");
						if(ObjectUtil.isNotEmpty(jsonStr)){
							List<ProjectGrouponVo> list = JsonTools.getListObject(jsonStr, ProjectGrouponVo.class);
							showGroupList(list);
							shown = true;
						}
					}
					// On an empty or failed reply the list's pull-down and bottom indicators are
					// still ended, so the view does not stay stuck in a loading state.
					if(!shown){
						lsvHouseGroup.onDropDownComplete();
						lsvHouseGroup.onBottomComplete();
						if("2".equals(mCurRefresh)){
							// Undoes the increment made by the bottom listener; for example, page
							// 2 becomes 3 on load-more, the reply is empty, and page returns to 2
							// so the next attempt asks for page 3 again.
							page--;
						}
					}
					closeLoadingDialog();
					break;
				}
				return false;
			}
		});
	}
		
	private void bindEvent(){
		lsvHouseGroup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The click position is one ahead of the index in mList, so position 1 maps to
				// mList element 0.
				ProjectGrouponVo group = mList.get(position-1);
				
				bundle = new Bundle();
				String title = group.getProjectName();
				String regionCd = group.getRegionCd();
				if(ObjectUtil.isNotEmpty(regionCd)){
					// The region code is appended in brackets when present, so a project "A" in
					// region "R1" is titled "A[R1]".
					title = title + "[" + regionCd + "]";
				}
				bundle.putString("projectName", title);
				bundle.putLong("grouponId", group.getGrouponId());
				bundle.putInt("canFiling", group.getCanFiling());
				changeActivity(HouseGroupListActivity.this, HouseGroupDetailActivity.class, bundle);
			}
		});
			
		lsvHouseGroup.setOnDropDownListener(new DropDownListView.OnDropDownListener() {
			@Override
			public void onDropDown() {
				// Pull-down starts again from the first page.
				page=1;
				mCurRefresh = "1";
				getData();
			}
		});
		
		lsvHouseGroup.setOnBottomListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The page is advanced before the request; the handler rolls it back if that page
				// comes back empty.
				page++;
				mCurRefresh = "2";
				getData();
			}
		});
	}

	/**
	 * 查询楼盘团购列表
	 */
	private void getData() {
		// params is inherited and created lazily on the first call, then reused by later requests.
		if(!ObjectUtil.isNotEmpty(params)){
			params = new LinkedHashMap<String, String>();
		}
		if(mCurRefresh.equals("3")){
			// The loading dialog appears only on the first load; pull-down and load-more rely on
			// the list's own indicators.
			showLoadingDialog();
		}
		
		String cityName = App.dataSharedPreferences.getString("cityName", "");
		// Falls back to a fixed city name when none has been saved.
		if(!ObjectUtil.isNotEmpty(cityName))cityName="深圳市";
		// Cleared so no keys from an earlier request are sent along.
		params.clear();
		params.put("cityName", cityName);
		params.put("page", String.valueOf(page));
		params.put("pageSize", String.valueOf(pageSize));
		ObjectUtil.startThreed(new ThreedRequest(handler, 0, params, "projectmanage/projectGrouponVo/selectProjectGrouponVoList"));
	}
	
	private void showGroupList(List<ProjectGrouponVo> list) {
		// The current mode tells the list whether to replace mList or append to it; total lets it
		// judge whether more pages remain.
		lsvHouseGroup.showListView(mCurRefresh, adapter, mList, list, total);
	}
}
