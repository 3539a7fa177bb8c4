/*
 * Shows the signed-in user's profile from the shared App.userInfo object and lets the user edit
 * the avatar and birthday here, while other fields are edited in separate activities. Birthday
 * edits come from a date picker, and avatar edits go through gallery or camera, then a crop step,
 * then a Base64 upload. Both start background ThreedRequest calls whose replies reach the handler,
 * tagged with what 1 (birthday) or 2 (avatar). On success App.userInfo is updated, saved to
 * SharedPreferences under "userInfo" and the view is redrawn. initViewData runs on every onResume,
 * so changes other activities make to App.userInfo show up when this screen returns.
 */
package com.gardarel.vip.agency.ui.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardarel.vip.agency.R;
import com.gardarel.vip.agency.app.App;
import com.gardarel.vip.agency.util.AlertDialogUtil;
import com.gardarel.vip.agency.util.ApkplusUtil;
import com.gardarel.vip.agency.util.Base64Utils;
import com.gardarel.vip.agency.util.ObjectUtil;
import com.gardarel.vip.agency.util.SharePreferenceUtil;
import com.gardarel.vip.agency.util.ThreedRequest;
import com.gardarel.vip.agency.util.Tools;
import com.gardarel.vip.agency.util.VerifyUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyPersonDataActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Label values sent under the "modify" key in the shared bundle; the opened activity receives
	 * them as the field to edit.
	 */
	private final String MODIFY_NICKNAME = "姓名";
	private final String MODIFY_LEVEL = "等级";
	private final String MODIFY_MOBILE = "手机";
	private final String MODIFY_REGENDER = "性别";
	private final String MODIFY_IDCARD = "身份证";
	private final String MODIFY_PASSWORD = "密码";
	// 自定义startActivityForResult的返回码
	public static final int NONE = 0;
	/**
	 * Request codes for the avatar flow: camera capture (1), crop of a chosen image (2, also used
	 * for gallery picks) and the crop result (3).
	 */
	public static final int PHOTO_HRAPH = 1;// 拍照
	public static final int PHOTO_ZOOM = 2; // 缩放
	public static final int PHOTO_RESOULT = 3;// 结果
	/**
	 * Request code or result code that makes onActivityResult re-read App.userInfo into the views.
	 */
	public static final int MESSAGE = 2000;
	public static final String IMAGE_UNSPECIFIED = "image/*";
	/**
	 * Camera output and the cropped bitmap both go to this one file on external storage, so each
	 * new avatar overwrites the last.
	 */
	private static final String AVATAR_TEMP_DIR = Environment
			.getExternalStorageDirectory() + "/Yunzg";
	private static final String AVATAR_TEMP_NAME = "avatar.jpg";
	// 生日时间
	private int year;
	private int month;
	private int day;
	/**
	 * One bundle shared by every navigation in onClick; keys are never cleared, so a "message" set
	 * for the name screen is still present when a later click opens another screen.
	 */
	Bundle bundle = new Bundle();
	private ImageView imgIm;
	private ImageView imgTuijian;
	private ImageView imgMyAvatar;
	private RelativeLayout relNickname;
	private TextView txtNickname;
	private RelativeLayout relLevel;
	private TextView txtLevel;
	private RelativeLayout relMobile;
	private TextView txtMobile;
	private ImageView imgMobile;
	private RelativeLayout relBirthday;
	private TextView txtBirthday;
	private RelativeLayout relGender;
	private TextView txtGender;
	private RelativeLayout relModify_password;
	private ImageView imgModify_password;
	private RelativeLayout relTuijian;
	private TextView txtTuijian;
	private ImageView imgNickname;
	private RelativeLayout relIntegral;
	private TextView txtIntegral;
	private View view_Tuijian;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.persondata_layout);
		setCustomerTitle(true, false, getString(R.string.profile_title), "");
		initView();
		initHandler();
		bindEvent();
		Calendar cal = Calendar.getInstance();
		// A stored date "1990-05-07" splits into year 1990, month 4 (5 minus 1) and day 7; without
		// a stored date the picker opens on today.
		if(ObjectUtil.isNotEmpty(App.userInfo.getDateOfBirth())){
			String str [] = App.userInfo.getDateOfBirth().split("-");
			year = Integer.valueOf(str[0]);
			month = Integer.valueOf(str[1]) - 1;
			day = Integer.valueOf(str[2]);
		}else{
			year = cal.get(Calendar.YEAR);
			month = cal.get(Calendar.MONTH);
			day = cal.get(Calendar.DAY_OF_MONTH);
		}
	}

	private void initView() {
		imgMyAvatar = (ImageView) findViewById(R.id.imgMyAvatar);
		relNickname = (RelativeLayout) findViewById(R.id.relNickname);
		txtNickname = (TextView) findViewById(R.id.txtNickname);
		imgNickname = (ImageView) findViewById(R.id.imgNickname);
		relLevel = (RelativeLayout) findViewById(R.id.relLevel);
		txtLevel = (TextView) findViewById(R.id.txtLevel);
		relMobile = (RelativeLayout) findViewById(R.id.relMobile);
		txtMobile = (TextView) findViewById(R.id.txtMobile);
		imgMobile = (ImageView) findViewById(R.id.imgMobile);
		relBirthday = (RelativeLayout) findViewById(R.id.relBirthday);
		txtBirthday = (TextView) findViewById(R.id.txtBirthday);
		relGender = (RelativeLayout) findViewById(R.id.relGender);
		txtGender = (TextView) findViewById(R.id.txtGender);
		relModify_password = (RelativeLayout) findViewById(R.id.relModify_password);
		imgModify_password = (ImageView) findViewById(R.id.txtModify_password);
		relTuijian = (RelativeLayout) findViewById(R.id.relTuijian);
		txtTuijian = (TextView) findViewById(R.id.txtTuijian);
		imgTuijian = (ImageView) findViewById(R.id.imgTuijian);
		imgIm = (ImageView) findViewById(R.id.imgIm);
		relIntegral = (RelativeLayout) findViewById(R.id.relIntegral);
		txtIntegral = (TextView) findViewById(R.id.txtIntegral);
		view_Tuijian = findViewById(R.id.view_Tuijian);
		showAvator();
	}

	/**
	 * Re-reads every display field from App.userInfo, and user type "1" hides the password and
	 * recommender rows.
	 */
	private void initViewData() {
		if (App.userInfo.getUserType().equals("1")) {
			relModify_password.setVisibility(View.GONE);
			relTuijian.setVisibility(View.GONE);
			view_Tuijian.setVisibility(View.GONE);
		} else {
			relModify_password.setVisibility(View.VISIBLE);
			relTuijian.setVisibility(View.VISIBLE);
			view_Tuijian.setVisibility(View.VISIBLE);
		}

		if (App.userInfo.getUserType().equals("1")) {
			imgNickname.setBackgroundResource(R.drawable.icon_right_no);
		} else {
			imgNickname.setBackgroundResource(R.drawable.icon_right);
		}
		if (ObjectUtil.isNotEmpty(App.userInfo.getTruename())) {
			txtNickname.setText(App.userInfo.getTruename());
		}
		// replace(…, 4, 4, "*") masks four characters from index 3, so "13812345678" becomes
		// "138****5678".
		if (ObjectUtil.isNotEmpty(App.userInfo.getMobiletel())&&VerifyUtil.checkPhone(App.userInfo.getMobiletel())) {
			txtMobile.setText(replace(App.userInfo.getMobiletel(), 4, 4, "*"));
		}
		if (ObjectUtil.isNotEmpty(App.userInfo.getJobGradeName())) {
			txtLevel.setText(App.userInfo.getJobGradeName());

		}
		// Shows only what follows the first dash, so "1990-5-7" appears as "5-7".
		if (ObjectUtil.isNotEmpty(App.userInfo.getDateOfBirth())) {
			txtBirthday.setText(App.userInfo.getDateOfBirth().substring(
					App.userInfo.getDateOfBirth().indexOf("-") + 1));
		}
		if (ObjectUtil.isNotEmpty(App.userInfo.getGender())) {
			if (App.userInfo.getGender().toString().equals("M")) {
				txtGender.setText("男");
			} else {
				txtGender.setText("女");
			}
		}
		// With no inviter the row shows an arrow and stays clickable in onClick; with an inviter
		// it shows the name and the chat icon.
		if (!ObjectUtil.isNotEmpty(App.userInfo.getInviterName())) {
			imgTuijian.setBackgroundResource(R.drawable.icon_right);
			txtTuijian.setText("");
			imgIm.setVisibility(View.GONE);
		} else {
			imgTuijian.setBackgroundResource(R.drawable.icon_right_no);
			txtTuijian.setText(App.userInfo.getInviterName());
			imgIm.setVisibility(View.VISIBLE);
		}
		
		if (ObjectUtil.isNotEmpty(Long.valueOf(App.userInfo.getScoreTotal()))) {
			txtIntegral.setText(App.userInfo.getScoreTotal()+"");
		}
	}

	private void bindEvent() {
		relNickname.setOnClickListener(this);// 用户姓名
		relMobile.setOnClickListener(this); //手机
		relBirthday.setOnClickListener(this);//生日
		relGender.setOnClickListener(this);//性别
		relModify_password.setOnClickListener(this);
		imgMyAvatar.setOnClickListener(this);
		relTuijian.setOnClickListener(this);
		imgIm.setOnClickListener(this);
		relIntegral.setOnClickListener(this);
	}

	/**
	 * Replies from both ThreedRequest calls arrive here; returning false lets the Handler's own
	 * handleMessage also run.
	 */
	private void initHandler() {
		handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				dealModifyResult(msg);
				return false;
			}
		});
	}

	/**
	 * 处理后台返回的数据
	 * 
	 * @param msg
	 */
	protected void dealModifyResult(Message msg) {
		// The loading dialog is closed before any parsing, so it goes away even when the reply is
		// empty or unreadable.
		closeLoadingDialog();
		if (ObjectUtil.isNotEmpty(msg)) {
			JSONObject responseDataJsonObject;
			Bundle responseBundle = msg.getData();
			if (ObjectUtil.isNotEmpty(responseBundle)
					&& ObjectUtil.isNotEmpty(responseBundle
							.getString("response"))) {
				try {
					responseDataJsonObject = new JSONObject(
							responseBundle
									.getString("response"));
					ObjectUtil.writeLog(responseDataJsonObject.toString());
					if (ObjectUtil.isNotEmpty(responseDataJsonObject)) {
						// "data" is read before "code" is checked, so a reply without a "data"
						// object throws and only reaches the log in the catch block.
						JSONObject data = responseDataJsonObject
								.getJSONObject("data");
						if (ObjectUtil.isNotEmpty(responseDataJsonObject)) {
							if (responseDataJsonObject.optString(
									"code").equals(
									"0")) {
								// what matches the number passed to ThreedRequest: 2 is the avatar
								// upload, whose reply carries the new iconUrl and a message, and 1
								// is the birthday update.
								if (msg.what == 2) {
									saveRequestResult(
											data.optString("iconUrl"),
											msg.what,
											responseDataJsonObject
													.optString("desc"));
								}else if (msg.what == 1) {
									saveRequestResult(
											null,
											msg.what,
											null);
									
								}
							} else {
								Tools.openToastShort(
										this,
										responseDataJsonObject
												.optString("desc"));
							}
						} else {
							Tools.openToastShort(
									this,
									responseDataJsonObject
											.optString("desc"));
						}
					}
				} catch (JSONException e) {
					ObjectUtil.writeLog("responseDataJsonObject",
							"响应信息转换为json对象失败");
				}
			} else {
				Tools.openToastShort(getApplicationContext(), "修改失败");
				ObjectUtil.writeLog("responseDataJsonObject",
						"响应bundle对象中找不到reponse信息");
			}
		} else {
			ObjectUtil.writeLog("responseDataJsonObject", "msg对象为空");
		}
	}
	/**
	 * Birthday string from the last date-picker choice; saveRequestResult copies it into
	 * App.userInfo once the server accepts it.
	 */
	private String birthday;
	private void saveRequestResult(String str, int what, String desc) {
		switch (what) {
		case 1:
			Tools.openToastShort(this,"修改生日成功");
			
			// Relies on the birthday field set in onDateSet just before the request was sent.
			App.userInfo.setDateOfBirth(birthday);
			SharePreferenceUtil.getInstance().setObjectValue(
					getApplicationContext(),
					"userInfo", App.userInfo);
			txtBirthday.setText(App.userInfo.getDateOfBirth().substring(
					App.userInfo.getDateOfBirth().indexOf("-") + 1));
			break;
		
		case 2:
			App.userInfo.setIconUrl(str);
			SharePreferenceUtil.getInstance().setObjectValue(this,
					"userInfo", App.userInfo);
			showAvator();
			Tools.openToastShort(this, desc);
			break;

		}

	}

	/**
	 * 设置图像
	 */
	private void showAvator() {
		String path = App.userInfo.getIconUrl();
		if (ObjectUtil.isNotEmpty(path)) {
			// Asks the image loader for the stored URL with a "?w=500" query appended.
			App.bitmapUtils.display(imgMyAvatar, path + "?w=500");
            
			
		} else {
			imgMyAvatar.setImageResource(R.drawable.icon_avatar);
		}
		// The mobile arrow is hidden for user type "1", matching onClick, which opens the account
		// screen only for other types.
		if (App.userInfo.getUserType().equals("1")) {
			imgMobile.setVisibility(View.GONE);
		} else {
			imgMobile.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relNickname:// 跳转到姓名
			// Only users whose type is not "1" can open the name editor.
			if (!App.userInfo.getUserType().equals("1")) {
				bundle.putString("modify",
						MODIFY_NICKNAME);
				if (ObjectUtil.isNotEmpty(App.userInfo.getTruename())) {
					bundle.putString("message",
							App.userInfo.getTruename());
				}
				Tools.changeActivityForResult(this,
						ModifyPersonDataActivity.class, bundle,
						11);

			}
			break;
		case R.id.imgMyAvatar: // 头像
			showAvatarSelect();
			break;
		case R.id.relLevel: // 级别

			bundle.putString("modify", MODIFY_LEVEL);
			Tools.changeActivityForResult(this,
					ModifyPersonDataActivity.class, bundle,
					11);
			break;
		case R.id.relMobile:
			if (!App.userInfo.getUserType()
					.equals("1")) {
				Tools.changeActivity(this, MyChangeAccountActivity.class, null);
			}
			break;

		// 日期弹出框
		case R.id.relBirthday:
			// showDialog builds the dialog through onCreateDialog on first use and reuses that
			// instance afterwards, so the start date is the one read in onCreate.
			showDialog(DATA_PICKER_ID);
			break;
		case R.id.relGender: // 跳转到性别
			bundle.putString("modify", MODIFY_REGENDER);
			Tools.changeActivityForResult(this,
					ModifyPersonDataActivity.class, bundle,
					11);
			break;
		case R.id.relTuijian:

			// A recommender can be chosen only while none is set; otherwise the row click does
			// nothing.
			if (!ObjectUtil.isNotEmpty(App.userInfo.getInviterName())) {
				Tools.changeActivityForResult(this, TuijianActivity.class,
						null, 121);
			}
			break;
		case R.id.imgIm:
			// Reads the name from the view, which initViewData sets from getInviterName or clears.
			String name = txtTuijian.getText().toString();
			if(ObjectUtil.isNotEmpty(name)){
				ApkplusUtil.openGardarelIM(this, name);
			}else{
				Tools.openToastLong(getApplicationContext(), "没有推荐人");
			}
			break;
		case R.id.relIntegral:
			Tools.changeActivityForResult(
					this, MyIntegralActivity.class, bundle,
					5000);
			break;
		case R.id.relModify_password:
			bundle.putString("modify", MODIFY_PASSWORD);
			Tools.changeActivityForResult(this, ModifyPassWordActivity.class,
					bundle, 11);
			break;
		}
	}

	private void showAvatarSelect() {
		final AlertDialogUtil dialog = new AlertDialogUtil(this);
		ArrayList<String> photoArray = new ArrayList<String>();
		photoArray.add(getResources().getString(R.string.avatar_form_photo));
		photoArray.add(getResources().getString(R.string.avatar_form_camera));
		dialog.showAlertDialog(getResources().getString(R.string.avatar_select),
				photoArray);
		// Item 0 (gallery) uses the crop request code so the picked image goes on to cropping;
		// item 1 (camera) writes the photo to the temp file, which onActivityResult reads back.
		dialog.setOnIntentSelectResult(new AlertDialogUtil.OnIntentSelectResult() {
			@Override
			public void onItemSelectResultClick(int which, String content) {
				switch (which) {
				case 0: // 相册
					Intent intent = new Intent(Intent.ACTION_PICK, null);
					intent.setDataAndType(
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							"image/*");
					startActivityForResult(intent, PHOTO_ZOOM);
					break;
				case 1: // 拍照
					Intent intentCamera = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					// Creates the folder first so the camera app has a place to write the output
					// file.
					new File(AVATAR_TEMP_DIR).mkdirs();
					intentCamera.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(AVATAR_TEMP_DIR,
									AVATAR_TEMP_NAME)));
					startActivityForResult(intentCamera, PHOTO_HRAPH);
					break;
				}
			}
		});
	}

	private DatePickerDialog dalog;
	/**
	 * Overrides onStop with an empty body, so DatePickerDialog's own onStop step is skipped when
	 * the dialog stops.
	 */
	class MyDatePickerDialog extends DatePickerDialog {

		public MyDatePickerDialog(Context context, OnDateSetListener callBack,
				int year, int monthOfYear, int dayOfMonth) {
			super(context, callBack, year, monthOfYear, dayOfMonth);
		}

		@Override
		protected void onStop() {

		}

	}

	/**
	 * Dialog id used by showDialog and onCreateDialog.
	 */
	private static final int DATA_PICKER_ID = 1;

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DATA_PICKER_ID:
			dalog = new MyDatePickerDialog(MyPersonDataActivity.this,
					onDateSetListener, year, month, day);

			return dalog;
		}
		return super.onCreateDialog(id);
	}

	/**
	 * The parameters hide the year, month and day fields, so those fields are never updated by a
	 * choice.
	 */
	DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// No zero padding: year 1990, monthOfYear 4, day 7 gives "1990-5-7", and a request is
			// sent only when this text differs from the stored one.
			birthday = year + "-" + (monthOfYear + 1) + "-"
					+ dayOfMonth;
			if(!birthday.equals(App.userInfo.getDateOfBirth())){
				showLoadingDialog();
				// LinkedHashMap keeps the parameters in the order they are put.
				Map<String, String> map = new LinkedHashMap<String, String>();
				map.put("userid", App.userInfo.getUserid() + "");
				map.put("birthday", birthday);
				ObjectUtil.startThreed(new ThreedRequest(handler, 1, map,
					"agency/member/updateMember"));
			}
		}
	};
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A code of 2000 on either side only refreshes the views; NONE equals RESULT_CANCELED (0),
		// so cancelled steps stop here.
		if (requestCode == MyPersonDataActivity.MESSAGE) {
			initViewData();
			return;
		} else if (resultCode == MyPersonDataActivity.MESSAGE) {
			initViewData();
			return;
		} else if (resultCode == NONE) {
			return;
		}
		// 拍照
		if (requestCode == PHOTO_HRAPH) {
			File picture = new File(AVATAR_TEMP_DIR + "/"
					+ AVATAR_TEMP_NAME);
			startPhotoZoom(Uri.fromFile(picture));
		}

		if (data == null)
			return;

		// 读取相册缩放图片
		if (requestCode == PHOTO_ZOOM) {
			startPhotoZoom(data.getData());
		}
		// 处理结果
		if (requestCode == PHOTO_RESOULT) {
			Bundle extras = data.getExtras();
			if (extras != null && extras.getParcelable("data") != null) {
				Bitmap photo = extras.getParcelable("data");
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				photo.compress(Bitmap.CompressFormat.JPEG, 75, stream);
				imgMyAvatar.setImageBitmap(photo);
				Base64Utils.saveBitmap2file(
									photo,
									AVATAR_TEMP_DIR +"/"+ AVATAR_TEMP_NAME);
								showLoadingDialog();
								String avatorImage = Base64Utils
										.GetImageStr(AVATAR_TEMP_DIR +"/"+ AVATAR_TEMP_NAME);
								Map<String, String> map = new LinkedHashMap<String, String>();
								map.put("userid",
										String.valueOf(App.userInfo.getUserid()));
								map.put("character",
										avatorImage);
								ObjectUtil.startThreed(new ThreedRequest(
										handler,
										2, map,
										"agency/agentInfo/uploadImage"));
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 裁剪图片
	 * 
	 * @param uri
	 */
	private void startPhotoZoom(Uri uri) {

		// Asks a crop activity for a square (1:1) 140×140 image returned inside the result intent.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 140);
		intent.putExtra("outputY", 140);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTO_RESOULT);
	}

	@Override
	public void onResume() {
		// Runs on every return to the foreground, so edits saved by child activities appear even
		// without a 2000 code.
		initViewData();
		super.onResume();
	}

	/**
	 * Each pass puts str at index i-1, covering indices index-1 to index+n-2; index must be at
	 * least 1 and src at least index+n-1 long, or substring throws. A one-character str keeps
	 * positions fixed between passes.
	 */
	private String replace(String src, int index, int n, String str) {
		String v_result = src;
		for (int i = index; i < index + n; i++) {
			String v_temp1 = v_result.substring(0, i - 1);
			String v_temp2 = v_result.substring(i, v_result.length());
			v_result = v_temp1 + str + v_temp2;
		}
		return v_result;
	}
}
