/*
 * Maps one contact profile to a row of contact_info, keyed by uid through a unique index. Most
 * fields carry both a column name and a matching @SerializedName, so the same object serves as a
 * table row and as a Gson-mapped profile. userKind is read against bit-flag constants, where the
 * combined kinds are ORs of the single ones. The transient fields hold derived display values that
 * do not belong to the profile data.
 */
package jd.cdyjy.jimcore.db.dbtable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import jd.cdyjy.jimcore.core.dblib.annotation.Column;
import jd.cdyjy.jimcore.core.dblib.annotation.Table;
import jd.cdyjy.jimcore.core.dblib.annotation.Transient;
import jd.cdyjy.jimcore.core.dblib.entity.TbBase;

/**
 * Both indexes cover uid, and the unique one allows at most one row per uid.
 */
@Table(name = "contact_info", execAfterTableCreated = "CREATE INDEX idx3 ON contact_info (uid);" + "CREATE UNIQUE INDEX IF NOT EXISTS u1 ON contact_info (uid)")
public class TbContactInfo extends TbBase implements Serializable {
    /**
     * The kinds are bit flags. POP_AND_SUPPLIER is 4|2 = 6 and JD_STAFF is 16|1 = 17, so one value
     * can carry several flags.
     */
    public static final int USER_KIND_NORMAL = 0;// 0：C端普通用户（APP用户[登录平台]）
    public static final int USER_KIND_JD = 1;// 京东员工（包含：客服、商户系统）系统号设为processor
    public static final int USER_KIND_SUPPLIER = 2;// 供应商
    public static final int USER_KIND_POP = 4;// POP
    public static final int USER_KIND_POP_AND_SUPPLIER = USER_KIND_POP
            | USER_KIND_SUPPLIER;// POP+供应商
    public static final int USER_KIND_STAFF = 16;// 员工（京东和供应商）
    public static final int USER_KIND_JD_STAFF = USER_KIND_STAFF
            | USER_KIND_JD;// 京东员工

    @Column(column = "signature")
    @Expose
    @SerializedName("signature")
    public String signature;
    @Column(column = "visibility")
    @Expose
    @SerializedName("visibility")
    public String visibility;
    @Column(column = "phone")
    @Expose
    @SerializedName("phone")
    public String phone;
    @Column(column = "popId")
    @Expose
    @SerializedName("popId")
    public String popId;
    @Column(column = "approvalRule")
    @Expose
    @SerializedName("approvalRule")
    public String approvalRule;
    @Column(column = "position")
    @Expose
    @SerializedName("position")
    public String position;
    @Column(column = "tel")
    @Expose
    @SerializedName("tel")
    public String tel;
    @Column(column = "avatarPreference")
    @Expose
    @SerializedName("avatarPreference")
    public String avatarPreference;
    /**
     * This is the key column behind the unique index u1.
     */
    @Column(column = "uid")
    @Expose
    @SerializedName("uid")
    public String uid;// 对应Pin
    @Column(column = "userKind")
    @Expose
    @SerializedName("userKind")
    public int userKind;// 用户类型，见USER_KIND_*
    @Column(column = "orgFullName")
    @Expose
    @SerializedName("orgFullName")
    public String orgFullName;
    @Column(column = "mallName")
    @Expose
    @SerializedName("mallName")
    public String mallName;
    @Column(column = "gender")
    @Expose
    @SerializedName("gender")
    public String gender;//-1:Unknown  1：男 2：女
    @Column(column = "avatar")
    @Expose
    @SerializedName("avatar")
    public String avatar;// 头像 --string
    @Column(column = "initialPinyin")
    public String initialPinyin; //首字母 
    @Column(column = "fullPinyin")
    public String fullPinyin; //全拼
    @Column(column = "orgName")
    @Expose
    @SerializedName("orgName")
    public String orgName;// 供应商
    @Column(column = "realname")
    @Expose
    @SerializedName("realname")
    public String realname;// 用户真实姓名
    @Column(column = "email")
    @Expose
    @SerializedName("email")
    public String email;
    @Column(column = "introduction")
    @Expose
    @SerializedName("introduction")
    public String introduction;//介绍
    @Column(column = "loginName")
    @Expose
    @SerializedName("loginName")
    public String loginName;//登录名
    @Column(column = "mallMark")
    @Expose
    @SerializedName("mallMark")
    public String mallMark;//商家标识
    @Column(column = "nickName")
    @Expose
    @SerializedName("nickName")
    public String nickName;//用户昵称
    @Transient
    public transient String mShowName;//展示名称
    @Transient
    public transient String mChatAvatar;//会话展示的头像
    @Transient
    public transient boolean hasCache;//是否有缓存

    /**
     * Only uid, realname and email are included.
     */
    @Override
    public String toString() {
        return String.format("uid=[%s] # realname=[%s] # email=[%s]", uid, realname, email);
    }
}
