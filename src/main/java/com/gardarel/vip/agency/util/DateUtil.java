/*
 * Static helpers that turn millisecond timestamps or Dates into display strings and compute
 * readable time differences, using the default time zone. Each call builds its own
 * SimpleDateFormat, so no formatter is shared between calls. Most Long overloads map null to "" or
 * treat it as 0, but some unbox the argument directly and need it non-null. The day-label method
 * chains getNowTime, get10sDateStr and daysBetween to compare calendar days.
 */
package com.gardarel.vip.agency.util;

import android.annotation.SuppressLint;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class DateUtil {
	/**
	 * In this pattern mm means minutes and SSS means milliseconds, so it produces 9 digits. The
	 * largest value, 995959999, still fits in an int.
	 */
	private static final String TIME_FORMAT = "yymmssSSS";

    /**
     * 获取时间编号
     * @return
     */
    @SuppressLint("SimpleDateFormat")
    public static int getTimeId(){
        return Integer.parseInt(new SimpleDateFormat(TIME_FORMAT).format(new Date()));
    }

	/**
	 * 将时间戳转换成年月日时分格式
	 */
	public static String getYearMonDayHourMin(Long seccond) {
		// A null timestamp gives ""; otherwise the value is wrapped in a Date and formatted as
		// yyyy-MM-dd HH:mm.
		String result;
		if (seccond == null) {
			result = "";
		} else {
			Date date = new Date(seccond);
			result = getYearMonDayHourMin(date);
		}
		return result;
	}

	private static String getYearMonDayHourMin(Date date) {
		String dateStr = "";
		if (date != null) {
			SimpleDateFormat dateForamt = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			dateStr = dateForamt.format(date);
			
		}
		return dateStr;
	}
	
	/**
	 * 将时间戳转换成月日时分格式
	 */
	public static String getMonDayHourMin(Long seccond) {
		String result;
		if (seccond == null) {
			result = "";
		} else {
			Date date = new Date(seccond);
			result = getMonDayHourMin(date);
		}
		return result;
	}
	public static String getMonDayHourMin(Date date) {
		String dateStr = "";
		if (date != null) {
			SimpleDateFormat dateForamt = new SimpleDateFormat("MM-dd HH:mm");
			dateStr = dateForamt.format(date);
			
		}
		return dateStr;
	}
	
	/**
	 * The primitive parameter means a null Long passed in throws when it is unboxed. The output is
	 * the 10-character yyyy-MM-dd form.
	 */
	public static String get10sDateStr(long second) {
		Date date = new Date(second);
		return get10sDateStr(date);
	}

	@SuppressLint("SimpleDateFormat")
	public static String get10sDateStr(Date date) {
		String dateStr = "";
		if (date != null) {
			SimpleDateFormat dateForamt = new SimpleDateFormat("yyyy-MM-dd");
			dateStr = dateForamt.format(date);
			
		}
		return dateStr;
	}

	/**
	 * 将毫秒时间戳转换成yyyy-MM-dd  HH:mm:ss格式
	 * @return 
	 */
	public static String TimeStamp2Date(Long timestampString) {
		// The Long is unboxed when the Date is built, so it must be non-null. The output puts two
		// spaces between the date and the time.
		String dateStr = "";
		Date date = new Date(timestampString);
		if (date != null) {
			SimpleDateFormat dateForamt = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
			dateStr = dateForamt.format(date);
		}
		return dateStr;
	}

	public static String TimeStamp20Date(Long timestampString) {
		String dateStr = "";
		if (timestampString != null) {
			// This is a countdown from now until the given timestamp; see get2DateDiff for the
			// format.
			dateStr=get2DateDiff(getNowTimes(), timestampString);
			}
		return dateStr;
	}

	/**
	 * Formats the current time to whole seconds and parses it back, which drops the milliseconds:
	 * 12:00:00.750 becomes 12:00:00.000. If parsing fails it returns null, and get2DateDiff then
	 * treats that as 0.
	 */
	private static Long getNowTimes() {// 获取当前时间
		Long nowTime = null;
		Calendar ca = Calendar.getInstance();
		SimpleDateFormat bartDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String nowtime = bartDateFormat.format(ca.getTime());
		try {
			Date date = bartDateFormat.parse(nowtime);// 对nowtime的格式有要求
			nowTime = date.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return nowTime;
	}
	public static String get2DateDiff(Long startDate, Long endDate) {// 获得两个时间间隔
		if (startDate == null)
			startDate = 0L;
		if (endDate == null)
			endDate = 0L;
		// A difference of zero or less means the deadline has passed. Otherwise seconds are
		// dropped: 90,061,000 ms is 90,061 s, which gives 1 day, 1 hour and 1 minute.
		Long diff = endDate - startDate;
		String result;
		if (diff <= 0) {// 已过期
			result = "已过期";
		} else {
			Long day = diff / 1000 / (24 * 60 * 60);
			Long hour = diff/1000%(24*60*60)/(60*60);
			Long min = (diff/1000%(24*60*60))%(60*60)/60;
			result = String.format("还剩%s天%s小时%s分", day + "", hour + "", min + "");
		}
		return result;
	}

	public static String getDateDiff(Long startDate, Long endDate) {// 获得两个时间间隔
		if (startDate == null)
			startDate = 0L;
		if (endDate == null)
			endDate = 0L;
		// There is no expiry check here. Because Java division truncates toward zero, a negative
		// difference gives negative parts: -86,400,000 ms gives "-1天0时0分0秒".
		Long diff = endDate - startDate;
		Long day = diff / 1000 / (24 * 60 * 60);
		Long hour = diff/1000%(24*60*60)/(60*60);
		Long min = (diff/1000%(24*60*60))%(60*60)/60;
		Long sec = (diff/1000%(24*60*60))%(60*60)%60;
		return String.format("%s天%s时%s分%s秒", day + "", hour + "", min + "", sec + "");
		
	}
	public static String get200DateDiff(Long Date) {// 将时长转换成天时分
		if (Date == null)
			Date = 0L;
		// Treats the argument as a duration in milliseconds, not a timestamp; null becomes
		// "0天0小时0分".
		Long day = Date / 1000 / (24 * 60 * 60);
		Long hour = Date/1000%(24*60*60)/(60*60);
		Long min = (Date/1000%(24*60*60))%(60*60)/60;
		return String.format("%s天%s小时%s分", day + "", hour + "", min + "");
	}
	
	public static String getDiffOfDay(Long startDate, Long endDate) {
		String result = "";
		if (startDate == null)
			startDate = 0L;
		if (endDate == null)
			endDate = 0L;
		Long diff = endDate - startDate;
		// Rounds up. 25 hours (90,000,000 ms) gives day 1 plus a remainder, so "2天". 1.5 hours
		// gives hour 1 plus a remainder, so "2小时". Anything under one hour, or negative, gives
		// "0天".
		Long day = diff / 1000 / (24 * 60 * 60);
		if(day<=0){
			Long hour = diff/1000%(24*60*60)/(60*60);
			if(hour>0){
				result = result += (diff%(60*60*1000L)==0 ? hour : hour+1) + "小时";
			}else{
				result = result += 0 + "天";
			}
		}
		else{
			if(diff%(24*60*60*1000L)!=0) day = day+1;
			result = result += day + "天";
		}
		return result;
	}
	
	public static String getDiffOfHour(Long startDate, Long endDate) {
		String result = "";
		if (startDate == null)
			startDate = 0L;
		if (endDate == null)
			endDate = 0L;
		Long diff = endDate - startDate;
		// Whole hours are truncated, so 7,199,999 ms gives "1时". Results below zero are reported
		// as 0.
		Long hour = diff/1000/3600;
		if(hour<0){
			result = result += 0 + "时";
		}
		else{
			result = result += hour + "时";
		}
		return result;
	}
	/**
	 * 将时间转换成yyyy-MM-dd  HH:mm格式
	 * @param date
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static String get16SFormatDate(Date date) {
		String result = "";
		if (date != null) {
			// Uses two spaces between the date and the time.
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd  HH:mm");
			if (date != null) {
				result = format.format(date);
			}
		}
		return result;
	}

	/**
	 * 将时间转换成yyyy-MM-dd  HH:mm格式
	 * @param second
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static String get16SFormatDate(Long second) {
		// Unboxes second, so a null argument throws instead of returning "".
		Date date = new Date(second);
		return get16SFormatDate(date);
	}

	/**
	 * 将时间转换成MM-dd
	 * @param date
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static String getMonthDay(Long date) {
		String result;
		if (date == null) {
			result = "";
		} else {
			SimpleDateFormat format = new SimpleDateFormat("MM-dd");
			Date d = new Date(date);
			result = format.format(d);
		}
		return result;
	}
	
	/**
	 * 将时间转换成MM月dd日
	 * @param date
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static String getCnMonthDay(Long date) {
		String result;
		if (date == null) {
			result = "";
		} else {
			SimpleDateFormat format = new SimpleDateFormat("MM月dd日");
			Date d = new Date(date);
			result = format.format(d);
		}
		return result;
	}

	/**
	 * 将时间转换成指定格式
	 * @param date
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static String getYearMonthDay(Long date,String formatStr) {
		String result;
		if (date == null) {
			result = "";
		} else {
			// formatStr goes straight to SimpleDateFormat, which throws IllegalArgumentException
			// for an invalid pattern.
			SimpleDateFormat format = new SimpleDateFormat(formatStr);
			Date d = new Date(date);
			result = format.format(d);
		}
		return result;
	}
	
	/**
	 * 将指定格式的日期字符串转换成时间戳
	 */
	@SuppressLint("SimpleDateFormat")
	public static Long dateStrToLong(String date,String formatStr) {
		Long l = null;
		if( ObjectUtil.isNotEmpty(date) ) {
			try {
				SimpleDateFormat format = new SimpleDateFormat(formatStr);
				Date d = format.parse(date);
				l = d.getTime();
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return l;
	}

	/**
	 * 将时间转换成HH:mm(08:01)格式
	 * @param date
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static String getHourMin(Long date) {
		String result;
		if (date == null) {
			result = "";
		} else {
			SimpleDateFormat format = new SimpleDateFormat("HH:mm");
			Date d = new Date(date);
			result = format.format(d);
		}
		return result;
	}
	
	/**
	 * 是否为当天
	 * @return
	 */
	public static boolean isToday(Long date) {
		// Unboxes date, so it must be non-null.
		Date d = new Date(date);
		return isToday(d);
	}
	
	/**
	 * 是否为当天
	 * @return
	 */
	public static boolean isToday(Date date) {
		boolean result = false;
		if( date == null ) {
			result = false;
		}
		else {
		 	// Compares yyyy-MM-dd strings, so any time on the current calendar day counts as
		 	// today.
		 	String dateStr = get10sDateStr(date);
	        String curDateStr = get10sDateStr(new Date());
	        if (dateStr.equals(curDateStr)) {
	        	result = true;
	        }
		}
        return result;
	}
	
	public static void main(String[] args) {
		Calendar mCalendar = Calendar.getInstance();
		Date start = mCalendar.getTime();
		mCalendar.add(Calendar.DAY_OF_MONTH, -1);// 昨天
		Date end = mCalendar.getTime();
		// Prints getDateDiff with an end one day before the start, which shows the negative-part
		// output.
		System.out.print(getDateDiff(start.getTime(),end.getTime()));
	}
	/*
	 * 日期比较@比较两个日期的大小，日期格式为yyyy-MM-dd
	 * @param DATE1第一个日期@param DATE2第二个日期 @return如果DATE1>
	 * DATE2返回1,小于返回-1，等于返回0
	 */

	public static int compare_date(String DATE1, String DATE2) {
		// Returns 0 when the dates are equal, and also when any exception occurs (for example, an
		// unparsable or null string), because all exceptions are caught.
		int i = 0;
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date dt1 = df.parse(DATE1);
			Date dt2 = df.parse(DATE2);
			if (dt1.getTime() > dt2.getTime()) {
				System.out.println("dt1 在dt2前");
				i = 1;
			} else if (dt1.getTime() < dt2.getTime()) {
				System.out.println("dt1在dt2后");
				i = -1;
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return i;
	}
	/**
	 * 按距今天数格式化时间
	 * @param startDate  初始时间
	 * @return  如果为今天返回今天 HH:mm，昨天返回昨天 HH:mm，其他返回MM-dd HH:mm
	 */
	public static String getDiffOfDayMethod(Long startDate) {
		String result = null;
		// Both days are cut down to midnight before daysBetween compares them. The result is "今天
		// HH:mm" for 0, "昨天 HH:mm" for 1, and otherwise MM-dd HH:mm, taken as the text after the
		// first hyphen. Future timestamps give negative counts and fall to the default branch. A
		// null input returns null.
		if (startDate != null) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			try {
				Date d2 = sdf.parse(getNowTime());
				switch(daysBetween(sdf.parse(get10sDateStr(startDate)), d2)){
				case 0:
					result = "今天"+" "+getHourMin(startDate);
					break;
				case 1:
					result = "昨天"+" "+getHourMin(startDate);
					break;
				default:
					result = get10sDateStr(startDate).substring(get10sDateStr(startDate).indexOf("-")+1)+" "+getHourMin(startDate);
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	/**
	 * Today as a yyyy-MM-dd string, which the caller parses back to midnight.
	 */
	private static String getNowTime() {// 获取当前时间
		Calendar ca = Calendar.getInstance();
		SimpleDateFormat bartDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		String nowtime = bartDateFormat.format(ca.getTime());
		return nowtime;
	}
	public static int daysBetween(Date smdate, Date bdate) throws ParseException{
	    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	    // The format and parse round trip moves both dates to local midnight.
	    Date date = sdf.parse(sdf.format(smdate));
	    Date date1 = sdf.parse(sdf.format(bdate));
	    Calendar cal = Calendar.getInstance();
	    cal.setTime(date);
	    long time1 = cal.getTimeInMillis();
	    cal.setTime(date1);
	    long time2 = cal.getTimeInMillis();
	    // Rounding, rather than truncating, keeps a 23- or 25-hour day across a daylight-saving
	    // change counted as 1. Yesterday's midnight to today's midnight is 86,400,000 ms, which
	    // gives 1.
	    long between_days=Math.round((time2-time1)/(1000.0*3600*24));
	    return Integer.parseInt(String.valueOf(between_days));
	}

}
