/*
 * Requests the unread prescription count for a patient pin through the "getUnreadCountByPin"
 * action on the shared endpoint. A caller must call setValue before putUrlSubjoins, since that
 * method reads appId, dataType and jsonParam after adding the session pin, pt_key and client type.
 * parseData maps the reply onto IepGetUnreadCountByPin and keeps it in mData.
 */
package jd.cdyjy.inquire.http;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.jd.dh.app.login.wjlogin.ClientUtils;

import jd.cdyjy.inquire.http.entities.IepGetUnreadCountByPin;
import jd.cdyjy.jimcore.core.http.TBaseProtocol;
import jd.cdyjy.inquire.util.JsonUtils;

import org.json.JSONException;

/**
 * 获取未读处方数量接口
 */
public class GetUnreadCountByPin extends TBaseProtocol {

    public String action = "getUnreadCountByPin";
    public IepGetUnreadCountByPin mData;

    public String appId;
    public String dataType;
    public Param jsonParam;

    public GetUnreadCountByPin() {
        mFixUrl = true;
        mUrl = "https://soa.example/request.do";
    }

    public void setValue(String appId, String dataType, Param jsonParam) {
        this.appId = appId;
        this.dataType = dataType;
        this.jsonParam = jsonParam;
    }

    @Override
    public void putUrlSubjoins() {
        super.putUrlSubjoins();

        putUrlSubjoin("_pin_", ClientUtils.getWJLoginHelper().getPin());
        putUrlSubjoin("_token_", "");
        putUrlSubjoin("pt_key", ClientUtils.getWJLoginHelper().getA2());
        putUrlSubjoin("clientType", "android");

        putUrlSubjoin("appId", appId);
        putUrlSubjoin("dataType", dataType);
        putUrlSubjoin("action", action);
        putUrlSubjoin("jsonParam", JsonUtils.getInstance().toJson(jsonParam));
    }

    @Override
    public void parseData(String response) throws JSONException {
        // The result replaces any earlier mData.
        mData = JsonUtils.getInstance().fromJson(response, IepGetUnreadCountByPin.class);
    }

    /**
     * Only the patient pin goes into jsonParam. The logged-in pin from the login helper is sent
     * separately as _pin_.
     */
    public static class Param {
        /**
        * 患者PIN
        */
        @Expose
        @SerializedName("pin")
        public String pin;
    }
}
