/*
 * Date helpers for display: the current time, appointment text with a Chinese weekday, a day-only
 * date string, two-digit padding, and a remaining-time string with localized units. setConfirmTip
 * pads its fields through singleToDouble. leftTimeAutoShow splits a duration into days, hours and
 * minutes and takes its unit words from string resources.
 */
package com.jd.dh.app.utils;

import android.content.Context;

import com.jd.rm.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateUtil {

    private static TimeZone defaultTimeZone;

    static {
        try {
            defaultTimeZone = TimeZone.getTimeZone("GTM+8");
        } catch (Throwable e) {
            defaultTimeZone = TimeZone.getDefault();
        }
    }

    /**
     * Calendar.getTime returns the current instant, which is the same whatever zone the calendar
     * was created with.
     */
    public static Date getDate() {
        Calendar cal = Calendar.getInstance(defaultTimeZone);
        return cal.getTime();
    }

    //格式化为 年-月-日（周几）时:分
    public static String setConfirmTip(long appointment_time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(appointment_time);

        String mYear = String.valueOf(calendar.get(Calendar.YEAR)); // 获取年份
        String mMonth = singleToDouble(calendar.get(Calendar.MONTH) + 1);// 获取月份
        String mDay = singleToDouble(calendar.get(Calendar.DAY_OF_MONTH));// 获取月份的日期号码
        String mWay = String.valueOf(calendar.get(Calendar.DAY_OF_WEEK));
        String hour = singleToDouble(calendar.get(Calendar.HOUR_OF_DAY));
        String minute = singleToDouble(calendar.get(Calendar.MINUTE));
        if (minute != null && minute.equals("0")) {
            minute = "00";
        }

        if ("1".equals(mWay)) {
            mWay = "周日";
        } else if ("2".equals(mWay)) {
            mWay = "周一";
        } else if ("3".equals(mWay)) {
            mWay = "周二";
        } else if ("4".equals(mWay)) {
            mWay = "周三";
        } else if ("5".equals(mWay)) {
            mWay = "周四";
        } else if ("6".equals(mWay)) {
            mWay = "周五";
        } else if ("7".equals(mWay)) {
            mWay = "周六";
        }

        String ditail = mYear + "-" + mMonth + "-" + mDay + "（" + mWay + "）" + hour + ":" + minute;

        return ditail;
    }

    public static String formatHHMMSS(long mill) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

        Date date = new Date(mill);

        return simpleDateFormat.format(date);
    }

    /**
     * Pads values below 10 with one leading zero: 7 gives "07" and 12 gives "12".
     */
    public static String singleToDouble(int single) {
        if (single < 10) {
            return "0" + String.valueOf(single);
        }
        return String.valueOf(single);
    }

    /**
     * 时间戳 转化成 天 小时 分钟 拼接
     * 自动显示，以最大单位显示
     */
    public static String leftTimeAutoShow(Context context, long mill) {
        StringBuffer stringBuffer = new StringBuffer();
        // Whole days are taken first and the remainder is split into hours and minutes, dropping
        // seconds. For example, 3,900,000 ms gives 0 days, 1 hour and 5 minutes and prints the
        // hour and minute units, while 90,000,000 ms (25 h) prints only "1" plus the day unit.
        long day = mill / (24 * 60 * 60 * 1000);
        long leftmill = mill - day * (24 * 60 * 60 * 1000);
        long hour = leftmill / (60 * 60 * 1000);
        long min = (leftmill - hour * (60 * 60 * 1000)) / (60 * 1000);

        if (day > 0) {
            stringBuffer.append(day).append(context.getString(R.string.ddtl_day));
        } else if (hour > 0) {
            stringBuffer.append(hour).append(context.getString(R.string.app_hour));
            stringBuffer.append(min).append(context.getString(R.string.ddtl_min));
        } else {
            stringBuffer.append(min).append(context.getString(R.string.ddtl_min));
        }

        return stringBuffer.toString();
    }
}
