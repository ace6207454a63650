/*
 * Builds the recent-contact list from one database cursor, turning each row into a TbContacts
 * keyed by uid. When a row carries a last message, that message is attached through
 * CommonUtil.updateLastMsg. Each contact can also be registered with AppConfig's in-memory recent
 * contacts. The cursor is closed on every path, and errors are logged rather than thrown.
 */
package jd.cdyjy.inquire.util;

import android.database.Cursor;
import android.text.TextUtils;

import java.util.HashMap;

import jd.cdyjy.inquire.AppConfig;
import jd.cdyjy.jimcore.core.utils.LogUtils;
import jd.cdyjy.jimcore.db.DbHelper;
import jd.cdyjy.jimcore.db.DbUtils;
import jd.cdyjy.jimcore.db.dbtable.TbChatMessages;
import jd.cdyjy.jimcore.db.dbtable.TbContacts;

/**
 * 消息相关。
 */
public class MessageUtils {

    /**
     * 获取最近联系人列表。
     *
     * @param putToMemory 是否同时放入内存中的最近联系人
     * @return 以 uid 为键的联系人，没有数据时为 null
     */
    public static HashMap<String, TbContacts> getRecentContactsMsg(boolean putToMemory) {
        // Stays null when the cursor is null or has no rows, so callers must handle null rather
        // than an empty map.
        HashMap<String, TbContacts> newMsgTbContactsList = null;

        Cursor cursorContacts = null;
        try {
            cursorContacts = DbHelper.cursorForRecentContactsMsg();

            if (cursorContacts == null || cursorContacts.getCount() <= 0) {
                return null;
            }

            newMsgTbContactsList = new HashMap<>();
            while (cursorContacts.moveToNext()) {
                // Columns are read by position. Index restarts at 0 on every row and must follow
                // the cursor's column order exactly: contact fields in columns 0 to 13 and the
                // message id in column 14.
                int index = 0;
                TbContacts contact = new TbContacts();
                contact.id = cursorContacts.getInt(index++);
                contact.mypin = cursorContacts.getString(index++);
                contact.type = cursorContacts.getInt(index++);
                contact.uid = cursorContacts.getString(index++);
                contact.namecard = cursorContacts.getString(index++);
                contact.kind = cursorContacts.getString(index++);
                contact.groupKind = cursorContacts.getString(index++);
                contact.opt = cursorContacts.getInt(index++);
                contact.draft = cursorContacts.getString(index++);
                contact.unreadCount = cursorContacts.getInt(index++);
                contact.datetime = cursorContacts.getString(index++);
                contact.realName = cursorContacts.getString(index++);
                contact.userKind = cursorContacts.getInt(index++);
                contact.avatar = cursorContacts.getString(index++);

                String msgid = cursorContacts.getString(index++);
                // Message fields occupy columns 15 to 29 and are only read when the row has a
                // message id. Skipping them is harmless because index resets on the next row.
                if (!TextUtils.isEmpty(msgid)) {
                    TbChatMessages chatMessages = new TbChatMessages();
                    chatMessages.msgid = msgid;
                    chatMessages.from2 = cursorContacts.getString(index++);
                    chatMessages.to2 = cursorContacts.getString(index++);
                    chatMessages.gid = cursorContacts.getString(index++);
                    chatMessages.content = cursorContacts.getString(index++);

                    chatMessages.groupKind = cursorContacts.getString(index++);
                    chatMessages.name = cursorContacts.getString(index++);
                    chatMessages.type = cursorContacts.getString(index++);
                    chatMessages.state = cursorContacts.getInt(index++);

                    chatMessages.mode = cursorContacts.getInt(index++);
                    chatMessages.mid = cursorContacts.getInt(index++);
                    chatMessages.rawMid = cursorContacts.getInt(index++);
                    chatMessages.datetime = cursorContacts.getString(index++);

                    chatMessages.sessionKey = cursorContacts.getString(index++);
                    chatMessages.msgType = cursorContacts.getInt(index++);
                    chatMessages.ext = cursorContacts.getString(index++);

                    CommonUtil.updateLastMsg(contact, chatMessages);
                }

                // Rows with the same uid overwrite each other, so the last one read wins.
                newMsgTbContactsList.put(contact.uid, contact);

                if (putToMemory) {
                    AppConfig.getInst().putRecentContacts(contact);
                }
            }
        } catch (Throwable e) {
            LogUtils.d(e.toString());
        } finally {
            // Also runs on the early null return, so the cursor is closed on every path.
            DbUtils.closeQuietly(cursorContacts);
        }

        return newMsgTbContactsList;
    }
}
