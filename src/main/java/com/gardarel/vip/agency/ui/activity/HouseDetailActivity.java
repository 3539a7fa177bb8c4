/*
 * Shows the detail screen of one housing project. onCreate reads projectId and projectName from
 * the intent extras and starts two background requests, whose replies come back to one Handler as
 * message codes 0 (project info, photos, share base path) and 2 (service staff list). The project
 * reply fills the text fields and tag chips, builds the photo carousel with its dot indicator,
 * starts a slideshow that reposts itself, and saves the first photo to disk for sharing. Most
 * click handlers read the shared mProjectInfo and mHouseServiceList and do nothing until the data
 * has arrived. Sharing first requests a short link (code 1) and caches it.
 */
package com.gardarel.vip.agency.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.gardarel.vip.agency.R;
import com.gardarel.vip.agency.adapter.HouseServiceAdapter;
import com.gardarel.vip.agency.adapter.ScrollPagerAdapter;
import com.gardarel.vip.agency.app.App;
import com.gardarel.vip.agency.model.HouseService;
import com.gardarel.vip.agency.model.ProjectInfo;
import com.gardarel.vip.agency.util.ApkplusUtil;
import com.gardarel.vip.agency.util.IConstant;
import com.gardarel.vip.agency.util.JsonTools;
import com.gardarel.vip.agency.util.ObjectUtil;
import com.gardarel.vip.agency.util.SharePreferenceUtil;
import com.gardarel.vip.agency.util.ShareUtil;
import com.gardarel.vip.agency.util.ShortURLThreedReq;
import com.gardarel.vip.agency.util.ThreedRequest;
import com.gardarel.vip.agency.util.Tools;
import com.gardarel.vip.agency.util.image.ImageLoading;
import com.gardarel.vip.agency.widget.BorderScrollView;
import com.gardarel.vip.agency.widget.MyListView;
import com.gardarel.vip.agency.widget.WordWrapView;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HouseDetailActivity extends BaseActivity implements View.OnClickListener {
	private final String TAG = HouseDetailActivity.class.getSimpleName();
	private ImageButton imbShare; // 分享
	private BorderScrollView scrollView;
	private ViewPager viewPager; // 幻灯片
	/**
	 * Index of the page the slideshow shows next; switchTask advances it and pageChangeListener
	 * resets it to the swiped page.
	 */
	private int mCurrImgIndex = 0;
	private List<View> mListImg = new ArrayList<View>(); // 数据源
	private RadioGroup rdGroup; // 开关调
	private TextView txtHoursePrice,txtCommDesc; // 文字描述
	private Boolean isRun = false; // 是否运行幻灯片
	/**
	 * Tag words joined with a trailing space after each, e.g. tags a and b give "a b "; the share
	 * description ends with it.
	 */
	private StringBuilder shareTags = new StringBuilder("");
	/**
	 * Base address from the project reply, placed in front of the share page path.
	 */
	private String sharePath = ""; // 分享地址
	/**
	 * Cached result of the short-link request; once it is non-empty, later share taps skip the
	 * request and share it directly.
	 */
	private String shortShareURL = "";
	/**
	 * The share values are kept in fields because handler case 1 reads them later, when the
	 * short-link reply arrives.
	 */
	private String longShareURL = "";
	private String shareTitle = "";
	private String shareText = "";
	private String shareImagepath = "";
	private WordWrapView houseMark; // 楼盘标签显示容器
	/**
	 * Photo URLs from the project reply; switchTask uses its size to wrap the slideshow counter.
	 */
	private ArrayList<String> listPhotos; // 切换照片数组
	private LinearLayout linearCommissionRule; // 历史分佣
	private LinearLayout linearHouseDynamic; // 楼盘动态
	private LinearLayout linearHouseFeatures; // 楼盘特色
	private LinearLayout linearHouseIntro; // 更多详情
	private LinearLayout linearHouseMap; // 楼盘位置
	private LinearLayout linearHouseType; // 楼盘户型
	private TextView txtImChat; // 微聊
	private TextView txtHouseCall; // 拨号
	private TextView txtHouseRec; // 录入
	private TextView txtHouseService; // 楼盘服务
	private MyListView lsvHouseService; // 楼盘服务列表
	//此集合用于，传递给其他界面使用
	private List<HouseService> mHouseServiceList = new ArrayList<HouseService>(); // 楼盘服务List
	/**
	 * Null until handler case 0 parses the project reply; click handlers check it before use.
	 */
	private ProjectInfo mProjectInfo;
	/**
	 * Taken from the intent extras, so it is available for the title and the service adapter
	 * before the project reply arrives.
	 */
	String projectName = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hourse_detail_layout);
		initView();
		// The handler must exist before getData runs, because the request threads post their
		// replies to it.
		initHandler();
		Bundle bundle = getIntent().getExtras();
		// Without extras no request is sent and the screen stays empty, but the listeners are
		// still bound.
		if (ObjectUtil.isNotEmpty(bundle)) {
			long projectId = bundle.getLong("projectId");
			projectName = bundle.getString("projectName");
			setCustomerTitle(true, false, projectName, "");
			getData(projectId);
		}
		bindEvent();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void initHandler() {
		handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				// 加载楼盘数据
				case 0:
					JSONObject jsonObject = Tools.responseDataJsonObject(msg, HouseDetailActivity.this);
					if (ObjectUtil.isNotEmpty(jsonObject)) {
						// ProjectVo is nested inside the data object; if it is empty, info and
						// tags are skipped but the photos still load.
						String projectInfo = JsonTools.getString(jsonObject.toString(), "ProjectVo", "");
						System.out.println("楼盘的信息：" + projectInfo.toString());
						if (ObjectUtil.isNotEmpty(projectInfo)) {
							mProjectInfo = JsonTools.getObject(projectInfo, ProjectInfo.class);
							showProjectInfo(mProjectInfo); // 显示楼盘基本信息
							String projectTags = mProjectInfo.getProjectTags();
							initProjectTags(projectTags);
						}
						//初始化 图片轮播
						String imageUrl = JsonTools.getString(jsonObject.toString(), "imageUrl", "");
						sharePath = JsonTools.getString(jsonObject, "sharePath", "");
						// imageUrl holds a JSON array of photo URLs as a string. Both the pager
						// pages and the dots are built from the same list, so their counts match.
						listPhotos = new ArrayList<String>(JsonTools.getListObject(imageUrl, String.class));
						initPhotos(listPhotos);
						initRadioGroup(listPhotos);
						// 幻灯片的运行启动
						if (ObjectUtil.isNotEmpty(listPhotos)) {
							// Shows the first slide now; from then on run reposts itself every
							// three seconds until onDestroy removes it.
							switchTask.run();
							String url = listPhotos.get(0);
							if (ObjectUtil.isNotEmpty(url)) {
								// The download runs off the UI thread; the file name share.png
								// matches the image path that the share button builds.
								new Thread(new Runnable() {
									public void run() {
										try {
											if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
												ImageLoading.downloadUpdateFile(listPhotos.get(0), IConstant.SHARE_IMG_DIR, "share.png");
												System.out.println("image保存成功！");
											}else {
												System.out.println("此时SDcard不存在或者不能进行读写操作");
											}
										} catch (Exception e) {
											System.out.println("image保存失败！");
											e.printStackTrace();
										}
									}
								}).start();
							}
						}
					}
					// Returns to the top after the content is filled in.
					scrollView.smoothScrollTo(0, 0);
					break;
				case 1:// 分享微博短连接
					if (ObjectUtil.isNotEmpty(msg)) {
						try {
							Bundle bundle = msg.getData();
							if (ObjectUtil.isNotEmpty(bundle)) {
								JSONObject jSONObject = Tools.responseOriginalJsonObject(msg, HouseDetailActivity.this);
								if (ObjectUtil.isNotEmpty(jSONObject)) {
									System.out.println("短连接返回的数据" + jSONObject.toString());
								}
								// The raw response is read as a JSON array and the first element's
								// url_short is used; a parse failure goes to the catch, which
								// shares the long link instead.
								String sourceJSON = bundle.getString("response");
								JSONArray array = new JSONArray(sourceJSON);
								if (ObjectUtil.isNotEmpty(array)) {
									shortShareURL = array.getJSONObject(0).getString("url_short");
								}
								if (ObjectUtil.isNotEmpty(shortShareURL)) {
									System.out.println("返回数据的短连接不是空的");
									ShareUtil.showShare(getApplicationContext(), shareTitle, shareText, shareImagepath, shortShareURL, false);
								} else {
									System.out.println("返回数据的短连接是空的");
									ShareUtil.showShare(getApplicationContext(), shareTitle, shareText, shareImagepath, longShareURL, false);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
							ShareUtil.showShare(getApplicationContext(), shareTitle, shareText, shareImagepath, longShareURL, false);
						}
					}
					break;
				case 2:
					closeLoadingDialog();
					JSONArray array = Tools.responseDataJSONArray(msg, HouseDetailActivity.this);
					if (ObjectUtil.isNotEmpty(array)) {
						// The full list stays in mHouseServiceList for the other screens, while at
						// most three rows are shown here.
						mHouseServiceList = JsonTools.getListObject(array.toString(), HouseService.class);
						String format = getString(R.string.house_service_fromat);
						if (ObjectUtil.isNotEmpty(mHouseServiceList)) {
							txtHouseService.setText(String.format(format, mHouseServiceList.size()));
							int size = mHouseServiceList.size();
							//只显示三条服务人员
							if (size > 3) {
								List<HouseService> temp = new ArrayList<HouseService>();
								for (int i = 0; i < size; i++) {
									if (i < 3) {
										temp.add(mHouseServiceList.get(i));
									}
								}
								showHouseServiceList(temp);
							} else {
								showHouseServiceList(mHouseServiceList);
							}
						} else {
							txtHouseService.setText(String.format(format, 0));
						}
					}
					break;
				default:
					break;
				}
				// Closes the loading dialog after every message, including the short-link reply
				// that the share button waits for.
				closeLoadingDialog();
				return false;
			}
		});
	}

	private void initView() {
		imbShare = (ImageButton) findViewById(R.id.imbShare);
		scrollView = (BorderScrollView) findViewById(R.id.scrollView);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		rdGroup = (RadioGroup) findViewById(R.id.rdGroup);
		txtHoursePrice = (TextView) findViewById(R.id.txtHoursePrice);
		txtCommDesc = (TextView) findViewById(R.id.txtCommDesc);
		houseMark = (WordWrapView) findViewById(R.id.gridHouseMark);
		linearCommissionRule = (LinearLayout) findViewById(R.id.linearCommissionRule);
		linearHouseDynamic = (LinearLayout) findViewById(R.id.linearHouseDynamic);
		linearHouseFeatures = (LinearLayout) findViewById(R.id.linearHouseFeatures);
		linearHouseIntro = (LinearLayout) findViewById(R.id.linearHouseIntro);
		linearHouseMap = (LinearLayout) findViewById(R.id.linearHouseMap);
		linearHouseType = (LinearLayout) findViewById(R.id.linearHouseType);
		txtImChat = (TextView) findViewById(R.id.txtImChat);
		txtHouseCall = (TextView) findViewById(R.id.txtHouseCall);
		txtHouseRec = (TextView) findViewById(R.id.txtHouseRec);
		txtHouseService = (TextView) findViewById(R.id.txtHouseService);
		lsvHouseService = (MyListView) findViewById(R.id.lsvHouseService);
	}

	/**
	 * 初始化楼盘标签
	 * 
	 * @param projectTags
	 */
	private void initProjectTags(String projectTags) {
		if (ObjectUtil.isNotEmpty(projectTags)) {
			// Drops the final character before splitting on ';', e.g. "a;b;" becomes "a;b" and
			// yields the tags a and b.
			projectTags = projectTags.substring(0, projectTags.length() - 1);
			String[] houseMarks = projectTags.split(";");
			int size = houseMarks.length;
			// getDimension returns pixels, so the size is applied with COMPLEX_UNIT_PX to avoid
			// scaling it twice.
			float txtSize = this.getResources().getDimension(R.dimen.text_size_smallin);
			int padding = Tools.dip2px(this, 4);
			for (int i = 0; i < size; i++) {
				shareTags.append(houseMarks[i] + " ");
				TextView txtMark = new TextView(this);
				txtMark.setTextAppearance(this, R.style.txtStyle);
				txtMark.setPadding(padding, padding, padding, padding);
				txtMark.setText(houseMarks[i]);
				txtMark.setTextSize(TypedValue.COMPLEX_UNIT_PX, txtSize);
				houseMark.addView(txtMark);
			}
		}
	}

	/**
	 * 初始化轮播栏
	 * 
	 * @param list
	 */
	private void initPhotos(List<String> list) {
		ScrollPagerAdapter adapterPager = null;
		if (ObjectUtil.isNotEmpty(list)) {
			ImageView view = null;
			int size = list.size();
			for (int i = 0; i < size; i++) {
				view = new ImageView(this);
				view.setScaleType(ImageView.ScaleType.FIT_XY);
				App.mImageWorker.loadBitmap(list.get(i), "?w=512&h=350", view);
				mListImg.add(view);
			}
			adapterPager = new ScrollPagerAdapter(mListImg);
			// Tapping a photo opens the photo screen at that index, carrying the project fields
			// and the full service list.
			adapterPager.setOnImgItemClick(new ScrollPagerAdapter.OnImgItemClick() {

				@Override
				public void onClick(int currIndex) {
					bundle = new Bundle();
					bundle.putInt("currIndex", currIndex);
					bundle.putString("projectName", mProjectInfo.getProjectName());
					bundle.putLong("projectId", mProjectInfo.getProjectId());
					bundle.putString("telPhoneNo", mProjectInfo.getHotLine());
					bundle.putInt("canFiling", mProjectInfo.getCanFiling());
					bundle.putSerializable("houseServiceList", (Serializable) mHouseServiceList);
					changeActivity(HouseDetailActivity.this, HousePhotosActivity.class, bundle);
				}
			});
		} else {
			// With no photos, a single placeholder page is shown, and it has no click handler.
			ImageView view = new ImageView(this);
			view.setScaleType(ImageView.ScaleType.FIT_XY);
			view.setImageResource(R.drawable.nophoto);
			mListImg.add(view);
			adapterPager = new ScrollPagerAdapter(mListImg);
		}
		viewPager.setAdapter(adapterPager);
	}

	/**
	 * 初始化幻灯片下面的点点控制 的添加
	 */
	private void initRadioGroup(List<String> list) {
		// Adds one dot per photo, each 10dp square with a 5dp right margin. The ids equal the page
		// index, so onPageSelected can check a dot by page number; an empty list adds no dots.
		int margin = Tools.dip2px(this, 5);
		int padding = Tools.dip2px(this, 10);
		RadioGroup.LayoutParams param = new RadioGroup.LayoutParams(padding, padding);
		param.rightMargin = margin;
		int size = list.size();
		for (int i = 0; i < size; i++) {
			RadioButton rb = new RadioButton(this);
			rb.setLayoutParams(param);
			rb.setButtonDrawable(R.drawable.checked_state_bg);
			rb.setId(i);
			rdGroup.addView(rb, i);
		}
		rdGroup.check(0);
	}

	/**
	 * 显示楼盘信息
	 */
	private void showProjectInfo(ProjectInfo mProjectInfo) {
		Double price = mProjectInfo.getAveragePrice();
		String commDesc = mProjectInfo.getVipCommisonRule();
		if (ObjectUtil.isNotEmpty(price)) {
			// Keeps only the digits before the decimal point, e.g. 12345.67 is shown as 12345.
			String projectPrice = String.format(getString(R.string.house_price_format), String.valueOf(price).substring(0, String.valueOf(price).indexOf(".")));
			txtHoursePrice.setText(projectPrice);
		} else {
			// Without a price, a pending-status text is shown instead.
			txtHoursePrice.setText(R.string.house_price_pending_status);
		}
		if (ObjectUtil.isNotEmpty(commDesc)) {
			txtCommDesc.setText(commDesc);
		}
	}

	private Runnable switchTask = new Runnable() { // 设置幻灯片运行的task
		@Override
		public void run() {
			// Shows the current page first, then advances the counter for the next run.
			viewPager.setCurrentItem(mCurrImgIndex);
			mCurrImgIndex++;
			// The counter wraps after the last photo, so it cycles through every page once.
			if (mCurrImgIndex >= listPhotos.size()) {
				mCurrImgIndex = 0;
			}
			// Reposts itself with a 3000 ms delay, which keeps the slideshow going.
			handler.postDelayed(switchTask, 3 * 1000);
		}
	};

	@Override
	protected void onDestroy() {
		// Removes the pending slide task so it stops reposting once the activity is destroyed.
		handler.removeCallbacks(switchTask);
		super.onDestroy();
	}

	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int i) {
			// Syncs the counter with manual swipes, so the slideshow continues from the swiped
			// page and the matching dot is checked.
			mCurrImgIndex = i;
			rdGroup.check(i);
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	};

	private void bindEvent() {
		imbShare.setOnClickListener(this);
		viewPager.setOnPageChangeListener(pageChangeListener);
		linearCommissionRule.setOnClickListener(this);
		linearHouseDynamic.setOnClickListener(this);
		linearHouseFeatures.setOnClickListener(this);
		linearHouseIntro.setOnClickListener(this);
		linearHouseMap.setOnClickListener(this);
		linearHouseType.setOnClickListener(this);
		txtHouseCall.setOnClickListener(this);
		txtHouseRec.setOnClickListener(this);
		txtHouseService.setOnClickListener(this);
		txtImChat.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.imbShare:
			if(ObjectUtil.isNotEmpty(mProjectInfo)){
				String sharetitle = mProjectInfo.getProjectName();
				Double price= mProjectInfo.getAveragePrice();
				String sharedesc = "售价待定 ";
				if(ObjectUtil.isNotEmpty(price)){
					sharedesc = String.valueOf(price) +"元/m² ";
				}
				// 拼接描述
				sharedesc = mProjectInfo.getAreaCd()+" "+sharedesc+shareTags.toString();
				// 拼接分享URL
				StringBuffer url = new StringBuffer();
				if(ObjectUtil.isNotEmpty(sharePath)){
					url.append(sharePath);
				}
				// The query carries the id, the UTF-8 encoded name, the hotline, the price and a
				// source marker; if encoding fails, the name value is left empty.
				url.append("weixin-web/app/projectlist/goToPage?goToPage=changeProject");
				url.append("&projectId=");
				url.append(mProjectInfo.getProjectId());
				url.append("&projectName=");
				try {
					url.append(URLEncoder.encode(mProjectInfo.getProjectName(), "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				url.append("&hotLine=");
				url.append(mProjectInfo.getHotLine());
				url.append("&averagePrice=");
				url.append(mProjectInfo.getAveragePrice());
				url.append("&isAppSource=");
				url.append("android");
				// 拼接分享图片
				String shareimagepath = IConstant.SHARE_IMG_DIR + "share.png";
				longShareURL = url.toString();
				shareTitle = sharetitle;
				shareText = sharedesc;
				shareImagepath = shareimagepath;
				// url短连接转化
				if(!ObjectUtil.isNotEmpty(shortShareURL)){
					showLoadingDialog();
					params = new LinkedHashMap<String, String>();
					params.put("source", "YOUR_WEIBO_APP_KEY"); // 微博应用 key
					params.put("url_long", longShareURL);
					ObjectUtil.startThreed(new ShortURLThreedReq(handler, 1, params, "http://api.t.sina.com.cn/short_url/shorten.json"));
				} else {
					ShareUtil.showShare(getApplicationContext(), shareTitle, shareText, shareImagepath, shortShareURL, false);
				}
			}else {
				Tools.openToastLong(getApplicationContext(), "此楼盘没有信息");
			}
			break;
		case R.id.linearCommissionRule:
			if (ObjectUtil.isNotEmpty(mProjectInfo)) {
				bundle = new Bundle();
				bundle.putLong("projectId", mProjectInfo.getProjectId());
				bundle.putString("telPhoneNo", mProjectInfo.getHotLine());
				bundle.putString("projectName", mProjectInfo.getProjectName());
				bundle.putInt("canFiling", mProjectInfo.getCanFiling());
				bundle.putSerializable("houseServiceList", (Serializable) mHouseServiceList);
				Tools.changeActivity(this, HistoryHouseCommissionActivity.class, bundle);
			}
			break;
		case R.id.linearHouseDynamic:
			if (ObjectUtil.isNotEmpty(mProjectInfo)) {
				bundle = new Bundle();
				bundle.putLong("projectId", mProjectInfo.getProjectId());
				bundle.putString("telPhoneNo", mProjectInfo.getHotLine());
				bundle.putInt("canFiling", mProjectInfo.getCanFiling());
				bundle.putString("projectName", mProjectInfo.getProjectName());
				bundle.putSerializable("houseServiceList", (Serializable) mHouseServiceList);
				Tools.changeActivity(this, HouseDynamicActivity.class, bundle);
			}
			break;
		case R.id.linearHouseFeatures:
			if (ObjectUtil.isNotEmpty(mProjectInfo)) {
				bundle = new Bundle();
				bundle.putLong("projectId", mProjectInfo.getProjectId());
				bundle.putString("telPhoneNo", mProjectInfo.getHotLine());
				bundle.putInt("canFiling", mProjectInfo.getCanFiling());
				bundle.putString("projectName", mProjectInfo.getProjectName());
				bundle.putSerializable("houseServiceList", (Serializable) mHouseServiceList);
				Tools.changeActivity(this, HouseSalePointActivity.class, bundle);
			}
			break;
		case R.id.linearHouseIntro:
			if (ObjectUtil.isNotEmpty(mProjectInfo)) {
				bundle = new Bundle();
				bundle.putString("projectName", mProjectInfo.getProjectName());
				bundle.putLong("projectId", mProjectInfo.getProjectId());
				bundle.putString("telPhoneNo", mProjectInfo.getHotLine());
				bundle.putInt("canFiling", mProjectInfo.getCanFiling());
				bundle.putSerializable("houseServiceList", (Serializable) mHouseServiceList);
				Tools.changeActivity(this, HouseMoreDetailActivity.class, bundle);
			}
			break;
		case R.id.linearHouseMap:// 楼盘地址
			if (ObjectUtil.isNotEmpty(mProjectInfo)) {
				bundle = new Bundle();
				Double gpsLatitude = mProjectInfo.getGpsLatitude();
				Double gpsLongitude = mProjectInfo.getGpsLongitude();
				if (ObjectUtil.isNotEmpty(gpsLatitude) && ObjectUtil.isNotEmpty(gpsLongitude)) {
					// A zero latitude is treated like missing coordinates and shows the same
					// toast.
					if (gpsLatitude != 0) {
						bundle.putDouble("gpsLatitude", gpsLatitude);
						bundle.putDouble("gpsLongitude", gpsLongitude);
						bundle.putString("projectName", mProjectInfo.getProjectName());
						Tools.changeActivity(this, BDMapSearchActivity.class, bundle);
					} else {
						Tools.openToastShort(getApplicationContext(), "楼盘暂时没有维护GPS坐标");
					}
				} else {
					Tools.openToastShort(getApplicationContext(), "楼盘暂时没有维护GPS坐标");
				}
			}
			break;
		case R.id.linearHouseType:
			if (ObjectUtil.isNotEmpty(mProjectInfo)) {
				bundle = new Bundle();
				bundle.putString("projectName", mProjectInfo.getProjectName());
				bundle.putLong("projectId", mProjectInfo.getProjectId());
				bundle.putString("telPhoneNo", mProjectInfo.getHotLine());
				bundle.putInt("canFiling", mProjectInfo.getCanFiling());
				bundle.putString("houseTypeDetail", "");
				bundle.putSerializable("houseServiceList", (Serializable) mHouseServiceList);
				Tools.changeActivity(this, HouseTypeActivity.class, bundle);
			}
			break;
		case R.id.txtHouseService:
			if (ObjectUtil.isNotEmpty(mHouseServiceList)) {
				bundle = new Bundle();
				bundle.putSerializable("houseServiceList", (Serializable) mHouseServiceList);
				bundle.putString("projectName", projectName);
				Tools.changeActivity(this, HouseServiceListActivity.class, bundle);
			}
			break;
		case R.id.txtImChat:
			if (App.isLogin()) {
				// The stored value is keyed by the user id followed by the project id, e.g. user
				// 12 and project 345 give key "12345"; it is null when the project has not loaded.
				String ltxtPhone = ObjectUtil.isNotEmpty(mProjectInfo) ? SharePreferenceUtil.getInstance().getStringValue(this, String.valueOf(App.userInfo.getUserid()) + mProjectInfo.getProjectId()) : null;
				if (ObjectUtil.isNotEmpty(ltxtPhone)) {
					ApkplusUtil.openGardarelIM(this, ltxtPhone);
				} else {
					if (ObjectUtil.isNotEmpty(mHouseServiceList)) {
						// Falls back to the first service entry and uses the part of its person
						// name before the first comma.
						HouseService houseService = mHouseServiceList.get(0);
						String sPhone = houseService.getPersonName();
						String[] arraySPhone = sPhone.split(",");
						if (ObjectUtil.isNotEmpty(arraySPhone)) {
							ApkplusUtil.openGardarelIM(this, arraySPhone[0]);
						}
					} else {
						Tools.openToastShort(this, getResources().getString(R.string.house_no_service));
					}
				}
			} else {
				Tools.openToastShort(this, getResources().getString(R.string.login_dialog_desc));
				Tools.changeActivity(this, LoginActivity.class, bundle);
			}
			break;
		case R.id.txtHouseCall: // 拨号
			if (ObjectUtil.isNotEmpty(mProjectInfo)) {
				String mobile = mProjectInfo.getHotLine();
				if (ObjectUtil.isNotEmpty(mobile)) {
					// ACTION_DIAL only fills in the dialer; the user still places the call.
					Uri uri = Uri.parse("tel:" + mobile);
					Intent intent = new Intent(Intent.ACTION_DIAL, uri);
					startActivity(intent);
				} else {
					Tools.openToastShort(this, "暂无楼盘热线!");
				}
			}
			break;
		case R.id.txtHouseRec: // 楼盘录入
			bundle = new Bundle();
			// 楼盘数据未加载时不读取楼盘信息
			if (ObjectUtil.isNotEmpty(mProjectInfo)) {
				bundle.putString("projectName", mProjectInfo.getProjectName());
				bundle.putLong("projectId", mProjectInfo.getProjectId());
				Log.e("projectId", "projectId===>" + mProjectInfo.getProjectId());
				Log.e("projectName", "projectName===>" + projectName);
			}
			if (App.isLogin()) {
				if (ObjectUtil.isNotEmpty(mProjectInfo)) {
					// Filing opens only when canFiling is exactly 1; otherwise a toast says the
					// project is outside the cooperation period.
					if (ObjectUtil.isNotEmpty(mProjectInfo.getCanFiling()) && mProjectInfo.getCanFiling() == 1) {
						Tools.changeActivity(this, CustomerAddActivity.class, bundle);
					} else {
						Tools.openToastShort(this, "该楼盘不在合作有效期内");
					}
				}
			} else {
				Tools.openToastShort(this, getResources().getString(R.string.login_dialog_desc));
				Tools.changeActivity(this, LoginActivity.class, bundle);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 请求数据
	 * 
	 * @param projectId
	 */
	private void getData(long projectId) {
		// params is reused if it already has entries, so earlier keys stay in the map alongside
		// projectId and cityCode.
		if (!ObjectUtil.isNotEmpty(params)) {
			params = new LinkedHashMap<String, String>();
		}
		showLoadingDialog();
		String cityCode = App.dataSharedPreferences.getString("cityId", "");
		params.put("projectId", String.valueOf(projectId));
		params.put("cityCode", cityCode);
		// Both requests share the same params map and run on separate threads; their replies
		// arrive as codes 0 and 2.
		ObjectUtil.startThreed(new ThreedRequest(handler, 0, params, "projectmanage/project/selectProjectInfo"));
		ObjectUtil.startThreed(new ThreedRequest(handler, 2, params, "agency/customer/selectBProjectSaleItem")); // 楼盘服务数据
	}

	/**
	 * 显示楼盘服务列表
	 * 
	 * @param listServices
	 */
	private void showHouseServiceList(List<HouseService> listServices) {
		if (ObjectUtil.isNotEmpty(listServices)) {
			HouseServiceAdapter adapter = new HouseServiceAdapter(this, projectName);
			lsvHouseService.setAdapter(adapter);
			adapter.setList(listServices);
			// Recomputes the list height from its rows after the items are set.
			Tools.setListViewHeightBasedOnChildren(lsvHouseService);
		}
	}
}
