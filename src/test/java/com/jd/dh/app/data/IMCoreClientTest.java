package com.jd.dh.app.data;

import static com.jd.dh.app.ui.inquiry.activity.ChattingActivityTest.openChat;
import static com.jd.dh.app.ui.inquiry.fragment.ChattingDialogueFragmentTest.row;
import static com.jd.dh.app.ui.inquiry.fragment.ChattingDialogueFragmentTest.send;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.jd.rm.AppTestSupport;
import com.jd.rm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import imserver.ImClient;
import jd.cdyjy.jimcore.core.tcp.TcpConstant;
import jd.cdyjy.jimcore.core.tcp.core.ExBroadcast;
import jd.cdyjy.jimcore.db.dbtable.TbChatMessages;
import jd.cdyjy.jimcore.tcp.protocol.BaseMessage;
import jd.cdyjy.jimcore.tcp.protocol.MessageFactory;

/**
 * The send states of the doctor's messages in the chat: the server's answer marks a message sent,
 * its refusal or no answer in time marks it failed, and a failed message is sent again from its
 * mark. Refusals and time-outs reach the chat as the IM core reports them.
 */
@RunWith(RobolectricTestRunner.class)
public class IMCoreClientTest extends AppTestSupport {

    private static String id(Activity chat, String text) {
        ListAdapter messages = ((ListView) chat.findViewById(R.id.lv_chatting_messages)).getAdapter();
        for (int i = 0; i < messages.getCount(); i++) {
            TbChatMessages message = (TbChatMessages) messages.getItem(i);
            if (text.equals(message.content)) {
                return message.msgid;
            }
        }
        throw new AssertionError(text);
    }

    /** What the message's row shows: "sending", "failed" or "sent". */
    private static String state(Activity chat, String text) {
        View row = row(chat, text);
        if (row.findViewById(R.id.chat_message_right_send_fail_iv).getVisibility() == View.VISIBLE) {
            return "failed";
        }
        return row.findViewById(R.id.chat_message_right_send_pb).getVisibility() == View.VISIBLE ? "sending" : "sent";
    }

    /** The server refuses the doctor's message: the IM core hands its failure to the screens. */
    private static void refused(String id) {
        Intent intent = new Intent(TcpConstant.BROADCAST_PACKET_RECEIVED);
        intent.putExtra("obj1", MessageFactory.toSocketMessage("{\"id\":\"" + id
                + "\",\"type\":\"failure\",\"body\":{\"type\":\"duo_message\",\"code\":500,\"msg\":\"refused\"}}"));
        ExBroadcast.sendExBroadcast(intent);
        AppTestSupport.idle();
    }

    /** The server never answered the message: the IM core reports the time-out (1192). */
    private static void timedOut(String id) {
        BaseMessage packet = new BaseMessage();
        packet.id = id;
        packet.type = "duo_message";
        ExBroadcast.notifyBROADCAST_SERVICE_COMMAND(1192, packet, null);
        AppTestSupport.idle();
    }

    @Test
    public void anAnswerMarksSentARefusalOrTimeOutMarksFailedAndFailedIsSentAgain() throws Exception {
        ImClient patient = AppTestSupport.patient("patient_zhangwei");
        Activity chat = openChat(70002, 50002);

        send(chat, "第一条");
        assertEquals("第一条", patient.next("duo_message", 5000).getAsJsonObject("body").get("content").getAsString());
        assertEquals("sent", state(chat, "第一条"));
        refused(id(chat, "第一条"));
        assertEquals("a sent message stays sent", "sent", state(chat, "第一条"));

        AppTestSupport.imServer().mute(AppTestSupport.DOCTOR_PIN);
        send(chat, "第二条");
        send(chat, "第三条");
        assertEquals("sending", state(chat, "第二条"));
        refused(id(chat, "第二条"));
        assertEquals("failed", state(chat, "第二条"));
        timedOut(id(chat, "第三条"));
        assertEquals("failed", state(chat, "第三条"));

        // the connection comes back; the doctor taps the failed mark
        AppTestSupport.imServer().unmute(AppTestSupport.DOCTOR_PIN);
        row(chat, "第二条").findViewById(R.id.chat_message_right_send_fail_iv).performClick();
        AppTestSupport.idle();
        assertEquals("第二条", patient.next("duo_message", 5000).getAsJsonObject("body").get("content").getAsString());
        assertEquals("sent", state(chat, "第二条"));
        patient.close();
    }
}
