/*
 * Holds inquiry constants and static helpers that turn inquiry codes into display text and style
 * TextView labels. The string helpers map numeric service, business and gender codes to string
 * resources through the given Context. The label helpers build a GradientDrawable background,
 * convert dp sizes to pixels with ScreenUtil, and set it on the TextView along with the text.
 * DiagType codes follow the pattern category times 10000 plus a subtype: graphic business type 4,
 * for example, becomes 10004.
 */
package com.jd.dh.app.data;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.widget.TextView;

import com.jd.dh.app.Bean.DiagLabelEntity;
import com.jd.dh.app.api.Bean.InquireBean;
import com.jd.dh.app.utils.ScreenUtil;
import com.jd.rm.R;

/**
 * 问诊状态描述等常量
 */
public class InquiryConstants {

    /**
     * 从问诊详情跳开处方单页面控制类型
     */
    public static class PrescriptionType {
        /**
         * 在问诊界面开处方
         */
        public static final int PRESCRIBE_IN_INQUIRYING = 1;

        /**
         * 不在问诊界面开处方
         */
        public static final int PRESCRIBE_WITHOUT_INQUIRY = 0;
    }

    public static class DiagProgressType {
        /**问诊等待医生处理*/
        public static final int WAIT = 0;
        /**问诊处理中*/
        public static final int ING = 1;
        /**问诊完成*/
        public static final int FINISH = 2;
    }


    /**
     * 开处方禁用类型
     */
    public final static int PRESCRIBE_DISABLE = 0;


    /**
     * Service type 3 always gives the phone text. Service type 1 is split further by business type
     * 0 to 8: service type 1 with business type 4 yields the prescription-for-drug-purchase
     * string. Any other service type, or a business type outside 0 to 8, leaves the result null,
     * so callers must handle null.
     */
    public static String getInquiryTypeString(@NonNull Context context, @NonNull InquireBean inquire) {
        String typeString = null;
        if (inquire.getServiceType() == 3) {
            typeString = context.getString(R.string.business_type_phone);
        } else if (inquire.getServiceType() == 1) {
            int businessType = inquire.getBusinessType();
            switch (businessType) {
                case 0:
                    typeString = context.getString(R.string.business_type_graphic);
                    break;
                case 1:
                    typeString = context.getString(R.string.business_type_post_diagnosis);
                    break;
                case 2:
                    typeString = context.getString(R.string.business_type_post_cloud_dtp);
                    break;
                case 3:
                    typeString = context.getString(R.string.business_type_post_quick);
                    break;
                case 4:
                    typeString = context.getString(R.string.business_type_prescriptions_for_drug_purchase);
                    break;
                case 5:
                    typeString = context.getString(R.string.business_type_healing_drug_o2o);
                    break;
                case 6:
                    typeString = context.getString(R.string.business_type_medical_examination);
                    break;
                case 7:
                    typeString = context.getString(R.string.business_type_drug_store);
                    break;
                case 8:
                    typeString = context.getString(R.string.business_type_family_service_package);
                    break;
            }
        }
        return typeString;
    }

    /**
     * "结束问诊"后，状态码 status 的取值
     */
    public static boolean isInquiryFinished(int status) {
        // Only the four codes 11 through 14 count as finished; 10 or 15 return false.
        return status == 11 || status == 12 || status == 13 || status == 14;
    }

    /**
     * Only codes 41, 42 and 43 count as cancelled. These codes do not overlap the finished range,
     * so no status satisfies both checks.
     */
    public static boolean isInquiryCancelled(int status) {
        return status == 41 || status == 42 || status == 43;
    }

    /**
     * Codes 1 and 2 pick male and female. Every other value, including 0 and negatives, falls back
     * to the privacy text, so the result always comes from one of three resources.
     */
    public static String getGenderString(@NonNull Context context, int gender) {
        String genderString = null;
        if (gender == 1) {
            genderString = context.getString(R.string.app_gender_male);
        } else if (gender == 2) {
            genderString = context.getString(R.string.app_gender_female);
        } else {
            genderString = context.getString(R.string.app_gender_privacy);
        }
        return genderString;
    }

    /**
     * Does nothing when either argument is null. Otherwise it applies the label text and font
     * color and builds a rounded rectangle with a 0.5 dp border from the label's color strings.
     * The radius is given in dp and converted to pixels.
     */
    public static void setInquiryLabeContent(TextView diagTypeTv, DiagLabelEntity diagLabel, float radius) {
        if (diagTypeTv != null && diagLabel != null) {
            // These are the fallbacks when a color string cannot be parsed: black text and border
            // on a transparent fill.
            int fontColor = Color.BLACK;
            int backColor = Color.TRANSPARENT;
            int borderColor = Color.BLACK;
            // The colors are parsed in order, and one failure stops the rest. If fontColor parses
            // but backColor is malformed, the parsed font color is kept while fill and border stay
            // at their defaults. A null or unrecognized string raises an exception that is caught
            // below, so a bad label does not stop rendering.
            try {
                fontColor = Color.parseColor(diagLabel.fontColor);
                backColor = Color.parseColor(diagLabel.backColor);
                borderColor = Color.parseColor(diagLabel.borderColor);
            } catch (Exception e) {
                e.printStackTrace();
            }

            GradientDrawable bgDraw = new GradientDrawable();
            bgDraw.setShape(GradientDrawable.RECTANGLE);
            bgDraw.setCornerRadius(ScreenUtil.dip2px(radius));
            bgDraw.setStroke(ScreenUtil.dip2px(0.5F), borderColor);
            bgDraw.setColor(backColor);

            // The labelContent is shown as is; a null value leaves the TextView empty.
            diagTypeTv.setText(diagLabel.labelContent);
            diagTypeTv.setBackground(bgDraw);
            diagTypeTv.setTextColor(fontColor);
        }
    }

    /**
     * 设置问诊来源标签
     */
    public static void renderSourceFlagLabel(TextView orderTag, int sourceFlag) {
        // Only source flag 2 changes the view. For any other flag the TextView keeps whatever text
        // and background it already had, so a reused view is not reset here.
        if (orderTag != null && sourceFlag == 2) {
            orderTag.setText("线下订单");
            int topColor = Color.parseColor("#FFAE3E");
            int endColor = Color.parseColor("#FF791A");
            int[] colors = new int[]{topColor, endColor};
            //创建drawable
            GradientDrawable bgDraw = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
            bgDraw.setShape(GradientDrawable.RECTANGLE);
            bgDraw.setCornerRadius(ScreenUtil.dip2px(4.0F));
            orderTag.setBackground(bgDraw);
        }
    }

    /**
     * 问诊单所属业务类型，标签中文描述
     */
    public static class DiagType {
        /**
         * 全部
         */
        public static final int ALL = 0;

        /**
         * 普通图文
         */
        public static final int GRAPHIC_NORMAL = 10000;

        /**
         * 普通图文/诊后
         */
        public static final int GRAPHIC_POST_DIAGNOSIS = 10001;

        /**
         * 普通图文/PDTP
         */
        public static final int GRAPHIC_CLOUD_DTP = 10002;

        /**
         * 普通图文/快速问诊
         */
        public static final int GRAPHIC_FAST_INQUIRY = 10003;

        /**
         * 普通图文/处方购药
         * bussiness_type = 4
         */
        public static final int GRAPHIC_RX_FOR_DRUG_PURCHASE = 10004;

        /**
         * 普通图文/病愈购药
         * bussiness_type = 5
         */
        public static final int GRAPHIC_HEALING_DRUG_O2O = 10005;

        /**
         * 普通图文/体检
         * bussiness_type = 6
         */
        public static final int GRAPHIC_MEDICAL_EXAMINATION = 10006;

        /**
         * 普通图文/买药问诊
         * bussiness_type = 7
         */
        public static final int GRAPHIC_DRUG_STORE = 10007;

        /**
         * 普通图文/病愈套餐
         * bussiness_type = 8
         */
        public static final int GRAPHIC_FAMILY_SERVICE_PACKAGE = 10008;

        /**
         * 普通视频
         */
        public static final int VIDEO_NORMAL = 20000;

        /**
         * 普通电话
         */
        public static final int PHONE_NORMAL = 30000;

        /**
         * 普通电话/电话咨询
         */
        public static final int PHONE_COUNSELING = 30001;
    }

    /**
     * 是否支持开药
     */
    public static class RxEnableType {

        /**
         * This has the same value, 0, as the outer PRESCRIBE_DISABLE.
         */
        public final static int RX_DISABLE = 0;

        public final static int rx_enable = 1;
    }
}
