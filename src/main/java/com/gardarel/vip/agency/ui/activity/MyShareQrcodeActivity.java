/*
 * Shows the share link that MyShareActivity cached as a QR code, with the user's referral code
 * beneath it. The link comes from the shortShareDownloadURL preference; when that is empty no code
 * is drawn and the image stays blank. A WriterException from encoding is only logged.
 */
package com.gardarel.vip.agency.ui.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardarel.vip.agency.R;
import com.gardarel.vip.agency.app.App;
import com.gardarel.vip.agency.util.EncodingHandler;
import com.gardarel.vip.agency.util.ObjectUtil;
import com.google.zxing.WriterException;

public class MyShareQrcodeActivity extends BaseActivity{
	/**二维码图片的尺寸px*/
	private static final int CREATE_QRCODE_SIZE = 480;
	
	private ImageView imgEncodingQrcode = null;
	private TextView txtShareDesc = null;
	
	/**apk下载地址*/
	private String apkDownloadURL = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_share_qrcode_layout);
		setCustomerTitle(true, false, "二维码分享", right);
		// initView must run first so that imgEncodingQrcode and txtShareDesc are set before they
		// are used below.
		initView();
		apkDownloadURL = App.dataSharedPreferences.getString("shortShareDownloadURL", "");
		try {
			if(ObjectUtil.isNotEmpty(apkDownloadURL)){
				Bitmap logoBmp = BitmapFactory.decodeResource(getResources(), R.drawable.icon_logo);
				Bitmap qrCodeBitmap = EncodingHandler.createQRCode(apkDownloadURL, logoBmp, 60, CREATE_QRCODE_SIZE);
				imgEncodingQrcode.setImageBitmap(qrCodeBitmap);
			}
		} catch (WriterException e) {
			e.printStackTrace();
		}
		String contentStr = "*注册时输入我的推荐码:";
		if(ObjectUtil.isNotEmpty(App.userInfo)){
			contentStr += App.userInfo.getUsername();
			//设置推荐码的颜色
		     SpannableStringBuilder builder = new SpannableStringBuilder(contentStr);
		     // Colours the final 11 characters red; an 11-character username is coloured exactly,
		     // while a shorter one pulls the end of the prompt into the span.
		     builder.setSpan(new ForegroundColorSpan(Color.RED), contentStr.length()-11, contentStr.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		     txtShareDesc.setText(builder);
		}
		else{
			txtShareDesc.setText(contentStr);
		}
	}
	
	private void initView(){
		imgEncodingQrcode = (ImageView) findViewById(R.id.imgEncodingQrcode);
		txtShareDesc = (TextView) findViewById(R.id.txtShareDesc);
	}
}
