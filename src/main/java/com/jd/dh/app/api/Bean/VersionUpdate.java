/*
 * Carries the result of a server-side version check through plain getters and setters. It holds
 * the version name and code, a message, a download location, release notes and an update type. The
 * update type uses the three codes listed on its field, mirrored by the UPDATE_TYPE constants at
 * the end.
 */
package com.jd.dh.app.api.Bean;

public class VersionUpdate extends BaseBean {

    private String serverVersionName;
    private String toastMessage;
    private int serverVersionCode;
    private String downloadUrl;
    /**
     * 0:no update; 1:optional update; 2: force update
     */
    private int updateType;
    private String upgradeLog;

    public String getServerVersionName() {
        return serverVersionName;
    }

    public void setServerVersionName(String serverVersionName) {
        this.serverVersionName = serverVersionName;
    }

    public String getToastMessage() {
        return toastMessage;
    }

    public void setToastMessage(String toastMessage) {
        this.toastMessage = toastMessage;
    }

    public int getServerVersionCode() {
        return serverVersionCode;
    }

    public void setServerVersionCode(int serverVersionCode) {
        this.serverVersionCode = serverVersionCode;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    /**
     * Holds one of the codes 0, 1 or 2; compare it with the UPDATE_TYPE constants, whose short
     * values widen to int in such a comparison.
     */
    public int getUpdateType() {
        return updateType;
    }

    public void setUpdateType(int updateType) {
        this.updateType = updateType;
    }

    public String getUpgradeLog() {
        return upgradeLog;
    }

    public void setUpgradeLog(String upgradeLog) {
        this.upgradeLog = upgradeLog;
    }

    /**
     * Gson skips static fields, so these constants never appear in or come from the JSON payload.
     */
    public static transient short UPDATE_TYPE_NO = 0;
    public static transient short UPDATE_TYPE_OPT = 1;
    public static transient short UPDATE_TYPE_FORCE = 2;
}
