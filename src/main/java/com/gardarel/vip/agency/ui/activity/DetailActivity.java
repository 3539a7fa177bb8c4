/*
 * Shows one detail record, either a notice or a project news item, chosen by the type and id
 * passed in the launching intent's extras. onCreate reads those extras, then binds views, sets the
 * title and builds the response handler. Only then does it start the background request, because
 * the request is given that handler and the type decides which views exist. The request posts its
 * result back with message code 1 or 2. The handler parses that result into a model and fills the
 * title, relative time and HTML body, plus the linked project panel for news. Tapping that panel
 * opens the project's detail page with the id and name saved from the response.
 */
package com.gardarel.vip.agency.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardarel.vip.agency.R;
import com.gardarel.vip.agency.model.HouseDynamic;
import com.gardarel.vip.agency.model.NoticeVo;
import com.gardarel.vip.agency.util.DateUtil;
import com.gardarel.vip.agency.util.JsonTools;
import com.gardarel.vip.agency.util.ObjectUtil;
import com.gardarel.vip.agency.util.ThreedRequest;
import com.gardarel.vip.agency.util.Tools;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 详细页面<br>
 * 包含以下页面<br>
 * 1.消息通知及公告信息页面<br>
 * 2.楼盘动态详情页面
 */
public class DetailActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Intent extra keys: the type is read with getInt and the id with getLong, so callers must
	 * store them with those types or the defaults of 0 are used.
	 */
	public static final String DETAIL_TYPE = "detail_type";
	public static final String DETAIL_ID = "detail_id";
	public static final int NOTICE_TYPE = 1;// 通知公告
	public static final int DYNAMIC_TYPE = 2;// 楼盘动态
	/**
	 * MESSAGE_TYPE has no branch in initData or deafultRequest, so for that type this screen sets
	 * no title and sends no request.
	 */
	public static final int MESSAGE_TYPE = 3;// 消息

	private WebView webView;
	private RelativeLayout relDetailHouse;// 楼盘动态详情
	private TextView txtNoticeDetailTitle;
	private TextView txtNoticeDetailTime;
	private TextView txtDetailHouseTitle;
	private TextView txtDetailHousePrice;
	private FrameLayout frameDynamicHouse;// 楼盘动态详情中对应的楼盘信息可跳转到楼盘详情

	/**
	 * Stays 0 when there are no extras; 0 matches no case, so nothing is loaded.
	 */
	private int detailType = 0;
	private long detailId = 0;

	/**
	 * Filled from a news response and read by onClick; they stay 0 and empty until that response
	 * arrives.
	 */
	private long projectId = 0;
	private String projectName = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_layout);
		Bundle bundle = getIntent().getExtras();
		if (ObjectUtil.isNotEmpty(bundle)) {
			detailType = bundle.getInt(DETAIL_TYPE);
			detailId = bundle.getLong(DETAIL_ID);
		}
		// initview must run before initData, which shows frameDynamicHouse, and initHandler must
		// run before deafultRequest, which passes handler into the request.
		initview();
		initData();
		initHandler();
		deafultRequest();
	}

	private void initHandler() {
		handler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				// Dismisses the loading dialog for every message code, including codes with no
				// case.
				closeLoadingDialog();
				switch (msg.what) {
				case 1:
					// 获取通知公告详细数据
					JSONObject jsonInform = Tools
							.responseDataJsonObject(msg,getApplicationContext());

					// A missing response and an empty parsed model both end in the same no-data
					// toast, leaving the views blank.
					if (ObjectUtil.isNotEmpty(jsonInform)) {
						NoticeVo informationVo = (NoticeVo) JsonTools
								.getObject(jsonInform
										.toString(), NoticeVo.class);

						if (ObjectUtil.isNotEmpty(informationVo)) {
							txtNoticeDetailTitle
									.setText(informationVo.getTitle());
							txtNoticeDetailTime
									.setText(DateUtil
											.getDiffOfDayMethod(Long.valueOf(informationVo
													.getCreatetime())));
							String htmlData = formatHtmlData(informationVo
									.getContent());
							// 使用webview显示HTML代码
							webView.loadDataWithBaseURL(null, htmlData,
									"text/html", "utf-8", null);

						} else {
							Tools.openToastShort(getApplicationContext(),
									R.string.no_data);
						}
						closeLoadingDialog();
					} else {
						Tools.openToastShort(getApplicationContext(),
								R.string.no_data);
					}
					break;
				// Code 2 is only sent by the DYNAMIC_TYPE request, so the project views looked up
				// in initview for that type are non-null here.
				case 2:
					// 获取楼盘动态详细数据
					JSONObject jsonDynamic = Tools
							.responseDataJsonObject(msg,getApplicationContext());
					if (ObjectUtil.isNotEmpty(jsonDynamic)) {
						HouseDynamic houseDynamic = (HouseDynamic) JsonTools
								.getObject(jsonDynamic
										.toString(), HouseDynamic.class);
						if (ObjectUtil.isNotEmpty(houseDynamic)) {
							txtNoticeDetailTitle.setText(houseDynamic
									.getNewsTitle());
							txtNoticeDetailTime.setText(DateUtil
									.getDiffOfDayMethod(Long.valueOf(houseDynamic
											.getStartDate())));
							String htmlData = formatHtmlData(houseDynamic
									.getNewsContent());
							// 使用webview显示HTML代码
							webView.loadDataWithBaseURL(null, htmlData,
									"text/html", "utf-8", null);
							// Saved so onClick can pass them on to HouseDetailActivity.
							projectId=houseDynamic.getProjectId();
							projectName=houseDynamic.getProjectName();
							txtDetailHouseTitle.setText(houseDynamic
									.getProjectName());
							// A price of 12000 shows as "12000元/平"; with no average price the
							// label shows the pending-price text instead.
							if (ObjectUtil.isNotEmpty(houseDynamic
									.getAveragePrice())) {
								txtDetailHousePrice.setText(houseDynamic
										.getAveragePrice() + "元/平");
							} else {
								txtDetailHousePrice
										.setText("售价待定");
							}

						} else {
							Tools.openToastShort(getApplicationContext(),
									R.string.no_data);
						}
						closeLoadingDialog();
					} else {
						Tools.openToastShort(getApplicationContext(),
								R.string.no_data);
					}
					break;
				}
				// Returning false lets the Handler's own handleMessage also run after this
				// callback.
				return false;
			}
		});
	}

	/**
	 * 将html标签转为可用标签
	 */
	private String formatHtmlData(String htmlData) {
		// Null or empty content gives an empty page rather than a call to replaceAll on it.
		if (!ObjectUtil.isNotEmpty(htmlData)) {
			return "";
		}
		// Each "&amp;" is deleted, not replaced by "&"; none of these patterns hold regex
		// metacharacters, so replaceAll matches them literally.
		htmlData = htmlData.replaceAll("&amp;", "");
		// Escaped markup is turned back into tags so the WebView renders it, e.g. "&lt;p&gt;"
		// becomes "<p>".
		htmlData = htmlData.replaceAll("&quot;", "\"");
		htmlData = htmlData.replaceAll("&lt;", "<");
		htmlData = htmlData.replaceAll("&gt;", ">");
		return htmlData;
	}

	/**
	 * Each type sends its id under a different parameter name to a different path, and the message
	 * code, 1 or 2, tells the handler which model to parse.
	 */
	private void deafultRequest() {
		switch (detailType) {
		case NOTICE_TYPE:
			// 通知公告
			showLoadingDialog();
			Map<String, String> mapInform = new LinkedHashMap<String, String>();
			mapInform.put("infoid", String.valueOf(detailId));
			ObjectUtil.startThreed(new ThreedRequest(handler, 1, mapInform,
					"agency/information/selectInformationById"));

			break;
		case DYNAMIC_TYPE:
			// 楼盘动态
			showLoadingDialog();
			Map<String, String> mapDynamic = new LinkedHashMap<String, String>();
			mapDynamic.put("newsID", String.valueOf(detailId));
			ObjectUtil.startThreed(new ThreedRequest(handler, 2, mapDynamic,
					"projectmanage/project/selectProjectDynamicDetail"));
			break;
		}
	}

	private void initData() {
		switch (detailType) {
		case NOTICE_TYPE:
			// 通知公告
			setCustomerTitle(true, false, getResources().getString(
					R.string.notice_detail), null);

			break;
		case DYNAMIC_TYPE:
			// 楼盘动态
			frameDynamicHouse.setVisibility(View.VISIBLE);
			setCustomerTitle(true, false, getResources().getString(
					R.string.dynamic_detail), null);

			break;
		}
	}

	@SuppressLint("NewApi")
	private void initview() {
		frameDynamicHouse = (FrameLayout) findViewById(R.id.frameDynamicHouse);
		txtNoticeDetailTitle = (TextView) findViewById(R.id.txtNoticeDetailTitle);
		txtNoticeDetailTime = (TextView) findViewById(R.id.txtNoticeDetailTime);
		webView = (WebView) findViewById(R.id.webView);
		webView.setVerticalScrollBarEnabled(false);
		webView.setVerticalScrollbarOverlay(true);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setHorizontalScrollbarOverlay(false);
		WebSettings settings = webView.getSettings();
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

		// Maps screen dpi to a default zoom: 240 gives FAR, 160 MEDIUM and 120 CLOSE, while any
		// other value, such as 320, keeps MEDIUM. An exception skips setDefaultZoom and leaves the
		// WebView's own default.
		try {
			// 获得屏幕密度（dpi）
			int screenDensity = getResources().getDisplayMetrics().densityDpi;
			// 设置缩放密度
			WebSettings.ZoomDensity zoomDensity = WebSettings.ZoomDensity.MEDIUM;
			switch (screenDensity) {
			case DisplayMetrics.DENSITY_HIGH:// 240
				zoomDensity = WebSettings.ZoomDensity.FAR;
				break;
			case DisplayMetrics.DENSITY_MEDIUM:// 160
				zoomDensity = WebSettings.ZoomDensity.MEDIUM;
				break;
			case DisplayMetrics.DENSITY_LOW:// 120
				zoomDensity = WebSettings.ZoomDensity.CLOSE;
				break;
			}
			settings.setDefaultZoom(zoomDensity);
		} catch (Exception e) {
		}
		// The project panel views are only looked up for news, so for other types these fields
		// stay null and the panel gets no click listener.
		if (detailType == DYNAMIC_TYPE) {
			relDetailHouse = (RelativeLayout) findViewById(R.id.relDetailHouse);
			relDetailHouse.setOnClickListener(this);

			txtDetailHouseTitle = (TextView) findViewById(R.id.txtDetailHouseTitle);
			txtDetailHousePrice = (TextView) findViewById(R.id.txtDetailHousePrice);


		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Registered only for news; if it is tapped before the response arrives, it passes
		// projectId 0 and an empty name.
		case R.id.relDetailHouse:
			// 楼盘动态
			Bundle bundle=new Bundle();
			bundle.putLong("projectId", projectId);
			bundle.putString("projectName", projectName);
			Tools.changeActivity(DetailActivity.this,
					HouseDetailActivity.class,bundle);
			break;
		}
	}
}
