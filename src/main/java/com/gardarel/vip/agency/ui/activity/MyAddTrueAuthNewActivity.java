/*
 * Collects bank card details and photos of both sides of an ID card, uploads each photo, then
 * sends the two stored image URLs for recognition and opens a follow-up screen with the results.
 * Tapping a card side sets isFace or isBack and opens a picker. onActivityResult shows the
 * compressed image, and startSaveImage uploads it. The handler passes that upload reply (what 3)
 * to dealModifyResult, which stores the URL in faceUrl or backUrl. With bankStatus true, onCreate
 * first asks for existing card data (what 1) to prefill the fields. submitAuth validates the input
 * and sends the recognition request (what 2).
 */
package com.gardarel.vip.agency.ui.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardarel.vip.agency.R;
import com.gardarel.vip.agency.app.App;
import com.gardarel.vip.agency.model.BankCardInfo;
import com.gardarel.vip.agency.model.TrueAuthResultBean;
import com.gardarel.vip.agency.util.AlertDialogUtil;
import com.gardarel.vip.agency.util.Base64Utils;
import com.gardarel.vip.agency.util.JsonTools;
import com.gardarel.vip.agency.util.ObjectUtil;
import com.gardarel.vip.agency.util.PhotoUtils;
import com.gardarel.vip.agency.util.ThreedRequest;
import com.gardarel.vip.agency.util.Tools;
import com.gardarel.vip.agency.util.VerifyUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyAddTrueAuthNewActivity extends BaseActivity implements View.OnClickListener {
	
	 /**
	  * The camera writes into this folder, and startSaveImage reuses the same file path for the
	  * upload copy before deleting it.
	  */
	 private static final String AVATAR_TEMP_DIR  = Environment.getExternalStorageDirectory() + "/Yunzg";
	 private static final String AVATAR_TEMP_NAME = "avatar.jpg";
	 public static final String IMAGE_UNSPECIFIED = "image/*";
	 
    /**
     * Compared against resultCode in onActivityResult; 0 equals Activity.RESULT_CANCELED, so a
     * cancelled camera or gallery pick does nothing.
     */
    public static final int NONE = 0;  
    /**
     * Request code for the camera capture; PHOTO_ZOOM below is the request code for the gallery
     * pick.
     */
    public static final int PHOTO_HRAPH = 1;// 拍照  
    public static final int PHOTO_ZOOM = 2; // 缩放  
    public static final int PHOTO_RESOULT = 3;// 结果  
    public static final int MESSAGE = 2000;
    
    private EditText etName,etPhone,etCardNum,etPersonName,etIDNum;
    private TextView tvWarn;
    private Button btnDone;
    private ImageView iv_back,iv_face;
    BitmapFactory.Options options = new BitmapFactory.Options();
	private RelativeLayout  relID1,relID2;
	/**
	 * Tells which card side the current photo belongs to; onClick sets them as a pair, so after a
	 * tap exactly one is true.
	 */
	private Boolean isFace = false, isBack = false;
	/**
	 * Server URLs from the image uploads; submitAuth refuses to continue until both are set.
	 */
	private String faceUrl,backUrl;
	private LinearLayout ll_ID,ll_name;
	private View view1,view2;
	/**
	 * Read from the launching intent; true means a card already exists, so its data is prefilled
	 * and holder name and ID number are required.
	 */
	private boolean bankStatus;
    /**
     * Created up front so the recognition branch can fill it from the form even when no prefill
     * response arrived.
     */
    private BankCardInfo bankCardInfo = new BankCardInfo();
    private TrueAuthResultBean trueAuthResultBean;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_new_add_trueauth_layout);
		// The launching intent must carry an extras bundle; when the key is absent from it, the
		// flag falls back to false.
		bankStatus = getIntent().getExtras().getBoolean("bankStatus",false);
		setCustomerTitle(true, false, "实名认证", "");
		initView();
		// The handler must exist before the prefill request below starts, because ThreedRequest
		// delivers its response to it.
		initHandler();
		if (bankStatus) {
			showLoadingDialog();
			Map<String, String> map = new LinkedHashMap<String, String>();
			map.put("curUserId", String.valueOf(App.userInfo.getUserid()));
			// Tag 1 sends the reply to the prefill branch of the handler.
			ObjectUtil.startThreed(new ThreedRequest(handler, 1, map, "agency/bankAccount/selectBankCardInfo"));
		} else {
			// With no existing card, the holder name and ID number rows and their dividers are
			// hidden; submitAuth also skips checking them.
			ll_name.setVisibility(View.GONE);
			ll_ID.setVisibility(View.GONE);
			view1.setVisibility(View.GONE);
			view2.setVisibility(View.GONE);
		}
	}
	
	private void initView(){
		etName = (EditText) findViewById(R.id.etName);
		etPhone = (EditText) findViewById(R.id.etPhone);
		tvWarn = (TextView) findViewById(R.id.tvWarn);
		btnDone = (Button) findViewById(R.id.btnDone);
		etCardNum = (EditText) findViewById(R.id.etCardNum);
		etPersonName = (EditText) findViewById(R.id.etPersonName);
		etIDNum = (EditText) findViewById(R.id.etIDNum);
		etPhone = (EditText) findViewById(R.id.etPhone);
		relID1 = (RelativeLayout) findViewById(R.id.relID1);
		relID2 = (RelativeLayout) findViewById(R.id.relID2);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_face = (ImageView) findViewById(R.id.iv_face);
		relID1.setOnClickListener(this);
		relID2.setOnClickListener(this);
		ll_name = (LinearLayout) findViewById(R.id.ll_name);
		ll_ID = (LinearLayout) findViewById(R.id.ll_ID);
		view1 = findViewById(R.id.view1);
		view2 = findViewById(R.id.view2);
		btnDone.setOnClickListener(this);
		
	}
	
	/**
	 * Checks run in order, and the first failure shows a toast and returns. For example, with a
	 * card number and bank filled in but no phone, the phone toast appears and nothing is sent.
	 * Only the user id and the two image URLs go to the server; the typed fields travel to the
	 * next screen in bankCardInfo.
	 */
	private void submitAuth() {
		String bankNum = etCardNum.getText().toString().trim();
		String bankName = etName.getText().toString().trim();
		String bankMobile = etPhone.getText().toString().trim();
		String identityName = etPersonName.getText().toString().trim();
		String identityNumber = etIDNum.getText().toString().trim();

		if (!ObjectUtil.isNotEmpty(bankNum)) {
			Tools.openToastShort(this, "银行卡号不能为空！");
			return;
		}

		if (!ObjectUtil.isNotEmpty(bankName)) {
			Tools.openToastShort(this, "开户银行不能为空！");
			return;
		}

		if (!ObjectUtil.isNotEmpty(bankMobile)) {
			Tools.openToastShort(this, "手机号码不能为空！");
			return;
		}

		if (!VerifyUtil.checkPhone(bankMobile)) {
			Tools.openToastShort(this, "手机号码的格式错误！");
			return;
		}

		if (!ObjectUtil.isNotEmpty(faceUrl)) {
			Tools.openToastShort(this, "身份证照片不能为空！");
			return;
		}
		if (!ObjectUtil.isNotEmpty(backUrl)) {
			Tools.openToastShort(this, "身份证照片不能为空！");
			return;
		}

		if (bankStatus) {
			if (!ObjectUtil.isNotEmpty(identityName)) {
				Tools.openToastShort(this, "持卡人姓名不能为空！");
				return;
			}

			if (!ObjectUtil.isNotEmpty(identityNumber)) {
				Tools.openToastShort(this, "身份证号码不能为空！");
				return;
			}

			if (!VerifyUtil.checkIdCard(identityNumber)) {
				Tools.openToastShort(this, "身份证号码的格式错误！");
				return;
			}
		}
		showLoadingDialog();
		Map<String, String> map = new LinkedHashMap<String, String>();
		map.put("curUserId", String.valueOf(App.userInfo.getUserid()));
		map.put("faceIdCardImageUrl", faceUrl);
		map.put("backIdCardImageUrl", backUrl);
		ObjectUtil.startThreed(new ThreedRequest(handler, 2, map, "agency/account/faceAndBackIdCardOcr"));
	}

	/**
	 * Routes replies by msg.what: 1 is the card prefill, 2 is ID recognition and 3 is an image
	 * upload. Each branch closes the loading dialog opened by its request.
	 */
	private void initHandler() {
		this.handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					closeLoadingDialog();
					// A non-empty object means card data exists; its fields fill the five inputs,
					// which the user can still edit.
					JSONObject jsonObject = Tools.responseDataJsonObject(msg, MyAddTrueAuthNewActivity.this);
					if (ObjectUtil.isNotEmpty(jsonObject)) {
						bankCardInfo = JsonTools.getObject(jsonObject.toString(), BankCardInfo.class);
						etCardNum.setText(bankCardInfo.bankCard);
						etName.setText(bankCardInfo.openBankName);
						etPhone.setText(bankCardInfo.bankMobile);
						etPersonName.setText(bankCardInfo.openBankPersonName);
						etIDNum.setText(bankCardInfo.identityNumber);
					}else{
						Tools.openToastShort(MyAddTrueAuthNewActivity.this, "没有数据");
					}
					break;
				case 2:
					closeLoadingDialog();
					try {
						JSONObject obj = Tools.responseDataJsonObject(msg, MyAddTrueAuthNewActivity.this);
						// Code 0 means recognition succeeded; any other code shows the server's
						// desc text instead.
						int code = Tools.getJsonCode(obj);
						if (code == 0) {
							Tools.openToastLong(MyAddTrueAuthNewActivity.this, "信息识别成功");
							if (ObjectUtil.isNotEmpty(obj)) {
								trueAuthResultBean = JsonTools.getObject(obj.toString(), TrueAuthResultBean.class);
							} else {
								Tools.openToastShort(MyAddTrueAuthNewActivity.this, "信息识别失败");
							}

							// Copies the current input text so the next screen gets the user's
							// edits, not just the prefetched values.
							bankCardInfo.bankCard = etCardNum.getText().toString().trim();
							bankCardInfo.openBankName = etName.getText().toString().trim();
							bankCardInfo.bankMobile = etPhone.getText().toString().trim();
							bankCardInfo.openBankPersonName = etPersonName.getText().toString().trim();
							bankCardInfo.identityNumber = etIDNum.getText().toString().trim();
							Bundle bundle = new Bundle();
							bundle.putSerializable("trueAuthResultBean", trueAuthResultBean);
							bundle.putSerializable("bankCardInfo", bankCardInfo);
							bundle.putString("faceUrl", faceUrl);
							bundle.putString("backUrl", backUrl);
							// bankStatus chooses between the comparison screen and the plain
							// recognition screen; both use request code 5000 and get the same
							// bundle.
							if (bankStatus) {
								Tools.changeActivityForResult(MyAddTrueAuthNewActivity.this,
										MyAddTrueAuthComparisonDiscernActivity.class, bundle, 5000);
							} else {
								Tools.changeActivityForResult(MyAddTrueAuthNewActivity.this,
										MyAddTrueAuthDiscernActivity.class, bundle, 5000);
							}
							finish();
						} else {
							Tools.openToastLong(MyAddTrueAuthNewActivity.this, obj.getString("desc"));
						}
					} catch (Exception e) {
						Tools.openToastLong(MyAddTrueAuthNewActivity.this, "认证解析数据失败");
					}
					break;

				case 3:
					closeLoadingDialog();
					dealModifyResult(msg);
					break;
				}
				return false;
			}
		});
	}
	
	/**
	 * Parses the raw "response" string from the message data rather than using
	 * Tools.responseDataJsonObject. A code of "0" (compared as text) means the upload worked, and
	 * data then holds the image URL. Missing message data, a missing response, or invalid JSON
	 * each produce their own log entry, and all but the first also show a toast.
	 */
	protected void dealModifyResult(Message msg) {
		closeLoadingDialog();
		if (ObjectUtil.isNotEmpty(msg)) {
			Bundle bundle = msg.getData();
			if (ObjectUtil.isNotEmpty(bundle) && ObjectUtil.isNotEmpty(bundle.getString("response"))) {
				try {
					JSONObject jsonAvatar = new JSONObject(bundle.getString("response"));
					ObjectUtil.writeLog(jsonAvatar.toString());
					if (ObjectUtil.isNotEmpty(jsonAvatar)) {
						if (ObjectUtil.isNotEmpty(jsonAvatar)) {
							if (jsonAvatar.optString("code").equals("0")) {
								String url = "";
								// 上传成功后记录对应面的图片地址
								if (msg.what == 3) {
									url = jsonAvatar.optString("data");
									// The flags are read when the reply arrives, not when the
									// upload began. If the user taps the other side before the
									// reply comes, the URL is stored for that newer side.
									if (isFace) {
										faceUrl = url;
									}
									if (isBack) {
										backUrl = url;
									}
									Log.e("图片地址呀====", url);
									Log.i("图片地址呀====", url);
								}
							} else {
								Tools.openToastShort(this, jsonAvatar.optString("desc"));
							}
						} else {
							Tools.openToastShort(this, jsonAvatar.optString("desc"));
						}
					}
				} catch (JSONException e) {
					ObjectUtil.writeLog("responseDataJsonObject", "响应信息转换为json对象失败");
					Tools.openToastShort(this, "图片上传失败");
				}
			} else {
				Tools.openToastShort(getApplicationContext(), "修改失败");
				ObjectUtil.writeLog("responseDataJsonObject", "响应bundle对象中找不到reponse信息");
			}
		} else {
			ObjectUtil.writeLog("responseDataJsonObject", "msg对象为空");
		}
	}
	
	@Override
	public void onClick(View v) {
		// The confirm button submits the form. The two layouts pick the front or back of the card
		// and then open the same picker.
		switch (v.getId()) {
		case R.id.btnDone://点击确定
			submitAuth();
			break;
		case R.id.relID1://身份证面页
			isFace = true;
			isBack = false;
			showAvatarSelect();
			break;
		case R.id.relID2://身份证背页
			isFace = false;
			isBack = true;
			showAvatarSelect();
			break;
		}
	}
	
	
	/**
	 * Offers two options in a fixed order: position 0 is the gallery and position 1 is the camera.
	 * This matches the order the strings are added to photoArray.
	 */
	private void showAvatarSelect() {
		AlertDialogUtil dialog = new AlertDialogUtil(this);
		ArrayList<String> photoArray = new ArrayList<String>();
		photoArray.add(getResources().getString(R.string.avatar_form_photo));
		photoArray.add(getResources().getString(R.string.avatar_form_camera));
		dialog.showAlertDialog(getResources().getString(R.string.avatar_select), photoArray);
		
		dialog.setOnIntentSelectResult(new  AlertDialogUtil.OnIntentSelectResult() {
			
			@Override
			public void onItemSelectResultClick(int position, String selectStr) {
				switch (position) {
				case 0://相册
					Intent intent  = new Intent(Intent.ACTION_PICK,null);
					intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
					startActivityForResult(intent, PHOTO_ZOOM);
					break;
				case 1://拍照
					Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					// The camera saves the full image to the temp file instead of returning it in
					// data, which is why the camera branch of onActivityResult reads that file and
					// ignores data.
					intentCamera.putExtra(
							MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(AVATAR_TEMP_DIR, AVATAR_TEMP_NAME)));
					startActivityForResult(intentCamera, PHOTO_HRAPH);
					break;
				}
			}
		});
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {  
        // Camera results are handled before the null check on data, because the image is already
        // on disk.
        if (resultCode !=NONE) {  
                // 拍照  
                 if(requestCode == PHOTO_HRAPH){  
                         File picture = new File(AVATAR_TEMP_DIR +"/"+ AVATAR_TEMP_NAME);  
                         // compressImage returns the path of a compressed copy, and that copy is
                         // what gets decoded and shown.
                         String pic = PhotoUtils.compressImage(picture.toString());
                         Bitmap bm = BitmapFactory.decodeFile(pic);  
                         ByteArrayOutputStream stream = new ByteArrayOutputStream();  
                         bm.compress(Bitmap.CompressFormat.JPEG, 75, stream);        
                         if (isFace) {
                        	 iv_face.setImageBitmap(bm);
						}
                         if (isBack) {
                        	 iv_back.setImageBitmap(bm);
						}
                         // Uploads the picture right after previewing it; the reply sets faceUrl
                         // or backUrl.
                         startSaveImage(bm);
                 }  
                          
                 // Gallery picks need data, because the chosen image's URI comes back in it.
                 if(data!=null){     
                         // 读取相册缩放图片  
                         if(requestCode == PHOTO_ZOOM){    
                         // Converts the returned content URI to a file path so compressImage can
                         // read it.
                         String imagePath = PhotoUtils.getRealPathFromUri(MyAddTrueAuthNewActivity.this,data.getData());
                         String pic = PhotoUtils.compressImage(imagePath);
                         Bitmap bitmap = BitmapFactory.decodeFile(pic);  
                         ByteArrayOutputStream stream = new ByteArrayOutputStream();  
                         bitmap.compress(Bitmap.CompressFormat.JPEG, 75, stream);        
                         if (isFace) {
                        	 iv_face.setImageBitmap(bitmap);
						}
                         if (isBack) {
                        	 iv_back.setImageBitmap(bitmap);
						}
                         startSaveImage(bitmap);
                         }
                         super.onActivityResult(requestCode, resultCode, data);  
                 }  
        }  
}  
	
	 /**
	  * Writes the bitmap to the shared temp path, overwriting any camera file there, then reads it
	  * back as a Base64 string. It deletes the file and sends the string with request tag 3. The
	  * loading dialog shown here is closed by the handler's case 3.
	  */
	 private void startSaveImage(Bitmap bitmap) {  
		 showLoadingDialog(); 
         Base64Utils.saveBitmap2file(bitmap,AVATAR_TEMP_DIR +"/"+AVATAR_TEMP_NAME);
         String character =Base64Utils.GetImageStr(AVATAR_TEMP_DIR +"/"+AVATAR_TEMP_NAME);
         // Removing the file after reading it means the next camera capture starts with no
         // leftover image at that path.
         new File(AVATAR_TEMP_DIR, AVATAR_TEMP_NAME).delete();
         Map<String, String> map = new  LinkedHashMap<String, String>();
         map.put("curUserId", String.valueOf(App.userInfo.getUserid()));
         map.put("imgBase64Str", character);
         ObjectUtil.startThreed(new ThreedRequest(handler, 3, map,"agency/common/uploadPrivateImage"));
       }
  
	    /** 
	     * 根据图片的uri解码出图片
	     * 
	     * @param context 
	     *            上下文对象 
	     * @param uri 
	     *            图片的Uri 
	     * @param options 
	     *            解码参数 
	     * @return 解码得到的图片, 无法读取时返回null 
	     */  
	  
	    static private Bitmap resolveUriForBitmap(Context context, Uri uri, BitmapFactory.Options options) {  
	        // Stays null unless decoding succeeds. Only content and file URIs are decoded;
	        // resource URIs and other schemes are only logged, and the method then returns null.
	        Bitmap bitmap = null;  
	  
	        if (uri != null) {  
	            final String scheme = uri.getScheme();  
	            if (ContentResolver.SCHEME_CONTENT.equals(scheme)  
	                    || ContentResolver.SCHEME_FILE.equals(scheme)) {  
	                InputStream stream = null;  
	                try {  
	                    // openInputStream handles both content and file schemes, so one code path
	                    // serves both. The stream is closed in the finally block even if decoding
	                    // throws.
	                    stream = context.getContentResolver().openInputStream(uri);  
	                    bitmap = BitmapFactory.decodeStream(stream, null, options);  
	                } catch (Exception e) {  
	                    Log.w("resolveUriForBitmap", "Unable to open content: " + uri, e);  
	                } finally {  
	                    if (stream != null) {  
	                        try {  
	                            stream.close();  
	                        } catch (IOException e) {  
	                            Log.w("resolveUriForBitmap", "Unable to close content: " + uri, e);  
	                        }  
	                    }  
	                }  
	                  
	            } else if (ContentResolver.SCHEME_ANDROID_RESOURCE.equals(scheme)) {  
	                Log.w("resolveUriForBitmap", "Unable to close content: " + uri);  
	            } else {  
	                Log.w("resolveUriForBitmap", "Unable to close content: " + uri);  
	            }  
	        }  
	  
	        return bitmap;  
	    }  
}
