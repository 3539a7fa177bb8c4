/*
 * Covers recommending a customer from three entry points. From the customer tab, the flow picks
 * houses with a city switch and changes a counselor. From customer detail, it adds more projects
 * for the same customer. From a project, it checks the form. Screens pass data only through
 * intents and results: each child is built from the intent its parent started, and each finished
 * child's result is fed back with receiveResult. The order is therefore start, build the child,
 * act, finish, deliver the result.
 */
package com.gardarel.vip.agency.ui.customer;

import static com.gardarel.vip.agency.ui.customer.CustomerScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.CheckBox;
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
import org.robolectric.shadows.ShadowToast;

import com.gardarel.vip.agency.R;
import com.gardarel.vip.agency.StandIn;
import com.gardarel.vip.agency.ui.activity.CitySelectActivity;
import com.gardarel.vip.agency.ui.activity.CustomerAddActivity;
import com.gardarel.vip.agency.ui.activity.CustomerDetailActivity;
import com.gardarel.vip.agency.ui.activity.FilingHouseActivity;
import com.gardarel.vip.agency.ui.activity.MainActivity;
import com.gardarel.vip.agency.ui.activity.RecommendeDrulesActivity;
import com.gardarel.vip.agency.ui.fragment.CustomerFragment;

/** 推荐客户：姓名、手机，在选楼盘页（可换城市）选意向楼盘，带出并可更换置业顾问，同意推荐规则后提交；新客户出现在客户列表 */
@RunWith(RobolectricTestRunner.class)
public class CustomerRecommendTest {

	@Before
	public void setUp() throws Exception {
		StandIn.start();
		signIn();
	}

	private static <T extends Activity> T open(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private static List<String> cities(ListView list) {
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			rows.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.txtCityItem)).getText().toString());
		}
		return rows;
	}

	private static void save(CustomerAddActivity add, String expectedToast) throws Exception {
		ShadowToast.reset();
		add.findViewById(R.id.btnCustomerSave).performClick();
		// The wait returns the latest toast text once one appears; the reset just before makes
		// sure an older toast cannot match.
		assertEquals(expectedToast, StandIn.waitFor(ShadowToast::getTextOfLatestToast));
	}

	@Test
	public void recommendCustomer() throws Exception {
		final CustomerFragment tab = customerTab();
		// replaceAll strips every non-digit, so "全部(23)" becomes 23.
		int all = Integer.parseInt(title(tab).replaceAll("\\D", ""));
		tab.getView().findViewById(R.id.btnCustomerRight).performClick();
		Intent addIntent = shadowOf(tab.getActivity()).getNextStartedActivity();
		CustomerAddActivity add = open(CustomerAddActivity.class, addIntent);
		((EditText) add.findViewById(R.id.edtCAddName)).setText("刘备");
		((EditText) add.findViewById(R.id.edtCAddMobile)).setText("13912345678");

		// 选楼盘：当前城市（深圳）可报备的楼盘；换到广州，选两个
		add.findViewById(R.id.btnCAddHouse).performClick();
		Intent pickIntent = shadowOf(add).getNextStartedActivity();
		FilingHouseActivity pick = open(FilingHouseActivity.class, pickIntent);
		final ListView houses = (ListView) pick.findViewById(R.id.listFiling);
		// The house list loads after the screen opens; waiting keeps the city and house checks
		// from reading an empty list.
		StandIn.waitFor(() -> !rows(houses).isEmpty());
		assertEquals("深圳市", ((TextView) pick.findViewById(R.id.txtCity)).getText().toString());
		assertTrue(rows(houses).contains("南山云谷花园[南山区] | 可电话转介或带客上门"));
		assertTrue(rows(houses).contains("福田中心公寓[福田区] | 仅限带客上门"));
		// A project that cannot be filed is not listed.
		assertFalse(rows(houses).toString().contains("龙岗商业街铺")); // 不能报备的楼盘

		pick.findViewById(R.id.txtCity).performClick();
		Intent cityIntent = shadowOf(pick).getNextStartedActivity();
		final CitySelectActivity city = open(CitySelectActivity.class, cityIntent);
		final ListView cities = (ListView) city.findViewById(R.id.listCity);
		StandIn.waitFor(() -> cities(cities).size() > 1 && !cities(cities).get(0).equals("正在定位城市..."));
		shadowOf(cities).performItemClick(cities(cities).lastIndexOf("广州市"));
		// Entered from the house picker, choosing a city finishes the city screen with a result
		// instead of starting the main screen.
		assertTrue(city.isFinishing());
		// Delivering the city result is what makes the house list reload for the new city, which
		// the next wait expects.
		shadowOf(pick).receiveResult(cityIntent, shadowOf(city).getResultCode(), shadowOf(city).getResultIntent());
		StandIn.waitFor(() -> rows(houses).toString().contains("天河珠江府"));
		assertFalse(rows(houses).toString().contains("南山云谷花园"));
		// Item positions on this list are one past the rows() index, hence the +1.
		shadowOf(houses).performItemClick(rows(houses).indexOf("天河珠江府[天河区] | 可电话转介或带客上门") + 1);
		shadowOf(houses).performItemClick(rows(houses).indexOf("番禺南站新城[番禺区] | 可电话转介或带客上门") + 1);
		// Confirm finishes the picker with the chosen projects as its result, which is then handed
		// to the add screen.
		pick.findViewById(R.id.btnConfirm).performClick();
		assertTrue(pick.isFinishing());
		shadowOf(add).receiveResult(pickIntent, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());

		// 每个楼盘带出一位置业顾问；天河珠江府只有黄伟，不能更换；番禺南站新城换成何志强
		final ListView intents = (ListView) add.findViewById(R.id.listIntentHouse);
		// The wait needs two rows and a change link on the second. The first project's row shows
		// no change link because it has a single counselor.
		StandIn.waitFor(() -> rows(intents).size() == 2 && rows(intents).get(1).contains("更换"));
		assertEquals("天河珠江府 | 置业顾问： | 黄伟", rows(intents).get(0));
		intents.getAdapter().getView(1, null, intents).findViewById(R.id.txtIHCounselorChange).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		ListView counselors = (ListView) dialog.findViewById(R.id.listDialog);
		assertEquals("[孙丽, 何志强]", rows(counselors).toString());
		shadowOf(counselors).performItemClick(1);
		// The dialog lists two counselors, and choosing position 1 updates the row immediately; it
		// is read with no wait.
		assertEquals("番禺南站新城 | 置业顾问： | 何志强 | 更换", rows(intents).get(1));

		// 推荐规则链接；没同意规则不提交
		CheckBox agree = (CheckBox) add.findViewById(R.id.txtRecommend);
		((Spanned) agree.getText()).getSpans(0, agree.getText().length(), ClickableSpan.class)[0].onClick(agree);
		assertEquals(RecommendeDrulesActivity.class.getName(), shadowOf(add).getNextStartedActivity().getComponent().getClassName());
		// With the box unchecked, save is refused with a toast.
		save(add, "请先阅读并同意推荐！");

		agree.setChecked(true);
		// Resetting dialogs first means the wait ends only on the dialog raised by this save.
		ShadowAlertDialog.reset();
		add.findViewById(R.id.btnCustomerSave).performClick();
		AlertDialog done = StandIn.waitFor(() -> (AlertDialog) ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("推荐成功！是否继续推荐客户？", ((TextView) done.findViewById(R.id.txtDialogDesc)).getText().toString());
		// Declining to recommend another customer finishes the add screen and starts the main
		// screen with fromMy 1.
		done.findViewById(R.id.txtDialogCancel).performClick();
		Intent back = shadowOf(add).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
		assertEquals(1, back.getIntExtra("fromMy", 0));
		assertTrue(add.isFinishing());

		// 回到客户列表：新客户的两条报备在最前，客户数多了两个
		shadowOf(tab.getActivity()).receiveResult(addIntent, Activity.RESULT_CANCELED, null);
		// One customer filed on two projects makes two rows, so the total grows by two.
		final String total = "全部(" + (all + 2) + ")";
		StandIn.waitFor(() -> title(tab).equals(total) && rows(list(tab)).size() > 1 && rows(list(tab)).get(0).startsWith("刘备"));
		// New filings show today's date in yyyy-MM-dd, taken from the clock when the test runs.
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		assertEquals("刘备 | 报备 | 天河珠江府 | " + today, rows(list(tab)).get(0));
		assertEquals("刘备 | 报备 | 番禺南站新城 | " + today, rows(list(tab)).get(1));
		// 选的置业顾问是这条报备的服务经理
		shadowOf(list(tab)).performItemClick(2);
		CustomerDetailActivity detail = open(CustomerDetailActivity.class, shadowOf(tab.getActivity()).getNextStartedActivity());
		final TextView manager = (TextView) detail.findViewById(R.id.txtSerManager);
		StandIn.waitFor(() -> manager.getText().toString().equals("服务经理：何志强"));
	}

	@Test
	public void recommendMoreProjectsFromCustomerDetailFilesThemForTheSameCustomer() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomerDetailActivity.class)
				.putExtra("customerId", 5006L).putExtra("filingId", 7007L).putExtra("projectId", 101L);
		final CustomerDetailActivity detail = open(CustomerDetailActivity.class, intent);
		// 推荐其他楼盘带上已报备的楼盘：等报备过的楼盘到了
		Intent more = StandIn.waitFor(() -> {
			detail.findViewById(R.id.txtRecOtherHouse).performClick();
			Intent next = shadowOf(detail).getNextStartedActivity();
			return next != null && !next.getStringExtra("projectIds").isEmpty() ? next : null;
		});
		FilingHouseActivity pick = open(FilingHouseActivity.class, more);
		final ListView houses = (ListView) pick.findViewById(R.id.listFiling);
		StandIn.waitFor(() -> !rows(houses).isEmpty());
		// A project already filed for this customer is not offered again.
		assertFalse(rows(houses).toString().contains("南山云谷花园")); // 已报备的楼盘不再列出
		shadowOf(houses).performItemClick(rows(houses).indexOf("福田中心公寓[福田区] | 仅限带客上门") + 1);
		pick.findViewById(R.id.btnConfirm).performClick();
		// Opened from detail, confirm starts the add screen directly instead of returning a
		// result, with the customer's name and mobile filled in.
		CustomerAddActivity add = open(CustomerAddActivity.class, shadowOf(pick).getNextStartedActivity());
		assertEquals("周九", ((EditText) add.findViewById(R.id.edtCAddName)).getText().toString());
		assertEquals("13910005006", ((EditText) add.findViewById(R.id.edtCAddMobile)).getText().toString());
		final ListView intents = (ListView) add.findViewById(R.id.listIntentHouse);
		// The counselor arrives after the screen opens; the wait ends once the row has a name
		// after the counselor label.
		StandIn.waitFor(() -> rows(intents).size() == 1 && rows(intents).get(0).contains("置业顾问： | "));
		assertEquals("福田中心公寓 | 置业顾问： | 林芳", rows(intents).get(0));
		((CheckBox) add.findViewById(R.id.txtRecommend)).setChecked(true);
		add.findViewById(R.id.btnCustomerSave).performClick();
		AlertDialog done = StandIn.waitFor(() -> (AlertDialog) ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("推荐成功！是否继续推荐客户？", ((TextView) done.findViewById(R.id.txtDialogDesc)).getText().toString());

		// Reopening detail with the same intent must list the new filing first among the related
		// projects.
		final CustomerDetailActivity again = open(CustomerDetailActivity.class, intent);
		final ListView filedAgain = (ListView) again.findViewById(R.id.lsvRecRelated);
		StandIn.waitFor(() -> !rows(filedAgain).isEmpty());
		assertTrue(rows(filedAgain).get(0), rows(filedAgain).get(0).startsWith("福田中心公寓 | 报备 | "));
	}

	@Test
	public void recommendChecksTheFormAndTheStandInRefusesAMobileAlreadyFiledOnTheProject() throws Exception {
		// 从楼盘详情推荐：楼盘已选好
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomerAddActivity.class)
				.putExtra("projectId", 101L).putExtra("projectName", "南山云谷花园");
		CustomerAddActivity add = open(CustomerAddActivity.class, intent);
		((CheckBox) add.findViewById(R.id.txtRecommend)).setChecked(true);
		save(add, "姓名不能为空!");
		((EditText) add.findViewById(R.id.edtCAddName)).setText("周九");
		((EditText) add.findViewById(R.id.edtCAddMobile)).setText("1390000111");
		save(add, "手机号码格式不正确!");
		((EditText) add.findViewById(R.id.edtCAddMobile)).setText("13910005006");
		// This mobile is already filed on the project, so save is refused with a toast naming the
		// project.
		save(add, "该客户已在南山云谷花园报备，不能重复报备");
	}
}
