/*
 * Shows a paged list of notices for the city in App.cityId, with pull-down refresh and automatic
 * loading at the bottom. mCurRefresh marks each request as the first load ("3"), a refresh that
 * resets page to 1 ("1"), or a next-page load ("2"). The handler passes that mode with the shared
 * mList and the new rows to showListView, and completeLoad ends only the loading indicator that
 * matches the mode. Tapping a row opens DetailActivity in notice mode with that notice's id.
 */
package com.gardarel.vip.agency.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.gardarel.vip.agency.R;
import com.gardarel.vip.agency.adapter.NoticeAdapter;
import com.gardarel.vip.agency.app.App;
import com.gardarel.vip.agency.model.NoticeVo;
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

public class HomeNoticeActivity extends BaseActivity {

    private String mCurRefresh;
    private List<NoticeVo> mInfoArray = null;
    private NoticeAdapter noticeAdapter = null;
    private DropDownListView noticeList;
    private int total = 0; // 总条数
    private int page = 1; // 第几页
    /**
     * Holds every notice shown so far; item clicks index into it with a one-row offset.
     */
    private List<NoticeVo> mList = new ArrayList<NoticeVo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_notice_layout);
        setCustomerTitle(true, false,getString(R.string.notice),"");
        initView();
        bindEvent();
        initHandler();
        // "3" marks the first load, so completeLoad ends neither indicator for it.
        mCurRefresh = "3";
        deafultRequest();
    }
    private void initHandler() {
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                            // The response object carries "total" and a "rows" array, which is
                            // parsed into NoticeVo items.
                            JSONObject jsonInfo = Tools.responseDataJsonObject(msg, getApplicationContext());
                            closeLoadingDialog();
                            if (ObjectUtil.isNotEmpty(jsonInfo)) {
                                total = jsonInfo.optInt("total");
                                String infoList = JsonTools.getString(jsonInfo.toString(), "rows", "");
                                mInfoArray = (ArrayList<NoticeVo>) JsonTools.getListObject(infoList, NoticeVo.class);
                                if (!mInfoArray.isEmpty()) {
                                    noticeList.showListView(mCurRefresh, noticeAdapter,mList, mInfoArray, total);
                                }else
                                {
                                    // An empty page shows a toast and completes the loading state.
                                    Tools.openToastShort(getApplicationContext(), R.string.no_data);
                                    completeLoad();
                                }
                                closeLoadingDialog();
                            }else {
                                // Only a next-page load rolls back: if page 4 fails, page returns
                                // to 3 so the next bottom load requests page 4 again.
                                if ("2".equals(mCurRefresh)) {
                                    page--;
                                }
                                completeLoad();
                                Tools.openToastShort(getApplicationContext(), R.string.no_data);
                            }
                        break;
                }
                return false;
            }
        });
    }
    /**
     * Ends only the indicator for the current mode: refresh ("1") ends the pull-down state, next
     * page ("2") ends the bottom state, and the first load ("3") ends neither.
     */
    private void completeLoad() {
        if ("1".equals(mCurRefresh)) {
            noticeList.onDropDownComplete();
        } else if ("2".equals(mCurRefresh)) {
            noticeList.onBottomComplete();
        }
    }
    /**
     * Shows the loading dialog, then sends page, city id and page size on a background request
     * tagged 0; the handler closes the dialog when the response arrives.
     */
    private void deafultRequest() {
        showLoadingDialog();
        params = new LinkedHashMap<String, String>();
        params.put("page", String.valueOf(page));
        params.put("cityid", App.cityId);
        params.put("pageSize", String.valueOf(IConstant.PAGE_ZIZE));
        ObjectUtil.startThreed(new ThreedRequest(handler, 0, params, "agency/information/selectInformationList"));
    }
    private void initView() {
        noticeList = (DropDownListView) findViewById(R.id.mainNotice);
        noticeList.setDropDownStyle(true);// 是否有下拉刷新
        noticeList.setOnBottomStyle(true);// 是否有底部按钮
        noticeList.setAutoLoadOnBottom(true);// 是否自动加载
        noticeAdapter = new NoticeAdapter(getApplicationContext());
    }
    private void bindEvent() {
        noticeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 opens nothing; position n opens mList.get(n - 1).
                if (position > 0) {
                    bundle = new Bundle();
                    bundle.putInt(DetailActivity.DETAIL_TYPE, DetailActivity.NOTICE_TYPE);
                    bundle.putLong("detail_id", mList.get(position - 1).getInfoid());
                    changeActivity(HomeNoticeActivity.this, DetailActivity.class, bundle);
                }
            }

        });
        noticeList.setOnDropDownListener(new DropDownListView.OnDropDownListener() {
            @Override
            public void onDropDown() {
                // A refresh starts again from page 1, and showListView is given mode "1" for the
                // reply.
                page = 1;
                mCurRefresh =  "1";
                deafultRequest();
            }
        });

        noticeList.setOnBottomListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // page is incremented before the request, and it is rolled back if the load
                // fails.
                page++;
                mCurRefresh = "2";
                deafultRequest();
            }
        });
    }
}
