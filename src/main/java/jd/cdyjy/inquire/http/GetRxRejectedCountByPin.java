/*
 * Asks, through the "getRxRejectedCountByPin" action on the shared endpoint, for
 * rejected-prescription information for a pin, narrowed by service type and status. setValue must
 * supply appId, dataType and a filled Param before putUrlSubjoins runs. That method adds the
 * session pin, pt_key and client type, then the call fields with Param as JSON. parseData maps the
 * reply onto IepGetRxRejectedCountByPin in mData.
 */
package jd.cdyjy.inquire.http;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.jd.dh.app.login.wjlogin.ClientUtils;

import jd.cdyjy.inquire.http.entities.IepGetRxRejectedCountByPin;
import jd.cdyjy.jimcore.core.http.TBaseProtocol;
import jd.cdyjy.inquire.util.JsonUtils;

import org.json.JSONException;

/**
 * 根据PIN号获取处方拒绝信息接口
 */
public class GetRxRejectedCountByPin extends TBaseProtocol {

    public String action = "getRxRejectedCountByPin";
    public IepGetRxRejectedCountByPin mData;

    public String appId;
    public String dataType;
    public Param jsonParam;

    public GetRxRejectedCountByPin() {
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
        // mData is overwritten on every parse and is null before the first one.
        mData = JsonUtils.getInstance().fromJson(response, IepGetRxRejectedCountByPin.class);
    }

    /**
     * Both int fields are sent even when unset, as Java's default 0. For diagStu, 0 is a listed
     * status. For serviceType, 0 falls outside the listed values 1 to 4.
     */
    public static class Param {
        /**
        * 患者pin
        */
        @Expose
        @SerializedName("pin")
        public String pin;

        /**
        * 服务模式  1图文 2语音 3视频 4电话
        */
        @Expose
        @SerializedName("serviceType")
        public int serviceType;

        /**
        * 0 待接诊 1待处方审核或用户发起重审 2审核通过 3审核拒绝 4患者拨打电话、取消问诊、重发单到达
        */
        @Expose
        @SerializedName("diagStu")
        public int diagStu;
    }
}
