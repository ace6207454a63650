/*
 * Sends the "setUnreadToRead" action to the shared endpoint, carrying a single diagnosis order id
 * in jsonParam. setValue must run before putUrlSubjoins, because that method reads appId, dataType
 * and jsonParam after adding the session pin, pt_key and client type. parseData maps the reply
 * onto IepSetUnreadToRead and stores it in mData.
 */
package jd.cdyjy.inquire.http;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.jd.dh.app.login.wjlogin.ClientUtils;

import jd.cdyjy.inquire.http.entities.IepSetUnreadToRead;
import jd.cdyjy.jimcore.core.http.TBaseProtocol;
import jd.cdyjy.inquire.util.JsonUtils;

import org.json.JSONException;

/**
 * 全部未读处方改为已读接口
 */
public class SetUnreadToRead extends TBaseProtocol {

    public String action = "setUnreadToRead";
    public IepSetUnreadToRead mData;

    public String appId;
    public String dataType;
    public Param jsonParam;

    public SetUnreadToRead() {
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
        // Each call replaces any earlier mData.
        mData = JsonUtils.getInstance().fromJson(response, IepSetUnreadToRead.class);
    }

    /**
     * Carries only a diagId, so the request names one order and no other filter.
     */
    public static class Param {
        /**
        * 问诊单id
        */
        @Expose
        @SerializedName("diagId")
        public String diagId;
    }
}
