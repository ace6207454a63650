/*
 * Checks DateTimeUtils under Robolectric: the remaining-time strings it builds from the
 * application Context, the count of three-month intervals between two date strings, and how it
 * formats a millisecond timestamp from an hour ago.
 */
package jd.cdyjy.jimcore.core.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import jd.cdyjy.jimcore.tools.CoreCommonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Date;

/** The IM core's strings reach it through the ids pinned in jd.cdyjy.jimcore.R. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DateTimeUtilsTest {

    @Test
    public void leftTimeIsBuiltFromThePinnedStrings() {
        Context context = RuntimeEnvironment.getApplication();
        // (24 + 1) * 60 + 1 = 1501 minutes, so 90,060,000 ms, which is 1 day, 1 hour and 1 minute.
        long mill = ((24 + 1) * 60 + 1) * 60 * 1000L;
        assertEquals("1天1小时1分钟", DateTimeUtils.leftDDHHMMSS(context, mill));
        // Taking away 24 hours leaves 1 hour 1 minute, and leftTimeAutoShow is expected to drop
        // the day part entirely.
        assertEquals("1小时1分钟", DateTimeUtils.leftTimeAutoShow(context, mill - 24 * 3600 * 1000L));
        // Under an hour, only the minute part is expected.
        assertEquals("59分钟", DateTimeUtils.leftTimeAutoShow(context, 59 * 60 * 1000L));
    }

    @Test
    public void threeMonthIntervalsAndAnHourOldMessageTime() {
        // January 1 to July 1 is six months, which is two three-month intervals.
        assertEquals(2, DateTimeUtils.getTimeInterval("2026-01-01 00:00:00", "2026-07-01 00:00:00", DateTimeUtils.INTERVAL_UNIT_3MONTH));
        // The constant on CoreCommonUtils is expected to select the same unit as DateTimeUtils'
        // own constant.
        assertEquals(2, DateTimeUtils.getTimeInterval("2026-01-01 00:00:00", "2026-07-01 00:00:00", CoreCommonUtils.INTERVAL_UNIT_3MONTH));
        long anHourAgo = System.currentTimeMillis() - 3600 * 1000L;
        // For this message time the expected output is only "HH:mm", in the default time zone.
        assertEquals(new SimpleDateFormat("HH:mm").format(new Date(anHourAgo)), DateTimeUtils.convertMsec2DateTime(String.valueOf(anHourAgo)));
    }
}
