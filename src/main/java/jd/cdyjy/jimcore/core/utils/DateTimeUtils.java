/*
 * Converts between "yyyy-MM-dd HH:mm:ss" text, epoch milliseconds and display labels for chat
 * screens. These labels are a time of day, a fixed yesterday prefix, a weekday or a plain date.
 * Each method builds its own SimpleDateFormat in the default time zone and locale, so no formatter
 * is shared between calls. The only shared state is the serverTime/localTime pair:
 * synchrosizedServerTime records a server timestamp together with the local clock, and
 * getServerTime later adds the local time elapsed since then. isDisplayDatetime and
 * getDisplayDateTime measure day differences against that clock. Other helpers compute intervals,
 * week numbers, recent-month lists and remaining-time text.
 */
package jd.cdyjy.jimcore.core.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import jd.cdyjy.jimcore.R;

/**
 * All members are static and the class keeps no per-call state, so it is used without an instance.
 */
@SuppressLint("SimpleDateFormat")
public class DateTimeUtils {

    /**
     * Used as the log tag by synchrosizedServerTime and getOperationStateMonths.
     */
    private static final String TAG = DateTimeUtils.class.getSimpleName();

    /**
     * Base unit in milliseconds. HOUR and DAY are derived from it as 3,600,000 and 86,400,000.
     */
    static final long MIN = 60000L;// 1 min
    static final long HOUR = MIN * 60;// 1 hour
    static final long DAY = HOUR * 24;// 1 day

    /**
     * The cast applies to DAY before the multiplication, giving 86,400,000 × 7 = 604,800,000. That
     * is below Integer.MAX_VALUE (2,147,483,647), so the int holds it. These constants serve as
     * the intervalUnit divisor for getTimeInterval.
     */
    public static final int INTERVAL_UNIT_WEEK = (int) DAY * 7;
    public static final int INTERVAL_UNIT_DAY = (int) DAY;
    public static final int INTERVAL_UNIT_HOUR = (int) HOUR;
    public static final int INTERVAL_UNIT_MINUTE = (int) MIN;
    public static final int INTERVAL_UNIT_SECOND = 1000;
    public static final int INTERVAL_UNIT_MILLISSECOND = 1;
    /**
     * Kept as long because 90 days is 7,776,000,000 ms, which exceeds the int range.
     */
    public static final long INTERVAL_UNIT_3MONTH = DAY * 90;

    /**
     * Formats the current local time with year, month and day markers, and puts two spaces before
     * the clock time.
     */
    public static String getFullDateTimeCN() {
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy年MM月dd日  HH:mm:ss");
        String date = sDateFormat.format(new Date(System.currentTimeMillis()));
        return date;
    }

    public static String getFullDateTimeEN() {
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date = sDateFormat.format(new Date(System.currentTimeMillis()));
        return date;
    }

    public static String getTime() {
        SimpleDateFormat sDateFormat = new SimpleDateFormat("HH:mm");
        String date = sDateFormat.format(new Date(System.currentTimeMillis()));
        return date;
    }

    public static String getDate() {
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String date = sDateFormat.format(new Date(System.currentTimeMillis()));
        return date;
    }

    /**
     * pattern may be any SimpleDateFormat pattern. timeStamp is read as epoch milliseconds and
     * formatted in the default time zone.
     */
    public static String timeStampToString(long timeStamp, String pattern) {
        SimpleDateFormat sDateFormat = new SimpleDateFormat(pattern);
        return sDateFormat.format(new Date(timeStamp));
    }

    /**
     * 将时间格式转换为毫秒数，格式：yyyy-MM-dd HH:mm:ss
     *
     * @param date
     * @return
     */
    public static String convertDateTime2Msec(String date) {
        // Returns null for null input, "" when parsing fails, and otherwise the epoch milliseconds
        // as a decimal string. Callers feed the result to Long.parseLong, so the "" case surfaces
        // there as a NumberFormatException that they catch.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long builddatemsec;
        try {
            if (date == null)
                return null;

            // DateFormat.parse reads only the leading text that matches the pattern. Trailing
            // characters are ignored, and the default lenient mode rolls out-of-range fields over
            // instead of rejecting them.
            Date d = format.parse(date);
            builddatemsec = d.getTime();

        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }

        return String.valueOf(builddatemsec);
    }

    /**
     * 将时间格式转换为毫秒数，格式：yyyy-MM-dd HH:mm
     *
     * @param date
     * @return
     */
    public static String convertDateTime2MinuteMsec(String date) {
        // Because the pattern stops at minutes, a full "HH:mm:ss" input is parsed only up to the
        // minute and its seconds are ignored. compareDatetimeBetween3Minutes depends on this
        // truncation.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        long builddatemsec;
        try {
            if (date == null)
                return null;

            Date d = format.parse(date);
            builddatemsec = d.getTime();

        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }

        return String.valueOf(builddatemsec);
    }

    /**
     * 转换日期为毫秒数,格式：yyyy-MM-dd
     *
     * @param date
     * @return
     */
    public static String convertDateTime2DateMsec(String date) {
        long builddatemsec;
        if (date == null) {
            return null;
        }
        // Only the date part is read, so the result is local midnight of that day. This is what
        // makes the differences in isDisplayDatetime and getDisplayDateTime multiples of a day.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date d = format.parse(date);
            builddatemsec = d.getTime();

        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        return String.valueOf(builddatemsec);
    }

    /**
     * 将时间格式转换为毫秒数
     *
     * @param datetime
     * @return
     */
    public static long convertDateTime2TimeMsec(String datetime) {
        // Unlike the String-returning variants, a parse failure here yields 0, which is the same
        // value as the epoch instant itself.
        SimpleDateFormat sdfDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long msec;
        try {
            msec = sdfDateTime.parse(datetime).getTime();
        } catch (ParseException e) {
            msec = 0;
        }
        return msec;
    }

    public static Date getLastDate(long currentMsec) {
        Date d = new Date();
        // Subtracts the fixed factor times the argument from the current instant, using long
        // arithmetic.
        long day3_hm = d.getTime() - 122400000L * currentMsec;
        Date day3_hm_date = new Date(day3_hm);
        return day3_hm_date;
    }

    /**
     * The ParsePosition overload returns null instead of throwing when the text does not match, so
     * callers receive null for bad input.
     */
    public static Date strToDate(String strDate, String format) {
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        ParsePosition pos = new ParsePosition(0);
        Date strtodate = formatter.parse(strDate, pos);
        return strtodate;
    }

    /**
     * Same parsing as the two-argument form, with the pattern fixed to "yyyy-MM-dd".
     */
    public static Date strToDate(String strDate) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        ParsePosition pos = new ParsePosition(0);
        Date strtodate = formatter.parse(strDate, pos);
        return strtodate;
    }

    public static String dateToStr(Date dateDate) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        String dateString = formatter.format(dateDate);
        return dateString;
    }

    /**
     * Parses sdate as "yyyy-MM-dd" and then delegates to the Calendar overload.
     */
    public static String getWeek(String sdate) {
        // 再转换为时间
        Date date = strToDate(sdate);
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return getWeek(c);
    }

    public static String getWeek(Calendar date) {
        // "EEEE" formats the weekday in the default locale. Only an exact string from "1" to "7"
        // is replaced, with "1" mapped to Sunday's label as in Calendar's numbering. Any other
        // formatted text is returned unchanged.
        String str = new SimpleDateFormat("EEEE").format(date.getTime());
        if ("1".equals(str)) {
            str = "星期日";
        } else if ("2".equals(str)) {
            str = "星期一";
        } else if ("3".equals(str)) {
            str = "星期二";
        } else if ("4".equals(str)) {
            str = "星期三";
        } else if ("5".equals(str)) {
            str = "星期四";
        } else if ("6".equals(str)) {
            str = "星期五";
        } else if ("7".equals(str)) {
            str = "星期六";
        }
        return str;
    }

    /**
     * Takes the first 10 characters, which is the "yyyy-MM-dd" prefix of a full timestamp. Null,
     * empty or shorter input yields null, because the substring exception is caught and strRet
     * stays null.
     */
    public static String formatyyMMdd(String time) {
        String strRet = null;
        if (!TextUtils.isEmpty(time)) {
            try {
                strRet = time.substring(0, 10);
            } catch (Exception e) {
            }
        }
        return strRet;
    }

    /**
     * Characters 11 to 15 are "HH:mm" in the "yyyy-MM-dd HH:mm:ss" layout, so "... 09:05:30"
     * yields "09:05". Too-short input yields null.
     */
    public static String formatHHmm(String time) {
        String strRet = null;
        if (!TextUtils.isEmpty(time)) {
            try {
                strRet = time.substring(11, 16);
            } catch (Exception e) {
            }
        }
        return strRet;
    }

    /**
     * Picks a label by comparing the message time with three local midnights: today, yesterday and
     * seven days ago. An unparsable time yields null.
     */
    public static String formatRecentChatDateTime(String time) {
        if (TextUtils.isEmpty(time)) {
            return null;
        }
        SimpleDateFormat sFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String datetime = null;
        Date date = null;
        try {
            date = sFormat.parse(time);
        } catch (ParseException e) {
            return datetime;
        }
        Calendar currentCal = Calendar.getInstance();
        Calendar today = Calendar.getInstance();
        today.set(currentCal.get(Calendar.YEAR), currentCal.get(Calendar.MONTH), currentCal.get(Calendar.DATE), 0, 0,
                0);
        SimpleDateFormat sdfDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar yesterDay = Calendar.getInstance();
        // currentCal serves as a cursor. It steps back one day and then six more, so weekDay lands
        // on the midnight seven days before today. Calendar.add handles month and year rollover.
        // Afterwards the cursor is reset to the message time.
        currentCal.add(Calendar.DATE, -1);
        yesterDay.set(currentCal.get(Calendar.YEAR), currentCal.get(Calendar.MONTH), currentCal.get(Calendar.DATE), 0, 0,
                0);
        Calendar weekDay = Calendar.getInstance();
        currentCal.add(Calendar.DATE, -6);
        weekDay.set(currentCal.get(Calendar.YEAR), currentCal.get(Calendar.MONTH), currentCal.get(Calendar.DATE), 0, 0,
                0);
        currentCal.setTime(date);
        // Messages after today's midnight, including future ones, show "HH:mm". Messages between
        // yesterday's and today's midnight get the yesterday prefix. Older messages within the
        // week show the weekday plus the time, and the rest show the date plus the time. For
        // example, at Wednesday 10:00 a message from Monday 20:00 falls in the weekday branch. A
        // time exactly equal to a boundary passes neither before nor after, so it reaches the last
        // branch.
        if (currentCal.after(today)) {
            datetime = formatHHmm(time);
        } else if (currentCal.before(today) && currentCal.after(yesterDay)) {
            datetime = String.format("昨天 %s", formatHHmm(time));
        } else if (currentCal.before(yesterDay) && currentCal.after(weekDay)) {
            datetime = String.format("%s %s", getWeek(currentCal), formatHHmm(time));
        } else {
            datetime = String.format("%s %s", formatyyMMdd(time), formatHHmm(time));
        }

        return datetime;
    }

    /**
     * 聊天最近日期回话列表
     *
     * @param time
     * @return
     */
    public static String formatRecentChatDateTime2(String time) {
        if (TextUtils.isEmpty(time)) {
            return null;
        }
        SimpleDateFormat sFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String datetime = null;
        Date date = null;
        try {
            date = sFormat.parse(time);
        } catch (ParseException e) {
            return datetime;
        }
        Calendar currentCal = Calendar.getInstance();
        Calendar today = Calendar.getInstance();
        today.set(currentCal.get(Calendar.YEAR), currentCal.get(Calendar.MONTH), currentCal.get(Calendar.DATE), 0, 0,
                0);
        SimpleDateFormat sdfDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar yesterDay = Calendar.getInstance();
        currentCal.add(Calendar.DATE, -1);
        yesterDay.set(currentCal.get(Calendar.YEAR), currentCal.get(Calendar.MONTH), currentCal.get(Calendar.DATE), 0, 0,
                0);
        Calendar weekDay = Calendar.getInstance();
        currentCal.add(Calendar.DATE, -6);
        weekDay.set(currentCal.get(Calendar.YEAR), currentCal.get(Calendar.MONTH), currentCal.get(Calendar.DATE), 0, 0,
                0);
        currentCal.setTime(date);
        if (currentCal.after(today)) {
            datetime = formatHHmm(time);
        } else if (currentCal.before(today) && currentCal.after(yesterDay)) {
            datetime = "昨天 ";
        } else if (currentCal.before(yesterDay) && currentCal.after(weekDay)) {
            datetime = getWeek(currentCal);
        } else {
            datetime = formatyyMMdd(time);
        }

        return datetime;
    }

    /**
     * (一天内只显示时分，一到两天显示:昨天+时间，两到三天显示:前天+时间，三天以外显示:月日+时间)
     *
     * @param datetime
     * @return
     */
    @SuppressLint("SimpleDateFormat")
    public static String convertMsec2DateTime(String datetime) {
        // Despite the format names, datetime is expected to be epoch milliseconds as a decimal
        // string. A non-numeric value makes Long.parseLong throw, and the catch returns "".
        if (TextUtils.isEmpty(datetime)) {
            return null;
        }

        // 本地日期转换为毫秒时间
        final long ONE_DAY_MSEC = 24 * 3600 * 1000; // 一天的毫秒值
        final long TWO_DAY_MSEC = 2 * ONE_DAY_MSEC;
        final long THREE_DAY_MSEC = 3 * ONE_DAY_MSEC;
        // 计算本地当前时间和给定时间的时间差
        long DURATION;
        try {
            SimpleDateFormat sdfDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            long currentMsec = System.currentTimeMillis();

            Date d3_hm_date = getLastDate(currentMsec);
            StringBuffer day3_hm_date_str = new StringBuffer(dateToStr(d3_hm_date));
            day3_hm_date_str.append(" 23:59:59");
            SimpleDateFormat sdfDateTime2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            long msec_3D_235959 = sdfDateTime2.parse(day3_hm_date_str.toString()).getTime();

            DURATION = currentMsec - msec_3D_235959;

            // The bucket depends only on elapsed milliseconds, not on calendar days. A timestamp
            // 30 hours old gives 108,000,000, which lies between 86,400,000 and 172,800,000, so
            // the result is the yesterday prefix plus "HH:mm".
            final long TMEP = currentMsec - Long.parseLong(datetime);

            DURATION = TMEP;

            SimpleDateFormat sdfToday = new SimpleDateFormat("HH:mm");
            SimpleDateFormat sdfTodayBefore = new SimpleDateFormat("MM-dd HH:mm");

            // A DURATION of zero or less, meaning a timestamp equal to now or in the future,
            // matches no branch. In that case the original input string is returned as is.
            if (0 < DURATION && DURATION < ONE_DAY_MSEC) { // 一天内
                datetime = sdfToday.format(new Date(Long.parseLong(datetime)));
            } else if (ONE_DAY_MSEC <= DURATION && DURATION < TWO_DAY_MSEC) { // 两天内
                datetime = sdfToday.format(new Date(Long.parseLong(datetime)));
                datetime = "昨天" + datetime;
            } else if (TWO_DAY_MSEC <= DURATION && DURATION < THREE_DAY_MSEC) { // 三天内
                datetime = sdfToday.format(new Date(Long.parseLong(datetime)));
                datetime = "前天" + datetime;
            } else if (THREE_DAY_MSEC <= DURATION) { // 三天之外
                datetime = sdfTodayBefore.format(new Date(Long.parseLong(datetime)));
            }
        } catch (Exception e) {
            datetime = "";
        }

        return datetime;
    }

    /**
     * 检测时间从msec转换为dateTime(今天)
     *
     * @param datetime
     * @return
     */
    public static String getTodayDateFormat(String datetime) {
        if (datetime == null) {
            return null;
        }

        String result = "";
        try {
            SimpleDateFormat sdfToday = new SimpleDateFormat("HH:mm");
            // Round-trips the "yyyy-MM-dd HH:mm:ss" input through convertDateTime2Msec into
            // "HH:mm". A parse failure returns "", so Long.parseLong throws, the exception is
            // caught, and result stays "".
            result = sdfToday.format(new Date(Long.parseLong(convertDateTime2Msec(datetime))));
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * 检测时间从msec转换为dateTime(昨天)
     *
     * @param datetime
     * @return
     */
    public static String getYestodayDateFormat(String datetime) {
        if (datetime == null) {
            return null;
        }

        String result = "";
        try {
            SimpleDateFormat sdfToday = new SimpleDateFormat("HH:mm");
            // Same round trip as getTodayDateFormat, with the fixed yesterday prefix added before
            // the time.
            String time = sdfToday.format(new Date(Long.parseLong(convertDateTime2Msec(datetime))));
            result = "昨天" + time;
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * 检测时间从msec转换为dateTime(前天)
     *
     * @param datetime
     * @return
     */
    public static String getBeforeYestodayDateFormat(String datetime) {
        if (datetime == null) {
            return null;
        }

        String result = "";
        try {
            SimpleDateFormat sdfToday = new SimpleDateFormat("HH:mm");
            // Same round trip, with the fixed day-before-yesterday prefix added before the time.
            String time = sdfToday.format(new Date(Long.parseLong(convertDateTime2Msec(datetime))));
            result = "前天" + time;
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * 检测时间从msec转换为dateTime(前天以前)
     *
     * @param datetime
     * @return
     */
    public static String getBeforeBeforeYestodayDateFormatAtChatActivity(String datetime) {
        if (datetime == null) {
            return null;
        }

        String result = "";
        try {
            SimpleDateFormat sdfTodayBefore = new SimpleDateFormat("MM-dd HH:mm");
            // Shows month, day and time without the year. getDisplayDateTime selects this form
            // when its flag is true.
            result = sdfTodayBefore.format(new Date(Long.parseLong(convertDateTime2Msec(datetime))));
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * 检测时间从msec转换为dateTime(前天以前日期回话)
     *
     * @param datetime
     * @return
     */
    public static String getBeforeBeforeYestodayDateFormatAtRecentChatListActivity(String datetime) {
        if (datetime == null) {
            return null;
        }

        String result = "";
        try {
            SimpleDateFormat sdfTodayBefore = new SimpleDateFormat("yyyy-MM-dd");
            // Shows the full date without the time. getDisplayDateTime selects this form when its
            // flag is false.
            result = sdfTodayBefore.format(new Date(Long.parseLong(convertDateTime2Msec(datetime))));
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * 检测时间是否需要显示
     *
     * @param datetime
     * @return
     */
    public static int isDisplayDatetime(String datetime) {
        // Returns -1 for null, 2, 3 or 4 when the target is one, two, or three or more calendar
        // days before the server-clock date, -2 when either date cannot be parsed, and otherwise
        // 1. This covers the same day and future dates. Both sides are truncated to midnight, so
        // 23:59 yesterday against 00:01 today gives 86,400,000 and therefore 2, even though only
        // two minutes apart.
        if (datetime == null) {
            return -1;
        }
        // 本地日期转换为毫秒时间
        final long ONE_DAY_MSEC = 24 * 3600 * 1000 * 1; // 一天的毫秒值
        final long TWO_DAY_MSEC = 24 * 3600 * 1000 * 2; // 两天的毫秒值
        final long THREE_DAY_MSEC = 24 * 3600 * 1000 * 3; // 三天的毫秒值
        // 计算本地1当前时间和给定时间的时间差
        long DURATION;
        String mCurrentMsec = convertDateTime2DateMsec(getServerTime());
        String mTargetMsec = convertDateTime2DateMsec(datetime);

        try {
            // A null or "" from the conversions makes Long.parseLong throw, which is caught as the
            // -2 case.
            DURATION = Long.parseLong(mCurrentMsec) - Long.parseLong(mTargetMsec);
            if (0 < DURATION && DURATION < ONE_DAY_MSEC) { // 一天内
                return 1;
            } else if (ONE_DAY_MSEC <= DURATION && DURATION < TWO_DAY_MSEC) { // 两天内
                return 2;
            } else if (TWO_DAY_MSEC <= DURATION && DURATION < THREE_DAY_MSEC) { // 三天内
                return 3;
            } else if (THREE_DAY_MSEC <= DURATION) { // 三天之外
                return 4;
            }
        } catch (Exception e) {
            return -2;
        }

        return 1;
    }

    /**
     * 转换显示时间格式
     *
     * @param datetime
     * @param isRecentChatsActiviy
     * @return
     */
    public static String getDisplayDateTime(String datetime, Boolean isRecentChatsActiviy) {

        if (datetime == null) {
            return null;
        }
        // 本地日期转换为毫秒时间
        final long ONE_DAY_MSEC = 24 * 3600 * 1000 * 1; // 一天的毫秒值
        final long TWO_DAY_MSEC = 24 * 3600 * 1000 * 2; // 两天的毫秒值
        final long THREE_DAY_MSEC = 24 * 3600 * 1000 * 3; // 三天的毫秒值

        // 计算本地1当前时间和给定时间的时间差

        long DURATION;
        String mCurrentMsec = convertDateTime2DateMsec(getServerTime());
        String mTargetMsec = convertDateTime2DateMsec(datetime);

        String result = "";
        try {
            // Both values are midnights of the server-clock date and the target date. The
            // difference is therefore a whole number of days, apart from days whose length changes
            // with daylight saving.
            DURATION = Long.parseLong(mCurrentMsec) - Long.parseLong(mTargetMsec);

            // Zero days uses the time-only form. Unlike isDisplayDatetime, this range includes 0.
            // Negative values, meaning future dates, also fall through to the time-only form in
            // the final else.
            if (0 <= DURATION && DURATION < ONE_DAY_MSEC) { // 一天内
                result = getTodayDateFormat(datetime);
            } else if (ONE_DAY_MSEC <= DURATION && DURATION < TWO_DAY_MSEC) { // 两天内
                result = getYestodayDateFormat(datetime);
            } else if (TWO_DAY_MSEC <= DURATION && DURATION < THREE_DAY_MSEC) { // 三天内
                result = getBeforeYestodayDateFormat(datetime);
            } else if (THREE_DAY_MSEC <= DURATION) { // 三天以前
                // Auto-unboxing a null Boolean throws NullPointerException. The outer catch
                // absorbs it and result stays "". Each helper re-parses datetime on its own.
                if (isRecentChatsActiviy) {
                    result = getBeforeBeforeYestodayDateFormatAtChatActivity(datetime);
                } else {
                    result = getBeforeBeforeYestodayDateFormatAtRecentChatListActivity(datetime);
                }
            } else {
                result = getTodayDateFormat(datetime);
            }
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * return ture表示相差三分钟以内，否则false
     *
     * @param curentDate
     * @param nextDate
     * @return
     */
    public static Boolean compareDatetimeBetween3Minutes(String curentDate, String nextDate) {
        if (TextUtils.isEmpty(curentDate) || TextUtils.isEmpty(nextDate)) {
            return false;
        }

        Boolean bRet = false;
        final long THREE_MINUTE = 3 * 60 * 1000; // 3分钟

        // Both times are truncated to the minute first. "10:00:00" and "10:03:59" become 10:00 and
        // 10:03, a 180,000 ms difference, so the result is true even though the real gap is 3 min
        // 59 s.
        String mCurrentMsec = convertDateTime2MinuteMsec(curentDate);
        String mNextMsec = convertDateTime2MinuteMsec(nextDate);

        long duration;
        try {
            // Math.abs makes argument order irrelevant. A parse failure surfaces here as a
            // NumberFormatException, which is caught, and the method returns false.
            duration = Math.abs(Long.parseLong(mNextMsec) - Long.parseLong(mCurrentMsec));
            if (0 <= duration && duration <= THREE_MINUTE) {
                return true;
            }
        } catch (Exception e) {
        }
        return bRet;
    }

    /**
     * Both fields start at the local clock when the class loads, so until a sync getServerTime
     * simply reports local time.
     */
    private static long serverTime = System.currentTimeMillis();
    private static long localTime = System.currentTimeMillis();

    /**
     * 同步服务器时间
     *
     * @param time
     */
    public static void synchrosizedServerTime(String time) {
        Date d;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // An unparsable server time falls back to the local clock, which cancels any server
            // offset.
            d = sdf.parse(time);
        } catch (ParseException e) {
            d = new Date();
            LogUtils.i(TAG, "转换时间出错，获取本地时间");
        }
        serverTime = d.getTime();
        // Local time is captured after parsing, so the elapsed time in getServerTime is measured
        // from this sync point.
        localTime = System.currentTimeMillis();
    }

    public static String getServerTime() {
        // The server instant plus the local milliseconds elapsed since the sync. If the server
        // reported 12:00:00 at local 11:58:00, five local minutes later this returns 12:05:00.
        // Changing the device clock shifts the result, because System.currentTimeMillis is
        // wall-clock time.
        Date d = new Date(serverTime + (System.currentTimeMillis() - localTime));
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return formatter.format(d);
    }

    public static String date2String(Date date) {
        // Formats with the same full pattern that the parsing helpers expect, so the output can be
        // passed back to them.
        SimpleDateFormat dateFormater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String retStr = dateFormater.format(date);
        return retStr;
    }

    /**
     * 获取指定时间WeekOfYearf方法
     *
     * @param strDate
     * @return
     */
    public static int getWeekOfYear(String strDate) {
        int w_o_y = 0;
        try {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            Calendar cal = Calendar.getInstance();
            // The value 2 equals Calendar.MONDAY, so weeks start on Monday. With a minimum of 1
            // day in the first week, week 1 is the week containing January 1. Any failure returns
            // 0.
            cal.setFirstDayOfWeek(2);
            cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
            cal.setMinimalDaysInFirstWeek(1);

            cal.setTime(df.parse(strDate));
            w_o_y = cal.get(Calendar.WEEK_OF_YEAR);
        } catch (Exception localException) {
            localException.printStackTrace();
        }
        return w_o_y;
    }

    /**
     * 获取指定时间前一个星期数
     *
     * @param date
     * @return
     */
    public static int getBeforeWeekOfYear(Date date) {
        int w_o_y = 0;
        try {
            Calendar cal = Calendar.getInstance();
            cal.setFirstDayOfWeek(2);
            cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
            cal.setMinimalDaysInFirstWeek(1);
            cal.setTime(date);
            // Subtracts 1 from the week number without touching the year. During week 1 the result
            // is therefore 0, not the last week of the previous year.
            w_o_y = cal.get(Calendar.WEEK_OF_YEAR) - 1;
        } catch (Exception localException) {
            localException.printStackTrace();
        }
        return w_o_y;
    }

    /**
     * 获取当前日期前一个星期，格式为：*****年-第几周
     *
     * @return
     */
    public static String getBeforeWeekOfYear() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
        Date date = new Date(System.currentTimeMillis());
        // Joins the current year with the previous week number from getBeforeWeekOfYear(Date), for
        // example "yyyy-0" during the first week of a year.
        String weekInfo = sdf.format(date) + "-" + getBeforeWeekOfYear(date);
        return weekInfo;
    }

    /**
     * 获取运营状态月份
     *
     * @return
     */
    public static List<String> getOperationStateMonths() {
        List<String> strings = new ArrayList<String>();
        // Calendar.MONTH is zero-based, so the +1 below converts it to 1–12 before stepping back
        // to the previous month.
        int month = Calendar.getInstance().get(Calendar.MONTH);
        int year = Calendar.getInstance().get(Calendar.YEAR);

        month += 1;

        if (month == 1) {
            month = 12;
            year -= 1;
        } else {
            month -= 1;
        }

        LogUtils.d(TAG, "上个month: " + month);
        LogUtils.d(TAG, "year: " + year);

        // Emits 12 "yyyy-MM" entries, newest first and zero-padded, wrapping to December of the
        // prior year when month reaches 0. Starting in March, the list runs February, January,
        // December and so on down to March of the previous year.
        for (int i = 0; i < 12; i++) {
            if (month == 0) {
                year -= 1;
                month = 12;
            }

            String tmp;
            if (month < 10) {
                tmp = year + "-0" + month;
            } else {
                tmp = year + "-" + month;
            }
            strings.add(tmp);
            month -= 1;
        }
        return strings;
    }

    public static Calendar getLastDayCalendar() {
        Calendar ca = Calendar.getInstance();
        // 过去的1天
        ca.setTime(new Date());
        // Calendar.add rolls the month and year back as needed, and the time of day is kept.
        ca.add(Calendar.DATE, -1);
        return ca;
    }

    public static Calendar getLastMonthCalendar() {
        Calendar ca = Calendar.getInstance();
        // 过去的1个月
        ca.setTime(new Date());
        // Calendar.add on MONTH clamps the day to the target month's length, so the 31st steps
        // back to the 30th when the previous month has 30 days.
        ca.add(Calendar.MONTH, -1);
        return ca;
    }

    /**
     * 计算时间差
     *
     * @param beginDate，yyyy-MM-dd HH:mm:ss
     * @param intervalUnit
     * @return
     */
    public static long getTimeInterval(String beginDate, long intervalUnit) {
        // 当前时间 yyyy-MM-dd HH:mm:ss
        String endDate = (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).format(new Date(System.currentTimeMillis()));
        // The current time is formatted to whole seconds before reuse, so its sub-second part is
        // dropped.
        return getTimeInterval(beginDate, endDate, intervalUnit);
    }

    /**
     * 计算时间差
     *
     * @param beginDate，yyyy-MM-dd HH:mm:ss
     * @param intervalUnit
     * @return
     */
    public static long getTimeInterval(String beginDate, String endDate, long intervalUnit) {
        long hour = 0;
        try {
            SimpleDateFormat dft = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            Date bDate = dft.parse(beginDate);
            Date eDate = dft.parse(endDate);

            // Returns 0 when the end is not after the begin or when parsing fails. Integer
            // division truncates, so 90 minutes with INTERVAL_UNIT_HOUR gives 1. A zero
            // intervalUnit throws ArithmeticException, which is caught, leaving 0.
            long lt = eDate.getTime() - bDate.getTime();
            if (lt > 0) {
                hour = lt / intervalUnit;
            }

        } catch (Exception e) {
        }

        return hour;
    }

    /**
     * 当前日期前90天字符串日期
     *
     * @return
     */
    public static String format90DayBeforeDate() {
        String nintyDayBefore = null;
        try {
            // The 24L forces long arithmetic, which is needed because 7,776,000,000 ms exceeds the
            // int range. The step back is a fixed span of milliseconds, not a calendar-month step.
            final long NINTY_DAY_MSEC = 24L * 3600 * 1000 * 90; // 90天的毫秒值
            Date newDate = new Date(System.currentTimeMillis() - NINTY_DAY_MSEC);
            SimpleDateFormat dft = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            nintyDayBefore = dft.format(newDate);

        } catch (Exception e) {
        }
        return nintyDayBefore;
    }

    /**
     * 当前日期前30天字符串日期
     *
     * @return
     */
    public static String format30DayBeforeDate() {
        String nintyDayBefore = null;
        try {
            // 30 days is 2,592,000,000 ms, which is also above Integer.MAX_VALUE, hence the L
            // suffixes on every factor.
            final long THIRTY_DAY_MSEC = 30L * 24L * 3600L * 1000L; // 30天的毫秒值
            Date newDate = new Date(System.currentTimeMillis() - THIRTY_DAY_MSEC);
            SimpleDateFormat dft = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            nintyDayBefore = dft.format(newDate);

        } catch (Exception e) {
        }
        return nintyDayBefore;
    }

    /**
     * 字符串日期简单差值
     *
     * @param datetime
     * @param CalendarFlag，Calendar.DATE/Calendar.HOUR
     * @param diff
     * @return
     */
    public static String diffDateTime(String datetime, int CalendarFlag, int diff) {
        String ret = null;
        try {
            SimpleDateFormat dft = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            Date bDate = dft.parse(datetime);
            Calendar cal = Calendar.getInstance();
            cal.setTime(bDate);
            // CalendarFlag can be any Calendar field constant, and a negative diff moves backward.
            // Adding 1 HOUR to "... 23:30:00" rolls over to 00:30:00 of the next day. A parse
            // failure returns null.
            cal.add(CalendarFlag, diff);

            ret = dft.format(cal.getTime());
        } catch (Exception e) {
        }

        return ret;
    }

    public static String test(String datetime, int diff) {
        String result = datetime;
        try {
            Calendar cal = Calendar.getInstance();
            SimpleDateFormat dft = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            Date bDate = dft.parse(datetime);
            cal.setTime(bDate);
            // Shifts the time by 30 seconds per unit of diff, so diff 3 moves it 90 seconds later.
            // On failure the input is returned unchanged.
            cal.add(Calendar.SECOND, 30 * diff);
            result = dft.format(cal.getTime());
        } catch (Exception e) {
        }

        return result;
    }

    public static String formatHHMMSS(long mill) {
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
        // mill is treated as an epoch instant in the default time zone, not as a duration. The
        // output is the wall-clock time of that instant, and anything beyond 24 hours wraps.
        Date date = new Date( mill);
        return formatter.format(date);
    }

    /**
     * 计算时间差,毫秒转换天小时分
     *
     * @param mill
     * @return
     */
    public static String leftDDHHMMSS(Context context, long mill) {
        StringBuffer stringBuffer = new StringBuffer();
        // Splits mill into whole days, hours and minutes, dropping any remaining seconds.
        // 90,061,000 ms gives 1 day, then 3,661,000 ms gives 1 hour, then 61,000 ms gives 1
        // minute.
        long day = mill/(24*60*60*1000);
        long leftmill = mill - day*24*3600*1000;
        long hour = leftmill/(60*60*1000);
        long min = (leftmill-hour*3600*1000)/(60*1000);

        stringBuffer.append(day).append(context.getString(R.string.ddtl_day))
                .append(hour).append(context.getString(R.string.ddtl_hour))
                .append(min).append(context.getString(R.string.ddtl_min));

        return stringBuffer.toString();
    }

    /**
     * 计算时间差,毫秒转换天小时分
     *
     * @param mill
     * @return
     */
    public static String leftTimeAutoShow(Context context, long mill) {
        StringBuffer stringBuffer = new StringBuffer();
        long day = mill/(24*60*60*1000);
        long leftmill = mill - day*24*3600*1000;
        long hour = leftmill/(60*60*1000);
        long min = (leftmill-hour*3600*1000)/(60*1000);

        // Leading zero units are omitted. With no days, only hours and minutes are shown, and
        // under one hour only minutes. Anything under a minute therefore shows "0" with the minute
        // label.
        if (day > 0) {
            stringBuffer.append(day).append(context.getString(R.string.ddtl_day))
                    .append(hour).append(context.getString(R.string.ddtl_hour))
                    .append(min).append(context.getString(R.string.ddtl_min));
        } else if (hour > 0) {
            stringBuffer.append(hour).append(context.getString(R.string.ddtl_hour))
                    .append(min).append(context.getString(R.string.ddtl_min));
        } else {
            stringBuffer.append(min).append(context.getString(R.string.ddtl_min));
        }

        return stringBuffer.toString();
    }

    /**
     * 处理消息日期时间格式
     *
     * @param time
     * @return
     */
    public static String formatDoctorRecentChatDateTime2(String time) {
        // Uses the same midnight boundaries as formatRecentChatDateTime2, except that today's
        // messages get the relative text from formatToday instead of "HH:mm".
        if (TextUtils.isEmpty(time)) {
            return null;
        }
        SimpleDateFormat sFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String datetime = null;
        Date date = null;
        try {
            date = sFormat.parse(time);
        } catch (ParseException e) {
            return datetime;
        }
        Calendar currentCal = Calendar.getInstance();
        Calendar today = Calendar.getInstance();
        today.set(currentCal.get(Calendar.YEAR), currentCal.get(Calendar.MONTH), currentCal.get(Calendar.DATE), 0, 0, 0);
        SimpleDateFormat sdfDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar yesterDay = Calendar.getInstance();
        currentCal.add(Calendar.DATE, -1);
        yesterDay.set(currentCal.get(Calendar.YEAR), currentCal.get(Calendar.MONTH), currentCal.get(Calendar.DATE), 0, 0, 0);
        Calendar weekDay = Calendar.getInstance();
        currentCal.add(Calendar.DATE, -6);
        weekDay.set(currentCal.get(Calendar.YEAR), currentCal.get(Calendar.MONTH), currentCal.get(Calendar.DATE), 0, 0, 0);
        currentCal.setTime(date);
        if (currentCal.after(today)) {
            datetime = formatToday(time);
        } else if (currentCal.before(today) && currentCal.after(yesterDay)) {
            datetime = "昨天 ";
        } else if (currentCal.before(yesterDay) && currentCal.after(weekDay)) {
            datetime = getWeek(currentCal);
        } else {
            datetime = formatyyMMdd(time);
        }

        return datetime;
    }

    private static String formatToday(String time) {
        SimpleDateFormat sFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        String datetime = null;
        try {
            date = sFormat.parse(time);
        } catch (ParseException e) {
            return datetime;
        }
        Calendar currentCal = Calendar.getInstance();
        Calendar today = Calendar.getInstance();
        today.setTime(date);
        currentCal.setTimeInMillis(System.currentTimeMillis());
        // Elapsed milliseconds from the parsed time to now. Over a minute and under an hour gives
        // whole minutes, and over an hour gives whole hours, so 7,500,000 ms (125 min) gives 2.
        // Exactly one hour, one minute or less, and future times all fall to the final branch.
        long value = System.currentTimeMillis() - today.getTimeInMillis();
        if (value > 60 * 1000 && value < 60 * 60 * 1000) {
            long ret = value / (60 * 1000);
            datetime = ret + "分钟前";

        } else if (value > 60 * 60 * 1000) {
            long ret = value / (60 * 60 * 1000);
            datetime = ret + "小时前";
        } else {
            datetime = "1分钟前";
        }

        return datetime;
    }

}
