/*
 * Shows a paged list of property news for the city saved in shared preferences, with pull-down
 * refresh and automatic loading at the bottom. mCurRefresh records why each request was made: "3"
 * for the first load, "1" for a refresh that resets page to 1, and "2" for loading the next page.
 * The handler passes that mode, the shared mList and the newly parsed rows to
 * DropDownListView.showListView, which merges them. Tapping a row opens DetailActivity in dynamic
 * mode with that item's news id.
 */
package com.gardarel.vip.agency.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.gardarel.vip.agency.R;
import com.gardarel.vip.agency.adapter.HomeDynamicAdapter;
import com.gardarel.vip.agency.app.App;
import com.gardarel.vip.agency.model.HouseDynamic;
import com.gardarel.vip.agency.util.IConstant;
import com.gardarel.vip.agency.util.JsonTools;
import com.gardarel.vip.agency.util.ObjectUtil;
import com.gardarel.vip.agency.util.ThreedRequest;
import com.gardarel.vip.agency.util.Tools;
import com.gardarel.vip.agency.widget.DropDownListView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONObject;

public class HomeDynamicActivity extends BaseActivity {
    private  DropDownListView ddlvHomeDynamic;
    /**
     * Request mode read by the handler: "1" refresh, "2" next page, "3" first load.
     */
    private String mCurRefresh;
    private List<HouseDynamic> mDynamicArray = null;
    private HomeDynamicAdapter dynamicAdapter = null;
    private String cityName = "";
    /**
     * The server's total row count, passed to showListView with each page.
     */
    private int total = 0; // 总条数
    private int page = 1; // 第几页
    /**
     * Holds every row shown so far; item clicks index into it.
     */
    private List<HouseDynamic> mList = new ArrayList<HouseDynamic>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_dynamic);
        setCustomerTitle(true, false,getResources().getString(R.string.house_dynamic_list),"");
        initView();
        bindEvent();
        initHandler();
        mCurRefresh = "3";
        // Empty when no city has been saved, and it is sent to the server as is.
        cityName = App.dataSharedPreferences.getString("cityName", "");
        deafultRequest();
    }

    private void bindEvent() {
        ddlvHomeDynamic.setOnItemClickListener(listItemListener);
        ddlvHomeDynamic.setOnDropDownListener(new DropDownListView.OnDropDownListener() {
            @Override
            public void onDropDown() {
                page = 1;
                mCurRefresh =  "1";
                deafultRequest();
            }
        });
        ddlvHomeDynamic.setOnBottomListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // page is incremented before the request, so the request asks for the next page. A
                // failed load steps page back.
                page++;
                mCurRefresh = "2";
                deafultRequest();
            }
        });
    }

    AdapterView.OnItemClickListener listItemListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Positions are offset by one against mList: position 0 opens nothing and position 3
            // opens mList.get(2).
            if (position > 0) {
                Bundle bundle = new Bundle();
                bundle.putInt(DetailActivity.DETAIL_TYPE, DetailActivity.DYNAMIC_TYPE);
                bundle.putLong("detail_id", mList.get(position - 1).getNewsID());
                changeActivity(HomeDynamicActivity.this, DetailActivity.class, bundle);
            }
        }
    };

    private void initHandler() {
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case 0: // 查询楼盘动态列表
                            // The response object carries "total" and a "rows" array, which is
                            // parsed into HouseDynamic items.
                            JSONObject jsonNews = Tools.responseDataJsonObject(msg, getApplicationContext());
                            closeLoadingDialog();
                            if (ObjectUtil.isNotEmpty(jsonNews)) {
                                total = jsonNews.optInt("total");
                                String newsList = JsonTools.getString(jsonNews.toString(), "rows", "");
                                mDynamicArray = (ArrayList<HouseDynamic>) JsonTools
                                        .getListObject(newsList, HouseDynamic.class);
                                // An empty page ends bottom loading with onBottomComplete(true),
                                // keeps the rows already shown and only shows a toast.
                                if (!mDynamicArray.isEmpty()){
                                    ddlvHomeDynamic.showListView(mCurRefresh, dynamicAdapter,mList, mDynamicArray, total);
                                }else {
                                    Log.e("initHandler暂无数据了  ","initHandler");
                                    ddlvHomeDynamic.onBottomComplete(true);
                                    Tools.openToastShort(getApplicationContext(), "没有新的动态");
                                }
                            } else {
                                // A bottom load that returns nothing usable undoes its page++, so
                                // if loading page 3 fails, page goes back to 2 and the next bottom
                                // load asks for page 3 again.
                                if ("2".equals(mCurRefresh)) {
                                    page--;
                                }
                                ddlvHomeDynamic.onDropDownComplete();
                                ddlvHomeDynamic.onBottomComplete();
                                Tools.openToastShort(getApplicationContext(), R.string.no_data);
                                return false;
                            }
                        break;
                    default:
                        break;
                }
                return isBack;
            }

        });
    }
    /**
     * Sends the city name, page number, page size and weixinApp "true" on a background request
     * tagged 0; case 0 of the handler processes the result.
     */
    private void deafultRequest() {
        params = new LinkedHashMap<String, String>();
        params.put("cityName", cityName);
        params.put("page", String.valueOf(page));
        params.put("pageSize", String.valueOf(IConstant.PAGE_ZIZE));
        params.put("weixinApp", "true");
        ObjectUtil.startThreed(new ThreedRequest(handler, 0, params, "projectmanage/project/selectProjectDynamicList"));
    }
    private void initView() {
        ddlvHomeDynamic = (DropDownListView) findViewById(R.id.ddlvHomeDynamic);
        ddlvHomeDynamic.setDropDownStyle(true);// 是否有下拉刷新
        ddlvHomeDynamic.setOnBottomStyle(true);// 是否有底部按钮
        ddlvHomeDynamic.setAutoLoadOnBottom(true);// 是否自动加载
        // A single adapter is created here and reused by every showListView call.
        dynamicAdapter = new HomeDynamicAdapter(getApplicationContext());
    }

}
