package jd.cdyjy.inquire.http;

import static org.junit.Assert.assertEquals;

import com.jd.dh.app.MainActivity;
import com.jd.dh.app.ui.inquiry.activity.ChattingActivity;
import com.jd.rm.AppTestSupport;
import com.jd.rm.R;

import jd.cdyjy.inquire.ui.InquiryFlow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 40: the legacy IM HTTP calls against the stand-in backend's request.do: opening an unread
 * waiting inquiry's history marks it read (SetUnreadToRead), and the call back of a finished phone
 * inquiry's chat asks for a call (CallBackByPin).
 */
@RunWith(RobolectricTestRunner.class)
public class CallBackByPinTest extends InquiryFlow {
    @Test
    public void openingAnUnreadInquiryMarksItReadAndAFinishedPhoneChatCallsBack() {
        MainActivity main = open();
        assertEquals(0, inquiry(70001).get("isRead").getAsInt());
        history(main, "王芳");
        AppTestSupport.idle();
        assertEquals(1, inquiry(70001).get("isRead").getAsInt());

        inquiry(70006).addProperty("diagStatus", 11);
        ChattingActivity.gotoChattingActivity(main, 70006L, 50003L);
        AppTestSupport.idle();
        ChattingActivity chat = AppTestSupport.<ChattingActivity>launch(AppTestSupport.nextStarted());
        chat.findViewById(R.id.tv_call_back).performClick();
        AppTestSupport.idle();

        assertEquals(1, inquiry(70006).get("callBacks").getAsInt());
        assertEquals("已发起回拨，请留意来电", ShadowToast.getTextOfLatestToast());
    }
}
