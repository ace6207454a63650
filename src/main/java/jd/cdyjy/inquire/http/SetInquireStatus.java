/*
 * Changes the status of one diagnosis order through the "setDiagStu" action on the shared
 * endpoint. The caller builds a Param with the order id, the new status code and a description,
 * then passes it to setValue. putUrlSubjoins then reads that Param and adds it as JSON after the
 * session pin, pt_key and client type. parseData maps the reply onto IepSetInquireStatus in mData.
 */
package jd.cdyjy.inquire.http;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.jd.dh.app.login.wjlogin.ClientUtils;

import jd.cdyjy.inquire.http.entities.IepSetInquireStatus;
import jd.cdyjy.jimcore.core.http.TBaseProtocol;
import jd.cdyjy.inquire.util.JsonUtils;

import org.json.JSONException;

/**
 * 设置问诊单状态接口(达人)
 */
public class SetInquireStatus extends TBaseProtocol {

    public String action = "setDiagStu";
    public IepSetInquireStatus mData;

    public String appId;
    public String dataType;
    public Param jsonParam;

    public SetInquireStatus() {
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
        // mData is null until this runs, and each call replaces it.
        mData = JsonUtils.getInstance().fromJson(response, IepSetInquireStatus.class);
    }

    /**
     * diagStu uses the same codes as the list and count requests. For example, rejecting an order
     * means diagStu 3 together with a diagStuDesc for the patient.
     */
    public static class Param {
        /**
        * 问诊单号
        */
        @Expose
        @SerializedName("diagId")
        public String diagId;

        /**
        * 0 待接诊 1待处方审核或用户发起重审 2审核通过 3审核拒绝 4患者拨打电话、取消问诊、重发单到达
        */
        @Expose
        @SerializedName("diagStu")
        public int diagStu;

        /**
        * 设置状态的相关描述，审核不通过的情况下患者获取到的提示文案
        */
        @Expose
        @SerializedName("diagStuDesc")
        public String diagStuDesc;
    }
}
