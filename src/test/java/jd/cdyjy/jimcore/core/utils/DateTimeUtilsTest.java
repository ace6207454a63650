package jd.cdyjy.jimcore.core.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The IM core's strings reach it through the ids pinned in jd.cdyjy.jimcore.R. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DateTimeUtilsTest {

    @Test
    public void leftTimeIsBuiltFromThePinnedStrings() {
        Context context = RuntimeEnvironment.getApplication();
        long mill = ((24 + 1) * 60 + 1) * 60 * 1000L;
        assertEquals("1天1小时1分钟", DateTimeUtils.leftDDHHMMSS(context, mill));
        assertEquals("1小时1分钟", DateTimeUtils.leftTimeAutoShow(context, mill - 24 * 3600 * 1000L));
        assertEquals("59分钟", DateTimeUtils.leftTimeAutoShow(context, 59 * 60 * 1000L));
    }
}
