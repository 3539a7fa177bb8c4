/*
 * Lists news items for one project in a DropDownListView, with the same chat, call and report
 * buttons as the other project pages. onCreate reads the project id, name, hot line, filing flag
 * and service list from the extras, and getData requests the news. The reply comes back to the
 * inherited handler with what 0. A non-empty JSON array is mapped to ProjectNews objects and
 * handed to a fresh HouseDynamicAdapter; an empty one swaps the list for a default image and a
 * toast. The chat button prefers a service name stored in SharedPreferences for this user and
 * project before falling back to the first HouseService.
 */
package com.gardarel.vip.agency.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardarel.vip.agency.R;
import com.gardarel.vip.agency.adapter.HouseDynamicAdapter;
import com.gardarel.vip.agency.app.App;
import com.gardarel.vip.agency.model.HouseService;
import com.gardarel.vip.agency.model.ProjectNews;
import com.gardarel.vip.agency.util.ApkplusUtil;
import com.gardarel.vip.agency.util.JsonTools;
import com.gardarel.vip.agency.util.ObjectUtil;
import com.gardarel.vip.agency.util.SharePreferenceUtil;
import com.gardarel.vip.agency.util.ThreedRequest;
import com.gardarel.vip.agency.util.Tools;
import com.gardarel.vip.agency.widget.DropDownListView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;

/**
 * 楼盘动态 页面
 * 
 */
public class HouseDynamicActivity extends BaseActivity implements View.OnClickListener {
	private final String TAG = HouseDynamicActivity.class.getSimpleName();
	private TextView txtHouseCall, txtHouseRec;
	private TextView txtImChat;
	private String hotLine, projectName;// 热线
	/**
	 * Stays null when the activity starts without extras; getData is then never called.
	 */
	private Long projectId;
	private DropDownListView lsvHouseDynamic;
	private HouseDynamicAdapter adapter;
	private ImageView imgHouseDynamicDefault;
	/**
	 * Read with getInt, so a missing key gives 0, which blocks reporting; only 1 allows it.
	 */
	private int canFiling;// 楼盘是否可以报备

	List<HouseService> mHouseServiceList = new ArrayList<HouseService>();

	/**
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.house_dynamic_list_layout);
		setCustomerTitle(true, false,
				getString(R.string.house_dynamic_title), "");
		initView();
		bindEvent();
		// The handler is created before getData runs, since the request built there is given this
		// handler.
		initHandler();
		Bundle bundle = this.getIntent().getExtras();
		if (ObjectUtil.isNotEmpty(bundle)) {
			// getLong yields 0 when the key is missing, so the request then asks for project 0.
			projectId = bundle.getLong("projectId");
			projectName = bundle.getString("projectName");
			hotLine = bundle.getString("telPhoneNo");
			canFiling = bundle.getInt("canFiling");
			// 获取楼盘对应的专属服务
			mHouseServiceList = (List<HouseService>) bundle.getSerializable("houseServiceList");
			getData(projectId);
		}
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		imgHouseDynamicDefault = (ImageView) findViewById(R.id.imgHouseDynamicDefault);
		lsvHouseDynamic = (DropDownListView) findViewById(R.id.lsvHouseDynamic);
		txtHouseCall = (TextView) findViewById(R.id.txtHouseCall);
		txtHouseRec = (TextView) findViewById(R.id.txtHouseRec);
		txtImChat = (TextView) findViewById(R.id.txtImChat);
	}

	/**
	 * 获取数据处理类
	 */
	private void initHandler() {
		handler = new Handler(new Handler.Callback() {
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
					case 0:
						// The loading dialog is closed only in this case; other message codes
						// leave it as it is.
						closeLoadingDialog();
						JSONArray jsonArray = Tools.responseDataJSONArray(msg,
								HouseDynamicActivity.this);
						if (ObjectUtil.isNotEmpty(jsonArray)) {
							// A non-empty array shows the list even if mapping yields no objects,
							// in which case this reply sets no adapter.
							imgHouseDynamicDefault.setVisibility(View.GONE);
							lsvHouseDynamic.setVisibility(View.VISIBLE);
							List<ProjectNews> projectNewsList = JsonTools
									.getListObject(jsonArray.toString(),
											ProjectNews.class);
							if (ObjectUtil.isNotEmpty(projectNewsList)) {
								// A new adapter is built and attached for each reply, so setList
								// always fills the adapter the list is showing.
								adapter = new HouseDynamicAdapter(
										HouseDynamicActivity.this);
								lsvHouseDynamic.setAdapter(adapter);
								adapter.setList(projectNewsList);
							}
						} else {
							lsvHouseDynamic.setVisibility(View.GONE);
							imgHouseDynamicDefault.setVisibility(View.VISIBLE);
							Tools.openToastShort(HouseDynamicActivity.this,
									"该楼盘暂时没有动态信息!");
						}
						break;
				}
				return false;
			}
		});
	}

	/**
	 * 绑定事件
	 */
	private void bindEvent() {
		txtHouseCall.setOnClickListener(this);
		txtHouseRec.setOnClickListener(this);
		txtImChat.setOnClickListener(this);
	}

	private void getData(Long projectId) {
		showLoadingDialog();
		if (!ObjectUtil.isNotEmpty(params)) {
			params = new LinkedHashMap<String, String>();
		}
		// The id goes into the inherited params map, replacing any earlier projectId; the code 0
		// below is the case initHandler handles.
		params.put("projectId", String.valueOf(projectId));
		ObjectUtil.startThreed(new ThreedRequest(handler, 0, params,
				"projectmanage/project/selectProjectVoNewsContainsContent"));
	}

	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.txtImChat:
				// IM聊天
				if (App.isLogin()) {
					// 优先使用为该用户和楼盘保存的客服名
					String installCheck = SharePreferenceUtil
							.getInstance()
							.getStringValue(
									this,
									"" + App.userInfo.getUserid()
											+ projectId);
					// The key is the user id and project id joined as text, e.g. user id 12 and
					// project 345 give "12345"; a stored name opens the chat directly and skips
					// the service list.
					if (ObjectUtil.isNotEmpty(installCheck)) {
						ApkplusUtil.openGardarelIM(this, installCheck);
					} else {
						if (ObjectUtil.isNotEmpty(mHouseServiceList)) {
							HouseService houseService = mHouseServiceList
									.get(0);
							// Only the first comma-separated name is used, e.g. "a,b" opens a chat
							// with "a".
							String[] userArr = houseService.getPersonName()
									.split(",");
							if (ObjectUtil.isNotEmpty(userArr)) {
								ApkplusUtil.openGardarelIM(this,
										userArr[0]);
							}
						} else {
							Tools.openToastShort(this, getResources()
									.getString(R.string.house_no_service));
						}
					}
				} else {
					Tools.openToastShort(this, getResources().getString(
							R.string.login_dialog_desc));
					Tools.changeActivity(this, LoginActivity.class,
							bundle);
				}
				break;
			case R.id.txtHouseCall:
				if (ObjectUtil.isNotEmpty(hotLine)) {
					Uri uri = Uri.parse("tel:" + hotLine);
					Intent intent = new Intent(Intent.ACTION_DIAL, uri);
					// ACTION_DIAL opens the dialer with the number filled in but does not place
					// the call.
					startActivity(intent);
				} else {
					Tools.openToastShort(this, "暂无楼盘热线!");
				}
				break;
			case R.id.txtHouseRec:
				if (App.isLogin()) {
					if (1 == canFiling) {
						bundle = new Bundle();
						bundle.putString("projectName", projectName);
						// The id passed on is the one read from the extras in onCreate; putLong
						// unboxes the Long field.
						bundle.putLong("projectId", projectId);
						Tools.changeActivity(this,
								CustomerAddActivity.class, bundle);
					} else {
						Tools.openToastShort(getApplicationContext(),
								"该楼盘不在合作有效期内");
					}
				} else {
					Tools.openToastShort(this, getResources().getString(
							R.string.login_dialog_desc));
					Tools.changeActivity(this, LoginActivity.class, null);
				}
				break;
		}
	}
}
