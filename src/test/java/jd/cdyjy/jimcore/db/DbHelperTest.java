/*
 * Exercises the IM core's database layer under Robolectric. setUp constructs App and sets
 * MyInfo.mMy to a user whose pin "doc" matches the mypin of every row that message() builds, and
 * tearDown calls DbHelper.clear after each test. Rows are written through DbHelper, its db()
 * instance and MyAccountInfo. They are read back with getMsg, findAll selectors, a raw cursor, or
 * the account getters, so each test checks one write path against one or more read paths.
 */
package jd.cdyjy.jimcore.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;

import java.util.Collections;
import java.util.List;

import jd.cdyjy.jimcore.App;
import jd.cdyjy.jimcore.core.dblib.sqlite.Selector;
import jd.cdyjy.jimcore.core.dblib.sqlite.WhereBuilder;
import jd.cdyjy.jimcore.core.ipc_global.MyInfo;
import jd.cdyjy.jimcore.core.tcp.MyAccountInfo;
import jd.cdyjy.jimcore.core.tcp.UserInfo;
import jd.cdyjy.jimcore.db.dbtable.TbChatMessages;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The entity mapping of the IM core's database (App.init opens it as DoctorHelperApplication
 * does) and the stores the job relies on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DbHelperTest {

    @Before
    public void setUp() {
        // The instance is not kept; the test only needs its construction to run before
        // DbHelper.db() is first used.
        new App(RuntimeEnvironment.getApplication());
        UserInfo me = new UserInfo();
        me.pin = "doc";
        MyInfo.mMy = me;
    }

    @After
    public void tearDown() {
        DbHelper.clear();
    }

    /**
     * Every row has state 1, diag_stu 11 and content "it's " + msgid, so the single quote in the
     * content goes through each query that matches on it, such as the findAll where-clause.
     */
    private static TbChatMessages message(String msgid, String sessionKey, String sid, String datetime) {
        TbChatMessages message = new TbChatMessages();
        message.mypin = "doc";
        message.msgid = msgid;
        message.sessionKey = sessionKey;
        message.sid = sid;
        message.datetime = datetime;
        message.content = "it's " + msgid;
        message.state = 1;
        message.diag_stu = 11;
        message.skuName = "sku";
        return message;
    }

    @Test
    public void entityColumnsRoundTripAndTransientFieldsStayOut() throws Exception {
        TbChatMessages saved = message("m1", "pat", "s1", "2020-01-02 03:04:05");
        // mid is 2^32 + 42 = 4,294,967,338, outside the int range, while rawMid keeps 42; the
        // cursor check further down expects the full long back.
        saved.mid = (1L << 32) + 42;
        saved.rawMid = 42;
        // A successful save returns true and writes the generated row id back into the entity,
        // which the next assertion relies on.
        assertTrue(DbHelper.db().saveBindingId(saved));
        assertTrue(saved.id > 0);

        List<TbChatMessages> found = DbHelper.db().findAll(Selector.from(TbChatMessages.class)
                .where(WhereBuilder.b("content", "=", "it's m1").and("sid", "=", "s1")));
        assertEquals(1, found.size());
        TbChatMessages loaded = found.get(0);
        assertEquals(saved.id, loaded.id);
        assertEquals("pat", loaded.sessionKey);
        assertEquals("sku", loaded.skuName);
        // diag_stu was saved as 11 but reads back as 0, so the test expects the mapping not to
        // store this field.
        assertEquals(0, loaded.diag_stu);

        // the positional loader reads the columns of SQL_CHAT_01
        Cursor cursor = DbHelper.cursorForChatMsgs(String.valueOf(saved.mid));
        assertTrue(cursor.moveToNext());
        // loadFromDatabaseCursor reads by column position, so it only works with a cursor whose
        // columns come in the order cursorForChatMsgs selects them.
        TbChatMessages row = TbChatMessages.loadFromDatabaseCursor(cursor);
        cursor.close();
        assertEquals("m1", row.msgid);
        assertEquals("s1", row.sid);
        assertEquals("it's m1", row.content);
        assertEquals(saved.mid, row.mid);

        // one row per (msgid, rawMid)
        TbChatMessages again = message("m1", "pat", "s1", "2020");
        // This row has the same msgid and rawMid as the saved one, and the batch insert is
        // expected to report false.
        again.rawMid = 42;
        assertFalse(DbHelper.insertBatchOperation(Collections.singletonList(again)));
        loaded.content = "edited";
        // The update goes through the entity found by findAll, which carries the id the save
        // assigned.
        DbHelper.db().update(loaded);
        assertEquals("edited", DbHelper.getMsg("m1").content);
    }

    @Test
    public void ackMarksSentAndPruneDeletesOldMessagesOfLongChats() {
        TbChatMessages sent = message("up1", "pat", "s1", "2020-01-01 00:00:00");
        sent.state = 2;
        // The row is saved with state 2; updateMsgMid, keyed by msgid, is expected to set mid to
        // 1234 and state to 3.
        DbHelper.saveChatMessage(sent);
        DbHelper.updateMsgMid("up1", 1234);
        TbChatMessages acked = DbHelper.getMsg("up1");
        assertEquals(3, acked.state);
        assertEquals(1234, acked.mid);

        // Session s2 ends up with 202 rows: 201 dated 2000 and one dated 2999. Session "other"
        // holds a single row dated 2000. Pruning with a 2010 cutoff is expected to delete only
        // s2's old rows, and to keep up1, which is dated 2020, and the lone old row of the short
        // chat.
        for (int i = 0; i < 201; i++) {
            DbHelper.insertBatchOperation(Collections.singletonList(message("old" + i, "s2", "s2", "2000-01-01 00:00:00")));
        }
        DbHelper.insertBatchOperation(Collections.singletonList(message("new", "s2", "s2", "2999-01-01 00:00:00")));
        DbHelper.insertBatchOperation(Collections.singletonList(message("short", "other", "s3", "2000-01-01 00:00:00")));
        DbHelper.clearDbForChatMesageTable("2010-01-01 00:00:00");
        assertNull(DbHelper.getMsg("old0"));
        assertEquals(3, DbHelper.getMsg("up1").state);
        assertEquals("it's new", DbHelper.getMsg("new").content);
        assertEquals("it's short", DbHelper.getMsg("short").content);
    }

    @Test
    public void theAccountIsOneRow() {
        UserInfo user = new UserInfo();
        user.pin = "doc";
        user.aid = "aid-1";
        MyAccountInfo.put(user);
        user.aid = "aid-2";
        // A second put for the same pin is expected to replace the first, so get returns "aid-2".
        MyAccountInfo.put(user);
        assertEquals("aid-2", MyAccountInfo.get().aid);
        assertTrue(MyAccountInfo.hasMyInfo());
        // clearWithoutPin is expected to keep the pin while hasMyInfo turns false.
        MyAccountInfo.clearWithoutPin();
        assertEquals("doc", MyAccountInfo.get().pin);
        assertFalse(MyAccountInfo.hasMyInfo());
    }
}
