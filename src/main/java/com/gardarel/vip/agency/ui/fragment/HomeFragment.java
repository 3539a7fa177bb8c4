/*
 * Builds the home tab, which shows a rotating ad carousel, a latest-notice banner, notice and
 * project-news lists, recommended projects and shortcut icons. onCreateView looks up the views,
 * creates a Handler and sends four server requests, each tagged with a code (0 to 3) that the
 * Handler switches on to fill the matching section on the main thread. The ad response builds the
 * carousel pages and dots and starts a static background thread that posts code 4 every four
 * seconds to advance the pager. onPageSelected wraps the pager around the copy pages at each end,
 * and onDestroy stops the thread. Clicks open other activities, and several are sent to login when
 * no user is signed in.
 */
package com.gardarel.vip.agency.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardarel.vip.agency.R;
import com.gardarel.vip.agency.adapter.HomeDynamicAdapter;
import com.gardarel.vip.agency.adapter.HouseAdapter;
import com.gardarel.vip.agency.adapter.ImgAdapter;
import com.gardarel.vip.agency.adapter.NoticeAdapter;
import com.gardarel.vip.agency.adapter.ScrollPagerAdapter;
import com.gardarel.vip.agency.app.App;
import com.gardarel.vip.agency.model.ActAd;
import com.gardarel.vip.agency.model.House;
import com.gardarel.vip.agency.model.HouseDynamic;
import com.gardarel.vip.agency.model.NoticeVo;
import com.gardarel.vip.agency.ui.activity.CitySelectActivity;
import com.gardarel.vip.agency.ui.activity.CustomerAddActivity;
import com.gardarel.vip.agency.ui.activity.DetailActivity;
import com.gardarel.vip.agency.ui.activity.HomeDynamicActivity;
import com.gardarel.vip.agency.ui.activity.HomeNoticeActivity;
import com.gardarel.vip.agency.ui.activity.HouseDetailActivity;
import com.gardarel.vip.agency.ui.activity.LoginActivity;
import com.gardarel.vip.agency.ui.activity.MainActivity;
import com.gardarel.vip.agency.ui.activity.MyEarningActivity;
import com.gardarel.vip.agency.ui.activity.MyShareActivity;
import com.gardarel.vip.agency.ui.activity.RecommendeDrulesActivity;
import com.gardarel.vip.agency.ui.activity.WebActivity;
import com.gardarel.vip.agency.util.ApkplusUtil;
import com.gardarel.vip.agency.util.JsonTools;
import com.gardarel.vip.agency.util.LogUtils;
import com.gardarel.vip.agency.util.ObjectUtil;
import com.gardarel.vip.agency.util.ThreedRequest;
import com.gardarel.vip.agency.util.Tools;
import com.gardarel.vip.agency.widget.BorderScrollView;
import com.gardarel.vip.agency.widget.DropDownListView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * The fragment is the click and page-change listener and also the Runnable for the carousel
 * thread, so run(), onPageSelected and atomicOption all share the index field.
 */
@SuppressLint("HandlerLeak")
public class HomeFragment extends BaseFragment implements View.OnClickListener,
ViewPager.OnPageChangeListener,Runnable{
	/**
	 * Used as the page size of the recommended-project request, so at most this many projects are
	 * asked for.
	 */
	private static final int HOUSE_GROUP_COUNT = 3;
	private View root;
	private TextView txtHomeNotice;//首页信息公告标题
	private TextView txtTitleCenter = null;//标题栏按钮
	private RelativeLayout relRightIm = null;//顶部im聊天
	private LinearLayout linearHomeNewGroup = null;//新房推荐
	private LinearLayout linearHomeHouseDynamic = null;//楼盘动态
	private DropDownListView listHomeDynamic, listHomeRecommHouse;// 首页楼盘动态,推荐楼盘列表
	private DropDownListView listInfomationDynamic;// 首页资讯公告列表
	private ArrayList<HouseDynamic> mDynamicArray = null;
	HomeDynamicAdapter dynamicAdapter = null;
	private HouseAdapter recommAdapter = null;
	private ArrayList<House> mRecommArray = null;
	private TextView txtHomeMoreHouse;// 首页更多楼盘动态
	private TextView txtHomeMoreInfomation;// 首页更多资讯公告动态
	/**
	 * Sent as the page number of the notice and news requests; nothing here changes it, so it
	 * stays 1.
	 */
	private int page = 1;
	private int pageSize = 5;
	private String cityName="";
	private ViewPager viewPager;
	private RadioGroup rdGroup;
	private ImgAdapter avderAdapter;
	private LinearLayout activite_adver_layout;
	/** 请求的android app广告列表 */
	private List<ActAd> ActAdverList;
	/**
	 * Thumbnail URLs in the same order as ActAdverList, one per ad; its size is the number of real
	 * carousel pages, which onPageSelected uses to detect the wrap-around copies.
	 */
	private ArrayList<String> listPhotos;
	private FrameLayout frameUnRead;
	private TextView tvUnReadNums;
	private ImageButton imgbtnHomeNotice;
	private RelativeLayout relNotice;
	private ArrayList<NoticeVo> noticeList;
	private NoticeAdapter noticeAdapter;
	/**
	 * Id of the first notice in the latest response; opened when the notice banner is tapped.
	 */
	private long newNoticeId;
	private View vwInfomationDynamic;
	private View txtHomeDynamicNo;
	private View vwHomeRecommHouse;
	private BorderScrollView scrollView;
	private int mCurrImgIndex = 0;
	/**
	 * Carousel pages in pager order, including the extra copy page at each end when there is more
	 * than one photo.
	 */
	private List<View> mListImg = new ArrayList<View>();
	private AtomicInteger atomicInteger;
	private ImageView index_ll_guize;//推荐规则
	private ImageView index_ll_share;//我的分享
	private ImageView index_ll_shouyi;//我的收益
	private ImageView index_ll_tuijian;//我要推荐
	private TextView txtHomeAllHouse;//全部楼盘
	/**
	 * Static, so it is shared by every instance of the fragment; initRadioGroup starts the thread
	 * only when this is null.
	 */
	private static Thread autoScrollThread = null;
	/**
	 * Volatile because onDestroy writes it on the main thread while the carousel thread reads it
	 * in its loop.
	 */
	private volatile boolean isContinue = true;
	/**
	 * For n photos the real pages are 1 to n, and the radio button with id index - 1 is the dot
	 * for that page.
	 */
	private int index = 0;//当前第几页

	/**
	 * Opens the detail screen in news mode with the news id of the tapped row, taken from the list
	 * the last code-0 response stored.
	 */
	AdapterView.OnItemClickListener listHomeDynamicListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Bundle b = new Bundle();
			b.putInt(DetailActivity.DETAIL_TYPE, DetailActivity.DYNAMIC_TYPE);
			b.putLong("detail_id",mDynamicArray.get(position).getNewsID());
			changeActivity(mActivity, DetailActivity.class, b);
		}
	};

	/**
	 * Does nothing until a code-1 response has filled mRecommArray; otherwise passes the project
	 * id and name to the project detail screen.
	 */
	AdapterView.OnItemClickListener listHomeRecommHouseListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (ObjectUtil.isNotEmpty(mRecommArray)) {
				House house = mRecommArray.get(position);
				Bundle b = new Bundle();
				b.putLong("projectId", house.getProjectId());
				b.putString("projectName", house.getProjectName());
				Tools.changeActivity(mActivity, HouseDetailActivity.class, b);
			}
		}
	};

	/**
	 * Opens the detail screen in notice mode with the info id of the tapped notice.
	 */
	AdapterView.OnItemClickListener listInfomationListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (ObjectUtil.isNotEmpty(noticeList)) {
				NoticeVo notice = noticeList.get(position);
				Bundle b = new Bundle();
				b.putInt(DetailActivity.DETAIL_TYPE, DetailActivity.NOTICE_TYPE);
				b.putLong("detail_id", noticeList.get(position).getInfoid());
				changeActivity(mActivity, DetailActivity.class, b);

			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		// Stores the activity before calling super so mActivity is set for everything that runs
		// later in the lifecycle.
		this.mActivity = activity;
		super.onAttach(mActivity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LogUtils.e("tyl->onCreateView");
		// The order matters: initView must find the views before the Handler can fill them, and
		// the Handler must exist before deafultRequest passes it to the requests.
		fragementManager =getActivity().getSupportFragmentManager();
		root = inflater.inflate(R.layout.tab_home_layout, container, false);
		initView(root);
		atomicInteger = new AtomicInteger(0);
		// Reset to true because an earlier onDestroy may have cleared it, and run() only loops
		// while it is true.
		isContinue = true;
		initHandler();
		deafultRequest();
		return root;
	}
	@Override
	public void onResume() {
		super.onResume();
		// Refreshes the badge on every resume, so a count saved to preferences elsewhere shows up
		// when the user returns.
		setUnReadNums();
	}
	/** 获取未读消息数量 */
	private int getUnReadNums() {
		// Reads the count stored under "unRread" in the "OSGIPrefs.ini" preferences file; it
		// returns 0 when nothing is stored.
		SharedPreferences preferences = getActivity()
				.getSharedPreferences(
						"OSGIPrefs.ini",
						Activity.MODE_PRIVATE);
		return preferences.getInt("unRread", 0);
	}

	/** 设置未读消息个数 */
	public void setUnReadNums() {
		// Only runs for a signed-in user, otherwise the badge is left as it is. For example, 150
		// shows "...", 7 shows "7" and 0 hides the badge.
		if (ObjectUtil.isNotEmpty(App.userInfo)) {
			int unReadNum = getUnReadNums();
			if (unReadNum > 0) {
				if (unReadNum > 99) {
					tvUnReadNums.setText("...");
				} else {
					tvUnReadNums.setText(unReadNum + "");
				}
				frameUnRead.setVisibility(View.VISIBLE);
			} else {
				frameUnRead.setVisibility(View.GONE);
			}
		}
	}
	/**
	 * Opens the target of a tapped ad. "cat_info" ads open WebActivity with their URL, and only
	 * when that URL is non-empty. "cate_project" ads open project details, and only when they have
	 * a project id. Any other code, or a null one, does nothing.
	 */
	private void gotoAct(ActAd act){
		Bundle bundle = new Bundle();
		if(act.getCategoryCode()!=null){
			/** 广告类型--h5页面*/
			if ((act.getCategoryCode()).equals("cat_info")) {
				if((act.getUrl()!=null)&&(!("".equals(act.getUrl())))){
					bundle.putString("url", act.getUrl());
					Intent intent = new Intent(getActivity(), WebActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			/** 广告类型--楼盘详情*/
			}else if((act.getCategoryCode()).equals("cate_project")){
				String projectID= act.getProjectId();
				if(ObjectUtil.isNotEmpty(projectID)){
					// The project id arrives as a string and is parsed here; a non-numeric value
					// throws NumberFormatException.
					bundle.putLong("projectId", Long.parseLong(projectID));
					bundle.putString("projectName", act.getProjectName());
					Intent intent = new Intent(getActivity(), HouseDetailActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		}
	
	
	
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Listeners are bound here instead of in onCreateView, so they are attached only after
		// initView has found every view.
		bindEvent();
	}

	@SuppressWarnings("deprecation")
	private void initHandler() {
		// Built without a Looper argument on the main thread, so every response and carousel tick
		// is handled on the UI thread, where the views can be changed.
		handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				// Runs for every message, including the code-4 carousel ticks.
				closeLoadingDialog();
				switch (msg.what) {
				// Response to the project-news request: the "rows" array becomes the news list. An
				// empty list shows the no-data view and hides the "more" link.
				case 0: {
					JSONObject object = Tools.responseDataJsonObject(msg,
							mActivity);
					closeLoadingDialog();
					if (ObjectUtil.isNotEmpty(object)) {
						String str = JsonTools.getString(object.toString(),
								"rows", "");
						mDynamicArray = (ArrayList<HouseDynamic>) JsonTools
								.getListObject(str, HouseDynamic.class);
						if (!mDynamicArray.isEmpty()) {
							dynamicAdapter.setList(mDynamicArray);
							txtHomeDynamicNo.setVisibility(View.GONE);
							Tools.setListViewHeightBasedOnChildren(listHomeDynamic);
						} else {
							txtHomeDynamicNo.setVisibility(View.VISIBLE);
							txtHomeMoreHouse.setVisibility(View.GONE);

						}
					}
					break;
				}

				// Response to the recommended-project request. A new HouseAdapter in home mode is
				// made for each response. When "rows" is empty, the "all projects" link is hidden
				// instead.
				case 1: {
					closeLoadingDialog();
					JSONObject object = Tools.responseDataJsonObject(msg,
							mActivity);
					if (ObjectUtil.isNotEmpty(object)) {
						String str = JsonTools.getString(object.toString(),
								"rows", "");
						if (ObjectUtil.isNotEmpty(str)) {
							mRecommArray = (ArrayList<House>) JsonTools
									.getListObject(str, House.class);
							vwHomeRecommHouse.setVisibility(View.VISIBLE);
							recommAdapter = new HouseAdapter(mActivity, "home");
							recommAdapter.setIsHome(true);
							listHomeRecommHouse.setAdapter(recommAdapter);
							recommAdapter.setList(mRecommArray);
							// The list sits inside a scroll view, so its height is set to fit all
							// rows after the data is set.
							Tools.setListViewHeightBasedOnChildren(listHomeRecommHouse);
						} else {
							txtHomeAllHouse.setVisibility(View.GONE);
						}

					}

					break;
				}
				// Response to the notice request: the first notice fills the banner and sets
				// newNoticeId. The banner is hidden when there are no notices, and the "more" link
				// is also hidden when the response itself is empty.
				case 2: {
					closeLoadingDialog();
					JSONObject object = Tools.responseDataJsonObject(msg,
							mActivity);
					if (ObjectUtil.isNotEmpty(object)) {
						String str = JsonTools.getString(object.toString(),
								"rows", "");
						noticeList = (ArrayList<NoticeVo>) JsonTools
								.getListObject(str, NoticeVo.class);
						if (ObjectUtil.isNotEmpty(noticeList)
								&& noticeList.size() > 0) {
							txtHomeNotice.setText(noticeList.get(0).getTitle());
							newNoticeId = noticeList.get(0).getInfoid();
							vwInfomationDynamic.setVisibility(View.VISIBLE);
							noticeAdapter = new NoticeAdapter(mActivity);
							listInfomationDynamic.setAdapter(noticeAdapter);
							noticeAdapter.setList(noticeList);
							Tools.setListViewHeightBasedOnChildren(listInfomationDynamic);
						} else {
							relNotice.setVisibility(View.GONE);
						}

					} else {
						relNotice.setVisibility(View.GONE);
						txtHomeMoreInfomation.setVisibility(View.GONE);
					}

					break;
				}
				// Reads the raw response object rather than its data part and only goes on when
				// "code" is "0". Each ad's thumbnail is collected into listPhotos, and then the
				// pages and dots are built from it.
				case 3: {//活动列表
					closeLoadingDialog();
					JSONObject object = Tools.responseOriginalJsonObject(msg,
							mActivity);
					if (ObjectUtil.isNotEmpty(object)) {
						if (ObjectUtil.isNotEmpty(object)
								&& object.optString("code").equals("0")) {
							if(ObjectUtil.isNotEmpty(object.optString("data"))){//返回数据
								String jsStr = object.optString("data");
								ActAdverList = JsonTools.getListObject(jsStr, ActAd.class);
								if(ObjectUtil.isNotEmpty(ActAdverList)){
									listPhotos = new ArrayList<String>();
									for(int i = 0;i<ActAdverList.size();i++){
										listPhotos.add(ActAdverList.get(i).getThumb());
									}
								}

								if (ObjectUtil.isNotEmpty(listPhotos)) {
									initPhotos(listPhotos);
									initRadioGroup(listPhotos);
								}
							}
						}
					}
					// Runs whether or not ads arrived and scrolls the page back to the top after
					// the carousel is inserted.
					scrollView.smoothScrollTo(0, 0);
					break;
				}
				// Posted by run() every four seconds. atomicOption picks the next real page, and
				// moving there fires onPageSelected, which checks the matching dot.
				case 4: {//广告条翻页
					atomicOption();
					viewPager.setCurrentItem(index);
					break;
				}
				default:
					break;
				}

				// Returning false also lets the Handler's own handleMessage see the message.
				return false;
			}
		});
	}

	/**
	 * Sends four requests whose results come back through the Handler: ads (code 3), two notices
	 * (code 2), recommended projects (code 1) and two project-news items (code 0). No order of
	 * arrival is assumed, because each case only touches its own section.
	 */
	private void deafultRequest() {
		showLoadingDialog();
		Map<String, String> map_param = new LinkedHashMap<String, String>();
		map_param.put("blockCode", "memberAppAct");
		map_param.put("cityid", App.cityId);
		ThreedRequest countRequest = new ThreedRequest(handler,3, map_param, "agency/information/selectActiviteList");
		ObjectUtil.startThreed(countRequest);

		// 获取最新资讯公告
		Map<String, String> infoParams = new LinkedHashMap<String, String>();
		infoParams.put("page", String.valueOf(page));
		infoParams.put("cityid", App.cityId);
		infoParams.put("pageSize", String.valueOf(2));
		ThreedRequest infoRequest = new ThreedRequest(handler, 2, infoParams,
				"agency/information/selectInformationList");
		ObjectUtil.startThreed(infoRequest);
		// 获取推荐楼盘
		getRecommHouse();
		// 获取最新楼盘动态
		Map<String, String> mapDynamic = new LinkedHashMap<String, String>();
		// Unlike getRecommHouse, no default city is applied here, so an empty name is sent if none
		// was saved.
		String cityName = App.dataSharedPreferences.getString("cityName","");	
		mapDynamic.put("cityName", cityName);
		mapDynamic.put("page", page + "");
		mapDynamic.put("pageSize", 2 + "");
		mapDynamic.put("weixinApp", "true");
		ObjectUtil.startThreed(new ThreedRequest(handler, 0, mapDynamic,
		"projectmanage/project/selectProjectDynamicList"));
	}

	/** 获取首页推荐楼盘 */
	private void getRecommHouse() {
		Map<String, String> map = new LinkedHashMap<String, String>();
		String cityName = App.dataSharedPreferences.getString("cityName","");		
		String cityCode = App.dataSharedPreferences.getString("cityId","");
		// When no city was saved, a fixed default name and code are sent so the request always has
		// a city.
		if (!ObjectUtil.isNotEmpty(cityName)) {
			cityName = "深圳市";
		}
		if (!ObjectUtil.isNotEmpty(cityCode)) {
			cityCode = "440300";
		}
		map.clear();
		map.put("cityCd", cityName);
		map.put("cityCode", cityCode);
		map.put("blockCode", "indexNewProjectVouch");// 首页推荐楼盘
		map.put("queryScope", "VA");
		map.put("dataSrc", "VA");
		map.put("page", String.valueOf(1));
		map.put("pageSize", String.valueOf(HOUSE_GROUP_COUNT));
		ObjectUtil.startThreed(new ThreedRequest(handler, 1, map,
				"projectmanage/frontProject/selectNewProjectRecommendList"));

	}

	/**
	 * Every plain view click goes to onClick, which switches on the view id; the three lists use
	 * their own item listeners.
	 */
	private void bindEvent() {
		txtHomeMoreHouse.setOnClickListener(this);
		txtHomeMoreInfomation.setOnClickListener(this);
		imgbtnHomeNotice.setOnClickListener(this);
		relNotice.setOnClickListener(this);
		txtHomeAllHouse.setOnClickListener(this);
		listHomeDynamic.setOnItemClickListener(listHomeDynamicListener);
		listInfomationDynamic.setOnItemClickListener(listInfomationListener);
		listHomeRecommHouse.setOnItemClickListener(listHomeRecommHouseListener);
		relRightIm.setOnClickListener(this);
		txtTitle.setOnClickListener(this);	
		index_ll_tuijian.setOnClickListener(this);
		index_ll_shouyi.setOnClickListener(this);
		index_ll_guize.setOnClickListener(this);
		index_ll_share.setOnClickListener(this);
	}

	private void initView(View root) {
		txtTitle = (TextView)root.findViewById(R.id.txtTitle);
		// The title shows the saved city name, or the fixed default city when none was saved;
		// tapping it opens city selection.
		cityName = App.dataSharedPreferences.getString("cityName","");	
		if(!ObjectUtil.isNotEmpty(cityName)){
			cityName = "深圳市";
		}
		txtTitle.setText(cityName);
		
		txtTitleCenter = (TextView)root.findViewById(R.id.txtTitleCenter);
		Drawable image_city_left = getResources().getDrawable(
				R.drawable.jifang_icon_logo);
		image_city_left.setBounds(0, 0,
				image_city_left.getMinimumWidth(),
				image_city_left.getMinimumHeight());
		txtTitleCenter.setBackgroundResource(R.drawable.icon_jifang_title);
		
		Drawable btnLeftBack = getResources().getDrawable(R.drawable.icon_map_title);
		btnLeftBack.setBounds(0, 0, btnLeftBack.getMinimumWidth(), btnLeftBack.getMinimumHeight());
		txtTitle.setCompoundDrawables(btnLeftBack, null, null, null);

		relRightIm = (RelativeLayout)root.findViewById(R.id.relRightIm);
		// The chat entry is shown only when a user is signed in.
		if(!ObjectUtil.isNotEmpty(App.userInfo)){
			relRightIm.setVisibility(View.GONE);
		}else{
			relRightIm.setVisibility(View.VISIBLE);
		}
	
		frameUnRead = (FrameLayout)root.findViewById(R.id.frameUnRead);
		tvUnReadNums = (TextView)root.findViewById(R.id.tvUnReadNums);
		relNotice = (RelativeLayout)root.findViewById(R.id.relNotice);
		imgbtnHomeNotice = (ImageButton)root.findViewById(R.id.imgbtnHomeNotice);
		txtHomeNotice = (TextView)root.findViewById(R.id.txtHomeNotice);
		txtHomeMoreHouse = (TextView)root.findViewById(R.id.txtHomeMoreHouse);
		activite_adver_layout = (LinearLayout)root.findViewById(R.id.activite_adver_layout);
		listHomeDynamic = (DropDownListView)root.findViewById(R.id.listHomeDynamic);
		listInfomationDynamic = (DropDownListView)root.findViewById(R.id.listInfomationDynamic);
		txtHomeMoreInfomation = (TextView)root.findViewById(R.id.txtHomeMoreInfomation);
		listHomeDynamic.setDropDownStyle(false);
		dynamicAdapter = new HomeDynamicAdapter(mActivity);
		listHomeDynamic.setAdapter(dynamicAdapter);
		listHomeDynamic.setFocusable(false);
		txtHomeAllHouse = (TextView)root.findViewById(R.id.txtHomeAllHouse);
		listHomeRecommHouse = (DropDownListView)root.findViewById(R.id.listHomeRecommHouse);
		listHomeRecommHouse.setDropDownStyle(false);
		listHomeRecommHouse.setFocusable(false);
		linearHomeNewGroup= (LinearLayout)root.findViewById(R.id.linearHomeNewGroup);
		linearHomeHouseDynamic = (LinearLayout)root.findViewById(R.id.linearHomeHouseDynamic);
		index_ll_tuijian = (ImageView)root.findViewById(R.id.index_ll_tuijian);
		index_ll_shouyi = (ImageView)root.findViewById(R.id.index_ll_shouyi);
		index_ll_guize = (ImageView)root.findViewById(R.id.index_ll_guize);
		index_ll_share = (ImageView)root.findViewById(R.id.index_ll_share);
		scrollView = (BorderScrollView)root.findViewById(R.id.scrollView);
		vwInfomationDynamic = root.findViewById(R.id.vwInfomationDynamic);
		txtHomeDynamicNo = root.findViewById(R.id.txtHomeDynamicNo);
		vwHomeRecommHouse = root.findViewById(R.id.vwHomeRecommHouse);
		viewPager = (ViewPager)root.findViewById(R.id.viewPager);
		rdGroup = (RadioGroup)root.findViewById(R.id.rdGroup);
		
	}

	@Override
	public void onClick(View view) {
		Bundle b = null;
		// The chat, recommend, earnings and share entries send a signed-out user to LoginActivity.
		// The recommendation rules open without a login check.
		switch (view.getId()) {
		case R.id.txtTitle:
			b = new Bundle();
			b.putInt(CitySelectActivity.INTENT_WHERE, CitySelectActivity.INTENT_HOME);
			changeActivity(mActivity, CitySelectActivity.class, b);
			break;
		case R.id.relRightIm://im
			if(ObjectUtil.isNotEmpty(App.userInfo)){
				ApkplusUtil.openGardarelIM(mActivity);
			}else{
				Tools.openToastShort(mActivity, getResources().getString(R.string.login_dialog_desc));
				Tools.changeActivity(mActivity,LoginActivity.class, null);
			}		
			break;
		case R.id.index_ll_tuijian://我要推荐
			if (App.userInfo == null) {
				Tools.changeActivity(getActivity(), LoginActivity.class, null);
			} else {
				Tools.changeActivity(getActivity(), CustomerAddActivity.class, null);
			}
			break;
		case R.id.index_ll_shouyi://我的收益
			if (App.userInfo == null) {
				Tools.changeActivity(getActivity(), LoginActivity.class, null);
			} else {
				Tools.changeActivity(mActivity, MyEarningActivity.class, null);
			}
			break;
		case R.id.index_ll_guize:
			Tools.changeActivity(getActivity(), RecommendeDrulesActivity.class, null);
			break;
		case R.id.index_ll_share:
			if (App.userInfo == null) {
				Tools.changeActivity(getActivity(), LoginActivity.class, null);
			} else {
				Tools.changeActivity(getActivity(), MyShareActivity.class, null);
			}
			break;
		case R.id.txtHomeAllHouse://全部楼盘
			Bundle bundle = new Bundle();
			// The "fromMy" value of 2 is passed to MainActivity when the user asks to see all
			// projects.
			bundle.putInt("fromMy",2);
			changeActivity(mActivity, MainActivity.class, bundle);
			break;
		case R.id.txtHomeMoreHouse:
			changeActivity(mActivity, HomeDynamicActivity.class, null);
			break;
		case R.id.txtHomeMoreInfomation:
			changeActivity(mActivity, HomeNoticeActivity.class, null);
			break;
		case R.id.relNotice:// 进入信息详情
			Bundle b1 = new Bundle();
			b1.putInt(DetailActivity.DETAIL_TYPE, DetailActivity.NOTICE_TYPE);
			b1.putLong("detail_id", newNoticeId);
			changeActivity(mActivity, DetailActivity.class, b1);
			break;
		case R.id.imgbtnHomeNotice:// 关闭最新公告
			// Hides the banner only in this view; a new view shows it again once notices arrive.
			relNotice.setVisibility(View.GONE);
			break;
		default:
			break;
		}

	}
	/** 首页广告区域 */
	private void initPhotos(List<String> ListImgUrl) {
		// Drops any pages from an earlier call so that repeated responses do not stack pages.
		if(viewPager.getChildCount()>0){
			viewPager.removeAllViews();
		}
		if (ObjectUtil.isNotEmpty(mListImg)) {
			mListImg.clear();
		}
		ScrollPagerAdapter adaper = null;
		// For n > 1 photos the pages are [last, 0 .. n-1, first], n + 2 in all, so a swipe past
		// either end lands on a copy that onPageSelected replaces with the real page. With one
		// photo only the first copy is added, giving a single page.
		if (ObjectUtil.isNotEmpty(ListImgUrl)) {
			int size = ListImgUrl.size();
			// 首尾各多放一张，用于循环滑动
			ImageView imgInit = new ImageView(mActivity);
			imgInit.setScaleType(ImageView.ScaleType.FIT_XY);
			App.mImageWorker.loadBitmap(ListImgUrl.get(size - 1), "?w=512&h=350", imgInit);
			mListImg.add(imgInit);
			if (size > 1) {
				for (int i = 0; i < size; i++) {
					ImageView imageView = new ImageView(mActivity);
					imageView.setScaleType(ImageView.ScaleType.FIT_XY);// 自适应图片
					App.mImageWorker.loadBitmap(ListImgUrl.get(i), "?w=512&h=350", imageView);
					mListImg.add(imageView);
				}

				ImageView imageViewLast= new ImageView(mActivity);
				imageViewLast.setScaleType(ImageView.ScaleType.FIT_XY);//自适应图片
				App.mImageWorker.loadBitmap(ListImgUrl.get(0), "?w=512&h=350", imageViewLast);
				mListImg.add(imageViewLast);
			}
			adaper = new ScrollPagerAdapter(mListImg);
			adaper.setOnImgItemClick(new ScrollPagerAdapter.OnImgItemClick() {
				@Override
				public void onClick(int position) {
					// Maps a page back to its ad as (p + n - 1) % n. For n = 3, page 0 (copy of
					// the last) gives 2, page 1 gives 0 and page 4 (copy of the first) gives 0.
					gotoAct(ActAdverList.get((position + ActAdverList.size() - 1) % ActAdverList.size()));
				}
			});
		} else {
			// With no URLs a single placeholder page is shown, and it has no click handling.
			ImageView view = new ImageView(getActivity());
			view.setScaleType(ImageView.ScaleType.FIT_XY);
			view.setImageResource(R.drawable.nophoto);
			mListImg.add(view);
			adaper = new ScrollPagerAdapter(mListImg);
		}
		viewPager.setAdapter(adaper);
		// Starts on page 1, the first real photo, so a copy page is never shown first.
		viewPager.setCurrentItem(1);
	}
	/** 初始化底部小圆点 */
	private void initRadioGroup(List<String> strList) {
		// Each dot is 10dp square with a 5dp gap to its right.
		int radioPadding = Tools.dip2px(mActivity, 5);
		int raidoWH = Tools.dip2px(mActivity, 10);
		RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(raidoWH, raidoWH);
		params.rightMargin = radioPadding;
		if (ObjectUtil.isNotEmpty(strList)) {
			int size = strList.size();
			// 初始化小圆点
			for (int i = 0; i < size; i++) {
				RadioButton radioButton = new RadioButton(mActivity);
				radioButton.setLayoutParams(params);
				radioButton.setButtonDrawable(R.drawable.checked_state_bg);
				// The dot id equals the photo's position, which is why onPageSelected can check
				// dot index - 1.
				radioButton.setId(i);
				rdGroup.addView(radioButton, i);
			}
			rdGroup.check(rdGroup.getChildAt(0).getId());
			// The page listener is set even for one photo, but the auto-scroll thread only starts
			// when there are at least two.
			viewPager.setOnPageChangeListener(this);
			if(strList.size()<=1){
				return;
			}
				// The field is static and is cleared in onDestroy, so only one thread runs at a
				// time and a recreated fragment starts its own.
				if(!(ObjectUtil.isNotEmpty(autoScrollThread))){
					autoScrollThread = new Thread(this);
					autoScrollThread.start();
				}
			 
		} 

	}

	@Override
	public void onPageScrollStateChanged(int paramInt){

	}
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}
	@Override
	public void onPageSelected(int position) {
		// Wrap-around: for n = 3, landing on page 0 jumps without animation to page 3, and landing
		// on page 4 jumps to page 1. Pages 1 to 3 are kept as they are.
		if(mListImg.size()>1){
			if(position<1){
				index = listPhotos.size();
				viewPager.setCurrentItem(index,false);
			}else if(position>listPhotos.size()){
				viewPager.setCurrentItem(1, false);
				index = 1;
			}else{
				index = position; 
			}
		}
		// With one photo, index is never updated here and keeps its current value.
		rdGroup.check(index-1);
		
	}
	/** 自动轮播广告条 */
	@Override
	public void run() {
		// Loops until onDestroy clears isContinue. An interrupt during the four-second sleep ends
		// it at once instead of after one more tick.
		if (isContinue){
			while (isContinue){
				try {
					Thread.sleep(4000);
				} catch (InterruptedException e) {
					break;
				}
     		Message msg = new Message();
     		msg.what = 4;
     		msg.obj = index + 1;
    		// The thread only posts a message; the page is changed by the Handler on the main
    		// thread.
    		handler.sendMessage(msg);
   	   }
      }
	}
	/**
	 * Works out the next page for the carousel tick on the main thread. With count pages (n
	 * photos plus two copies) it maps the current page p to p % (count - 2) + 1. For n = 3, count
	 * = 5: 1 goes to 2, 2 goes to 3, and 3 goes to 1, so the copies are never targeted here. With
	 * 2 or fewer pages index is left unchanged.
	 */
	private void atomicOption(){
		int count = mListImg.size();
		if (count > 2) { 
			// Reads the pager's current page rather than the stored index, so a swipe by the user
			// since the last tick is taken into account.
			index = viewPager.getCurrentItem();
			index = index % (count - 2) + 1;
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the flag that run() checks on every pass and wakes the thread so it ends.
		isContinue = false;
		if (autoScrollThread != null) {
			autoScrollThread.interrupt();
			// Clearing the static field lets the next instance's initRadioGroup start its own
			// thread.
			autoScrollThread = null;
		}
		LogUtils.s("onDestroy------------->HomeFragment");

	}
}
