/*
 * Shows a paged, searchable list of projects for one city, lets the user toggle projects on and
 * off, and passes the chosen ones on. City, customer and count context come from the launching
 * intent's extras, and the city falls back to stored preferences. Every load sets page and
 * mCurRefresh and then calls deafultRequest: first load, search, pull-down, bottom load and city
 * change all do this. The background reply comes back to the handler as what 0, which hands the
 * rows, mCurRefresh and total to the list view. Confirm checks the selection against a daily cap,
 * then either returns it as an activity result or forwards it to the customer-add screen.
 */
package com.gardarel.vip.agency.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardarel.vip.agency.R;
import com.gardarel.vip.agency.adapter.FilingHouseAdapter;
import com.gardarel.vip.agency.app.App;
import com.gardarel.vip.agency.model.CustomerVo;
import com.gardarel.vip.agency.model.FilingProjectVo;
import com.gardarel.vip.agency.util.IConstant;
import com.gardarel.vip.agency.util.JsonTools;
import com.gardarel.vip.agency.util.ObjectUtil;
import com.gardarel.vip.agency.util.ThreedRequest;
import com.gardarel.vip.agency.util.Tools;
import com.gardarel.vip.agency.widget.DropDownListView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class FilingHouseActivity extends BaseActivity{
	
	private DropDownListView listFiling;
	private TextView txtCity;
	private ImageView imgFilingSearch;
	private EditText edtFilingSearch;
	private Button btnConfirm;
	
	private FilingHouseAdapter filingAdapter = null;
	
	private String cityName = null;
	private String cityCode = null;
	private String projectName = null;
	/**
	 * Passed to showListView with each reply, and read by the item click and getSelectedList, so
	 * selection state lives on these objects rather than in the adapter.
	 */
	private ArrayList<FilingProjectVo> filingProjectArray = new ArrayList<FilingProjectVo>();
	private int total = 0;
	private int page = 1;
	/**
	 * Cap on intent_filing_num plus the number selected; for example 2 already plus 2 selected
	 * gives 4, which is over 3 and is refused with a toast.
	 */
	private final int fillingCount = 3;
	
	private Boolean isFromCusDetail = false;
	private String projectIds;
	private CustomerVo mCustomer = null;
	/**
	 * Count supplied by the caller; getInt yields 0 when the extra is absent.
	 */
	private int intent_filing_num = 0;
	
	// 处理刷新后的状态
	private String mCurRefresh;
	public static final int RESULT_CODE = 1009;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.filing_house_layout);
		setCustomerTitle(true, true, getString(R.string.filling_house_title), null);
		Bundle bundle = getIntent().getExtras();
		if(ObjectUtil.isNotEmpty(bundle)){
			cityName = bundle.getString("filing_city");
			cityCode = bundle.getString("cityCode");
			
			intent_filing_num = bundle.getInt("intent_filing_num");
			isFromCusDetail = bundle.getBoolean("fromCusDetail");
			projectIds = bundle.getString("projectIds");
			mCustomer = (CustomerVo) bundle.getSerializable("customer");
		}
		// Intent values win; otherwise the stored "cityName" and "cityId" are used, or an empty
		// string if those are unset too.
		this.cityName = (ObjectUtil.isNotEmpty(cityName))?cityName:App.dataSharedPreferences.getString("cityName", "");
		this.cityCode = (ObjectUtil.isNotEmpty(cityCode))?cityCode:App.dataSharedPreferences.getString("cityId", "");
		initView();
		bindEvent();
		initHandler();
		// "3" tags the first load; search, pull-down and city change use "1", and bottom loads use
		// "2".
		mCurRefresh = "3";
		deafultRequest();
	}
	
	private void initHandler(){
		handler = new Handler(new Handler.Callback() {
			
			@SuppressWarnings("unchecked")
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					closeLoadingDialog();
					JSONObject jsonData = Tools.responseDataJsonObject(msg, getApplicationContext());
					if (ObjectUtil.isNotEmpty(jsonData)) {
						Log.e("FilingHouseActivity返回的数据===>", "jsonData===>" + jsonData.toString());
						// optInt gives 0 when "total" is missing.
						total =  jsonData.optInt("total");
						Log.e("FilingHouseActivity返回的数据===>", "total===>" + total);
						String rows = JsonTools.getString(jsonData, "rows", "");
						List<FilingProjectVo> list = JsonTools.getListObject(rows, FilingProjectVo.class);
						
						listFiling.showListView(mCurRefresh, filingAdapter, filingProjectArray, list, total);
						
					}else{
						// An empty or unparsable response toasts and ends the list's loading; the
						// list and total keep their last values.
						Tools.openToastShort(getApplicationContext(), "没有符合条件的楼盘");
						listFiling.onDropDownComplete();
						listFiling.onBottomComplete();
						// A failed bottom load undoes the page++ from the bottom listener, so the
						// next attempt asks for the same page again; for example, if page 3 fails,
						// page drops back to 2 and the retry requests 3.
						if("2".equals(mCurRefresh)){
							page--;
						}
					}
					break;

				default:
					break;
				}
				return false;
			}
		});
	}
	
	
	/**
	 * projectIds is sent only when non-empty, and projectName stays null until a search runs.
	 * cityCd carries the city name and cityCode the code. The reply arrives on handler as what 0.
	 */
	private void deafultRequest() {
		showLoadingDialog();
		Map<String, String> params = new LinkedHashMap<String, String>();
		if(ObjectUtil.isNotEmpty(projectIds)){
			params.put("projectIds", projectIds);
		}
		params.put("cityCd", cityName);
		params.put("cityCode", cityCode);
		params.put("projectName", projectName);
		params.put("page", String.valueOf(page));
		params.put("pageSize", String.valueOf(IConstant.PAGE_ZIZE));
		ObjectUtil.startThreed(new ThreedRequest(handler, 0, params, "agency/filingProject/selectProjectRecommendList"));
	}

	private void initView() {
		
		txtCity = (TextView) findViewById(R.id.txtCity);
		txtCity.setText(cityName);
		listFiling = (DropDownListView) findViewById(R.id.listFiling);
		listFiling.setDropDownStyle(true);
		listFiling.setOnBottomStyle(true);
		listFiling.setAutoLoadOnBottom(true);
		imgFilingSearch = (ImageView) findViewById(R.id.imgFilingSearch);
		edtFilingSearch = (EditText) findViewById(R.id.edtFilingSearch);
		btnConfirm = (Button) findViewById(R.id.btnConfirm);
		filingAdapter = new FilingHouseAdapter(getApplicationContext());
	}

	private void bindEvent() {
		
		txtCity.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putInt(CitySelectActivity.INTENT_WHERE, CitySelectActivity.INTENT_ADD_CUSTOMER);
				Tools.changeActivityForResult(FilingHouseActivity.this, CitySelectActivity.class, bundle, 1000);
			}
		});
		
		listFiling.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// List positions run one ahead of filingProjectArray indices. A click only flips
				// the item's flag and redraws; nothing is sent.
				FilingProjectVo filing = filingProjectArray.get(position - 1);
				boolean isSelected = filing.isSelected();
				if(isSelected){
					filing.setSelected(false);
					filingAdapter.notifyDataSetChanged();
				}else{
					filing.setSelected(true);
					filingAdapter.notifyDataSetChanged();
				}
			}
		});
		
		imgFilingSearch.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// All spaces are stripped from the search text, and the search restarts at page 1.
				projectName = edtFilingSearch.getText().toString().replace(" ", "");
				page = 1;
				mCurRefresh = "1";
				deafultRequest();
			}
		});
		
		listFiling.setOnDropDownListener(new DropDownListView.OnDropDownListener() {
			
			@Override
			public void onDropDown() {
				
				page = 1;
				mCurRefresh = "1";
				deafultRequest();
			}
		});
		
		listFiling.setOnBottomListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Page is advanced before the request; the handler steps it back if the reply is
				// empty.
				page++;
				mCurRefresh = "2";
				deafultRequest();
			}
		});
		
	
		btnConfirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// An empty selection passes the cap check and sends an empty list.
				ArrayList<FilingProjectVo> list = getSelectedList();
				int size = list.size();
				if ((intent_filing_num + size) > fillingCount) {
					Tools.openToastShort(FilingHouseActivity.this, "每天推荐的意向楼盘总数不能超过" + fillingCount + "个！");
				}else{
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putSerializable("fillingList", list);
					if(ObjectUtil.isNotEmpty(mCustomer)){
						bundle.putSerializable("customer", mCustomer);
					}
					
					// From customer detail, CustomerAddActivity is opened with the list, flag and
					// projectIds, and this screen stays open; otherwise the list goes back as
					// RESULT_CODE and the screen closes.
					if(isFromCusDetail){
						bundle.putBoolean("fromCusDetail", isFromCusDetail);
						bundle.putString("projectIds", projectIds);
						Tools.changeActivity(FilingHouseActivity.this, CustomerAddActivity.class, bundle);
					}else{
						intent.putExtras(bundle);
						setResult(RESULT_CODE, intent);
						finish();
					}
				}
			}
		});
	}
	
	/**
	 * Returns the selected items in list order, and only from rows loaded so far.
	 */
	private ArrayList<FilingProjectVo> getSelectedList() {
		
		ArrayList<FilingProjectVo> list = new ArrayList<FilingProjectVo>();
		int size = filingProjectArray.size();
		for (int i = 0; i < size; i++) {
			FilingProjectVo vo = filingProjectArray.get(i);
			boolean isSelected = vo.isSelected();
			if(isSelected){
				list.add(vo);
			}
		}
		
		return list;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// a cancelled city selection returns no intent
		if(resultCode == 0 && intent != null){
			Bundle bundle = intent.getExtras();
			if(ObjectUtil.isNotEmpty(bundle)){
				// Any request code is accepted here. A new city restarts at page 1 with the
				// current projectName filter kept.
				cityName = bundle.getString("cityName");
				cityCode = bundle.getString("cityCode");
				txtCity.setText(cityName);
				page = 1;
				mCurRefresh = "1";
				deafultRequest();
			}
		}
	}
}
