/*
 * Helpers shared by the customer-screen tests. signIn logs in, runs the data sync and then waits
 * until both customer-state dictionaries are stored. customerTab launches MainActivity with
 * fromMy=1 and waits until the customer list has rows and the title shows the all-customers count.
 * rows and texts turn list rows into plain strings that tests can compare: rows unwraps a
 * HeaderViewListAdapter so that header and footer views are never counted, and texts walks a row
 * depth-first, joining its visible non-empty TextViews with " | ".
 */
package com.gardarel.vip.agency.ui.customer;

import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.gardarel.vip.agency.R;
import com.gardarel.vip.agency.StandIn;
import com.gardarel.vip.agency.app.App;
import com.gardarel.vip.agency.dao.FlexValueDao;
import com.gardarel.vip.agency.service.DataSyncTest;
import com.gardarel.vip.agency.ui.activity.MainActivity;
import com.gardarel.vip.agency.ui.fragment.CustomerFragment;

/** 客户页面共用：登录的经纪人（data.json 的会员 1）、字典同步、客户标签页、列表行的文字 */
class CustomerScreens {

	/** 如 LoginActivity 所做：登录回复里的会员成为 App.userInfo */
	static void signIn() throws Exception {
		StandIn.signIn();
		DataSyncTest.runSync();
		final Application app = RuntimeEnvironment.getApplication();
		// The sync finishes later, so this polls the local dictionary table until both the
		// cus_state and app_cusdetail_states lists are non-empty.
		StandIn.waitFor(() -> !new FlexValueDao(app).queryOrStringList("cus_state").isEmpty()
				&& !new FlexValueDao(app).queryOrStringList("app_cusdetail_states").isEmpty());
	}

	/** "我的"里点客户状态进主界面（fromMy=1）：客户标签页，等列表和各状态数都到了 */
	static CustomerFragment customerTab() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("fromMy", 1);
		final MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		// Idling the main looper runs the work already posted, such as fragment transactions,
		// before the fragment is looked up; without it findFragmentById could find nothing.
		shadowOf(Looper.getMainLooper()).idle();
		final CustomerFragment tab = (CustomerFragment) main.getSupportFragmentManager().findFragmentById(R.id.tabContent);
		// The tab counts as ready when it has at least one data row and a title starting with 全部(,
		// which means the total count has been filled in.
		StandIn.waitFor(() -> !rows(list(tab)).isEmpty() && title(tab).startsWith("全部("));
		return tab;
	}

	static ListView list(CustomerFragment tab) {
		return (ListView) tab.getView().findViewById(R.id.listCustomer);
	}

	static String title(CustomerFragment tab) {
		return ((TextView) tab.getView().findViewById(R.id.txtTitleChild)).getText().toString();
	}

	/** 列表的数据行（不含下拉头、底部"更多"），每行为各 TextView 的文字以 " | " 相连 */
	static List<String> rows(ListView list) {
		ListAdapter adapter = list.getAdapter();
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		List<String> rows = new ArrayList<>();
		// A null adapter gives an empty list instead of throwing, so customerTab's wait can keep
		// polling before the list is bound.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			// Passing a null convertView asks for a fresh row instead of a recycled one, so
			// reading it leaves the on-screen views alone.
			rows.add(texts(adapter.getView(i, null, list)));
		}
		return rows;
	}

	static String texts(View view) {
		List<String> texts = new ArrayList<>();
		collect(view, texts);
		return String.join(" | ", texts);
	}

	private static void collect(View view, List<String> texts) {
		// Hidden and empty TextViews are skipped, so a row with one empty label in the middle
		// reads "A | B" rather than "A |  | B".
		if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		} else if (view instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
				collect(((android.view.ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
