/*
 * Sends the "callBack" action for one diagnosis order to a fixed endpoint URL and keeps the parsed
 * reply. setValue must run before putUrlSubjoins, because that method reads appId, dataType and
 * jsonParam and turns jsonParam into JSON text. parseData then maps the response body onto
 * IepCallBackByPin and stores it in mData.
 */
package jd.cdyjy.inquire.http;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.jd.dh.app.login.wjlogin.ClientUtils;

import jd.cdyjy.inquire.http.entities.IepCallBackByPin;
import jd.cdyjy.jimcore.core.http.TBaseProtocol;
import jd.cdyjy.inquire.util.JsonUtils;

import org.json.JSONException;

/**
 * 根据diagId取消问诊单核接口
 */
public class CallBackByPin extends TBaseProtocol {

    /**
     * Sent as the action parameter, this string selects the server operation, since every request
     * class here posts to the same URL.
     */
    public String action = "callBack";
    /**
     * Stays null until parseData has run on a response.
     */
    public IepCallBackByPin mData;

    public String appId;
    public String dataType;
    public Param jsonParam;

    public CallBackByPin() {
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
        // The base class adds its own parameters first, and the session and call values below come
        // after them.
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
        mData = JsonUtils.getInstance().fromJson(response, IepCallBackByPin.class);
    }

    public static class Param {
        /**
        * 问诊单号
        */
        @Expose
        @SerializedName("diagId")
        public String diagId;

        /**
        * 患者pin
        */
        @Expose
        @SerializedName("pin")
        public String pin;
    }
}
