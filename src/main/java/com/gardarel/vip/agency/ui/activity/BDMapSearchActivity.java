/*
 * Shows a Baidu map centred on a target coordinate passed in the intent, runs nearby searches by
 * category around that point, and opens route planning from the device position to it. onCreate
 * gets the map manager and reads the target and its name. initView then builds the target
 * GeoPoint, which initBMap needs for centring, the marker and the search engine. onCreate also
 * starts a location request whose callback fills mLatitude and mLongitude. Category buttons send
 * poiSearchNearBy requests whose results arrive in mMKSearchListener and replace the map overlays.
 * The two route labels call plan, which needs a location fix first, and onDestroy releases the
 * location client and map view.
 */
package com.gardarel.vip.agency.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.PoiOverlay;
import com.baidu.mapapi.map.PopupClickListener;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPoiInfo;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.gardarel.vip.agency.R;
import com.gardarel.vip.agency.app.App;
import com.gardarel.vip.agency.util.BDMapUtil;
import com.gardarel.vip.agency.util.ObjectUtil;
import com.gardarel.vip.agency.util.Tools;
import com.gardarel.vip.agency.widget.BDMapView;

public class BDMapSearchActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Base of the direction URL that plan extends; the encoded origin is appended straight after
	 * its trailing '='.
	 */
	private static final String BDMAP_PATH="http://api.map.baidu.com/direction?origin=";
	private BDMapView mMapView = null;
    private BMapManager mBMapManager;
    private MKSearch mSearch = null;								//搜索模块
    private boolean isGeo=false;
    /**
     * Radius shared by all seven category searches.
     */
    private static final int SEARCH_RANGE=5000;
    private double gpsLatitude;//纬度
	private double gpsLongitude;//经度
	private String address="深圳罗湖商务中心大厦";           		//搜索地址
	
	//控件信息
	private Button radioBDBus= null;
	private Button radioBDMetro=null;
	private Button radioBDSchool=null;
	private Button radioBDHouse=null;
	private Button radioBDDoctor=null;
	private Button radioBDBank=null;
	private Button radioBDShopping=null;
	private ImageView imgBDMapShow=null;
	private RadioGroup radioBDgroup=null;
	private String projectName;
	private String strSearch="";
	//获取周边信息经纬度
	private GeoPoint mGeoPoint=null;
	//光标
	private Bitmap bmp=null;
	
	private TextView bdmapPathBus=null;
	private TextView bdmapPathDrive=null;
	
	//自动获取经纬度
	public LocationClient mLocationClient = null;
    public BDLocationListener myListener = null;
	
    /**
     * Device position written by the location callback; a latitude of 0 means no fix yet, which
     * plan checks before building a route.
     */
    private double mLatitude=0D;
	private double mLongitude=0D;
	private String yzg_origin="";		//我的位置
	private String yzg_destination="";	//目的位置
	private String yzg_region="";		//所在城市
	/**
	 * Created once by showBDMapIcon and reused for the target marker.
	 */
	private PopupOverlay pop = null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //百度地图
        mBMapManager = BDMapUtil.getBMapManager(getApplicationContext());
        setContentView(R.layout.bdsearch_layout);
      //设置标题
        setCustomerTitle(true, false, getString(R.string.map), "");
		Bundle bundle = getIntent().getExtras();
		// Without extras the target stays at 0,0 and projectName stays null, so the destination
		// label in plan becomes "name:null".
		if (bundle != null) {
			gpsLatitude = bundle.getDouble("gpsLatitude");
			gpsLongitude = bundle.getDouble("gpsLongitude");
			projectName = bundle.getString("projectName");
		}
		Drawable drawable = getResources().getDrawable(R.drawable.icon_my_location);
		// Marker image that showBDMapIcon draws at the target point.
		bmp = ((BitmapDrawable) drawable).getBitmap();
		initView();
        //初始化地图
       initBMap();
       //异步获取定位结果
       requestLocation();
    }

    private void requestLocation() {
		mLocationClient = new LocationClient(this);
		mLocationClient.setLocOption(BDMapUtil.getLocationParams());
   	 	// Each fix overwrites mLatitude and mLongitude and nothing else reacts, so plan reads
   	 	// whatever values are latest when clicked.
   	 	mLocationClient.registerLocationListener( myListener = new BDLocationListener() {
   	 		
			@Override
			public void onReceivePoi(BDLocation location) {}
			@Override
			public void onReceiveLocation(BDLocation location) {
				mLatitude=location.getLatitude();//获取纬度信息
	  			mLongitude=location.getLongitude();//获取经度信息
			}
		});
   	 	mLocationClient.start();
		// A location request is issued only once the client reports started; otherwise the case is
		// only logged and plan keeps showing the locating toast.
		if (mLocationClient.isStarted()) {
			mLocationClient.requestLocation();
		} else
			Log.d("LocSDK3", "locClient is null or not started");
	}
      
    
    @SuppressLint("SetJavaScriptEnabled")
	private void initView()
    {
    	// Converts degrees to the integer micro-degrees GeoPoint takes and truncates any
    	// remainder; for example, 22.5 and 114.25 become 22500000 and 114250000.
    	mGeoPoint=new GeoPoint((int) (gpsLatitude * 1e6), (int) (gpsLongitude * 1e6));
		radioBDBus=(Button) findViewById(R.id.radioBDBus);
		radioBDMetro=(Button) findViewById(R.id.radioBDMetro);
		radioBDSchool=(Button) findViewById(R.id.radioBDSchool);
		radioBDHouse=(Button) findViewById(R.id.radioBDHouse);
		radioBDDoctor=(Button) findViewById(R.id.radioBDDoctor);
		radioBDBank=(Button) findViewById(R.id.radioBDBank);
		radioBDShopping=(Button) findViewById(R.id.radioBDShopping);
		imgBDMapShow = (ImageView) findViewById(R.id.imgBDMapShow);
		radioBDgroup= (RadioGroup) findViewById(R.id.radioBDgroup);
		bdmapPathBus= (TextView) findViewById(R.id.bdmapPathBus);
		bdmapPathDrive= (TextView) findViewById(R.id.bdmapPathDrive);
		radioBDBus.setOnClickListener(this);
		radioBDMetro.setOnClickListener(this);
		radioBDSchool.setOnClickListener(this);
		radioBDHouse.setOnClickListener(this);
		radioBDDoctor.setOnClickListener(this);
		radioBDBank.setOnClickListener(this);
		radioBDShopping.setOnClickListener(this);
		imgBDMapShow.setOnClickListener(this);
		bdmapPathBus.setOnClickListener(this);
		bdmapPathDrive.setOnClickListener(this);
    }
    private void plan(String mode){
    	
		// Any non-zero latitude counts as a fix; until the callback has run, only the locating
		// toast is shown.
		if(mLatitude!=0){
			// Origin and destination use the "latlng:lat,lng|name:label" form; the origin is the
			// device fix and the destination is the target from the intent.
			yzg_origin="latlng:"+mLatitude+","+mLongitude+"|name:我的位置";		//我的位置;
			yzg_destination="latlng:"+gpsLatitude+","+gpsLongitude+"|name:"+projectName;
			yzg_region= App.cityName;			//所在城市
			// Every value except mode is URL-encoded, and mode is appended as is; for example,
			// "transit" ends the URL with "&mode=transit". The route-plan activity receives the
			// finished URL under "planURL".
			String planURL=BDMAP_PATH+encodeParam(yzg_origin)+"&destination="+encodeParam(yzg_destination)+"&region="+encodeParam(yzg_region)+"&output=html&src="+encodeParam("集房会员版")+"&mode="+mode;
			bundle = new Bundle();
			bundle.putString("planURL", planURL);
			Tools.changeActivity(BDMapSearchActivity.this, BDMapRoutePlanActivity.class, bundle);
			
		}else{
			
			Tools.openToastLong(getApplicationContext(), "正在定位。");
		}
		
    }

    /**
     * String.valueOf turns null into "null" before encoding, so a missing city name is sent as
     * that text. UTF-8 is always supported, so the catch is only a fallback. For example,
     * "latlng:22.5,114.25" encodes to "latlng%3A22.5%2C114.25".
     */
    private static String encodeParam(String value) {
    	try {
    		return URLEncoder.encode(String.valueOf(value), "UTF-8");
    	} catch (UnsupportedEncodingException e) {
    		return String.valueOf(value);
    	}
    }
    
    
	//事件处理
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgBDMapShow:
			// The map-icon image toggles the category button group between visible and gone.
			if(radioBDgroup.getVisibility()==View.GONE){
				radioBDgroup.setVisibility(View.VISIBLE);
			}else{
				radioBDgroup.setVisibility(View.GONE);
			}
			break;
		case R.id.radioBDBus:
			strSearch=getResources().getString(R.string.bus);
			// Searches around mGeoPoint, the target, not the device position. The result comes
			// back in onGetPoiResult, and mSearch already exists because initBMap ran in onCreate.
			mSearch.poiSearchNearBy(strSearch, mGeoPoint, SEARCH_RANGE);
			break;
		case R.id.radioBDMetro:
			strSearch=getResources().getString(R.string.metro);
			mSearch.poiSearchNearBy(strSearch, mGeoPoint, SEARCH_RANGE);
			break;
		case R.id.radioBDSchool:
			strSearch=getResources().getString(R.string.school);
			mSearch.poiSearchNearBy(strSearch, mGeoPoint, SEARCH_RANGE);
			break;
		case R.id.radioBDHouse:
			strSearch=getResources().getString(R.string.menu_toolbar_houses);
			mSearch.poiSearchNearBy(strSearch, mGeoPoint, SEARCH_RANGE);
			break;
		case R.id.radioBDDoctor:
			strSearch=getResources().getString(R.string.doctor);
			mSearch.poiSearchNearBy(strSearch, mGeoPoint, SEARCH_RANGE);
			break;
		case R.id.radioBDBank:
			strSearch=getResources().getString(R.string.bank);
			mSearch.poiSearchNearBy(strSearch, mGeoPoint, SEARCH_RANGE);
			break;
		case R.id.radioBDShopping:
			strSearch=getResources().getString(R.string.shopping);
			mSearch.poiSearchNearBy(strSearch, mGeoPoint, SEARCH_RANGE);
			break;
		// The two route labels differ only in the mode string passed to plan.
		case R.id.bdmapPathBus:
			plan("transit");
			break;
		case R.id.bdmapPathDrive:
			plan("driving");
			break;
		default:
			break;
		}
	}



    private void initBMap(){
    	//变换成BDMapView
        mMapView = (BDMapView) findViewById(R.id.bdSearchMapView);
        // Zoom 16 and animateTo rely on mGeoPoint, so initView must have run before this.
        MapController mMapController = mMapView.getController();
        mMapController.enableClick(true);
        mMapController.setZoom(16);
        mMapController.animateTo(mGeoPoint);
        mMapView.setBuiltInZoomControls(false);
        mMapView.setDoubleClickZooming(true);  
        mMapView.showScaleControl(true);
        showBDMapIcon();
        // The engine is bound to mMKSearchListener, a field initializer that already exists when
        // onCreate runs.
        mSearch = new MKSearch();
        //公交,地铁等搜索
        mSearch.init(mBMapManager, mMKSearchListener);
    }

    //创建 PopupClickListener，点击气泡时需要回调该listener
    public void showBDMapIcon(){
    	// Creates the popup overlay on the first call only and reuses it after that.
    	if(!ObjectUtil.isNotEmpty(pop)){
			 pop  = new PopupOverlay(mMapView, new PopupClickListener() {
				
				@Override
				public void onClickedPopup(int index) {
					
				}
			});
		 }
        // Draws bmp at the target point; it is called again after each search result so the marker
        // is shown over the new overlays.
        pop.showPopup(bmp, mGeoPoint, 32);
    }
    
    //定义Mk搜索监听
  	MKSearchListener mMKSearchListener= new MKSearchListener(){
  		@Override
  		public void onGetAddrResult(MKAddrInfo result, int iError) {
  	    	
  		}
  		@Override
		public void onGetBusDetailResult(MKBusLineResult arg0, int arg1) {

		}
  		@Override
  		public void onGetDrivingRouteResult(MKDrivingRouteResult arg0, int arg1) {

  		}
  		@Override
  		public void onGetPoiDetailSearchResult(int type, int error) {
  			// Reached after a tap on a POI with details; it only reports success or failure in a
  			// toast.
  			if (error != 0) {
  				Toast.makeText(getApplicationContext(), "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
  			} else {
  				Toast.makeText(getApplicationContext(), "成功，查看详情页面", Toast.LENGTH_SHORT).show();
  			}
  		}
  		
  		@Override
		public void onGetPoiResult(MKPoiResult res, int type, int error) {
			// An error code or a null result shows a toast and returns without re-showing the
			// marker.
			if (error != 0 || res == null) {
				Toast.makeText(getApplicationContext(), "抱歉，未找到结果", Toast.LENGTH_LONG).show();
				return;
			}
			// 将poi结果显示到地图上
			if (res.getCurrentNumPois() > 0) {
				MyPoiOverlay poiOverlay = new MyPoiOverlay(BDMapSearchActivity.this, mMapView, mSearch);
				poiOverlay.setData(res.getAllPoi());
				// Clearing first means each search replaces the previous category's markers
				// instead of adding to them.
				mMapView.getOverlays().clear();
				mMapView.getOverlays().add(poiOverlay);
				mMapView.refresh();
				// 移动到第一个有坐标的结果
				for (MKPoiInfo info : res.getAllPoi()) {
					if (info.pt != null) {
						mMapView.getController().animateTo(info.pt);
						break;
					}
				}
			} else if (res.getCityListNum() > 0) {
				// With no POIs but a city list, the toast names each city followed by a comma; for
				// example, cities A and B give "在A,B,找到结果".
				String strInfo = "在";
				for (int i = 0; i < res.getCityListNum(); i++) {
					strInfo += res.getCityListInfo(i).city;
					strInfo += ",";
				}
				strInfo += "找到结果";
				Toast.makeText(getApplicationContext(), strInfo, Toast.LENGTH_LONG).show();
			}
			showBDMapIcon();
		}
  		@Override
  		public void onGetShareUrlResult(MKShareUrlResult result, int type, int error) {

  		}
  		@Override
  		public void onGetSuggestionResult(MKSuggestionResult result, int iError) {
  	        
  		}
  		
  		@Override
		public void onGetTransitRouteResult(MKTransitRouteResult res, int error) {

		}
  		@Override
		public void onGetWalkingRouteResult(MKWalkingRouteResult res, int error) {

		}
  		
  		/**
  		 * 点击POI时，若有详情则进行详情搜索。
  		 */
  	    class MyPoiOverlay extends PoiOverlay {
  	        /**
  	         * Own reference to the search engine so a tap can start a detail search.
  	         */
  	        MKSearch mSearch;
  	        
  	        public MyPoiOverlay(Activity mkActivity, MapView mapview, MKSearch search) {
  	            super(mkActivity, mapview);
  	            this.mSearch = search;
  	        }

  	        @Override
  	        protected boolean onTap(int i) {
  	            super.onTap(i);
  	            // Only POIs flagged with details start poiDetailSearch by uid, and the answer
  	            // lands in onGetPoiDetailSearchResult. Returning true marks the tap as handled.
  	            MKPoiInfo info = getPoi(i);
  	            
  	            //如果点击的是周边标记，可进行详情页面查看。
  	            if (info.hasCaterDetails) {
  	                mSearch.poiDetailSearch(info.uid);
  	            }
  	            return true;
  	        }
  	    }
  	};
    @Override
    public void onPause() {
        // The map view is paused and resumed together with the activity.
        mMapView.onPause();
        super.onPause();
    }
    
    @Override
    public void onResume() {
        mMapView.onResume();
        super.onResume();
    }
    
    @Override
    protected void onDestroy() {
    	// Unregisters the same listener instance that requestLocation stored, stops the client,
    	// then destroys the map view and drops the references.
    	mLocationClient.unRegisterLocationListener(myListener);
    	mLocationClient.stop();
    	mMapView.destroy();
    	mMapView = null;
    	mSearch = null;
    	mBMapManager = null;
        super.onDestroy();
    }
    
   
}
