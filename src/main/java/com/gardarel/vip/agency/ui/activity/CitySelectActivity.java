/*
 * Shows a city picker whose first row is the device's located city, followed by hot cities from a
 * string array and then the cities in the local database sorted by pinyin, with a letter side bar
 * and a search box. onCreate builds the views and the handler, then a worker thread loads the
 * lists and posts message 0; the handler fills the adapter and only then starts Baidu location,
 * whose result replaces row 0. A click either returns the city to the caller (when opened from the
 * add-customer screen) or looks up the city id on a worker thread (message 2), requests its areas
 * from the server (message 1), caches city and areas, and opens MainActivity. Worker threads and
 * the main thread share sourceDateList, cityid and clickCity, and handler messages order their
 * use.
 */
package com.gardarel.vip.agency.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.gardarel.vip.agency.R;
import com.gardarel.vip.agency.adapter.CityListAdapter;
import com.gardarel.vip.agency.app.App;
import com.gardarel.vip.agency.dao.CityAddressDao;
import com.gardarel.vip.agency.model.Area;
import com.gardarel.vip.agency.model.City;
import com.gardarel.vip.agency.util.BDMapUtil;
import com.gardarel.vip.agency.util.CharacterParser;
import com.gardarel.vip.agency.util.CitySpellComparator;
import com.gardarel.vip.agency.util.JsonTools;
import com.gardarel.vip.agency.util.ObjectUtil;
import com.gardarel.vip.agency.util.SharePreferenceUtil;
import com.gardarel.vip.agency.util.ThreedRequest;
import com.gardarel.vip.agency.util.Tools;
import com.gardarel.vip.agency.widget.CitySideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * 选择城市
 */
@SuppressLint("DefaultLocale")
public class CitySelectActivity extends BaseActivity {
	/** 城市列表 */
	private ListView listCity;
	/** 右边字母条 */
	private CitySideBar sideCityBar;
	/** 中间显示字母dialog */
	private TextView txtCityDialog;
	/** 搜索框 */
	private EditText edtCitySearch;
	/** 城市列表适配器 */
	private CityListAdapter adapter;
	/** 按拼音排序的比较器 */
	private CitySpellComparator pinyinComparator;
	/** 界面进入跳转来源 */
	private int whereId = 0;
	/** 带客户添加来 */
	public static final int INTENT_ADD_CUSTOMER = 3;
	/** 从登录界面跳转来 */
	public static final int INTENT_LOGIN = 1;
	/** 从房源界面跳转来 */
	public static final int INTENT_HOUSE = 2;
		/** 启动界面跳转来 */
	public static final int INTENT_SPLASH = 4;
		/** 首界界面跳转城市管理来 */
	public static final int INTENT_HOME = 5;
	/** 界面来源ID */
	public static final String INTENT_WHERE = "intent_where";
	/**字符串数组**/
	private Resources res = null; 
	/** 源数据 热门城市集合*/
	private List<City> sourceDateList = new ArrayList<City>();
	/** 本地城市数据集合 */
	List<City> localCityArray = null;
	/** 定位客户端 */
	public LocationClient mLocationClient = null;
	public BDLocationListener myListener = null;
	/** 当前位置的坐标纬度 */
	private double mLatitude = 0;
	/** 当前位置的坐标经度 */
	private double mLongitude = 0;
	/**热门城市*/
	private List<City> hotArray = null;
	/** 本地数据库中的城市数据集 */
	private List<String> allArray = null;
	/**本地数据库获取的城市的Dao**/
	private CityAddressDao addressDao =  null;
	/**行政区域地址**/
	private ArrayList<Area> mAreaArray = null;
	/**当前城市**/
	private City clickCity = null;
	
	/**
	 * Filled by the worker thread in the click listener from a database lookup by city name, then
	 * read by handler cases 2 and 1.
	 */
	private String cityid = "";

	/** 界面是否已销毁 */
	private boolean destroyed = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 初始化百度地图
		BDMapUtil.getBMapManager(getApplicationContext());
		setContentView(R.layout.city_select);
		res = getResources();
		// whereId, read once here, decides the first title flag below, whether a click returns a
		// result (INTENT_ADD_CUSTOMER) and whether MainActivity gets FORM_TYPE 2 (INTENT_HOUSE).
		whereId = getIntent().getExtras().getInt(INTENT_WHERE);
		if (whereId == INTENT_LOGIN || whereId == INTENT_SPLASH) {
			setCustomerTitle(false, false, res.getString(R.string.city_list), ""); 
		} else {
			setCustomerTitle(true, false, res.getString(R.string.city_list), ""); 
		}
		// Order matters: initView creates the adapter, comparator and DAO and initHandler creates
		// the handler, all of which the loading thread started by deafultRequest uses.
		initView();
		initHandler();
		deafultRequest();
		bindEvent();
		
	}

	/**
	 * 设置接收消息
	 */
	private void initHandler() {
		// Case 0 follows the initial load, case 2 follows the city id lookup after a click, and
		// case 1 carries the server's area response.
		handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					closeLoadingDialog();
					adapter.setList(sourceDateList);
					// An empty allArray means the database gave no cities, so the list holds only
					// the location row and the hot cities.
					if (!ObjectUtil.isNotEmpty(allArray)) {
						Tools.openToastShort(getApplicationContext(),
								"网络异常，无法获取城市信息");
					}
					/*
					 * 城市加载完成后 开始定位 当前城市
					 */
					if (!destroyed) {
						// Location starts only once the list exists, because the listener replaces
						// row 0; the destroyed check keeps a client from starting if the screen
						// closed while the loading thread was still running.
						requestLocation();
					}

					break;
					/*****************获取城市区域地址Handler******************/
				case 1:
					closeLoadingDialog();
					// 数组格式的结果
					JSONArray areaData = Tools.responseDataJSONArray(msg,
							getApplicationContext());
					Log.e("areaData域地址", "地址areaData===》" + areaData);
					// Any exception while reading or parsing the response, including a null array,
					// ends in the catch branch with the same toast.
					try {
						if (ObjectUtil.isNotEmpty(areaData.toString())) {
							mAreaArray = (ArrayList<Area>) JsonTools
									.getListObject(areaData.toString(),
											Area.class);
							Log.e("区域地址", "地址mAreaArray===》"+mAreaArray);
							// 如果有地址区域才放入缓存中
							if (ObjectUtil.isNotEmpty(mAreaArray)) {
								// Only a city with at least one area becomes the current city: its
								// name and id go into App and the data preferences, and the area
								// list is cached under "cityArea" before leaving.
								App.cityName = clickCity.getAddressName();
								App.cityId = cityid;
								App.dataSharedPreferences.edit().putString("cityId", cityid).commit();
								App.dataSharedPreferences.edit().putString("cityName", clickCity.getAddressName()).commit();
								// 将该城市下的区域地址缓存到本地
								SharePreferenceUtil.getInstance().setObjectValue(
										getApplicationContext(), "cityArea",
										mAreaArray);
								// 从房源界面跳转来时带上来源标识，然后跳转到主界面
								if (whereId == INTENT_HOUSE) {
									Bundle bundle = new Bundle();
									bundle.putInt(MainActivity.FORM_TYPE, 2);
									changeActivity(CitySelectActivity.this,
											MainActivity.class, bundle);
								} else {
									changeActivity(CitySelectActivity.this,
											MainActivity.class, null);
								}
								finish();
							} else {
								Tools.openToastShort(getApplicationContext(),
										"该城市暂没有数据区");
								// Clearing "cityArea" leaves no areas of a previously chosen city
								// in the cache; the screen stays open for another choice.
								SharePreferenceUtil.getInstance()
										.setObjectValue(
												getApplicationContext(),
												"cityArea", null);
							}
						} else {
							Tools.openToastShort(getApplicationContext(),
									"该城市暂没有数据");
							SharePreferenceUtil.getInstance()
									.setObjectValue(getApplicationContext(),
											"cityArea", null);
						}
					} catch (Exception e) {
						Tools.openToastShort(getApplicationContext(),
								"该城市暂没有数据");
						e.printStackTrace();
					}
					break;
					
				case 2:
					Log.e("171", "地址cityid===》" +cityid);
					// cityid is empty when the name lookup found nothing; the dialog is closed
					// here because no request follows.
					if (ObjectUtil.isNotEmpty(cityid)) {
						// 根据城市ID请求区域地址
						Map<String, String> mapArea = new LinkedHashMap<String, String>();
						mapArea.put("parentId",
								cityid);
						// The request gets this handler and the what value 1, so its answer
						// arrives in case 1, which closes the loading dialog opened on click.
						ObjectUtil.startThreed(new ThreedRequest(handler, 1,
								mapArea,
								"agency/address/selectAreaListByCityId"));
					} else {
						Tools.openToastShort(getApplicationContext(),
								"该城市暂没有数据");
						closeLoadingDialog();
					}
					break;

				}
				return false;
			}
		});
	}

	/**
	 * 默认请求
	 */
	private void deafultRequest() {
		// Closed again in handler case 0 once the lists are loaded.
		showLoadingDialog();
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 本地数据库中的城市集合 及 热门城市
				hotArray = setHotCity(getResources().getStringArray(
						R.array.cityHotArray));
				allArray = addressDao.queryOrCityAddress();
				Log.e("城市数组长度", "===="+allArray.size());
				// Index 0 must be the location row: the side bar, the click listener and the
				// location listener all rely on it, and hot cities follow from index 1.
				sourceDateList.add(new City("正在定位城市...",
						res.getString(R.string.city_gps_location)));
				// 热门城市放这
				sourceDateList.addAll(hotArray);
				// 添加缓存城市数据
				localCityArray = filledData(allArray);
				// 根据a-z进行排序源数据
				Collections.sort(localCityArray, pinyinComparator);
				sourceDateList.addAll(localCityArray);
				// Message 0 is sent only after sourceDateList is complete, so the main thread
				// never shows a half-built list.
				handler.sendEmptyMessage(0);
			}
		}).start();
	}
	
	/**
	 * 初始化界面
	 */
	private void initView() {
		sideCityBar = (CitySideBar) findViewById(R.id.sidrCharBar);
		txtCityDialog = (TextView) findViewById(R.id.txtCityDialog);
		sideCityBar.setTextView(txtCityDialog);
		listCity = (ListView) findViewById(R.id.listCity);
		listCity.setAdapter(adapter);
		// The adapter is created here; the loading thread and the handler later give it the list.
		adapter = new CityListAdapter(getApplicationContext());
		listCity.setAdapter(adapter);

		edtCitySearch = (EditText) findViewById(R.id.edtCitySearch);
		pinyinComparator = new CitySpellComparator();
		addressDao = CityAddressDao.getInstance(this);
	}

	/**
	 * 事件绑定
	 */
	private void bindEvent() {
		listCity.setOnItemClickListener(listcityListener);
		sideCityBar.setOnTouchingLetterChangedListener(sideCityBarListener);
		edtCitySearch.addTextChangedListener(edtCitySearchListener);
	}
	
	/**
	 * listview点击事件
	 */
	AdapterView.OnItemClickListener listcityListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,int position,
				long id) {
			// Row 0 holds the located city; while it still shows the placeholder or the failure
			// text there is no city to use, so only a toast appears.
			clickCity = (City) adapter.getItem(position);
			/*默认第一个选项是定位获取到的城市，如果正在定位或则没有获取到定位城市，则给出提示。*/
			if (position == 0 && (clickCity.getAddressName().equals(CITY_NO_REQUEST) || 
					clickCity.getAddressName().equals(CITY_NOW_REQUEST)) ) {
				Tools.openToastShort(getApplicationContext(), "没有获取到当前所在城市");
			} else if(whereId == INTENT_ADD_CUSTOMER && 
					ObjectUtil.isNotEmpty(clickCity)){
				/*若是从新增客户界面传过来，将用户选择城市返回到新增客户界面，*/
				Intent intent = new Intent();
				// The chosen city goes back to the add-customer screen as two string extras, the
				// id converted to text, and this screen closes without any server request.
				Bundle bundle = new Bundle();
				bundle.putString("cityName", clickCity.getAddressName());
				bundle.putString("cityCode", clickCity.getAddressId()+"");
				intent.putExtras(bundle);
				setResult(0,intent);
				finish();
			}else {
				/*获取城市ID后，根据城市ID获取区域地址数据**/
				showLoadingDialog();
				new Thread(new Runnable() {
					@Override
					public void run() {
						// The name-to-id lookup queries the database, so it runs off the main
						// thread and reports through message 2.
						cityid = addressDao.queryOrCityByAddressId(clickCity.getAddressName());
						handler.sendEmptyMessage(2);
					}
				}).start();
			}
		}
	};
	

	/**
	 * Last filtered search text with spaces removed, used to skip repeated filtering.
	 */
	String temp = null;
	/**
	 * 搜索框输入监听器
	 */
	TextWatcher edtCitySearchListener = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start,int before, int count) {
			// Input is ignored until the loading thread has built localCityArray.
			if (ObjectUtil.isNotEmpty(localCityArray)) {
				// Spaces are stripped, so changing "广州" to "广州 " gives the same string as temp and
				// does not filter again.
				String str = s.toString().replace(" ", "");
				if (!str.equals(temp)) {
					filterData(str);// 根据输入的内容过滤数据
					temp = str;
				}
			}
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			
		}
		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	/**
	 * 右边字母表监听器
	 */
	CitySideBar.OnTouchingLetterChangedListener sideCityBarListener = new CitySideBar.OnTouchingLetterChangedListener() {
		public void onTouchingLetterChanged(String s) {
			if (ObjectUtil.isNotEmpty(sourceDateList)) {
				// Looks up the first list index of the touched letter's section.
				int position = adapter.getPositionForSection(s.charAt(0));
				// A section starting at index 1, directly after the location row, scrolls to 0 so
				// that row stays visible.
				if (position == 1) {
					position = 0;
				}
				// -1 is treated as no matching section, and the list does not move.
				if (position != -1) {
					listCity.setSelection(position);
				}
			}
		}
	};

	/*****************************定位请求及结果监听器***************************************/
	@SuppressLint("NewApi")
	BDLocationListener bdLocationListener = new BDLocationListener() {
		@Override
		public void onReceivePoi(BDLocation arg0) {

		}

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Coordinates are stored even when no city name came back.
			mLatitude = location.getLatitude();
			mLongitude = location.getLongitude();
			String city = location.getCity();
			// 城市列表为空时不更新定位结果
			if (ObjectUtil.isNotEmpty(sourceDateList)) {
				if (!ObjectUtil.isNotEmpty(city)) {
					// This text matches CITY_NO_REQUEST, which the click listener refuses.
					city = "无法获取当前所在城市";
				}
				// 去除原来正在定位 并添加当前 定位结果
				sourceDateList.remove(0);
				sourceDateList.add(0, new City(city,
						res.getString(R.string.city_gps_location)));
				// Resets the adapter to the full sourceDateList, so the new row 0 is shown even if
				// a search was active.
				filterData("");
			}
		}
	};

	@Override
	protected void onDestroy() {
		// Set first so a late message 0 no longer starts location after destruction.
		destroyed = true;
		if (mLocationClient != null) {
			mLocationClient.stop();
		}
		super.onDestroy();
	}

	// ========================自定义业务代码===============================//
	/**
	 * 定位当前城市
	 */
	private void requestLocation() {
		mLocationClient = new LocationClient(this);
		mLocationClient.setLocOption(BDMapUtil.getLocationParams());
		mLocationClient.registerLocationListener(bdLocationListener); // 注册监听函数
		mLocationClient.start();
		// requestLocation is asked only of a started client; otherwise the failure is just logged
		// and row 0 keeps the placeholder.
		if (mLocationClient.isStarted()) {
			mLocationClient.requestLocation();
		} else {
			Log.d("LocSDK3", "locClient is null or not started");
		}
	}
	
	/*****************热门城市集************/
	private List<City> setHotCity(String[] hotArr) {
		// Each hot city carries only a name and the city_hot section label, with no pinyin letter.
		List<City> hotCitys = new ArrayList<City>();
		for (int i = 0; i < hotArr.length; i++) {
			City sortModel = new City();
			sortModel.setAddressName(hotArr[i]);
			sortModel.setSortLetters(res.getString(R.string.city_hot));
			hotCitys.add(sortModel);
		}
		return hotCitys;
	}

	/**
	 * 为ListView填充数据
	 * 
	 * @param data
	 * @return
	 */
	@SuppressLint("DefaultLocale")
	private List<City> filledData(List<String> data) {
		List<City> mSortList = new ArrayList<City>();
		for (int i = 0; i < data.size(); i++) {
			City sortModel = new City();
			String addressName = data.get(i);
			// The name without "市" is used only by the letter overrides below, so both "厦门" and
			// "厦门市" match them.
			String addressReplace = addressName.replace("市", "");
			sortModel.setAddressName(addressName);
			String pinyin = CharacterParser.getSelling(addressName);
			// Names whose pinyin comes back empty are dropped and never listed.
			if (ObjectUtil.isNotEmpty(pinyin)) {
				// The section letter is the first pinyin character in upper case; a pinyin such as
				// "beijing" gives "B".
				String sortString = pinyin.substring(0, 1).toUpperCase();
				if (sortString.matches("[A-Z]")) {
					sortModel.setSortLetters(sortString.toUpperCase());
				} else {
					// A first character outside A to Z gets the label from R.string.hot.
					sortModel.setSortLetters(res.getString(R.string.hot));
				}
				// These fixed letters replace whatever letter the pinyin converter produced for
				// these names.
				if (addressReplace.equals("厦门")) {
					sortModel.setSortLetters("X");
				}
				// 以下城市更改到C拼音
				if ((addressReplace.equals("重庆") || addressReplace.equals("长沙") || addressReplace.equals("长春"))) {
					sortModel.setSortLetters("C");
				}
				mSortList.add(sortModel);
			}
		}
		return mSortList;
	}

	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 * 
	 * @param filterStr
	 */
	private void filterData(String filterStr) {
		List<City> filterDateList = new ArrayList<City>();
		// Empty text shows the shared sourceDateList itself, with location and hot rows; any other
		// text keeps only database cities whose name contains it or whose pinyin starts with it,
		// so "州" would keep "广州市" and "杭州市".
		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = sourceDateList;
		} else {
			filterDateList.clear();
			for (City sortModel : localCityArray) {
				String name = sortModel.getAddressName();
				if (name.indexOf(filterStr.toString()) != -1
						|| CharacterParser.getSelling(name).startsWith(
								filterStr.toString())) {
					filterDateList.add(sortModel);
				}
			}
		}
		// 最后才刷新适配器
		adapter.setList(filterDateList);
	}
	
	/**正在加载的城市信息文本 **/
	private static final String CITY_NOW_REQUEST = "正在定位城市...";
	/**获取不到所在城市信息文本**/
	private static final String CITY_NO_REQUEST= "无法获取当前所在城市";
	
}
