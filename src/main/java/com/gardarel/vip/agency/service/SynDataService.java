/*
 * Keeps local reference data in step with the server on each start: city addresses, two dictionary
 * sets, the loading image and an app download URL. onStartCommand fires four background requests,
 * each carrying mHandler and its own code, and the handler's switch treats each code as the answer
 * to the matching request, storing it in a DAO or shared preferences. Code 1 chains the agency
 * dictionary request (code 2), and code 0 may start a location fix whose background thread posts
 * code 4, which asks for the city's areas (code 5). The sync methods set the DAO fields the
 * handler uses, so they run before any answer.
 */
package com.gardarel.vip.agency.service;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.gardarel.vip.agency.app.App;
import com.gardarel.vip.agency.dao.CityAddressDao;
import com.gardarel.vip.agency.dao.FlexValueDao;
import com.gardarel.vip.agency.model.Area;
import com.gardarel.vip.agency.model.CityAddress;
import com.gardarel.vip.agency.model.FlexValue;
import com.gardarel.vip.agency.util.BDMapUtil;
import com.gardarel.vip.agency.util.IConstant;
import com.gardarel.vip.agency.util.JsonTools;
import com.gardarel.vip.agency.util.LogUtils;
import com.gardarel.vip.agency.util.ObjectUtil;
import com.gardarel.vip.agency.util.SharePreferenceUtil;
import com.gardarel.vip.agency.util.ThreedRequest;
import com.gardarel.vip.agency.util.Tools;
import com.gardarel.vip.agency.util.image.ImageLoading;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 数据同步服务
 */
public class SynDataService extends Service {

    public final String TAG = "SynDataService";
    private static final String APP_LOGING_ID = "appLodingId";
    private CityAddressDao cityAdddao;
    private FlexValueDao flexValueDao;
    private Handler mHandler;
    public LocationClient mLocationClient = null;
    public BDLocationListener myListener = null;
    /**
     * Set in requestLocation and read by the lookup thread, which skips the lookup while it is
     * still null.
     */
    private CityAddressDao addressDao = null;
    // 城市id
    private String cityid = "";
    /**
     * cityid and cityName are written by the location callback and its lookup thread and read when
     * codes 4 and 5 are handled, so they carry the located city across those steps.
     */
    private String cityName = "";
    /**
     * Area list from the last code 5 answer; it is also saved to preferences under "cityArea".
     */
    private ArrayList<Area> mAreaArray = null;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The handler must exist before onStartCommand, since every request started there is given
        // mHandler; it is built here on the main thread, so its callback runs on the main thread.
        initHandler();
    }

    @Override
    public void onDestroy() {
        // Stops a location client that requestLocation left running when the service goes away
        // before a fix arrives.
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        ObjectUtil.writeLog("SynDataService", "数据同步服务已启动...");

        // Runs on every start command, so repeated starts repeat all four requests; answers come
        // back through mHandler in no fixed order.
        synCityAddress();
        synFlexValue();
        synLoading();
        synAppDownloadUrl();

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 从服务器上同步城市地址信息
     */
    private void synCityAddress() {
        cityAdddao = CityAddressDao.getInstance(this);
        cityAdddao.isCityDataEmpty();
        Map<String, String> params = new LinkedHashMap<String, String>();
        // 不传上次更新日期，同步全部数据
        params.put("lastUpdateDate", null);
        // Code 0 marks the answer for the handler, which writes through cityAdddao, set just
        // above.
        ObjectUtil.startThreed(new ThreedRequest(mHandler, 0, params,
                "projectmanage/address/selectOnlineAddressForVipApp"));
    }

    /**
     * 同步系统字典数据(启动程序)
     */
    private void synFlexValue() {
        // Created here because cases 1 and 2 both write through it; only the project dictionary is
        // requested now, and the agency one follows from case 1.
        flexValueDao = new FlexValueDao(this);
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("lastUpdateDate", null);
        ObjectUtil.startThreed(new ThreedRequest(mHandler, 1, params, "projectmanage/flxValSet/selectFlexValues"));
    }

    /**
     * 同步loading数据(启动程序)
     */
    private void synLoading() {
        // Id saved from an earlier code 3 answer; on a first run nothing is stored and the
        // parameter is left out, while appName is always sent.
        String appLodingId = App.dataSharedPreferences.getString(APP_LOGING_ID, "");
        Map<String, String> params = new LinkedHashMap<String, String>();
        if (ObjectUtil.isNotEmpty(appLodingId)) {
            params.put("appLodingId", appLodingId);
        }

        params.put("appName", "vip");
        ObjectUtil.startThreed(new ThreedRequest(mHandler, 3, params, "agency/appLodingVo/selectAppLodingVoList"));
    }

    /**
     * 同步app下载地址
     */
    private void synAppDownloadUrl() {
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("code", "jifang_rec");
        // The answer comes back under code 6 and is read as a whole object, because the handler
        // checks its code field before taking data.
        ObjectUtil.startThreed(new ThreedRequest(mHandler, 6, params, "agency/sysConfig/selectConfig"));
    }

    private void initHandler() {
        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case 0: {
                        // 刷新城市地址信息
                        JSONArray jsonArray = Tools.responseDataJSONArray(msg, SynDataService.this);
                        if (ObjectUtil.isNotEmpty(jsonArray)) {
                            List<CityAddress> list = JsonTools.getListObject(jsonArray.toString(),
                                    CityAddress.class);
                            if (ObjectUtil.isNotEmpty(list)) {
                                // The addresses are written before the location lookup is started
                                // below, so the city lookup in requestLocation runs against the
                                // synced rows.
                                cityAdddao.insertOrUpdateData(list);
                                App.cityName = App.dataSharedPreferences.getString("cityName", "");
                                // A location fix is needed only when no city name was saved
                                // before; once case 5 stores one, later syncs skip the lookup.
                                if (!ObjectUtil.isNotEmpty(App.cityName)) {
                                    requestLocation();
                                }
                            }
                        }
                        break;
                    }
                    case 1: {
                        // 刷新字典项信息
                        JSONArray array = Tools.responseDataJSONArray(msg, SynDataService.this);
                        if (ObjectUtil.isNotEmpty(array)) {
                            List<FlexValue> listFlexValue = JsonTools.getListObject(array.toString(),
                                    FlexValue.class);
                            if (ObjectUtil.isNotEmpty(listFlexValue)) {
                                flexValueDao.insertOrUpdateData(listFlexValue, "project");
                            }
                        }
                        // The agency dictionary request is chained here, after the project set,
                        // whether or not the project answer held data; both sets go through
                        // flexValueDao, told apart by the "project" and "agency" tag.
                        Map<String, String> params = new LinkedHashMap<String, String>();
                        params.put("lastUpdateDate", null);
                        ObjectUtil.startThreed(new ThreedRequest(mHandler, 2, params, "agency/flxValSet/selectFlexValues"));
                        break;
                    }
                    case 2: {
                        // 刷新字典项信息
                        JSONArray flexArray = Tools.responseDataJSONArray(msg, SynDataService.this);
                        if (ObjectUtil.isNotEmpty(flexArray)) {
                            List<FlexValue> listFlexValue = JsonTools.getListObject(flexArray.toString(),
                                    FlexValue.class);
                            if (ObjectUtil.isNotEmpty(listFlexValue)) {
                                flexValueDao.insertOrUpdateData(listFlexValue, "agency");
                            }
                        }
                        break;
                    }
                    case 3: {
                        // 保存loading信息并下载loading图片
                        JSONObject jsonLoading = Tools.responseDataJsonObject(msg, SynDataService.this);
                        if (!ObjectUtil.isNotEmpty(jsonLoading)) {
                            break;
                        }
                        // optString gives an empty string for a missing key, so a missing id or
                        // url simply skips its step.
                        String appLodingId = jsonLoading.optString("appLodingId");
                        final String url = jsonLoading.optString("url");
                        if (ObjectUtil.isNotEmpty(appLodingId)) {
                            App.dataSharedPreferences.edit().putString(APP_LOGING_ID, appLodingId).commit();
                        }

                        if (ObjectUtil.isNotEmpty(url)) {
                            // The download runs on its own thread because this handler runs on the
                            // main thread, where Android forbids network access; the image is
                            // written only when external storage is mounted.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (Environment.getExternalStorageState().equals(
                                                Environment.MEDIA_MOUNTED)) {
                                            ImageLoading.downloadUpdateFile(url,
                                                    IConstant.LOADING_TEMP_DIR, "loadingjf.png");
                                            System.out.println("loading保存成功！");
                                        } else {
                                            System.out.println("此时SDcard不存在或者不能进行读写操作");
                                        }
                                    } catch (Exception e) {
                                        System.out.println("loading保存失败！");
                                        e.printStackTrace();
                                    }
                                }
                            }).start();
                        }
                        break;
                    }
                    case 4: {
                        // Posted by the lookup thread in requestLocation; if no id was found for
                        // the city name, the area request is skipped and nothing is saved.
                        if (ObjectUtil.isNotEmpty(cityid)) {
                            Map<String, String> mapArea = new LinkedHashMap<>();
                            mapArea.put("parentId", cityid);
                            ObjectUtil.startThreed(new ThreedRequest(mHandler, 5, mapArea,
                                    "agency/address/selectAreaListByCityId"));
                        }
                        break;
                    }
                    case 5: {
                            // The city id and name are committed only when at least one area came
                            // back; otherwise the saved area list is set to null and the earlier
                            // city stays.
                            JSONArray areaData = Tools.responseDataJSONArray(msg,
                                    SynDataService.this.getApplicationContext());

                            try {
                                if (ObjectUtil.isNotEmpty(areaData)) {
                                    // The parsed list is cast to ArrayList for the field; any
                                    // exception from parsing or saving is printed and the case
                                    // ends.
                                    mAreaArray = (ArrayList<Area>) JsonTools.getListObject(areaData.toString(), Area.class);
                                    if (ObjectUtil.isNotEmpty(mAreaArray)) {
                                        App.cityId = cityid;
                                        App.cityName = cityName;
                                        App.dataSharedPreferences.edit().putString("cityId", cityid).commit();
                                        App.dataSharedPreferences.edit().putString("cityName", cityName).commit();
                                        SharePreferenceUtil.getInstance().setObjectValue(
                                                SynDataService.this.getApplicationContext(), "cityArea", mAreaArray);
                                    } else {
                                        SharePreferenceUtil.getInstance().setObjectValue(
                                                SynDataService.this.getApplicationContext(), "cityArea", null);
                                    }
                                } else {
                                    SharePreferenceUtil.getInstance().setObjectValue(
                                            SynDataService.this.getApplicationContext(), "cityArea", null);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        break;
                    }
                    case 6: {
                        JSONObject jsonData = Tools.responseOriginalJsonObject(msg,
                                SynDataService.this.getApplicationContext());

                        if (ObjectUtil.isNotEmpty(jsonData)) {
                            if (!ObjectUtil.isNotEmpty(jsonData)) {
                                break;
                            }

                            // Only an answer whose code is "0" and whose data is non-empty updates
                            // app_download_url, in the separate preferences file opened here.
                            if (jsonData.optString("code").equals("0")) {
                                if (!ObjectUtil.isNotEmpty(jsonData.optString("data"))) {
                                    break;
                                }
                                String appDownloadUrl = jsonData.optString("data");
                                LogUtils.s("---sync------appDownloadUrl------------------->" + appDownloadUrl);

                                if (ObjectUtil.isNotEmpty(appDownloadUrl)) {
                                    getApplication().getSharedPreferences(
                                            "BerchanaIM", MODE_PRIVATE).edit().putString(
                                            "app_download_url", appDownloadUrl)
                                            .commit();
                                } else {
                                    getApplication().getSharedPreferences(
                                            "BerchanaIM", MODE_PRIVATE).edit().putString(
                                            "app_download_url",
                                            "http://wx.example/weixin-web/page/app/download-jf.html")
                                            .commit();
                                }
                            }
                        }
                        break;
                    }
                }
                return false;
            }
        });
    }

    private void requestLocation() {
        // The DAO is set before the listener is registered, so the lookup thread can query it.
        addressDao = CityAddressDao.getInstance(SynDataService.this);
        BDMapUtil.getBMapManager(this.getApplicationContext());
        // Only one client is kept: a running one is stopped before it is replaced.
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        final LocationClient client = new LocationClient(this);
        mLocationClient = client;
        mLocationClient.setLocOption(BDMapUtil.getLocationParams());
        mLocationClient.registerLocationListener(new BDLocationListener() {

            @Override
            public void onReceiveLocation(BDLocation location) {
                // The client is stopped on the first fix, so each call yields one location; the
                // captured local is used because mLocationClient may already point to a newer
                // client.
                client.stop();
                cityName = location.getCity();
                // A fix without a city name falls back to IConstant.DEFAULT_CITY, so the lookup
                // always has a name to search for.
                if (!ObjectUtil.isNotEmpty(cityName)) {
                    cityName = IConstant.DEFAULT_CITY;
                }
                Log.e("20200224获取城市id", "cityName==>"+cityName);
                // The database lookup runs off the main thread, then posts code 4 so the area
                // request is started from the handler.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (addressDao != null) {
                            cityid = addressDao.queryOrCityByAddressId(cityName);
                            Log.e("20200224获取城市id", "cityid==>"+cityid);
                            mHandler.sendEmptyMessage(4);
                        }
                    }
                }).start();
            }

            @Override
            public void onReceivePoi(BDLocation poi) {
            }
        });

        mLocationClient.start();
        // A location is requested only when start left the client running; otherwise a debug line
        // is logged and no fix arrives.
        if (mLocationClient.isStarted()) {
            mLocationClient.requestLocation();
        } else {
            Log.d("LocSDK3", "locClient is null or not started");
        }
    }
}
