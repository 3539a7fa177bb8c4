/*
 * Comparator for City objects by their sort letters, treating null as an empty string.
 */
package com.gardarel.vip.agency.util;

import com.gardarel.vip.agency.model.City;

import java.util.Comparator;

/**
 * 城市按拼音首字母（sortLetters）排序：A-Z 依次在前，其它（如“#”、热门）排在最后
 */
public class CitySpellComparator implements Comparator<City> {

	@Override
	public int compare(City o1, City o2) {
		String s1 = o1.getSortLetters() == null ? "" : o1.getSortLetters();
		String s2 = o2.getSortLetters() == null ? "" : o2.getSortLetters();
		// Only an uppercase first letter counts, so a lowercase start or an empty string falls to
		// the tail.
		boolean letter1 = s1.matches("[A-Z].*");
		boolean letter2 = s2.matches("[A-Z].*");
		if (letter1 && !letter2) {
			return -1;
		}
		if (!letter1 && letter2) {
			return 1;
		}
		return s1.compareTo(s2);
	}
}
