package jd.cdyjy.jimcore.db.dbtable;

import jd.cdyjy.jimcore.core.dblib.annotation.Column;
import jd.cdyjy.jimcore.core.dblib.annotation.Table;
import jd.cdyjy.jimcore.core.dblib.annotation.Transient;
import jd.cdyjy.jimcore.core.dblib.entity.TbBase;

/**
 * A contact of mine: type 1 a recent conversation (uid is the chat's sid), 2 one of my contacts,
 * 3 a notice. One row per (mypin, type, uid) (unique index u3). opt holds the IS_* bit flags.
 */
@Table(name = "contacts")
public class TbContacts extends TbBase {
    public static final int IS_TOP = 1;
    public static final int IS_MUTE_MODE = 2;
    public static final int IS_TEXT_INPUT_MODE = 4;
    public static final int IS_ATME = 8;

    @Column(column = "u3_mypin")
    public String mypin;
    @Column(column = "u3_type")
    public int type;
    @Column(column = "u3_uid")
    public String uid;
    @Column(column = "u3_namecard")
    public String namecard;
    @Column(column = "u3_kind")
    public String kind;
    @Column(column = "u3_groupKind")
    public String groupKind;
    @Column(column = "u3_opt")
    public int opt;
    @Column(column = "u3_draft")
    public String draft;
    @Column(column = "u3_unreadCount")
    public int unreadCount;
    @Column(column = "u3_labelId")
    public String labelId;
    @Column(column = "u3_datetime")
    public String datetime;
    @Column(column = "u3_realName")
    public String realName;
    @Column(column = "u3_userKind")
    public int userKind;
    @Column(column = "u3_avatar")
    public String avatar;
    @Column(column = "u3_msgid")
    public String msgid;
    @Column(column = "u3_mid")
    public long mid;
    @Column(column = "u3_reserve1")
    public String reserve1;

    @Transient
    public String fullPinyin;
    @Transient
    public String initialPinyin;
    @Transient
    public TbContactInfo detailInfoObject;
    @Transient
    public int uniqueCode;
    /** the last message's text as shown in a list, and its sender */
    @Transient
    public transient CharSequence lastMsgContentShow;
    @Transient
    public String from;

    /** Sets (add) or clears one IS_* bit. */
    public void setOption(int which, boolean add) {
        opt = add ? (opt | which) : (opt & ~which);
    }

    public void setATMe(boolean atMe) {
        setOption(IS_ATME, atMe);
    }
}
