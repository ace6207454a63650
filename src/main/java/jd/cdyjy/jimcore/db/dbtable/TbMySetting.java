package jd.cdyjy.jimcore.db.dbtable;

import jd.cdyjy.jimcore.core.dblib.annotation.Column;
import jd.cdyjy.jimcore.core.dblib.annotation.Table;
import jd.cdyjy.jimcore.core.dblib.entity.TbBase;

/**
 * My settings, one row per pin (unique index u2): new-message notification switches, the voice
 * play mode (1 earpiece, 2 speaker) and the gesture password.
 */
@Table(name = "my_config")
public class TbMySetting extends TbBase {
    @Column(column = "mypin")
    public String mypin;
    @Column(column = "msg_notify_enabled")
    public boolean msg_notify_enabled = true;
    @Column(column = "msg_notify_detail")
    public boolean msg_notify_detail = true;
    @Column(column = "msg_notify_sound")
    public boolean msg_notify_sound = true;
    @Column(column = "msg_notify_vibrate")
    public boolean msg_notify_vibrate = true;
    @Column(column = "msg_notify_pc_online")
    public boolean msg_notify_pc_online;
    @Column(column = "listenMode")
    public int listenMode = 2;
    @Column(column = "gesture_password")
    public String gesture_password;
}
