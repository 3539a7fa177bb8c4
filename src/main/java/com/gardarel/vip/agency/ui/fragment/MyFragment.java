package com.gardarel.vip.agency.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardarel.vip.agency.R;
import com.gardarel.vip.agency.app.App;
import com.gardarel.vip.agency.model.AgencyStatus;
import com.gardarel.vip.agency.model.Area;
import com.gardarel.vip.agency.model.UserInfo;
import com.gardarel.vip.agency.ui.activity.BaseFragmentActivity;
import com.gardarel.vip.agency.ui.activity.LoginActivity;
import com.gardarel.vip.agency.ui.activity.MainActivity;
import com.gardarel.vip.agency.ui.activity.MoreActivity;
import com.gardarel.vip.agency.ui.activity.MyEarningActivity;
import com.gardarel.vip.agency.ui.activity.MyIntegralActivity;
import com.gardarel.vip.agency.ui.activity.MyInviteFriendsActivity;
import com.gardarel.vip.agency.ui.activity.MyMessageListlActivity;
import com.gardarel.vip.agency.ui.activity.MyPersonDataActivity;
import com.gardarel.vip.agency.ui.activity.MyShareActivity;
import com.gardarel.vip.agency.ui.activity.MyUseBackActivity;
import com.gardarel.vip.agency.ui.activity.RegisterActivity;
import com.gardarel.vip.agency.ui.activity.WebAllActivity;
import com.gardarel.vip.agency.util.ApkplusUtil;
import com.gardarel.vip.agency.util.IConstant;
import com.gardarel.vip.agency.util.JsonTools;
import com.gardarel.vip.agency.util.LogUtils;
import com.gardarel.vip.agency.util.ObjectUtil;
import com.gardarel.vip.agency.util.ScreenUtils;
import com.gardarel.vip.agency.util.SharePreferenceUtil;
import com.gardarel.vip.agency.util.ThreedRequest;
import com.gardarel.vip.agency.util.Tools;
import com.gardarel.vip.agency.widget.CircleImageView;
import com.gardarel.vip.agency.widget.MyStatusLayout;
import com.tencent.android.tpush.XGPushManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyFragment extends BaseFragment implements View.OnClickListener {

	private View root;
	private RelativeLayout layoutMyTeam, layoutMyAdvise, layoutMyincome,
			layoutMyshere, layoutMymore, layoutMyInfo, layoutMyMessage;
	private CircleImageView imgMyAvatar;
	private Button btnExit;
	private TextView btnMyLogin, btnRegister, titleleft, txtMyName, txtMyAgent,
			txtMyRank, txtIntegral;
	private LinearLayout linearMyStatus, linearMyLogin, linearMyNoLogin;
	private Bundle LoginBundle;
	private boolean isLogin = false;
	private RelativeLayout relIntegral;
	private ImageView imgMyincome, imgMyMessage;
	private RelativeLayout layoutCommendApp;
	/**
	 * 消息回调
	 */
	public static final int MESSAGE = 2000;
	/**
	 * 状态图片
	 */
	private int[] images = { R.drawable.my_one, R.drawable.my_two,
			R.drawable.my_three, R.drawable.my_four, R.drawable.my_five,
			R.drawable.my_five };
	/**
	 * 状态个数
	 */
	private int[] numbers = new int[5];
	/**
	 * 状态编码
	 */
	private int[] flexs = new int[5];
	/**
	 * 状态描述
	 */
	private String[] descs = new String[5];
	/**
	 * 推荐应用地址
	 */
	private String commendAppUrl = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		mActivity = (BaseFragmentActivity) activity;
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		fragementManager = getActivity().getSupportFragmentManager();
		root = inflater.inflate(R.layout.tab_myfragment_layout, container,
				false);
		LoginBundle = new Bundle();
		LoginBundle.putBoolean("MyFragment", true);

		if (ObjectUtil.isNotEmpty(App.userInfo)) {
			isLogin = true;
		} else {
			isLogin = false;
		}

		initView(root);
		initHander();
		initData();
		return root;
	}

	private void initHander() {
		handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				// 查询是否有新消息
				case 0:
					checkNewMessage(msg);
					break;
				case 1:
					closeLoadingDialog();
					JSONObject jsonData = Tools.responseDataJsonObject(msg,
							mActivity);
					if (ObjectUtil.isNotEmpty(jsonData)) {
						try {
							int totalNum = jsonData.getInt("total");
							if (totalNum > 0) {
								imgMyincome.setVisibility(View.VISIBLE);
							} else {
								imgMyincome.setVisibility(View.GONE);
							}
						} catch (JSONException e) {
							imgMyincome.setVisibility(View.GONE);
							e.printStackTrace();
						}
					} else {
						imgMyincome.setVisibility(View.GONE);
					}

					break;

				case 2:
					closeLoadingDialog();
					JSONObject jsonDataUserinfo = Tools.responseDataJsonObject(
							msg, mActivity);
					if (ObjectUtil.isNotEmpty(jsonDataUserinfo)) {
						UserInfo u = (UserInfo) JsonTools.getObject(
								jsonDataUserinfo.toString(), UserInfo.class);
						App.userInfo = u;
						SharePreferenceUtil
								.getInstance()
								.setObjectValue(mActivity, "userInfo", u);
						txtMyName.setText(u.getTruename());
						txtMyRank.setText("等级:" + u.getJobGradeName());
						txtIntegral.setText(u.getScoreTotal() + "");
					}
					break;
				case 3:
					statusResult(msg);
					break;
				case 4:// 查询推荐应用地址
					closeLoadingDialog();
					JSONObject jsonString = Tools.responseOriginalJsonObject(
							msg, mActivity);
					if (ObjectUtil.isNotEmpty(jsonString)
							&& ObjectUtil.isNotEmpty(jsonString)) {
						if (jsonString.optString("code").equals("0")
								&& ObjectUtil.isNotEmpty(jsonString
										.optString("data"))) {
							commendAppUrl = jsonString.optString("data");
						}
					}
					break;
				default:
					break;
				}

				return false;
			}
		});
	}

	/**
	 * 处理客户统计消息
	 * 
	 * @param msg
	 */
	protected void statusResult(Message msg) {
		closeLoadingDialog();
		if (ObjectUtil.isNotEmpty(msg)) {
			JSONArray jsonArray = Tools.responseDataJSONArray(msg, mActivity);
			if (ObjectUtil.isNotEmpty(jsonArray)) {
				for (int i = 0; i < jsonArray.length(); i++) {
					try {
						JSONObject temp = (JSONObject) jsonArray.get(i);
						int flex = Integer.valueOf(temp.getString("orderStatus"));
						switch (flex) {
						case 4:
							numbers[0] = Integer.valueOf(temp
									.getString("statusCount"));
							flexs[0] = Integer.valueOf(temp
									.getString("orderStatus"));
							descs[0] = temp.getString("orderStatusMeaning");
							break;
						case 6:
							numbers[1] = Integer.valueOf(temp
									.getString("statusCount"));
							flexs[1] = Integer.valueOf(temp
									.getString("orderStatus"));
							descs[1] = temp.getString("orderStatusMeaning");
							break;
						case 7:
							numbers[2] = Integer.valueOf(temp
									.getString("statusCount"));
							flexs[2] = Integer.valueOf(temp
									.getString("orderStatus"));
							descs[2] = temp.getString("orderStatusMeaning");
							break;
						case 8:
							numbers[3] = Integer.valueOf(temp
									.getString("statusCount"));
							flexs[3] = Integer.valueOf(temp
									.getString("orderStatus"));
							descs[3] = temp.getString("orderStatusMeaning");
							break;
						case 9:
							numbers[4] = Integer.valueOf(temp
									.getString("statusCount"));
							flexs[4] = Integer.valueOf(temp
									.getString("orderStatus"));
							descs[4] = temp.getString("orderStatusMeaning");
							break;
						default:
							break;
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				MyStatusLayout myStatusLayout = new MyStatusLayout(mActivity, images,
						numbers, descs, flexs);

				linearMyStatus.addView(myStatusLayout.outerLinearLayout());

				myStatusLayout
						.setOnImageClickListener(new MyStatusLayout.OnImageClickListener() {
							@Override
							public void onClick(AgencyStatus tag) {
								jumpActivity(tag);
							}
						});
			} else {
				return;
			}

		} else {
			ObjectUtil.writeLog("responseDataJsonObject", "msg对象为空");
		}
	}

	protected void jumpActivity(AgencyStatus tag) {
		if (tag != null
				&& Integer.valueOf(tag.getOrderNum()).intValue() == 0) {
			Tools.openToastShort(mActivity,
					"没有" + tag.getOrderStatusMeaning() + "的客户");
		} else if (tag != null
				&& Integer.valueOf(tag.getOrderNum()).intValue() > 0) {
			Bundle bundle = new Bundle();
			bundle.putInt("fromMy", 1);
			bundle.putString("orderStatus", tag.getOrderStatus() + "");
			Tools.changeActivity(mActivity, MainActivity.class, bundle);
		}

	}

	/**
	 * 检查是否有新消息
	 * 
	 * @param msg
	 */
	protected void checkNewMessage(Message msg) {
		closeLoadingDialog();
		if (ObjectUtil.isNotEmpty(msg)) {
			JSONObject jsonObject = Tools.responseOriginalJsonObject(msg,
					mActivity);
			try {
				if (ObjectUtil.isNotEmpty(jsonObject)
						&& jsonObject.getInt("data") > 0) {
					imgMyMessage.setVisibility(View.VISIBLE);
				} else {
					imgMyMessage.setVisibility(View.GONE);
				}
			} catch (JSONException e) {
				imgMyMessage.setVisibility(View.GONE);
				e.printStackTrace();
			}
		} else {
			ObjectUtil.writeLog("responseDataJsonObject", "msg对象为空");
		}

	}

	/**
	 * 查询是否有新消息
	 */
	private void defaultRequest() {
		showLoadingDialog();
		Map<String, String> map = new LinkedHashMap<String, String>();
		map.put("userId", new StringBuilder().append(App.userInfo.getUserid())
				.toString());
		ObjectUtil.startThreed(new ThreedRequest(handler, 0, map,
				"agency/message/getNoReadMessageNum"));

	}

	private void initData() {
		if (isLogin) {
			txtMyName.setText(App.userInfo.getTruename());
			txtMyRank.setText("等级:" + App.userInfo.getJobGradeName());
			defaultRequest();
			defaultRequestEarning();
			defaultRequestStatus();
		} else {
			imgMyMessage.setVisibility(View.GONE);
		}
		Map<String, String> params1 = new LinkedHashMap<String, String>();
		params1.put("code", "jifang_rec");
		ObjectUtil.startThreed(new ThreedRequest(handler, 4, params1,
				"agency/sysConfig/selectConfig"));
	}

	/**
	 * 查询客户统计状况
	 */
	private void defaultRequestStatus() {
		showLoadingDialog();
		Map<String, String> map = new LinkedHashMap<String, String>();
		map.put("agencyId",
				String.valueOf(App.userInfo.getUserid()));
		map.put("flexCode", "my_cus_statis");
		ObjectUtil.startThreed(new ThreedRequest(handler, 3, map,
				"agency/customer/selectSaleCounts"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 意见反馈界面
		case R.id.layoutMyAdvise:
			if (isLogin) {
				Tools.changeActivity(mActivity, MyUseBackActivity.class, null);
			} else {
				Tools.changeActivity(mActivity, LoginActivity.class, LoginBundle);
			}
			break;

		// 我的头像界面
		case R.id.imgMyAvatar:
			if (isLogin) {
				Bundle bundle = new Bundle();
				Tools.changeActivity(mActivity, MyPersonDataActivity.class,
						bundle);
			} else {
				Tools.changeActivity(mActivity, LoginActivity.class, LoginBundle);
			}
			break;
		// 打开我的积分排名和积分明细
		case R.id.relIntegral:
			if (isLogin) {
				Tools.changeActivity(mActivity, MyIntegralActivity.class, null);
			} else {
				Tools.changeActivity(mActivity, LoginActivity.class, LoginBundle);
			}
			break;
		// 登入界面
		case R.id.btnMyLogin:
			Tools.changeActivity(mActivity, LoginActivity.class, LoginBundle);
			break;
		// 注册界面
		case R.id.btnRegisters:
			Tools.changeActivity(mActivity, RegisterActivity.class, null);
			break;

		// 我的收益界面
		case R.id.layoutMyincome:
			if (isLogin) {
				Intent intent = new Intent(mActivity, MyEarningActivity.class);
				startActivityForResult(intent, 4000);

			} else {
				Tools.changeActivity(mActivity, LoginActivity.class, LoginBundle);
			}
			break;

		// 我的分享界面
		case R.id.layoutMyshere:
			if (isLogin) {
				Tools.changeActivity(mActivity, MyShareActivity.class, null);
			} else {
				Tools.changeActivity(mActivity, LoginActivity.class, LoginBundle);
			}
			break;

		// 我的信息界面
		case R.id.layoutMyInfo:
			if (isLogin) {
				Bundle bundle = new Bundle();
				Tools.changeActivity(mActivity, MyPersonDataActivity.class,
						bundle);
			} else {
				Tools.changeActivity(mActivity, LoginActivity.class, LoginBundle);
			}
			break;

		case R.id.layoutMyMessage:// 消息，进入消息列表
			if (isLogin) {
				Bundle bundle = new Bundle();
				Intent intent = new Intent(mActivity, MyMessageListlActivity.class);
				intent.putExtras(bundle);
				startActivityForResult(intent, MESSAGE);

			} else {
				Tools.changeActivity(mActivity, LoginActivity.class, LoginBundle);
			}
			break;

		case R.id.layoutMymore:
			Tools.changeActivity(mActivity, MoreActivity.class, null);
			break;

		case R.id.btnExit:
			alertDialogExit(mActivity);
			break;
		// 我的团队
		case R.id.layoutMyTeam:
			if (isLogin) {
				Tools.changeActivity(mActivity, MyInviteFriendsActivity.class,
						null);
			} else {
				Tools.changeActivity(mActivity, LoginActivity.class, LoginBundle);
			}
			break;
		// 推荐应用
		case R.id.layoutCommendApp:
			Bundle bundle1 = new Bundle();
			bundle1.putString("url", commendAppUrl);
			LogUtils.i(MyFragment.class, "推荐应用url" + commendAppUrl);
			bundle1.putString("title", "推荐应用");
			Tools.changeActivity(mActivity, WebAllActivity.class, bundle1);
			break;
		default:
			break;
		}
	}

	AlertDialog dialogC = null;

	private void alertDialogExit(Context mContext) {

		View view = LayoutInflater.from(mContext).inflate(
				R.layout.dialog_layout, null);

		TextView txtDialogTitle = (TextView) view
				.findViewById(R.id.txtDialogTitle);

		TextView txtDialogConfirm = (TextView) view
				.findViewById(R.id.txtDialogConfirm);
		TextView txtDialogCancel = (TextView) view
				.findViewById(R.id.txtDialogCancel);

		TextView txtDialogDesc = (TextView) view
				.findViewById(R.id.txtDialogDesc);
		txtDialogTitle.setText("提示");

		txtDialogConfirm.setText("确定");
		txtDialogCancel.setText("取消");
		txtDialogDesc.setText("是否退出当前用户");

		txtDialogCancel.setVisibility(View.VISIBLE);

		txtDialogCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogC.dismiss();
			}
		});

		txtDialogConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogC.dismiss();

				ApkplusUtil.stopBundle(App.getInstance().getFrame());

				@SuppressWarnings("unchecked")
				ArrayList<Area> mAreaArray = (ArrayList<Area>) SharePreferenceUtil
						.getInstance().getObjectValue(getActivity(),
								"cityArea");
				App.dataSharedPreferences.edit()
						.putString("cityName", App.cityName).commit();
				App.dataSharedPreferences.edit().putString("cityId", App.cityId)
						.commit();
				App.dataSharedPreferences.edit()
						.putString("guide", Tools.getAppVersionName(mActivity))
						.commit();
				SharePreferenceUtil.getInstance().setObjectValue(mActivity,
						"cityArea", mAreaArray);
				mActivity
						.getSharedPreferences("BerchanaIM",
								Activity.MODE_PRIVATE)
						.edit()
						.putBoolean("isReceiveNewMessage", true)
						.commit();// 接收新消息通知设置默认打开
				mActivity
						.getSharedPreferences("BerchanaIM",
								Activity.MODE_PRIVATE)
						.edit()
						.putBoolean("isHintSound", true)
						.commit();// 接通新消息提醒声音
				mActivity
						.getSharedPreferences("BerchanaIM",
								Activity.MODE_PRIVATE)
						.edit()
						.putBoolean("isShakeSond", true)
						.commit();// 震动设置默认打开
				App.userInfo = null;
				SharePreferenceUtil.getInstance().setObjectValue(mActivity, "userInfo", null);
				XGPushManager.unregisterPush(mActivity);

				Bundle b = new Bundle();
				b.putInt(MainActivity.FORM_TYPE, MainActivity.FORM_GOTO_MY);
				Intent intent = new Intent(mActivity, MainActivity.class);
				intent.putExtras(b);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				mActivity.finish();
			}
		});

		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setView(view);
		builder.create();
		dialogC = builder.show();
		WindowManager.LayoutParams params = dialogC.getWindow().getAttributes();
		params.width = (int) (ScreenUtils.getScreenWidth(mContext) * 0.9);
		params.height = (int) (ScreenUtils.getScreenWidth(mContext) * 0.7);
		dialogC.getWindow().setAttributes(params);
		dialogC.setCanceledOnTouchOutside(false);

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		bindEvent();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (ObjectUtil.isNotEmpty(App.userInfo)) {
			linearMyStatus.setVisibility(View.VISIBLE);
			linearMyLogin.setVisibility(View.VISIBLE);
			linearMyNoLogin.setVisibility(View.GONE);
			btnExit.setVisibility(View.VISIBLE);
		} else {
			linearMyStatus.setVisibility(View.GONE);
			linearMyLogin.setVisibility(View.GONE);
			linearMyNoLogin.setVisibility(View.VISIBLE);
			btnExit.setVisibility(View.GONE);
		}
		showAvator();
		if (ObjectUtil.isNotEmpty(App.userInfo)) {
			if (!isLogin) {
				isLogin = true;
				defaultRequest();
				defaultRequestEarning();
				defaultRequestStatus();
			}
			defaultRequestFreshen();
			txtMyName.setText(App.userInfo.getTruename());
			txtMyRank.setText("等级:" + App.userInfo.getJobGradeName());
		} else {
			imgMyMessage.setVisibility(View.GONE);
		}
	}

	/**
	 * 刷新个人信息
	 */
	private void defaultRequestFreshen() {
		showLoadingDialog();
		Map<String, String> map = new LinkedHashMap<String, String>();
		map.put("userid", new StringBuilder().append(App.userInfo.getUserid())
				.toString());
		map.put("telephone", App.userInfo.getMobiletel());
		ObjectUtil.startThreed(new ThreedRequest(handler, 2, map,
				"agency/member/getAgencyInfo"));
	}

	/**
	 * 显示头像
	 */
	private void showAvator() {
		try {
			if (ObjectUtil.isNotEmpty(App.userInfo)) {
				String path = App.userInfo.getIconUrl();
				if (ObjectUtil.isNotEmpty(path)) {
					App.bitmapUtils.display(imgMyAvatar, path + "?w=500");
				} else {
					imgMyAvatar.setImageResource(R.drawable.icon_avatar);
				}
			} else {
				imgMyAvatar.setImageResource(R.drawable.icon_avatar);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 绑定监听
	 */
	private void bindEvent() {
		layoutMyincome.setOnClickListener(this);
		layoutMyInfo.setOnClickListener(this);
		layoutMyAdvise.setOnClickListener(this);
		layoutMymore.setOnClickListener(this);
		btnExit.setOnClickListener(this);
		btnMyLogin.setOnClickListener(this);
		btnRegister.setOnClickListener(this);
		imgMyAvatar.setOnClickListener(this);
		layoutMyTeam.setOnClickListener(this);
		relIntegral.setOnClickListener(this);
		layoutMyshere.setOnClickListener(this);
		layoutMyMessage.setOnClickListener(this);
		layoutCommendApp.setOnClickListener(this);
	}

	/**
	 * 初始化控件
	 * 
	 * @param v
	 */
	private void initView(View v) {
		txtTitle = (TextView) v.findViewById(R.id.txtTitleCenter);
		txtTitle.setText(R.string.menu_toolbar_my);
		Drawable btnLeftcenter = getResources().getDrawable(
				R.drawable.jifang_icon_logo);
		btnLeftcenter.setBounds(0, 0, btnLeftcenter.getMinimumWidth(),
				btnLeftcenter.getMinimumHeight());
		txtTitle.setCompoundDrawables(btnLeftcenter, null, null, null);
		titleleft = (TextView) v.findViewById(R.id.txtTitle);
		titleleft.setVisibility(View.GONE);

		imgMyAvatar = (CircleImageView) v.findViewById(R.id.imgMyAvatar);

		txtMyName = (TextView) v.findViewById(R.id.txtMyName);
		txtMyAgent = (TextView) v.findViewById(R.id.txtMyAgent);
		txtMyRank = (TextView) v.findViewById(R.id.txtMyRank);

		linearMyStatus = (LinearLayout) v.findViewById(R.id.linearMyStatus);

		layoutMyincome = (RelativeLayout) v.findViewById(R.id.layoutMyincome);
		imgMyincome = (ImageView) v.findViewById(R.id.imgMyincome);
		layoutMyshere = (RelativeLayout) v.findViewById(R.id.layoutMyshere);
		layoutMyInfo = (RelativeLayout) v.findViewById(R.id.layoutMyInfo);
		layoutMyMessage = (RelativeLayout) v
				.findViewById(R.id.layoutMyMessage);
		imgMyMessage = (ImageView) v.findViewById(R.id.imgMyMessage);
		layoutMyAdvise = (RelativeLayout) v.findViewById(R.id.layoutMyAdvise);
		layoutMymore = (RelativeLayout) v.findViewById(R.id.layoutMymore);
		layoutCommendApp = (RelativeLayout) v
				.findViewById(R.id.layoutCommendApp);
		btnExit = (Button) v.findViewById(R.id.btnExit);

		btnMyLogin = (TextView) v.findViewById(R.id.btnMyLogin);
		btnRegister = (TextView) v.findViewById(R.id.btnRegisters);

		linearMyLogin = (LinearLayout) v.findViewById(R.id.linearMyLogin);
		linearMyNoLogin = (LinearLayout) v.findViewById(R.id.linearMyNoLogin);

		layoutMyTeam = (RelativeLayout) v.findViewById(R.id.layoutMyTeam);

		relIntegral = (RelativeLayout) v.findViewById(R.id.relIntegral);
		txtIntegral = (TextView) v.findViewById(R.id.txtIntegral);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == MESSAGE) {
			defaultRequest();
		} else {
			if (requestCode == 4000) {
				defaultRequestEarning();
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * 查询是否有未读收益
	 */
	private void defaultRequestEarning() {
		showLoadingDialog();
		Map<String, String> map = new LinkedHashMap<String, String>();
		map.put("vipId", String.valueOf(App.userInfo.getUserid()));
		map.put("checkStatus", "1");
		map.put("page", "1");
		map.put("pageSize", String.valueOf(IConstant.PAGE_ZIZE));
		ObjectUtil.startThreed(new ThreedRequest(handler, 1, map,
				"agency/income/selectIncomeLetterList"));

	}

}
