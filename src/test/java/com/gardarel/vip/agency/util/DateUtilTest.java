/*
 * Plain JUnit checks of DateUtil's countdown texts, rounding of days and hours, and calendar-day
 * comparison.
 */
package com.gardarel.vip.agency.util;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;

import org.junit.Test;

/** 倒计时、时长与日期比较的规则 */
public class DateUtilTest {

	private static final long HOUR = 3600 * 1000L;

	@Test
	public void countdownShowsDaysHoursMinutesOrExpired() {
		// 90061000 ms is 1 day, 1 hour, 1 minute and 1 second; the countdown drops the seconds,
		// and equal or null times read as expired.
		assertEquals("还剩1天1小时1分", DateUtil.get2DateDiff(0L, 90061000L));
		assertEquals("已过期", DateUtil.get2DateDiff(5000L, 5000L));
		assertEquals("已过期", DateUtil.get2DateDiff(null, null));
		assertEquals("1天1时1分1秒", DateUtil.getDateDiff(0L, 90061000L));
		// 26 hours splits into 1 day, 2 hours and 0 minutes.
		assertEquals("1天2小时0分", DateUtil.get200DateDiff(26 * HOUR));
	}

	@Test
	public void daysLeftRoundUp() {
		// Days round up: 25 hours gives 2 days, and exactly 48 hours stays 2 days.
		assertEquals("2天", DateUtil.getDiffOfDay(0L, 25 * HOUR));
		assertEquals("2天", DateUtil.getDiffOfDay(0L, 48 * HOUR));
		// Under a day it switches to hours, also rounded up, so 3.5 hours gives 4; half an hour
		// still reads as 0 days.
		assertEquals("4小时", DateUtil.getDiffOfDay(0L, 3 * HOUR + HOUR / 2));
		assertEquals("0天", DateUtil.getDiffOfDay(0L, HOUR / 2));
		assertEquals("1时", DateUtil.getDiffOfHour(0L, 90 * 60 * 1000L));
		// A negative span (end before start) gives 0 hours, not a negative number.
		assertEquals("0时", DateUtil.getDiffOfHour(2 * HOUR, 0L));
	}

	@Test
	public void calendarDatesCompareAndCount() throws Exception {
		assertEquals(1, DateUtil.compare_date("2024-03-02", "2024-03-01"));
		assertEquals(-1, DateUtil.compare_date("2024-03-01", "2024-03-02"));
		assertEquals(0, DateUtil.compare_date("2024-03-01", "2024-03-01"));
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		// Counts calendar days, not 24-hour spans: two minutes across midnight is 1 day, and the
		// 3rd 08:00 back to the 1st 20:00 is -2 although only 36 hours apart.
		assertEquals(1, DateUtil.daysBetween(f.parse("2024-03-01 23:59"), f.parse("2024-03-02 00:01")));
		assertEquals(-2, DateUtil.daysBetween(f.parse("2024-03-03 08:00"), f.parse("2024-03-01 20:00")));
	}
}
