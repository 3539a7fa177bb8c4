/*
 * Helpers for the filing-operation tests. signIn logs in. syncDictionary runs the data sync and
 * polls until the agency dictionary of the given type is stored. open builds an activity through
 * setup from a bundle of extras. rowCount and text read a ListView while skipping header views.
 * Tests that need dictionary-backed choices call syncDictionary after signIn.
 */
package com.gardarel.vip.agency.ui.customer;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.gardarel.vip.agency.StandIn;
import com.gardarel.vip.agency.app.App;
import com.gardarel.vip.agency.dao.FlexValueDao;
import com.gardarel.vip.agency.service.DataSyncTest;

/** 客户详情下的操作页：登录、同步字典、按打开者放的 extras 打开页面、读列表行 */
class FilingScreens {

	/** 登录为种子会员 */
	static void signIn() throws Exception {
		StandIn.signIn();
	}

	/** App 启动的同步服务取到经纪人字典 */
	static void syncDictionary(final String type) throws Exception {
		DataSyncTest.runSync();
		final Application app = RuntimeEnvironment.getApplication();
		// A non-empty list for the type under the agency group means the sync is done; a type that
		// never gets filled keeps this waiting.
		StandIn.waitFor(() -> !new FlexValueDao(app).queryOrFlexValueListByType(type, "agency").isEmpty());
	}

	static <T extends Activity> T open(Class<T> page, Bundle extras) {
		return Robolectric.buildActivity(page, new Intent(RuntimeEnvironment.getApplication(), page).putExtras(extras)).setup().get();
	}

	/** 列表的行数（不含头尾） */
	static int rowCount(ListView list) {
		// The adapter count includes header and footer views, so both are subtracted: one header,
		// one footer and three items give 5 - 1 - 1 = 3.
		return list.getAdapter() == null ? 0
				: list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** 第 row 行里控件 id 的文字 */
	static String text(ListView list, int row, int id) {
		// row is shifted by the header count so that row 0 is the first data item; the null
		// convertView asks for a view that is not recycled.
		return ((TextView) list.getAdapter().getView(row + list.getHeaderViewsCount(), null, list).findViewById(id)).getText().toString();
	}
}
