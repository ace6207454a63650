/*
 * Plain value holder: each getter returns what its setter last stored, and a field that was never
 * set reads as null, or 0 for dwAppID.
 */
package jd.wjlogin_sdk.model;

/**
 * Stand-in for the sign-in SDK's ClientInfo: the app and device that the sign-in calls describe
 * themselves with. The stand-in service keeps it and reads none of it.
 */
public class ClientInfo {

    private short dwAppID;
    private String clientType;
    private String osVer;
    private String dwAppClientVer;
    private String screen;
    private String appName;
    private String area;
    private String uuid;
    private int dwGetSig;
    private String partner;
    private String unionId;
    private String subunionId;
    private String deviceBrand;
    private String deviceModel;
    private String deviceName;
    private String reserve;

    public short getDwAppID() {
        return dwAppID;
    }

    public void setDwAppID(short dwAppID) {
        this.dwAppID = dwAppID;
    }

    public String getClientType() {
        return clientType;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public String getOsVer() {
        return osVer;
    }

    public void setOsVer(String osVer) {
        this.osVer = osVer;
    }

    public String getDwAppClientVer() {
        return dwAppClientVer;
    }

    public void setDwAppClientVer(String dwAppClientVer) {
        this.dwAppClientVer = dwAppClientVer;
    }

    public String getScreen() {
        return screen;
    }

    public void setScreen(String screen) {
        this.screen = screen;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setDwGetSig(int dwGetSig) {
        this.dwGetSig = dwGetSig;
    }

    public void setPartner(String partner) {
        this.partner = partner;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public void setSubunionId(String subunionId) {
        this.subunionId = subunionId;
    }

    public void setDeviceBrand(String deviceBrand) {
        this.deviceBrand = deviceBrand;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setReserve(String reserve) {
        this.reserve = reserve;
    }
}
