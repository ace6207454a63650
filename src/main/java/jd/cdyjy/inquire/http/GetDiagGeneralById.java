/*
 * Requests general information for one or more diagnosis orders through the "getDiagGeneralById"
 * action on the shared endpoint. setValue must store appId, dataType and the Param before
 * putUrlSubjoins builds the query. That method first adds the session pin, pt_key and client type,
 * then the call fields. parseData maps the reply straight onto the nested
 * IepGetDiagGeneralById.Data type rather than the outer class.
 */
package jd.cdyjy.inquire.http;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.jd.dh.app.login.wjlogin.ClientUtils;

import jd.cdyjy.inquire.http.entities.IepGetDiagGeneralById;
import jd.cdyjy.jimcore.core.http.TBaseProtocol;
import jd.cdyjy.inquire.util.JsonUtils;

import org.json.JSONException;

/**
 * 根据diagId获取问诊基本信息接口
 */
public class GetDiagGeneralById extends TBaseProtocol {

    public String action = "getDiagGeneralById";
    /**
     * Typed as the nested Data class, so callers read its fields directly. It is null until
     * parseData runs.
     */
    public IepGetDiagGeneralById.Data mData;

    public String appId;
    public String dataType;
    public Param jsonParam;

    public GetDiagGeneralById() {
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
        // Param holds only diagId, so several orders travel as one string, for example "a,b" for
        // two ids.
        putUrlSubjoin("jsonParam", JsonUtils.getInstance().toJson(jsonParam));
    }

    @Override
    public void parseData(String response) throws JSONException {
        mData = JsonUtils.getInstance().fromJson(response, IepGetDiagGeneralById.Data.class);
    }

    public static class Param {
        /**
        * 问诊单号（可单个可多个，逗号分割）
        */
        @Expose
        @SerializedName("diagId")
        public String diagId;
    }
}
