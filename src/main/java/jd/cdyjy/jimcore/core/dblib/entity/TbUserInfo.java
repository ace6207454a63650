package jd.cdyjy.jimcore.core.dblib.entity;

import jd.cdyjy.jimcore.core.dblib.annotation.Column;
import jd.cdyjy.jimcore.core.dblib.annotation.Table;

/**
 * The IM core's account: a single row with the pin, the session aid and the token.
 */
@Table(name = "user_info")
public class TbUserInfo extends TbBase {
    @Column(column = "mypin")
    public String pin;
    @Column(column = "aid")
    public String aid;
    @Column(column = "jdme_token")
    public String jdme_token;
    @Column(column = "switch_app")
    public int switch_app;
    @Column(column = "otherPin")
    public String otherPin;
}
