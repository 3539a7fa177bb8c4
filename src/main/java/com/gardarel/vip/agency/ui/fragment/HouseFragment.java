/*
 * Shows a filterable, paged list of housing projects, with a second tab that shows a web page in
 * an embedded WebView. onAttach, onCreateView and onActivityCreated run in that order: they
 * inflate the layout once, load the filter options, bind the listeners and send the first list
 * request. Each request is built from shared filter fields and sent through ThreedRequest. Its
 * reply reaches initHandler, which passes the rows to showListView. The refresh code in
 * mCurRefresh tells showListView whether to replace or append rows. The drop-down filter tabs, the
 * search bar, pull-down refresh and bottom loading all change those fields and then request again.
 */
package com.gardarel.vip.agency.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardarel.vip.agency.R;
import com.gardarel.vip.agency.adapter.CommonListAdapter;
import com.gardarel.vip.agency.adapter.HouseAdapter;
import com.gardarel.vip.agency.app.App;
import com.gardarel.vip.agency.dao.FlexValueDao;
import com.gardarel.vip.agency.model.Area;
import com.gardarel.vip.agency.model.FlexValue;
import com.gardarel.vip.agency.model.House;
import com.gardarel.vip.agency.ui.activity.CitySelectActivity;
import com.gardarel.vip.agency.ui.activity.HouseDetailActivity;
import com.gardarel.vip.agency.util.DateUtil;
import com.gardarel.vip.agency.util.IConstant;
import com.gardarel.vip.agency.util.JsonTools;
import com.gardarel.vip.agency.util.ObjectUtil;
import com.gardarel.vip.agency.util.SharePreferenceUtil;
import com.gardarel.vip.agency.util.ThreedRequest;
import com.gardarel.vip.agency.util.Tools;
import com.gardarel.vip.agency.widget.DropDownListView;
import com.gardarel.vip.agency.widget.DropDownView;
import com.gardarel.vip.agency.widget.ExpandTabView;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * One fragment holds both tabs: the list side lives in linearLeft, the web side in wvHouse, and
 * the two radio buttons switch which one is visible.
 */
@SuppressLint("NewApi")
public class HouseFragment extends BaseFragment implements View.OnClickListener,
        View.OnFocusChangeListener {

    private View root;

    private RadioButton rbLeft;
    private RadioButton rbRight;
    private TextView txtCity;
    private LinearLayout linearLeft;
    private WebView wvHouse;
    private ImageButton btnRight = null;
    private TextView txtCancel = null;
    private EditText edtHouseSearch = null;
    private ImageButton imgbtnHouseSearch = null;

    private RelativeLayout relHouseSearch;
    private RelativeLayout relHouseTop;

    private TextView txtTitleCenter = null;


    private ExpandTabView expandTabView;
    private LinearLayout.LayoutParams expandTabViewParams = null;
    /**
     * The four filter views are added in the order area, type, price, sort, so an index in this
     * list equals the matching FLEX_ constant used by getPositon and setTitle.
     */
    private ArrayList<View> mViewArray = new ArrayList<View>();
    private ArrayList<Area> mAreaArray = null;
    private ArrayList<FlexValue> mTypeArray = null;
    private ArrayList<FlexValue> mPriceArray = null;
    private ArrayList<FlexValue> mSortArray = null;
    private HouseAdapter houseAdapter = null;
    private ArrayList<House> mHouseArray = null;
    private DropDownView viewArea;
    private DropDownView viewType;
    private DropDownView viewPrice;
    private DropDownView viewSort;
    private ArrayList<String> mTextArray;
    private FlexValueDao flexValueDao = null;
    private DropDownListView mListView;
    /**
     * Keyword filter for the project name; empty means no keyword, and it is only changed by the
     * search and cancel buttons.
     */
    private String projectName = "";

    private String areaCd = "";
    private String countyCode = "";
    private String propertyType = "";
    /**
     * Price filter. It starts as null and is reset to null when the price tab picks an entry with
     * an empty value, but the search button sets it to an empty string instead.
     */
    private String averagePrice = null;
    private String listOrder = "";
    private Resources res = null;
    private TextView txtTotalHouse;


    /**
     * Tab indexes for ExpandTabView; they must stay aligned with the add order in initSuspend.
     */
    public static final int FLEX_AREA = 0;
    public static final int FLEX_TYPE = 1;
    public static final int FLEX_PRICE = 2;
    public static final int FLEX_SORT = 3;

    private String cityName;
    private String cityCode;

    /**
     * Row count reported by the server for the current filters, compared with mList.size() to
     * decide whether more pages exist.
     */
    private int total = 0;
    /**
     * One-based page number sent with each request; bottom loading increments it and a failed
     * bottom load decrements it again.
     */
    private int page = 1;
    /**
     * All rows loaded so far across pages; the item click listener indexes into it, so it must
     * hold rows in the order they are shown.
     */
    private List<House> mList = new ArrayList<House>();
    /**
     * True until the web tab has loaded its page once; onCreateView sets it back to true, so a
     * recreated view loads the page again on the next tap.
     */
    private Boolean isFrist = true;
    /**
     * Set when a tel: link is opened from the web page, so onResume checks the web tab's radio
     * button again instead of the list tab's.
     */
    private Boolean isGoAddressBook = false;
    private ImageView imgHouseNo;

    int mHeaderHeight = 0;
    int mHolderBottom = 0;
    private TranslateAnimation anim;
    boolean isFristScroll = false;

    /**
     * Refresh mode of the pending request: "3" replaces the list after a fresh query, "1" replaces
     * it after a pull-down, "2" appends a bottom-loaded page, and anything else just rebinds the
     * adapter.
     */
    private String mCurRefresh;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        this.mActivity = activity;
        // The 50dp-high, full-width params are built here, before onCreateView, because initView
        // applies them to the tab bar.
        expandTabViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Tools.dip2px(mActivity, 50));
        expandTabViewParams.gravity = Gravity.LEFT | Gravity.TOP;
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragementManager = getActivity().getSupportFragmentManager();
        // The inflated root is kept across view recreation. On reuse it must be detached from its
        // old parent, otherwise returning it would fail because it already has a parent.
        // removeAllViews clears every child of that parent, not just root. The support library's
        // replace has already taken it out of the tab container, so it may have no parent.
        if (root == null) {
            showLoadingDialog();
            root = inflater.inflate(R.layout.tab_house_layout, container, false);
            initHandler();
            initData();
            initView(root);
        } else {
            ViewGroup parent = (ViewGroup) root.getParent();
            if (parent != null)
                parent.removeAllViews();
        }

        // These run whether or not root was reused, so every view creation restarts at page 1 on
        // the list tab with a fresh mode-3 request.
        page = 1;
        isFrist = true;


        this.linearLeft.setVisibility(View.VISIBLE);
        this.wvHouse.setVisibility(View.GONE);
        this.btnRight.setVisibility(View.VISIBLE);

        showLoadingDialog();
        isGoAddressBook = false;
        // Mode "3" makes showListView replace mList and refresh the "last update" header text.
        mCurRefresh = "3";
        houseRequest();

        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Listeners are bound here, after onCreateView has run initView, because bindEvent reads
        // the views that initView looks up.
        bindEvent();
    }

    private void initHandler() {
        // Handles replies from houseRequest; message 0 is the id houseRequest passes to
        // ThreedRequest, and returning false leaves the message unconsumed.
        this.handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {

                    case 0:
                        closeLoadingDialog();
                        // An empty result here means no usable reply, which takes the else branch
                        // below.
                        JSONObject obj = Tools.responseDataJsonObject(msg, mActivity);
                        if (ObjectUtil.isNotEmpty(obj)) {
                            System.out.println("楼盘的数据：" + obj.toString());
                            total = 0;

                            // optInt gives 0 when "total" is absent, so the count shown then falls
                            // back to zero.
                            total = obj.optInt("total");
                            initTotalHouse(total);

                            String house = JsonTools.getString(obj.toString(), "rows", "");
                            mHouseArray = null;
                            mHouseArray = (ArrayList<House>) JsonTools.getListObject(house, House.class);
                            // The empty-list image only changes on full reloads (modes 1 and 3);
                            // an empty bottom page leaves the rows already shown visible.
                            if (mCurRefresh.equals("1") ||
                                    mCurRefresh.equals("3")) {
                                if (!ObjectUtil.isNotEmpty(mHouseArray)) {
                                    imgHouseNo.setVisibility(View.VISIBLE);
                                } else {
                                    imgHouseNo.setVisibility(View.GONE);
                                }
                            }
                            if (ObjectUtil.isNotEmpty(mHouseArray)) {
                                showListView(mCurRefresh, houseAdapter, mList, mHouseArray, total);
                            } else {
                                // With no rows, mode 3 or 1 clears the list. Mode 2 leaves the
                                // list unchanged, and the toast says nothing matched.
                                showListView(mCurRefresh, houseAdapter, mList, null, total);
                                Tools.openToastShort(mActivity, mActivity.getResources().getString(R.string.no_match_condition));
                                mListView.onDropDownComplete();
                                mListView.onBottomComplete();
                            }

                        } else {
                            // Both loading indicators are stopped so the list does not stay in a
                            // loading state when no reply came.
                            mListView.onDropDownComplete();
                            mListView.onBottomComplete();
                            if (mCurRefresh.equals("2")) {
                                // Undoes the increment made by the bottom listener. For example, a
                                // failed request for page 3 returns page to 2, and the next bottom
                                // load asks for page 3 again.
                                page -= 1;
                            }
                        }
                        break;

                }
                return false;
            }
        });
    }

    protected void initTotalHouse(int total2) {
        // The prefix before the number is exactly three characters (two characters and a space),
        // which is why the colored span starts at index 3.
        String starString = "共有 " + total2 + " 个符合要求的项目";

        SpannableStringBuilder builder = new SpannableStringBuilder(starString);

        // Counts the digits in the sentence. Only the number contributes digits, so numCount is
        // its digit count.
        int numCount = 0;
        for (int i = 0; i < starString.length(); i++) {
            if (String.valueOf(starString.charAt(i)).matches("[0-9]")) {
                numCount++;
            }
        }
        try {
            ForegroundColorSpan redSpan = new ForegroundColorSpan(mActivity.getResources().getColor(R.color.title_bg));

            // 给数字部分着色
            builder.setSpan(redSpan, 3, starString.length()-(starString.length()-numCount-3), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        txtTotalHouse.setText(builder);
    }

    private void initData() {
        res = mActivity.getResources();
        // cityName is read here, before initView can replace an empty value with a default, so the
        // price-range query below uses the stored name as is.
        cityName = App.dataSharedPreferences.getString("cityName", "");
        cityCode = App.dataSharedPreferences.getString("cityId", "");
        flexValueDao = new FlexValueDao(mActivity);
        // Area options come from a stored object, while type, sort and price options come from
        // FlexValueDao categories.
        mAreaArray = (ArrayList<Area>) SharePreferenceUtil.getInstance().getObjectValue(getActivity(), "cityArea");
        mTypeArray = (ArrayList<FlexValue>) flexValueDao.queryOrFlexValueList("Project_propertyType");
        mSortArray = (ArrayList<FlexValue>) flexValueDao.queryOrFlexValueList("Project_orderBy");

        // Picks one of two price-range categories, depending on whether the current city is listed
        // under the city category passed here.
        boolean is = flexValueDao.queryIsCity("Project_city_1_app", cityName, "project");
        if (is) {
            mPriceArray = (ArrayList<FlexValue>) flexValueDao.queryOrFlexValueList("Project_averagePrice_1");
        } else {
            mPriceArray = (ArrayList<FlexValue>) flexValueDao.queryOrFlexValueList("Project_averagePrice_23");
        }
        if (ObjectUtil.isNotEmpty(mAreaArray)) {
            // Each non-empty option list gets an "all" entry at index 0, so the first row of every
            // drop-down clears that filter. An empty or missing list gets no such entry.
            mAreaArray.add(0, new Area(res.getString(R.string.all_area)));
        }
        if (ObjectUtil.isNotEmpty(mTypeArray)) {
            mTypeArray.add(0, new FlexValue(res.getString(R.string.all_type)));
        }

        if (ObjectUtil.isNotEmpty(mPriceArray)) {
            mPriceArray.add(0, new FlexValue(res.getString(R.string.all_price)));
        }

        if (ObjectUtil.isNotEmpty(mSortArray)) {
            mSortArray.add(0, new FlexValue(res.getString(R.string.all_sort)));
        }
    }

    private void firstRequest() {
        // Every new query starts at page 1 with mode 3. Bottom loading stays off until
        // showListView compares the rows loaded with the total.
        page = 1;
        mCurRefresh = "3";
        mListView.setHasMore(false);
        showLoadingDialog();
        houseRequest();
    }

    /**
     * 楼盘数据请求
     */
    private void houseRequest() {
        // A LinkedHashMap keeps the parameters in insertion order. Empty strings mean an
        // unfiltered field; averagePrice may be null here.
        Map<String, String> map = new LinkedHashMap<String, String>();
        map.put("projectName", projectName);
        map.put("propertyType", propertyType);
        // The server receives the city name as cityCd and the stored city id as cityCode.
        map.put("cityCd", cityName);
        map.put("cityCode", cityCode);
        map.put("averagePrice", averagePrice);
        map.put("listOrder", listOrder);
        //添加默认参数
        map.put("queryScope", "1");
        map.put("areaCd", areaCd);
        map.put("countyCode", countyCode);
        map.put("page", String.valueOf(page));
        map.put("pageSize", String.valueOf(IConstant.PAGE_ZIZE));
        // The request runs on its own thread and reports back to handler with message id 0, whose
        // reply initHandler handles.
        ThreedRequest request = new ThreedRequest(handler, 0, map, "projectmanage/project/selectProjectList");
        ObjectUtil.startThreed(request);
    }

    private void initSuspend() {
        // The area view uses the Area list constructor, while the other three pass a null string
        // to pick the FlexValue overload.
        viewArea = new DropDownView(mActivity, mAreaArray);
        viewType = new DropDownView(mActivity, mTypeArray, (String) null);
        viewPrice = new DropDownView(mActivity, mPriceArray, (String) null);
        viewSort = new DropDownView(mActivity, mSortArray, (String) null);

        mViewArray.add(viewArea);
        mViewArray.add(viewType);
        mViewArray.add(viewPrice);
        mViewArray.add(viewSort);

        mTextArray = new ArrayList<String>();
        mTextArray.add(res.getString(R.string.house_top_area));
        mTextArray.add(res.getString(R.string.house_top_type));
        mTextArray.add(res.getString(R.string.house_top_price));
        mTextArray.add(res.getString(R.string.house_top_sort));

        viewArea.setOnSelectListener(listener);
        viewType.setOnSelectListener(listener);
        viewPrice.setOnSelectListener(listener);
        viewSort.setOnSelectListener(listener);

        // Hands the header labels and drop-down views to the tab bar; both lists must have the
        // same order as the FLEX_ constants.
        expandTabView.setValue(root, mTextArray, mViewArray);

    }

    public ExpandTabView getExpandTabView() {
        return expandTabView;
    }

    private void bindEvent() {

        // rbLeft and rbRight handle clicks here, and the click switches the visible tab; onResume
        // only changes their checked state.
        mListView.setOnItemClickListener(listItemListener);
        txtCity.setOnClickListener(this);
        btnRight.setOnClickListener(this);
        txtTitle.setOnClickListener(this);
        txtCancel.setOnClickListener(this);
        imgbtnHouseSearch.setOnClickListener(this);
        rbLeft.setOnClickListener(this);
        rbRight.setOnClickListener(this);

        mListView.setOnDropDownListener(new DropDownListView.OnDropDownListener() {
            @Override
            public void onDropDown() {
                // Pull-down always reloads page 1 in mode 1, which replaces mList but keeps the
                // adapter that is already bound.
                page = 1;
                mCurRefresh = "1";
                houseRequest();
            }
        });

        mListView.setOnBottomListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Bottom loading asks for the next page in mode 2; if it fails, the handler takes
                // page back down by one.
                page += 1;
                mCurRefresh = "2";
                houseRequest();
            }
        });

        // The adapter is bound only when the list has none, so binding events again for a reused
        // root does not replace it.
        if (!ObjectUtil.isNotEmpty(mListView.getAdapter())) {
            mListView.setAdapter(houseAdapter);
        }

    }

    private void initView(View view) {
        this.txtCity = (TextView) view.findViewById(R.id.txtCity);
        this.imgHouseNo = (ImageView) view.findViewById(R.id.imgHouseNo);

        this.txtTotalHouse = (TextView) view.findViewById(R.id.txtTotalHouse);

        rbLeft = (RadioButton) view.findViewById(R.id.rbLeft);
        rbRight = (RadioButton) view.findViewById(R.id.rbRight);

        this.linearLeft = (LinearLayout) view
                .findViewById(R.id.linearLeft);
        this.wvHouse = (WebView) view.findViewById(R.id.wvHouse);

        this.relHouseTop = (RelativeLayout) view.findViewById(R.id.relHouseTop);
        this.relHouseSearch = (RelativeLayout) view.findViewById(R.id.relHouseSearch);


        this.txtTitle = (TextView) view.findViewById(R.id.txtTitle);
        this.txtTitleCenter = (TextView) view.findViewById(R.id.txtTitleCenter);


        // Read again here. When nothing is stored, a fixed default city name is shown and also
        // used later as the request's cityCd.
        cityName = App.dataSharedPreferences.getString("cityName", "");
        if(!ObjectUtil.isNotEmpty(cityName)) {
            cityName = "深圳市";
        }
        this.txtCity.setText(cityName);


        // setCompoundDrawables draws nothing unless bounds are set, so each drawable's bounds are
        // set to its own minimum size first.
        Drawable rightDrawableCity = getResources().getDrawable(R.drawable.icon_city_gray);
        rightDrawableCity.setBounds(0, 0, rightDrawableCity.getMinimumWidth(), rightDrawableCity.getMinimumHeight());
        txtCity.setCompoundDrawables(rightDrawableCity, null, null, null);// 设置左方图片
        txtCity.setCompoundDrawablePadding(5);

        rightDrawableCity.setBounds(0, 0, rightDrawableCity.getMinimumWidth(), rightDrawableCity.getMinimumHeight());
        Drawable btnLeftcenter = getResources().getDrawable(R.drawable.jifang_icon_logo);
        btnLeftcenter.setBounds(0, 0, btnLeftcenter.getMinimumWidth(), btnLeftcenter.getMinimumHeight());
        txtTitleCenter.setText("合作楼盘");

        txtTitleCenter.setCompoundDrawables(btnLeftcenter, null, null, null);

        Drawable btnLeftBack = getResources().getDrawable(R.drawable.icon_map_title);
        btnLeftBack.setBounds(0, 0, btnLeftBack.getMinimumWidth(), btnLeftBack.getMinimumHeight());


        btnRight = (ImageButton) view.findViewById(R.id.btnCustomerRight);
        btnRight.setImageResource(R.drawable.icon_house_search_white);

        txtCancel = (TextView) view.findViewById(R.id.txtHouseCancel);
        this.edtHouseSearch = (EditText) view.findViewById(R.id.edtHouseSearch);
        this.imgbtnHouseSearch = (ImageButton) view.findViewById(R.id.imgbtnHouseSearch);


        expandTabView = (ExpandTabView) view.findViewById(R.id.layoutHouseTopMenu);
        // Applies the params built in onAttach; without onAttach running first this would pass
        // null.
        expandTabView.setLayoutParams(expandTabViewParams);

        mListView = (DropDownListView) view.findViewById(R.id.listSuspend);
        // Enables the pull-down header, the bottom loading footer and automatic loading when the
        // footer is reached.
        mListView.setDropDownStyle(true);
        mListView.setOnBottomStyle(true);
        mListView.setAutoLoadOnBottom(true);

        // Created before initSuspend and bindEvent, which bind this adapter to the list when it
        // has none.
        houseAdapter = new HouseAdapter(mActivity, "house");

        initSuspend();

        initWebview();

    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebview() {


        WebSettings mWebSettings = wvHouse.getSettings();
        // JavaScript and DOM storage are enabled so the web tab's page can run its scripts and
        // keep local storage.
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setDomStorageEnabled(true);

        wvHouse.setOnFocusChangeListener(this);
        wvHouse.setFocusableInTouchMode(true);
        wvHouse.setFocusable(true);
        wvHouse.requestFocus();

        // Sends link taps through the client below instead of the default handling.
        wvHouse.setWebViewClient(new myWebViewClient());
    }

    class myWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Phone links are handed to the system with ACTION_VIEW. The flag makes onResume check
            // the web tab's button again when the user comes back.
            if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
                isGoAddressBook = true;
            } else {
                // Any other link loads in this same WebView. Returning true tells the WebView the
                // URL has already been handled.
                view.loadUrl(url);
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Closes the loading dialog shown when the rbRight tab first loads its page.
            closeLoadingDialog();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txtCity: {
                Bundle intentData = new Bundle();
                // Tells the city picker it was opened from this screen.
                intentData.putInt(CitySelectActivity.INTENT_WHERE, CitySelectActivity.INTENT_HOUSE);
                changeActivity(mActivity, CitySelectActivity.class, intentData);
            }
            break;
            case R.id.btnCustomerRight: {
                //显示搜索栏
                relHouseSearch.setVisibility(View.VISIBLE);
                relHouseTop.setVisibility(View.GONE);
            }
            break;
            case R.id.txtHouseCancel: {
                //还原
                projectName = "";
                // Clearing the keyword and calling firstRequest reloads page 1; the selected
                // drop-down filters are kept.
                firstRequest();
                edtHouseSearch.setText("");
                relHouseSearch.setVisibility(View.GONE);
                relHouseTop.setVisibility(View.VISIBLE);
            }
            break;
            case R.id.imgbtnHouseSearch: {
                //搜索
                projectName = edtHouseSearch.getText().toString();
                propertyType = "";
                averagePrice = "";
                listOrder = "";
                areaCd = "";
                countyCode = "";
                firstRequest();
                expandTabView.setTitle(res.getString(R.string.house_top_area), FLEX_AREA);
                expandTabView.setTitle(res.getString(R.string.house_top_type), FLEX_TYPE);
                expandTabView.setTitle(res.getString(R.string.house_top_price), FLEX_PRICE);
                expandTabView.setTitle(res.getString(R.string.house_top_sort), FLEX_SORT);


            }
            break;

            case R.id.rbLeft:
                this.linearLeft.setVisibility(View.VISIBLE);
                this.wvHouse.setVisibility(View.GONE);
                this.btnRight.setVisibility(View.VISIBLE);
                break;
            case R.id.rbRight:
                // Leaving the list tab also closes the search bar and hides the search button.
                relHouseSearch.setVisibility(View.GONE);
                relHouseTop.setVisibility(View.VISIBLE);

                this.linearLeft.setVisibility(View.GONE);
                this.wvHouse.setVisibility(View.VISIBLE);

                //隐藏右边
                this.btnRight.setVisibility(View.GONE);
                // The page is loaded only on the first visit; later visits show whatever the
                // WebView already holds.
                if (isFrist) {
                    isFrist = false;
                    showLoadingDialog();
                    wvHouse
                            .loadUrl("http://m.estate-portal.example/slj");
                }
                break;

            default:

                break;
        }
    }


    Area area = null;
    FlexValue flex = null;

    DropDownView.OnSelectListener listener = new DropDownView.OnSelectListener() {
        @Override
        public void getValue(View view, String distance, String showText, int select) {
            // Closes the open drop-down before the query runs.
            expandTabView.onPressBack();
            // Finds which tab sent the value by identity in mViewArray. If the view is not found,
            // the result is -1, no case matches, and a request is still sent.
            int position = getPositon(view);
            switch (position) {
                case FLEX_AREA:
                    // select indexes the same list the drop-down was built from, so index 0 is the
                    // "all" entry inserted in initData.
                    areaCd = mAreaArray.get(select).getAddressName();
                    countyCode = mAreaArray.get(select).getAddressId() + "";
                    // The area tab treats the "all" entry by its name, not by an empty code: both
                    // codes are cleared and the tab shows its header label again.
                    if (res.getString(R.string.all_area).equals(areaCd)) {
                        countyCode = "";
                        areaCd = "";
                        expandTabView.setTitle(res.getString(R.string.house_top_area), position);
                    } else {
                        // Otherwise the tab title shows the picked text, and it is only set when
                        // it differs from the current title.
                        if (position >= 0 && !expandTabView.getTitle(position).equals(showText))
                            expandTabView.setTitle(showText, position);
                    }

                    break;
                case FLEX_TYPE:
                    // For type, price and sort, an empty flex value means no filter, and the tab
                    // goes back to its header label.
                    propertyType = mTypeArray.get(select).getFlexValue();
                    if (!ObjectUtil.isNotEmpty(propertyType)) {
                        propertyType = "";
                        expandTabView.setTitle(res.getString(R.string.house_top_type), position);
                    } else {
                        if (position >= 0 && !expandTabView.getTitle(position).equals(showText))
                            expandTabView.setTitle(showText, position);
                    }

                    break;
                case FLEX_PRICE:
                    averagePrice = mPriceArray.get(select).getFlexValue();
                    if (!ObjectUtil.isNotEmpty(averagePrice)) {
                        averagePrice = null;
                        expandTabView.setTitle(res.getString(R.string.house_top_price), position);
                    } else {
                        if (position >= 0 && !expandTabView.getTitle(position).equals(showText))
                            expandTabView.setTitle(showText, position);
                    }


                    break;
                case FLEX_SORT:
                    listOrder = mSortArray.get(select).getFlexValue();
                    if (!ObjectUtil.isNotEmpty(listOrder)) {
                        listOrder = "";
                        expandTabView.setTitle(res.getString(R.string.house_top_sort), position);
                    } else {
                        if (position >= 0 && !expandTabView.getTitle(position).equals(showText))
                            expandTabView.setTitle(showText, position);
                    }


                    break;
            }
            // Every selection restarts the query from page 1 with all current filters.
            firstRequest();
        }
    };

    private int getPositon(View tView) {
        // Compares references, not equality, so only the exact view instances added in initSuspend
        // match.
        for (int i = 0; i < mViewArray.size(); i++) {
            if (mViewArray.get(i) == tView) {
                return i;
            }
        }
        return -1;
    }

    public <T> void showListView(String refreashType, CommonListAdapter<T> adapter, List<T> totalList, List<T> curList, int total) {
        // Mode 3 replaces the rows, hands the list to the adapter and stamps the header with the
        // current time.
        if (refreashType.equals("3")) {
            totalList.clear();
            if (ObjectUtil.isNotEmpty(curList) && curList.size() > 0) {
                totalList.addAll(curList);
            }
            adapter.setList(totalList);

            String template = mListView.getContext().getString(R.string.last_update_time);
            String datestr = DateUtil.get16SFormatDate(new Date());
            String desc = String.format(template, datestr);
            mListView.setHeaderSecondText(desc);
            mListView.onDropDownComplete();
            // Bottom loading stays on until the rows loaded equal the server total. For example,
            // with a total of 25 and pages of 10, it is on after 10 and 20 rows and turns off at
            // 25.
            if (totalList.size() == total) {
                mListView.setHasMore(false);
                mListView.onBottomComplete();
            } else {
                mListView.setHasMore(true);
                mListView.onBottomComplete();
            }
        } else if (refreashType.equals("1")) {
            // Mode 1 changes totalList in place and only notifies the adapter. It relies on an
            // earlier mode-3 call having given this list to the adapter through setList.
            totalList.clear();
            if (ObjectUtil.isNotEmpty(curList) && curList.size() > 0) {
                totalList.addAll(curList);
            }
            adapter.notifyDataSetChanged();

            String template = mListView.getContext().getString(R.string.last_update_time);
            String datestr = DateUtil.get16SFormatDate(new Date());
            String desc = String.format(template, datestr);
            mListView.setHeaderSecondText(desc);
            mListView.onDropDownComplete();
            if (totalList.size() == total) {
                mListView.setHasMore(false);
                mListView.onBottomComplete();
            } else {
                mListView.setHasMore(true);
                mListView.onBottomComplete();
            }
        } else if (refreashType.equals("2")) {
            // Mode 2 appends only when the page has rows; an empty page leaves hasMore as it was
            // and just ends the bottom loading state.
            if (ObjectUtil.isNotEmpty(curList) && curList.size() > 0) {
                totalList.addAll(curList);

                if (totalList.size() == total) {
                    mListView.setHasMore(false);
                } else {
                    mListView.setHasMore(true);
                }
            }
            adapter.notifyDataSetChanged();
            mListView.onBottomComplete();
        } else {
            // Any other code rebinds the adapter to the list and sets its rows without touching
            // the loading indicators.
            mListView.setAdapter(adapter);
            adapter.setList(totalList);
        }
    }

    AdapterView.OnItemClickListener listItemListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // 跳转到楼盘详情页面
            if (position > 0) {
                House house = mList.get(position - 1);
                long projectId = house.getProjectId();
                String projectName = house.getProjectName();
                Bundle bundle = new Bundle();
                bundle.putLong("projectId", projectId);
                bundle.putString("projectName", projectName);
                // The detail screen gets the project id and name from the clicked row.
                Tools.changeActivity(mActivity, HouseDetailActivity.class, bundle);
            }
        }
    };

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

    }

    @Override
    public void onResume() {
        super.onResume();
        //根据保存的值选择
        if (isGoAddressBook) {
            rbRight.setChecked(true);
        } else {
            rbLeft.setChecked(true);
        }

    }

}
