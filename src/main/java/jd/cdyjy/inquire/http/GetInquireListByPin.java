/*
 * Asks for a page of diagnosis orders for a pin through the "getDiagListByPin" action, filtered by
 * service type and status. The caller fills a Param and passes it, with appId and dataType, to
 * setValue before putUrlSubjoins runs. putUrlSubjoins writes the session fields and then
 * serializes Param into the jsonParam query value. parseData maps the reply onto
 * IepGetInquireListByPin in mData.
 */
package jd.cdyjy.inquire.http;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.jd.dh.app.login.wjlogin.ClientUtils;

import jd.cdyjy.inquire.http.entities.IepGetInquireListByPin;
import jd.cdyjy.jimcore.core.http.TBaseProtocol;
import jd.cdyjy.inquire.util.JsonUtils;

import org.json.JSONException;

/**
 * 根据消息PIN号获取问诊单列表接口
 */
public class GetInquireListByPin extends TBaseProtocol {

    public String action = "getDiagListByPin";
    public IepGetInquireListByPin mData;

    public String appId;
    public String dataType;
    public Param jsonParam;

    public GetInquireListByPin() {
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
        mData = JsonUtils.getInstance().fromJson(response, IepGetInquireListByPin.class);
    }

    public static class Param {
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

        /**
         * pageNo is a String while pageSize is an int, so the page number is passed as text, for
         * example "1".
         */
        @Expose
        @SerializedName("pageNo")
        public String pageNo;

        /**
         * Primitive ints default to 0 when unset, so an unset diagStu sends 0, which is the first
         * listed status.
         */
        @Expose
        @SerializedName("pageSize")
        public int pageSize;

        /**
         * This pin goes inside jsonParam and is set on its own, apart from the session pin sent as
         * _pin_.
         */
        @Expose
        @SerializedName("pin")
        public String pin;
    }
}
