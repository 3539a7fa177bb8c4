/*
 * Shows a paged, pull-to-refresh list of income entries for the signed-in user, fetched from
 * agency/income/selectIncomeLetterList with checkStatus 4. onResume and the list's drop-down and
 * bottom listeners set page and mCurRefresh, then deafultRequest starts a background request whose
 * reply comes back to the handler from initHandler as message 0. The handler parses total and rows
 * and passes them, with the shared mList and the adapter, to the list view. On an empty reply it
 * stops both loading indicators and undoes a load-more page step. Tapping a row's button opens the
 * customer detail screen.
 */
package com.gardarel.vip.agency.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.gardarel.vip.agency.R;
import com.gardarel.vip.agency.adapter.StayConfirmAdapter;
import com.gardarel.vip.agency.app.App;
import com.gardarel.vip.agency.model.EarnAountConfirm;
import com.gardarel.vip.agency.ui.activity.CustomerDetailActivity;
import com.gardarel.vip.agency.util.IConstant;
import com.gardarel.vip.agency.util.JsonTools;
import com.gardarel.vip.agency.util.ObjectUtil;
import com.gardarel.vip.agency.util.ThreedRequest;
import com.gardarel.vip.agency.util.Tools;
import com.gardarel.vip.agency.widget.DropDownListView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Suppresses the lint check on fragments whose constructor takes arguments; the activity and
 * header image are passed in directly, and a fragment the system re-creates through the
 * no-argument constructor takes both from its activity.
 */
@SuppressLint("ValidFragment")
public class AlFrament extends BaseFragment implements View.OnClickListener {
    private View root;
    private DropDownListView listInviteFriends;
    private StayConfirmAdapter stayConfirmAdapter;
    private ArrayList<EarnAountConfirm> earnAountConfirmList;
    /**
     * Server-reported total row count from the last reply, passed to showListView with each page.
     */
    private int totalNum = 0;
    /**
     * Accumulated list shared with the list view across pages; onResume checks its size to choose
     * the refresh mode.
     */
    private ArrayList<EarnAountConfirm> mList = new ArrayList<EarnAountConfirm>();
    /**
     * "1" is set for a pull-down refresh, "2" for a bottom load-more, and "3" for a first load on
     * resume when mList is still empty.
     */
    private String mCurRefresh;// 获取当前下拉刷新，上拉加载点击的那个
    /**
     * 1-based page number sent with every request.
     */
    private int page = 1;
    ImageView imgRight;

    public AlFrament() {
    }

    public AlFrament(FragmentActivity mActivity, ImageView imgRight) {
        this.mActivity = mActivity;
        this.imgRight = imgRight;
    }

    @Override
    public void onAttach(Activity activity) {
        mActivity = activity;
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Constructor values are not relied on here: the manager and the header image are looked
        // up from the hosting activity each time the view is created.
        fragementManager = getActivity().getSupportFragmentManager();
        imgRight = (ImageView) getActivity().findViewById(R.id.imgRight);
        root = inflater.inflate(R.layout.al_fragment_layout, container, false);
        initView();
        initHandler();
        bindEvent();
        return root;
    }

    public void onResume() {
        mCurRefresh = "3";
        // The header image is hidden whenever this list becomes visible.
        imgRight.setVisibility(View.GONE);
        page = 1;
        // If rows are already shown, the resume reload is treated as a pull-down refresh ("1")
        // instead of a first load ("3").
        if (mList.size() > 0) {
            mCurRefresh = "1";
        }
        showLoadingDialog();
        // Reads page and mCurRefresh at the time of the call, so both must be set first; the reply
        // arrives on handler as message 0.
        deafultRequest();
        super.onResume();
    }

    private void deafultRequest() {
        Map<String, String> map = new LinkedHashMap<String, String>();
        map.put("vipId", String.valueOf(App.userInfo.getUserid()));
        map.put("page", page + "");
        map.put("checkStatus", "4");
        map.put("pageSize", String.valueOf(IConstant.PAGE_ZIZE));
        // Message code 0 here must match the case handled in initHandler.
        ObjectUtil.startThreed(new ThreedRequest(handler, 0, map, "agency/income/selectIncomeLetterList"));
    }

    private void bindEvent() {
        //回调
        listInviteFriends.setOnDropDownListener(new DropDownListView.OnDropDownListener() {
            @Override
            public void onDropDown() {
                // A pull-down restarts from the first page.
                page = 1;
                mCurRefresh = "1";
                deafultRequest();
            }
        });
        //上拉加载更多
        listInviteFriends.setOnBottomListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Page advances before the request; the handler steps it back if the load fails.
                page = page + 1;
                mCurRefresh = "2";
                deafultRequest();

            }
        });

    }


    private void initHandler() {
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        closeLoadingDialog();
                        JSONObject jsonData = Tools.responseDataJsonObject(msg, mActivity);
                        if (!ObjectUtil.isNotEmpty(jsonData)) {
                            listInviteFriends.onDropDownComplete();
                            listInviteFriends.onBottomComplete();
                            // Only a load-more moves page forward, so only it is stepped back; for
                            // example, a failed request for page 3 resets page to 2, and the next
                            // bottom pull asks for page 3 again.
                            if ("2".equals(mCurRefresh) && page > 1)
                                page = page - 1;
                            return false;
                        }
                        totalNum = jsonData.optInt("total");
                        String cusList = JsonTools.getString(jsonData.toString(), "rows", "");
                        earnAountConfirmList = (ArrayList<EarnAountConfirm>) JsonTools.getListObject(cusList, EarnAountConfirm.class);
                        // earnAountConfirmList holds only this reply's rows; mList is the list the
                        // view keeps across pages.
                        listInviteFriends.showListView(mCurRefresh, stayConfirmAdapter, mList, earnAountConfirmList, totalNum);
                        // The adapter's button listener is reset to this fragment after each
                        // reply.
                        stayConfirmAdapter.setOnButtonClick(AlFrament.this);
                        // The list is hidden when mList ends up empty.
                        if (ObjectUtil.isNotEmpty(mList))
                            listInviteFriends.setVisibility(View.VISIBLE);
                        else
                            listInviteFriends.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }


    private void initView() {
        listInviteFriends = (DropDownListView) root.findViewById(R.id.listInviteFriends);
        listInviteFriends.setDropDownStyle(true);
        listInviteFriends.setOnBottomStyle(true);
        listInviteFriends.setAutoLoadOnBottom(true);
        stayConfirmAdapter = new StayConfirmAdapter(mActivity, "all");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relAccountBank:
                // The tapped view's tag must hold the row's EarnAountConfirm.
                EarnAountConfirm earnAountConfirm = (EarnAountConfirm) v.getTag();
                Bundle bundle = new Bundle();
                // Each id is added only when present, so the detail screen may receive neither,
                // one or both.
                if (ObjectUtil.isNotEmpty(earnAountConfirm.getCustomerId())) {
                    bundle.putLong("customerId", earnAountConfirm.getCustomerId());
                }

                if (ObjectUtil.isNotEmpty(earnAountConfirm.getFillingId())) {
                    bundle.putLong("filingId", earnAountConfirm.getFillingId());
                }
                // Request code 6000 identifies this launch when the result returns.
                Tools.changeActivityForResult(mActivity, CustomerDetailActivity.class, bundle, 6000);
                break;
            default:
                break;
        }
    }

}
