/*
 * Fetches the detail of one diagnosis order through the "getDiagDetailById" action on the shared
 * endpoint; the action string does not match the class name. Call setValue first, because
 * putUrlSubjoins reads appId, dataType and jsonParam. It adds these after the session pin, pt_key
 * and client type. parseData maps the reply onto IepGetInquireDetailById and stores it in mData.
 */
package jd.cdyjy.inquire.http;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.jd.dh.app.login.wjlogin.ClientUtils;

import jd.cdyjy.inquire.http.entities.IepGetInquireDetailById;
import jd.cdyjy.jimcore.core.http.TBaseProtocol;
import jd.cdyjy.inquire.util.JsonUtils;

import org.json.JSONException;

/**
 * 根据diagId获取问诊单详细接口（问诊信息和患者信息）
 */
public class GetInquireDetailById extends TBaseProtocol {

    public String action = "getDiagDetailById";
    public IepGetInquireDetailById mData;

    public String appId;
    public String dataType;
    public Param jsonParam;

    public GetInquireDetailById() {
        mFixUrl = true;
        mUrl = "https://soa.example/request.do";
    }

    /**
     * Keeps references, not copies, so later edits to the same Param object change what
     * putUrlSubjoins sends if it runs afterwards.
     */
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
        mData = JsonUtils.getInstance().fromJson(response, IepGetInquireDetailById.class);
    }

    public static class Param {
        /**
        * 问诊单号
        */
        @Expose
        @SerializedName("diagId")
        public String diagId;
    }
}
