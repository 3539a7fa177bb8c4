/*
 * Plain JUnit check, without Robolectric, of CharacterParser.getSelling and CitySpellComparator.
 * Chinese turns into lowercase pinyin while other characters are kept, e.g. "广州2" gives
 * "guangzhou2". Cities sort by their sort letter, and the "#" group comes after every letter.
 */
package com.gardarel.vip.agency.util;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

import com.gardarel.vip.agency.model.City;

/** 城市列表按拼音首字母排序，其它分组排在最后 */
public class CitySpellComparatorTest {

	@Test
	public void citiesSortByPinyinInitialAndOthersLast() {
		assertEquals("shenzhen", CharacterParser.getSelling("深圳"));
		assertEquals("guangzhou2", CharacterParser.getSelling("广州2"));
		List<City> cities = new ArrayList<City>();
		for (String name : new String[] { "深圳", "北京", "广州", "鞍山" }) {
			City city = new City();
			city.setAddressName(name);
			// The sort letter is the upper-cased first pinyin letter, e.g. 鞍山 gives "anshan" and
			// so "A".
			city.setSortLetters(CharacterParser.getSelling(name).substring(0, 1).toUpperCase());
			cities.add(city);
		}
		City hot = new City();
		hot.setAddressName("热门");
		hot.setSortLetters("#");
		// The "#" city is put first so the test shows that the comparator, not the input order,
		// places it last.
		cities.add(0, hot);
		Collections.sort(cities, new CitySpellComparator());
		StringBuilder order = new StringBuilder();
		for (City city : cities) {
			order.append(city.getAddressName()).append(' ');
		}
		assertEquals("鞍山 北京 广州 深圳 热门 ", order.toString());
	}
}
