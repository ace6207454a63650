/*
 * Checks MessageFactory's mapping from received JSON packets to message classes. toSocketMessage
 * selects the subclass from the "type" field and parses "body" into that class's Body. Unknown
 * types give a plain BaseMessage, and text that isn't JSON gives null. The pulled chat messages in
 * a pull_result body are then turned into TbChatMessages rows. An outgoing chat built with
 * createMessageChat is serialized with toJson to check which fields go out.
 */
package jd.cdyjy.jimcore.tcp.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import jd.cdyjy.jimcore.App;
import jd.cdyjy.jimcore.core.tcp.UserInfo;
import jd.cdyjy.jimcore.core.ipc_global.MyInfo;
import jd.cdyjy.jimcore.db.dbtable.TbChatMessages;
import jd.cdyjy.jimcore.tcp.protocol.down.TcpDownMessageChat;
import jd.cdyjy.jimcore.tcp.protocol.down.auth_result;
import jd.cdyjy.jimcore.tcp.protocol.down.failure;
import jd.cdyjy.jimcore.tcp.protocol.down.message_ack;
import jd.cdyjy.jimcore.tcp.protocol.down.pull_result;
import jd.cdyjy.jimcore.tcp.protocol.up.TcpUpMessageChat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Received packets become their message classes with typed bodies (the framing's JSON). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessageFactoryTest {

    @Test
    public void readsEachPacketTypeWithItsBody() {
        BaseMessage auth = MessageFactory.toSocketMessage("{\"id\":\"a1\",\"type\":\"auth_result\",\"aid\":\"aid-9\","
                + "\"to\":{\"pin\":\"Doc\"},\"body\":{\"datetime\":\"2020-01-02 03:04:05\",\"jssAccessKey\":\"ak\"}}");
        // The top-level "aid" lands on the BaseMessage and the body's key on auth_result.Body.
        assertTrue(auth instanceof auth_result);
        assertEquals("aid-9", auth.aid);
        assertEquals("ak", ((auth_result.Body) auth.mBody).jssAccessKey);

        // The type string "shop_message_ack" maps to message_ack, so the mapping goes by type
        // string rather than class name.
        BaseMessage ack = MessageFactory.toSocketMessage("{\"id\":\"m1\",\"type\":\"shop_message_ack\",\"body\":{\"type\":\"duo_message\",\"mid\":77}}");
        assertEquals(77, ((message_ack.Body) ack.mBody).mid);

        // "server_msg" is parsed with a failure body, which exposes its numeric code.
        BaseMessage refused = MessageFactory.toSocketMessage("{\"id\":\"x\",\"type\":\"server_msg\",\"body\":{\"code\":5,\"msg\":\"kick\"}}");
        assertEquals(5, ((failure.Body) refused.mBody).code);

        BaseMessage unknown = MessageFactory.toSocketMessage("{\"id\":\"u\",\"type\":\"presence\",\"body\":{\"x\":1}}");
        // An unrecognized type still parses, but as the exact BaseMessage class rather than a
        // subclass.
        assertEquals(BaseMessage.class, unknown.getClass());
        assertNull(MessageFactory.toSocketMessage("not json"));
    }

    @Test
    public void pulledMessagesAreChatMessages() {
        // App and MyInfo.mMy are set up the same way as in DbHelperTest before the pulled message
        // is converted.
        new App(RuntimeEnvironment.getApplication());
        UserInfo me = new UserInfo();
        me.pin = "doc";
        MyInfo.mMy = me;
        BaseMessage pulled = MessageFactory.toSocketMessage("{\"id\":\"p\",\"type\":\"pull_result\",\"body\":{\"sid\":\"s1\",\"msgs\":["
                + "{\"id\":\"c1\",\"type\":\"duo_message\",\"mid\":12,\"datetime\":\"2020-01-02 03:04:05\","
                + "\"from\":{\"app\":\"open.daily.patient.cc\",\"pin\":\"Pat\"},\"to\":{\"app\":\"jd.doctor\",\"pin\":\"doc\"},"
                + "\"body\":{\"type\":\"text\",\"content\":\"hi\",\"chatinfo\":{\"sid\":\"s1\",\"patientName\":\"Li\"}}}]}}");
        TcpDownMessageChat chat = ((pull_result.Body) pulled.mBody).msgs.get(0);
        TbChatMessages row = TbChatMessages.convertToTbChatMsg("doc", chat);
        assertEquals("hi", row.content);
        // The sender's pin "Pat" is expected to become the lower-cased session key "pat".
        assertEquals("pat", row.sessionKey);
        assertEquals("s1", row.sid);
        // The packet's mid of 12 is expected in rawMid.
        assertEquals(12, row.rawMid);
        // The patient name comes from the body's chatinfo object.
        assertEquals("Li", row.patient.getName());
    }

    @Test
    public void sentChatMessageCarriesItsChatAndLeavesLocalFieldsOut() {
        // The local file path "/sdcard/a.jpg" is passed in, and the check below expects it not to
        // appear in the JSON.
        TcpUpMessageChat message = (TcpUpMessageChat) MessageFactory.createMessageChat("m9", "aid", "s1", "d1", "doc", "pat",
                "open.daily.patient.cc", "image", null, null, "/sdcard/a.jpg", null, "2020-01-02 03:04:05", 0, 2, null);
        String json = MessageFactory.toJson(message);
        // The sid and diagId passed in must appear in the serialized packet, whose type is
        // "duo_message".
        assertTrue(json, json.contains("\"type\":\"duo_message\"") && json.contains("\"sid\":\"s1\"") && json.contains("\"diagId\":\"d1\""));
        // Neither the local path nor any "status" key may be serialized.
        assertTrue(json, !json.contains("a.jpg") && !json.contains("status"));
    }
}
