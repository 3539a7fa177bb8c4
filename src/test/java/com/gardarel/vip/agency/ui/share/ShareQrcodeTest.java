/*
 * Follows the share flow through the chooser's "二维码" action to MyShareQrcodeActivity and decodes
 * the rendered QR image with ZXing. The intent the share activity started is reused to build the
 * QR page, so the page receives the same extras the app passes. The decoded text must equal the
 * short URL stored in preferences. The text below the code must show the signed-in agent's code.
 */
package com.gardarel.vip.agency.ui.share;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.service.chooser.ChooserAction;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.gardarel.vip.agency.R;
import com.gardarel.vip.agency.StandIn;
import com.gardarel.vip.agency.app.App;
import com.gardarel.vip.agency.ui.activity.MyShareActivity;
import com.gardarel.vip.agency.ui.activity.MyShareQrcodeActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

/** 二维码分享（分享框里的"二维码"）：分享页取得并缩短的邀请下载链接画成二维码，扫出来是同一个链接；下面是我的推荐码 */
@RunWith(RobolectricTestRunner.class)
public class ShareQrcodeTest {

	@Before
	public void setUp() throws Exception {
		StandIn.start();
		Agent.signIn();
	}

	@Test
	public void qrCodeOfTheInviteLink() throws Exception {
		MyShareActivity share = Robolectric.buildActivity(MyShareActivity.class).setup().get();
		// Waits only for the key to exist, whatever its value, because the click needs the long
		// URL saved first.
		StandIn.waitFor(() -> App.dataSharedPreferences.contains("longShareDownloadURL"));
		share.findViewById(R.id.linearMyShareInvite).performClick();
		Intent chooser = StandIn.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		((ChooserAction) chooser.getParcelableArrayExtra(Intent.EXTRA_CHOOSER_CUSTOM_ACTIONS)[0]).getAction().send();
		shadowOf(Looper.getMainLooper()).idle();
		Intent open = shadowOf(share).getNextStartedActivity();
		// Read after the chooser has started, by which point the shortened link has been stored
		// (ShareAppTest asserts this).
		String link = App.dataSharedPreferences.getString("shortShareDownloadURL", "");

		MyShareQrcodeActivity qrcode = Robolectric.buildActivity(MyShareQrcodeActivity.class, open).setup().get();
		// Assumes the ImageView holds a BitmapDrawable; any other drawable makes this cast throw.
		Bitmap bitmap = ((BitmapDrawable) ((ImageView) qrcode.findViewById(R.id.imgEncodingQrcode)).getDrawable()).getBitmap();
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		// Uses a stride equal to the width, so the array is row-major ARGB as RGBLuminanceSource
		// expects.
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)));
		// QRCodeReader throws when it finds no code, which fails the test as well.
		assertEquals(link, new QRCodeReader().decode(image).getText());
		assertEquals("*注册时输入我的推荐码:agent01", ((TextView) qrcode.findViewById(R.id.txtShareDesc)).getText().toString());
	}
}
