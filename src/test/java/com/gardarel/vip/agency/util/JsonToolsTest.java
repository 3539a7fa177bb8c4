/*
 * Checks how JsonTools maps JSON into UserInfo and FriendDetail. Quoted numbers fill numeric
 * fields and a bare number fills a String field. JSON null stays null, and unknown keys are
 * ignored. Malformed text gives null for an object and an empty list for a list, rather than
 * throwing. getString returns its default for both JSON null and a missing key.
 */
package com.gardarel.vip.agency.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.gardarel.vip.agency.model.FriendDetail;
import com.gardarel.vip.agency.model.UserInfo;

/** 服务端 JSON 映射到实体：数字与字符串互转、嵌套列表、缺省值 */
@RunWith(RobolectricTestRunner.class)
public class JsonToolsTest {

	@Test
	public void mapsObjectConvertingNumbersAndStrings() {
		// "15" becomes Long 15, the number 13800138000 becomes the string "13800138000", and "120"
		// becomes 120L; the "unknown" key must not cause an error.
		UserInfo user = JsonTools.getObject("{\"userid\":\"15\",\"username\":\"agent01\","
				+ "\"mobiletel\":13800138000,\"scoreTotal\":\"120\",\"iconUrl\":null,\"unknown\":1}", UserInfo.class);
		assertEquals(Long.valueOf(15), user.getUserid());
		assertEquals("agent01", user.getUsername());
		assertEquals("13800138000", user.getMobiletel());
		assertEquals(120L, user.getScoreTotal());
		assertNull(user.getIconUrl());
		// Text that is not JSON gives null instead of an exception.
		assertNull(JsonTools.getObject("not json", UserInfo.class));
	}

	@Test
	public void mapsListWithNestedList() {
		// The nested myFriendsCountList is mapped into its element type. The number 3 becomes "3"
		// and the string "1" becomes the int 1.
		List<FriendDetail> friends = JsonTools.getListObject("[{\"username\":\"a\",\"myFriendsCountList\":"
				+ "[{\"name\":\"报备\",\"total\":3,\"level\":\"1\"}]},{\"username\":\"b\"}]", FriendDetail.class);
		assertEquals(2, friends.size());
		assertEquals("报备", friends.get(0).getMyFriendsCountList().get(0).getName());
		assertEquals("3", friends.get(0).getMyFriendsCountList().get(0).getTotal());
		assertEquals(1, friends.get(0).getMyFriendsCountList().get(0).getLevel());
		// A friend without the key keeps a null list, not an empty one.
		assertNull(friends.get(1).getMyFriendsCountList());
		assertEquals("[x, y]", JsonTools.getListObject("[\"x\",\"y\"]", String.class).toString());
		// The broken text "{" gives an empty list rather than null.
		assertTrue(JsonTools.getListObject("{", String.class).isEmpty());
	}

	@Test
	public void stringWithDefault() throws Exception {
		JSONObject json = new JSONObject("{\"desc\":\"失败\",\"data\":null}");
		assertEquals("失败", JsonTools.getString(json, "desc", "默认"));
		// A JSON null counts as missing, so the default is returned.
		assertEquals("默认", JsonTools.getString(json, "data", "默认"));
		assertEquals("默认", JsonTools.getString(json, "none", "默认"));
	}
}
