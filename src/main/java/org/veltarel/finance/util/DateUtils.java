/*
 * Static helpers that format and parse times with SimpleDateFormat, test whether a timestamp falls
 * in a range, and read calendar fields from millisecond timestamps. Each call makes a new
 * formatter, so no formatter is shared between threads. Every formatter uses the device's default
 * time zone and locale.
 */
package org.veltarel.finance.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.veltarel.finance.network.NumberUtils;

public class DateUtils {
	
	/**
	 * 时间戳转换时间
	 */
	public static String formatTimestamp(String format, String timestamp){
		return formatTime(NumberUtils.parseLong(timestamp), format);
	}
	
	/**
	 * 时间戳转换时间
	 */
	public static String formatTime(long timeMillis, String format){
		// A null or invalid pattern makes the SimpleDateFormat constructor throw; nothing here
		// catches it.
		SimpleDateFormat sdf = new SimpleDateFormat(format);
        Date date = new Date(timeMillis);  
        return sdf.format(date);
	}
	
	/**
	 * 解析时间字符串，失败返回0
	 */
	public static long parseTime(String date, String format){
		long timeMillis = 0;
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		try {
			timeMillis = sdf.parse(date).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return timeMillis;
	}
	/**
	 * 判断时间戳是否在两个时间的区间
	 */
	public static boolean isInRange(long timestamp, long time0, long time1){
		// Both bounds are inclusive, so a timestamp equal to time0 or time1 counts as inside.
		return timestamp >= time0 && timestamp <= time1;
	}
	/**
	 * 获取时间毫秒得到具体的字段
	 */
	public static int getCalendarField(long timestamp, int field){
		// field is a Calendar constant; for example, Calendar.MONTH returns a zero-based month in
		// the default time zone.
		Calendar calendar = Calendar.getInstance();
		Date date = new Date(timestamp);
		calendar.setTime(date);
		return calendar.get(field);
	}

	/**
	 * 得到小时
	 * @param  time
	 * 			时间
	 * @return 小时
	 */
	public static int getHour(String time) {
		DateFormat formatter = new SimpleDateFormat("HH:mm");
		Calendar ca = Calendar.getInstance();

		// If parsing fails, the calendar still holds the current time, so the current hour comes
		// back rather than an error value.
		try {
			Date dt = formatter.parse(time);
			ca.setTime(dt);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		int hour = ca.get(Calendar.HOUR_OF_DAY);

		return hour;

	}

	/**
	 * 得到分钟
	 * @param  time
	 *			时间
	 * @return 分钟
	 */
	public static int getMinute(String time) {
		DateFormat formatter = new SimpleDateFormat("HH:mm");
		Calendar ca = Calendar.getInstance();

		// As in getHour, a failed parse leaves the current time in the calendar, so the current
		// minute is returned.
		try {
			Date dt = formatter.parse(time);
			ca.setTime(dt);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		int minute = ca.get(Calendar.MINUTE);

		return minute;
	}

	/**
	 * yyyyMMdd 的日期改成 pattern 格式, 如 ("20240105", "yyyy/MM/dd") -> "2024/01/05"; 不是这种格式时原样返回
	 */
	public static String formatDate(String date, String pattern) {
		// Null becomes an empty string, and any length other than 8 is returned as is.
		if (date == null || date.length() != 8) {
			return date == null ? "" : date;
		}
		long millis;
		try {
			// The formatter is lenient by default, so an 8-digit value such as "20241340" rolls
			// over into a later date instead of failing.
			millis = new SimpleDateFormat("yyyyMMdd").parse(date).getTime();
		} catch (ParseException e) {
			return date;
		}
		return formatTime(millis, pattern);
	}

	/**
	 * Same result as formatDate, under a second name.
	 */
	public static String formatDateString(String date, String pattern) {
		return formatDate(date, pattern);
	}
}
