/*
 * Drives real-name verification across the app's activities, building each page from the Intent
 * the previous page started. One test uses a member with no bound card: from the earnings page to
 * the new verification page, where both ID card sides are chosen and uploaded, and then straight
 * to the recognition result page that submits. The other test uses member 1, who has a card bound.
 * It goes through the comparison page, where a mismatching ID number must stop the flow. It then
 * uses the old verification page and its link to the card list.
 */
package com.gardarel.vip.agency.ui.earning;

import static com.gardarel.vip.agency.ui.earning.Earnings.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.gardarel.vip.agency.R;
import com.gardarel.vip.agency.StandIn;
import com.gardarel.vip.agency.model.BankCardInfo;
import com.gardarel.vip.agency.ui.activity.MyAddTrueAuthActivity;
import com.gardarel.vip.agency.ui.activity.MyAddTrueAuthComparisonDiscernActivity;
import com.gardarel.vip.agency.ui.activity.MyAddTrueAuthDiscernActivity;
import com.gardarel.vip.agency.ui.activity.MyAddTrueAuthNewActivity;
import com.gardarel.vip.agency.ui.activity.MyBankcardListActivity;
import com.gardarel.vip.agency.ui.activity.MyEarningActivity;
import com.gardarel.vip.agency.ui.activity.MyTrueAuthActivity;

/** 实名认证：我的收益里未认证的会员拍下、选好身份证两面，上传识别，核对后认证并绑卡；已绑卡时经比对页，和旧认证页 */
@RunWith(RobolectricTestRunner.class)
public class IdentityTest {

	@Before
	public void setUp() throws Exception {
		// StandIn.start comes before signing in, in the same order every test class here uses.
		StandIn.start();
		Earnings.signIn();
	}

	@Test
	public void unverifiedMemberHasTheIdCardReadAndIsVerifiedWithTheCard() throws Exception {
		// Replaces the member signed in by setUp, for this test only.
		StandIn.signIn("agent02"); // 未实名、未绑卡
		final MyEarningActivity earnings = Robolectric.buildActivity(MyEarningActivity.class).setup().get();
		// The status text arrives after a backend call, so the test polls instead of reading it
		// right after setup.
		StandIn.waitFor(() -> "未认证".equals(text(earnings, R.id.txtTrueAuth)));
		assertEquals("未绑定", text(earnings, R.id.txtMyBankCard));
		Intent add = open(earnings, earnings.findViewById(R.id.relTrueAuth), MyAddTrueAuthNewActivity.class);
		// The default is true, so reading false proves the extra was put and holds false.
		assertFalse(add.getBooleanExtra("bankStatus", true));
		MyAddTrueAuthNewActivity page = Robolectric.buildActivity(MyAddTrueAuthNewActivity.class, add).setup().get();
		((EditText) page.findViewById(R.id.etCardNum)).setText("6225880177778888");
		((EditText) page.findViewById(R.id.etName)).setText("招商银行");
		((EditText) page.findViewById(R.id.etPhone)).setText("13800138001");
		// For a member without a bound card, recognition leads straight to the result page, not to
		// the comparison page.
		Intent discern = readIdCard(page);
		assertEquals(MyAddTrueAuthDiscernActivity.class.getName(), discern.getComponent().getClassName());
		final MyAddTrueAuthDiscernActivity result = Robolectric.buildActivity(MyAddTrueAuthDiscernActivity.class, discern).setup().get();
		assertEquals("李明", text(result, R.id.etPersonName));
		assertEquals("440304199203150012", text(result, R.id.etIDNum));
		assertEquals("1992-03-15", text(result, R.id.etBrithday));
		assertEquals("深圳市公安局福田分局", text(result, R.id.etOffice));
		// Submits the verification. The page finishes only after the reply, so the test waits for
		// isFinishing before reading the toast.
		result.findViewById(R.id.btnDone).performClick();
		StandIn.waitFor(result::isFinishing);
		assertEquals("认证成功", ShadowToast.getTextOfLatestToast());

		// A new earnings page is built because the first one already loaded its status before
		// verification.
		final MyEarningActivity after = Robolectric.buildActivity(MyEarningActivity.class).setup().get();
		StandIn.waitFor(() -> "已认证".equals(text(after, R.id.txtTrueAuth)));
		assertEquals("已绑定", text(after, R.id.txtMyBankCard));
		Intent shown = open(after, after.findViewById(R.id.relTrueAuth), MyTrueAuthActivity.class);
		final MyTrueAuthActivity info = Robolectric.buildActivity(MyTrueAuthActivity.class, shown).setup().get();
		// The ID number is shown with its last digits masked. The wait covers the asynchronous
		// load.
		StandIn.waitFor(() -> "身份证号：440304199203******".equals(text(info, R.id.tvId)));
		assertEquals("持 卡 人 ：李*", text(info, R.id.tvName));
	}

	@Test
	public void boundCardGoesThroughTheComparisonAndTheOldPage() throws Exception {
		// The backend's bound card number is the value the new verification page is expected to
		// fill in by itself.
		final String card = Earnings.data("agency/bankAccount/selectBankCardInfo", "curUserId", "1").getString("bankCard");
		// 未认证时我的收益放入是否已绑卡（会员 1 已绑卡）
		final MyAddTrueAuthNewActivity page = Robolectric.buildActivity(MyAddTrueAuthNewActivity.class, opener(MyAddTrueAuthNewActivity.class)).setup().get();
		// With bankStatus true the page loads the bound card's details instead of asking for them.
		StandIn.waitFor(() -> card.equals(text(page, R.id.etCardNum)));
		assertEquals("张三", text(page, R.id.etPersonName));
		// With a card bound, recognition leads to the comparison page.
		Intent compare = readIdCard(page);
		assertEquals(MyAddTrueAuthComparisonDiscernActivity.class.getName(), compare.getComponent().getClassName());
		MyAddTrueAuthComparisonDiscernActivity comparison = Robolectric.buildActivity(MyAddTrueAuthComparisonDiscernActivity.class, compare).setup().get();
		assertEquals("440305199005011237", text(comparison, R.id.etIDNum2));
		// 证件号码和识别结果不一致：不往下走
		BankCardInfo otherId = new BankCardInfo();
		otherId.openBankPersonName = "张三";
		otherId.identityNumber = "440305199005011245";
		// A copy of the comparison intent whose BankCardInfo holds an ID number that differs from
		// the recognised one. Clicking done on it must start nothing.
		MyAddTrueAuthComparisonDiscernActivity mismatch = Robolectric.buildActivity(MyAddTrueAuthComparisonDiscernActivity.class,
				new Intent(compare).putExtra("bankCardInfo", otherId)).setup().get();
		mismatch.findViewById(R.id.btnDone).performClick();
		assertNull(shadowOf(mismatch).getNextStartedActivity());
		// The matching comparison continues to the result page.
		Intent discern = open(comparison, comparison.findViewById(R.id.btnDone), MyAddTrueAuthDiscernActivity.class);
		final MyAddTrueAuthDiscernActivity result = Robolectric.buildActivity(MyAddTrueAuthDiscernActivity.class, discern).setup().get();
		assertEquals("1990-05-01", text(result, R.id.etBrithday));
		result.findViewById(R.id.btnDone).performClick();
		StandIn.waitFor(result::isFinishing);
		assertEquals("认证成功", ShadowToast.getTextOfLatestToast());

		// 旧的认证页：为已绑的卡认证；卡不对时去解绑
		final MyAddTrueAuthActivity old = Robolectric.buildActivity(MyAddTrueAuthActivity.class, opener(MyAddTrueAuthActivity.class)).setup().get();
		// The old page shows the already bound card, and only the name, ID and phone fields are
		// filled in.
		StandIn.waitFor(() -> card.equals(text(old, R.id.tvCardNum)));
		((EditText) old.findViewById(R.id.etName)).setText("张三");
		((EditText) old.findViewById(R.id.etId)).setText("440305199005011237");
		((EditText) old.findViewById(R.id.etPhone)).setText(Earnings.MOBILE);
		old.findViewById(R.id.btnDone).performClick();
		StandIn.waitFor(old::isFinishing);
		assertEquals("认证成功", ShadowToast.getTextOfLatestToast());
		// A second old page checks that tvWarn leads to the card list.
		MyAddTrueAuthActivity wrongCard = Robolectric.buildActivity(MyAddTrueAuthActivity.class, opener(MyAddTrueAuthActivity.class)).setup().get();
		open(wrongCard, wrongCard.findViewById(R.id.tvWarn), MyBankcardListActivity.class);
	}

	/** 正面从相册选、背面拍照，各自上传；确定后识别，答随之打开的页面 */
	private static Intent readIdCard(final MyAddTrueAuthNewActivity page) throws Exception {
		// Clicking the front side opens the gallery-or-camera choice dialog. Item 0 is the gallery
		// and item 1 is the camera.
		page.findViewById(R.id.relID1).performClick();
		Intent gallery = choose(page, 0);
		assertEquals(Intent.ACTION_PICK, gallery.getAction());
		// A PNG is written and its file Uri returned as the picked image. receiveResult delivers
		// it to the page's onActivityResult.
		shadowOf(page).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture(new File("target/id-face.png")))));
		// Waits until the latest dialog closes, which the test takes as the end of the upload,
		// before moving on to the back side.
		StandIn.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()); // 上传完成
		page.findViewById(R.id.relID2).performClick();
		Intent camera = choose(page, 1);
		// The camera is asked to write to the Uri in EXTRA_OUTPUT, so the test writes the picture
		// to that path itself and returns no data intent.
		picture(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		shadowOf(page).receiveResult(camera, Activity.RESULT_OK, null);
		StandIn.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		page.findViewById(R.id.btnDone).performClick();
		// The lambda yields null until the page starts an activity after recognition, and the wait
		// ends with that intent.
		Intent next = StandIn.waitFor(() -> shadowOf(page).getNextStartedActivity());
		assertEquals("信息识别成功", ShadowToast.getTextOfLatestToast());
		return next;
	}

	private static Intent opener(Class<? extends Activity> page) {
		// bankStatus true matches what the earnings page puts in for a member whose card is bound.
		return new Intent(RuntimeEnvironment.getApplication(), page).putExtra("bankStatus", true);
	}

	/** 在“相册 / 拍照”中选一项，答随之打开的相册或相机 */
	private static Intent choose(Activity page, int item) {
		// The choice dialog's list has the id listDialog. The item position is also passed as its
		// row id.
		ListView choices = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.listDialog);
		choices.performItemClick(null, item, item);
		return shadowOf(page).getNextStartedActivity();
	}

	/** 宿主交回的照片 */
	private static File picture(File file) throws Exception {
		// Creates the parent directories so both target/ and the camera output folder can be
		// written to.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// A 64 by 48 ARGB bitmap compressed as PNG. The quality value of 100 has no effect on
			// PNG output.
			Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	private static String text(Activity page, int id) {
		// The cast to TextView also covers EditText fields, since EditText extends TextView.
		return ((TextView) page.findViewById(id)).getText().toString();
	}
}
