/*
 * Binds InquireBean records to rows of a RecyclerView and routes taps on row controls to other
 * screens. For each row, convert first registers this adapter as the click listener on the row's
 * controls, with the row position as the tag. It then fills the patient info, unread badge,
 * appointment time, disease text, labels, status tips and bottom action buttons. Each step hides
 * or shows its views, so a recycled holder does not keep another row's state. onClick reads the
 * tag back to index mData and picks a destination from the view id and isPrescriptionItem. Item
 * lists pass through handleOutTime before they are stored, which fills the remaining-time fields
 * that the status tips later read through getOverTime.
 */
package jd.cdyjy.inquire.ui.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.StringRes;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jd.dh.app.Bean.DoctorReplyListBean;
import com.jd.dh.app.Navigater;
import com.jd.dh.app.api.Bean.InquireBean;
import com.jd.dh.app.api.DefaultErrorHandlerSubscriber;
import com.jd.dh.app.api.InquireRepository;
import com.jd.dh.app.api.prescription.RxDetailEntity;
import com.jd.dh.app.data.InquiryConstants;
import com.jd.dh.app.dialog.LoadingDialogUtil;
import com.jd.dh.app.ui.inquiry.activity.ChattingActivity;
import com.jd.dh.app.utils.DateUtil;
import com.jd.dh.app.utils.ToolUtil;
import com.jd.dh.app.widgets.recyclerview.adapter.BaseQuickAdapter;
import com.jd.dh.app.widgets.recyclerview.holder.BaseViewHolder;
import com.jd.rm.R;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import jd.cdyjy.inquire.util.CommonUtil;
import jd.cdyjy.jimcore.core.utils.LogUtils;

import rx.functions.Action0;

public class InquireBaseRecyclerAdapter2 extends BaseQuickAdapter<InquireBean, BaseViewHolder> implements View.OnClickListener
{

    /**
     * Set from outside by InquireBaseRecyclerAdapter2_MembersInjector. The constructors never set
     * it, so it stays null unless injection runs, and getReply then skips the reply lookup.
     */
    @Inject
    InquireRepository inquireRepository;

    /**
     * Loading dialog shared between getReply's subscribe hook, which creates it, and the result
     * and error callbacks, which close it.
     */
    private Dialog dialog;

    /**
     * Context passed to the constructor and used here for colors and remaining-time text, while
     * mContext from the base adapter is used for strings and navigation.
     */
    protected final Context mAdapterContext;

    /**
     * Lets a caller supply its own row layout; binding still looks up fixed ids such as
     * R.id.timeLimitTip and R.id.bottom_handle_view in it.
     */
    public InquireBaseRecyclerAdapter2(Context context, int resId, RecyclerView recycleView, List<InquireBean> data)
    {
        super(recycleView, resId, data);
        this.mAdapterContext = context;
    }

    public InquireBaseRecyclerAdapter2(Context context, RecyclerView recycleView, List<InquireBean> data)
    {
        super(recycleView, R.layout.ddtl_layout_inquire_item, data);
        this.mAdapterContext = context;
    }

    @Override
    protected void convert(final BaseViewHolder helper, InquireBean item, final int position, boolean isScrolling)
    {
        // Listeners are bound on every bind, not once per holder, because a recycled holder must
        // carry the tag of its new position.
        initListener(helper, position);

        patientBaseInfo(helper, item);
        showUnReadStatus(helper, item);
        showPhoneApponintMentTime(helper, item);
        showDiseaseDesc(helper, item);
        showLastMessage(helper, item);
        showBusinessLabel(helper, item);
        showStatusTip(helper, item);
        showBottomHandleButtons(helper, item);
    }

    private void showPhoneApponintMentTime(BaseViewHolder helper, InquireBean item)
    {
        // The appointment time shows only for service type 3 with diag status 1, 2 or 15; every
        // other combination hides the view so a recycled row does not keep it.
        if((item.getDiagStatus() == 1 ||
            item.getDiagStatus() == 2 ||
            item.getDiagStatus() == 15) && item.getServiceType() == 3){
            helper.setVisible(R.id.timeLimit, true);
            helper.setText(R.id.timeLimit, Html.fromHtml(mContext.getString(R.string.appointment_time_template, DateUtil.setConfirmTip(item.getAppointmentTime()))));
        } else {
            helper.setVisible(R.id.timeLimit, false);
        }
    }

    /**
     * Does nothing here; it is public so a subclass can override it to fill the last-message area,
     * and convert calls it on every bind.
     */
    public void showLastMessage(BaseViewHolder helper,InquireBean item){}

    private void initListener(final BaseViewHolder helper, int pos)
    {
        initBottomHandleButtonsListener(helper, pos);
        // message_layout and illnessDescription are bound on every row, and onClick sends them to
        // the chat screen and the history detail screen respectively.
        setOnclickListener(helper, pos, R.id.message_layout);//咨询更多,治疗中
        setOnclickListener(helper, pos, R.id.illnessDescription);//疾病描述
    }

    /**
     * 底部处理按钮监听设置
     * @param helper
     * @param realPos
     */
    protected void initBottomHandleButtonsListener(final BaseViewHolder helper, final int realPos){
        setOnclickListener(helper, realPos, R.id.handle_btn);
        setOnclickListener(helper, realPos, R.id.inquire_detail_tv);
        setOnclickListener(helper, realPos, R.id.inquiry_history_tv);
        setOnclickListener(helper, realPos, R.id.reject_tv);
        setOnclickListener(helper, realPos, R.id.accept_tv);
        setOnclickListener(helper, realPos, R.id.finish_tv);
        setOnclickListener(helper, realPos, R.id.call_back_tv);
        // 处方开单(开处方 开电子版处方 用药建议)
        setOnclickListener(helper, realPos, R.id.write_prescription_un_enable_tv);
        setOnclickListener(helper, realPos, R.id.write_prescription_tv);
        //处方详情(查看处方详情,查看电子版处方详情,用药建议详情)
        setOnclickListener(helper, realPos, R.id.prescription_detail_tv);
        //修改处方(修改处方,修改电子处方)
        setOnclickListener(helper, realPos, R.id.modify_prescription_tv);

        setOnclickListener(helper, realPos, R.id.modify_prescription_2_tv);
    }

    /**
     * The position tag is what onClick reads back to find the item in mData, so every clickable
     * view must be registered here. The one listener, this adapter, serves all views and tells
     * them apart by view id.
     */
    protected void setOnclickListener(BaseViewHolder helper, int pos, int resId){
        helper.getView(resId).setOnClickListener(this);
        helper.getView(resId).setTag(pos);
    }

    private void patientBaseInfo(BaseViewHolder helper, InquireBean item)
    {
        helper.setText(R.id.patientName, item.getName());
        // Gender values other than 1 and 2 leave the sex text as it was.
        if(item.getGender() == 1)
        {
            helper.setText(R.id.patientSex,R.string.ddtl_male);
        }
        else if(item.getGender() == 2)
        {
            helper.setText(R.id.patientSex,R.string.ddtl_female);
        }
        helper.setText(R.id.patientAge,item.getAgeString());
    }

    private void showUnReadStatus(BaseViewHolder helper, InquireBean item)
    {
        // Only status 2 can show the unread badge; other statuses hide it.
        switch (item.getDiagStatus())
        {
            case 2:
                int count = item.getUnreadNum();
                item.setUnreadNum(count);
                if(count > 0)
                {
                    helper.setVisible(R.id.msg_count_tv, true);
                    helper.setText(R.id.msg_count_tv, mContext.getString(R.string.unread_msg_count_template, ToolUtil.formatMsgCountMore99(count)));
                }else {
                    helper.setVisible(R.id.msg_count_tv, false);
                }
                break;
            default:
                helper.setVisible(R.id.msg_count_tv, false);
                break;
        }
    }

    private void showUnReadStatus(BaseViewHolder helper, boolean hasNewMsg)
    {
        // Toggles the state marker and the arrow as opposites: a new message shows state and
        // removes the arrow from layout with GONE, otherwise the reverse.
        if(hasNewMsg)
        {
            helper.getView(R.id.state).setVisibility(View.VISIBLE);
            helper.getView(R.id.arrow).setVisibility(View.GONE);
        }
        else
        {
            helper.getView(R.id.state).setVisibility(View.GONE);
            helper.getView(R.id.arrow).setVisibility(View.VISIBLE);
        }
    }

    //疾病描述
    private void showDiseaseDesc(BaseViewHolder helper, InquireBean item)
    {
        String diseaseDesc = item.getDiseaseDesc();
        // A null or empty description becomes an empty string, so the formatted template never
        // receives null.
        if(TextUtils.isEmpty(diseaseDesc))
        {
            diseaseDesc = "";
        }
        helper.setText(R.id.illnessDescription, Html.fromHtml(mContext.getString(R.string.disease_desc_template, diseaseDesc)));
    }

    //状态提醒
    private void showStatusTip(BaseViewHolder helper, InquireBean item)
    {
        // All three tip views are hidden first and each branch below shows only what it needs, so
        // a status with no branch, such as an unlisted diag status, leaves all three hidden.
        helper.setVisible(R.id.timeLimitTip, false);
        helper.setVisible(R.id.rxStatus, false);
        helper.setVisible(R.id.completeReason, false);
        //取消
        if(item.getCancelStatus() == 41
                || item.getCancelStatus() == 42
                || item.getCancelStatus() == 43)
        {
            // Inside the cancelled branch (cancel status 41, 42 or 43), the cancel code picks the
            // tip and reason labels; codes other than 12 and 13 fall through to the generic cancel
            // text.
            if(item.getCancelCode() == 12)  //拒绝
            {
                showFinishStatueTip(helper, item, R.string.diag_stu_refused, R.string.refused_reason, item.getCancelReason());
            }
            else if(item.getCancelCode() == 13)  //脱单
            {
                showFinishStatueTip(helper, item, R.string.diag_stu_quit, R.string.quit_reason, item.getCancelReason());
            }
            else
            {   //取消
                showFinishStatueTip(helper, item, R.string.diag_stu_cancle, R.string.cancle_reason, item.getCancelReason());
            }
        }
        else //未取消
        {
            switch(item.getDiagStatus())
            {
                case 1:
                case 17:
                    // For status 1 or 17, the countdown shows for service type 1 always and for
                    // service type 3 only while notarize is 0; otherwise the tip stays hidden from
                    // the reset above.
                    if(item.getServiceType() == 1
                            || (item.getServiceType() == 3
                                    && item.getNotarize() == 0))
                    {
                        helper.setVisible(R.id.timeLimitTip, true);
                        ((TextView)helper.getView(R.id.timeLimitTip)).setTextColor(mAdapterContext.getResources().getColor(R.color.colorBluePrimary));
                        helper.setText(R.id.timeLimitTip, mContext.getString(R.string.time_limit_template, item.getOverTime()));
                    }
                    break;
                case 2:
                    //0开处方   1已保存    2 审核中  3 审核通过 4 审方驳回
                    helper.setVisible(R.id.timeLimitTip, true);
                    // For service type 1 with business type 1, an empty string is passed, so
                    // unless rxStu is 2, 3 or 4 the tip is visible but blank. Other business types
                    // and service type 3 pass the countdown text. Example: status 2, service type
                    // 3 and rxStu 0 put the overTime text from handleOutTime into timeLimitTip.
                    if(item.getServiceType() == 1)
                    {    //如果是图文
                        switch(item.getBusinessType())
                        {
                            case 1:
                                //咨询不显示超时
                                showComStatusTip(helper, item, "", false);
                                break;
                            default:
                                showComStatusTip(helper, item, mContext.getString(R.string.time_limit_template, item.getOverTime()), false);
                                break;
                        }
                    }
                    else if(item.getServiceType() == 3)
                    {
                        showComStatusTip(helper, item, mContext.getString(R.string.time_limit_template, item.getOverTime()), false);
                    }
                    break;
                // Ended inquiries reuse the finish path with the diagnose end reason, so the
                // reason line is shown just as in the cancelled branch.
                case 11:
                    //已结束描述
                    showFinishStatueTip(helper, item, R.string.diag_stu_finish, R.string.finish_reason, item.getDiagnoseEndReason());
                    break;
                case 15:
                    // Status 15 shows a fixed confirmation text only for service type 3 with
                    // notarize 1, the opposite notarize value from the status 1 branch.
                    if(item.getServiceType() == 3 && item.getNotarize() == 1)
                    {
                        helper.setVisible(R.id.timeLimitTip, true);
                        ((TextView)helper.getView(R.id.timeLimitTip)).setTextColor(mAdapterContext.getResources().getColor(R.color.colorBluePrimary));
                        helper.setText(R.id.timeLimitTip, R.string.ddtl_sure_appoint);
                    }
                    break;
                default:
                    break;
            }
        }
    }
    /**
     * Shared by the cancelled and ended cases. It passes showComReason true, so when rxStu is not
     * 2, 3 or 4 the status text goes to rxStatus instead of timeLimitTip, and then it shows the
     * reason line. Service types other than 1 and 3 get only the reason line, with both tip views
     * left hidden by the reset in showStatusTip.
     */
    private void showFinishStatueTip(BaseViewHolder helper,InquireBean item,
                                     int statusTipStrInt,int finishReasonStrInt,
                                     String finishReason){
        if(item.getServiceType() == 1)
        {
            showComStatusTip(helper, item, mContext.getString(statusTipStrInt), true);
        }
        else if(item.getServiceType() == 3)
        {
            showComStatusTip(helper, item, mContext.getString(statusTipStrInt), true);
        }
        helper.setVisible(R.id.completeReason, true);
        // An empty reason also clears the item's diag description before the empty string goes
        // into the reason template.
        if(TextUtils.isEmpty(finishReason)){
            item.setDiagDesc("");
            finishReason = "";
        }

        helper.setText(R.id.completeReason, Html.fromHtml(mContext.getString(R.string.complete_reason_template, mContext.getString(finishReasonStrInt), finishReason)));
    }

    /**
     * The rxStu value wins over elseString: values 2, 3 and 4 put an audit text into timeLimitTip,
     * with the warning color for 4, and isPrescriptionItem picks the rx_ or cs_ variant. Only
     * other rxStu values use elseString, placed according to showComReason. The blue color is set
     * first so a row drawn earlier with the warning color is reset.
     */
    private void showComStatusTip(BaseViewHolder helper, InquireBean item, String elseString, Boolean showComReason)
    {
        ((TextView)helper.getView(R.id.timeLimitTip)).setTextColor(mAdapterContext.getResources().getColor(R.color.colorBluePrimary));
        switch (item.getRxStu())
        {
            case 2://待审核
                helper.setText(R.id.timeLimitTip, isPrescriptionItem(item) ? R.string.rx_stu_to_be_audited : R.string.cs_stu_to_be_audited);
                helper.setVisible(R.id.timeLimitTip, true);
                break;
            case 3://审核通过
                helper.setText(R.id.timeLimitTip, isPrescriptionItem(item) ? R.string.rx_stu_audited : R.string.cs_stu_audited);
                helper.setVisible(R.id.timeLimitTip, true);
                break;
            case 4://审核未通过
                helper.setText(R.id.timeLimitTip, isPrescriptionItem(item) ? R.string.rx_stu_reject : R.string.cs_stu_reject);
                helper.setVisible(R.id.timeLimitTip, true);
                ((TextView) helper.getView(R.id.timeLimitTip))
                        .setTextColor(mAdapterContext.getResources().getColor(R.color.app_color_auxiliary_warn));
                break;
            default:

                if (showComReason)
                {
                    helper.setVisible(R.id.rxStatus, true);
                    helper.setVisible(R.id.timeLimitTip, false);
                    helper.setText(R.id.rxStatus, elseString);
                }
                else
                {
                    helper.setVisible(R.id.rxStatus, false);
                    helper.setVisible(R.id.timeLimitTip, true);
                    helper.setText(R.id.timeLimitTip, elseString);
                }
                break;
        }
    }

    /**
     * A null item leaves inquiryTypeStr null, which the empty check treats like an unknown type
     * and hides the label; a null helper skips all view work.
     */
    protected void showBusinessType(BaseViewHolder helper, InquireBean item, @StringRes int inquiryTypeTemplateResId){
        String inquiryTypeStr = null;
        if(item != null){
            inquiryTypeStr = InquiryConstants.getInquiryTypeString(mContext,item);
        }
        if(helper != null) {
            if (TextUtils.isEmpty(inquiryTypeStr)) {
                helper.setVisible(R.id.inquireType, false);
            } else {
                helper.setText(R.id.inquireType, mContext.getString(inquiryTypeTemplateResId, inquiryTypeStr));
            }
        }
    }

    /**
     * 显示问诊标签及来源标签
     * @param helper
     * @param item
     */
    protected void showBusinessLabel(BaseViewHolder helper, InquireBean item){
        // 问诊标签
        View tvInquiryLabel = helper.getView(R.id.inquireType);
        // The view is cast only after the instanceof check, so a layout whose inquireType is not a
        // TextView is made visible but not filled.
        if(item != null && item.getDiagLabel() != null)
        {
            tvInquiryLabel.setVisibility(View.VISIBLE);
            if(tvInquiryLabel instanceof TextView) {
                InquiryConstants.setInquiryLabeContent((TextView) tvInquiryLabel, item.getDiagLabel(), 4f);
            }
        }
        else
        {
            tvInquiryLabel.setVisibility(View.GONE);
        }
        //接入方标签
        TextView tvJoinDepartmentLabel = (TextView)helper.getView(R.id.inquireSourceType);
        // Only source flag 2 shows the source label; any other value, or a null item, hides it.
        if(item != null && item.getSourceFlag() == 2) {
            tvJoinDepartmentLabel.setVisibility(View.VISIBLE);
            InquiryConstants.renderSourceFlagLabel(tvJoinDepartmentLabel, item.getSourceFlag());
        }
        else
        {
            tvJoinDepartmentLabel.setVisibility(View.GONE);
        }
    }

    /**
     * 设置底部是否显示按钮
     * @param helper
     * @param visible
     */
    protected void setVisibleAllBottomHandleButtons(BaseViewHolder helper, boolean visible){
        // Used as a reset: showBottomHandleButtons hides everything through it and then turns
        // single buttons back on.
        helper.setVisible(R.id.bottom_handle_view, visible);
        helper.setVisible(R.id.inquire_detail_tv, visible);         // "详情"按钮
        helper.setVisible(R.id.inquiry_history_tv, visible);        //"历史咨询"按钮
        helper.setVisible(R.id.reject_tv, visible);        //"拒绝"按钮
        helper.setVisible(R.id.accept_tv, visible);                // "接单"按钮
        helper.setVisible(R.id.finish_tv, visible);
        helper.setVisible(R.id.call_back_tv, visible);
        // 处方开单(开处方 开电子版处方)
        helper.setVisible(R.id.write_prescription_un_enable_tv, visible);
        helper.setVisible(R.id.write_prescription_tv, visible); //可开处方
        //查看处方详情
        helper.setVisible(R.id.prescription_detail_tv, visible);
        //修改处方
        helper.setVisible(R.id.modify_prescription_tv, visible);
        helper.setVisible(R.id.modify_prescription_2_tv, visible);
    }

    //显示底部按钮
    private void showBottomHandleButtons(BaseViewHolder helper, InquireBean item)
    {
        // Every later block is an independent if, so several buttons can be visible together. For
        // example, status 2, service type 1 and rxStu 4 with edit allowed shows inquire_detail_tv
        // and, for a prescription item, modify_prescription_tv.
        setVisibleAllBottomHandleButtons(helper, false);
        if ((item.getDiagStatus() == 1 && item.getServiceType() == 3 && item.getNotarize() == 1)
                || item.getDiagStatus() == 12
                || item.getDiagStatus() == 14)
        {

        }

        //未取消的待接诊，显示处理按钮
        if(!InquiryConstants.isInquiryCancelled(item.getCancelStatus()) &&
            (item.getDiagStatus() == 1) &&
            (item.getServiceType() == 1 || item.getServiceType() == 3) && item.getNotarize() == 0)
        {
            helper.setVisible(R.id.bottom_handle_view, true);
            helper.setVisible(R.id.handle_btn, true);
        }

        //未取消的图文接诊中，显示详情按钮
        if(item.getDiagStatus() == 2 && item.getServiceType() == 1
                && !InquiryConstants.isInquiryCancelled(item.getCancelStatus()))
        {
            helper.setVisible(R.id.bottom_handle_view, true);
            helper.setVisible(R.id.inquire_detail_tv, true);
        }

        //已结束或已取消的图文，显示历史咨询按钮
        if((item.getDiagStatus() == 11 || InquiryConstants.isInquiryCancelled(item.getCancelStatus()))
                && item.getServiceType() == 1){
            helper.setVisible(R.id.bottom_handle_view, true);
            helper.setVisible(R.id.inquiry_history_tv, true);
        }

        //接诊中且未开或已保存，显示开处方按钮
        if(item.getDiagStatus() == 2
                && (item.getRxStu() == 0 || item.getRxStu() == 1)
                && item.getServiceType() == 3)
        {
            helper.setVisible(R.id.bottom_handle_view, true);
            helper.setVisible(R.id.write_prescription_tv, true);
            if(isPrescriptionItem(item)) {
                helper.setText(R.id.write_prescription_tv, "开具处方");
            } else {
                helper.setText(R.id.write_prescription_tv, "用药建议");
            }
        }

        //审核中、审核通过，或驳回且不可修改，显示详情按钮
        if(item.getRxStu() == 2 || item.getRxStu() == 3 || item.getRxStu() == 4 && !item.getIsRxEdit())
        {
            // Since && binds tighter than ||, the edit flag matters only for rxStu 4; rxStu 2 and
            // 3 show the detail button whatever the diag status or service type.
            helper.setVisible(R.id.bottom_handle_view, true);
            helper.setVisible(R.id.prescription_detail_tv, true);
            if(isPrescriptionItem(item)) {
                helper.setText(R.id.prescription_detail_tv, "处方详情");
            } else {
                helper.setText(R.id.prescription_detail_tv, "用药详情");
            }
        }

        //驳回且可修改
        if(item.getRxStu() == 4 && item.getIsRxEdit())
        {
            helper.setVisible(R.id.bottom_handle_view, true);
            helper.setVisible(R.id.modify_prescription_tv, true);
            if(isPrescriptionItem(item)) {
                helper.setText(R.id.modify_prescription_tv, "修改处方");
            } else {
                // A rejected non-prescription item gets the detail button instead of modify, even
                // though editing is allowed.
                helper.setVisible(R.id.modify_prescription_tv, false);
                helper.setVisible(R.id.prescription_detail_tv, true);
                helper.setText(R.id.prescription_detail_tv, "用药详情");
            }
        }
    }

    protected boolean hasPermissionOfRx(InquireBean item) {
       // True only when rxAuth is exactly 1.
       return item.getRxAuth() == 1;
    }

    //处方
    protected boolean isPrescriptionItem(InquireBean item) {
        // Any rxType other than 2, including 0, counts as a prescription item; this drives button
        // labels, tip strings and click routing.
        return item.getRxType() !=2;
    }

    public void setItems(ArrayList<InquireBean> beans)
    {
        // handleOutTime must run before the data is stored, because the status tips read overTime
        // and only handleOutTime fills it.
        handleOutTime(beans);
        clearData();
        addData(beans);
    }

    public void setItemsNotNotify(ArrayList<InquireBean> beans)
    {
        // Appends straight to mData instead of going through addData as setItems does.
        handleOutTime(beans);
        clearDataNotNotify();
        mData.addAll(beans);
    }

    public void addItems(ArrayList<InquireBean> beans){
        handleOutTime(beans);
        addData(beans);
    }

    public void setCurInquire(int curType) {
        currentDiagType = curType;
    }

    private int currentDiagType=0;


    @Override
    public void onClick(View v)
    {
        // Taps that ToolUtil.isFastClick flags are dropped entirely.
        if(!ToolUtil.isFastClick())
        {
            // The tag is the position set in setOnclickListener at the last bind; it is unboxed to
            // int and used to index mData directly.
            int pos = (int) v.getTag();
            final InquireBean item = mData.get(pos);
            switch (v.getId())
            {
                case R.id.illnessDescription://患者的疾病/用药需求
                    Navigater.gotoPatientInquiryHistoryDetail(mContext, item, pos);
                    break;
                case R.id.message_layout:                   //咨询更多
                case R.id.inquire_detail_tv:
                case R.id.inquiry_history_tv:
                    ChattingActivity.gotoChattingActivity(mContext, item);//进入聊天页面
                    break;

                case R.id.write_prescription_tv://开处方(开处方    开电子版处方  去问药)
                    // Prescription items go through getReply, which may open the chat instead of
                    // the write screen. Other items open the preview with request code 2 and the
                    // patient fields below, which needs mContext to be an Activity for the cast.
                    if(isPrescriptionItem(item)){ // 处方咨询
                        getReply(item);

                    }else{ // 用药咨询
                        RxDetailEntity params = new RxDetailEntity();//跳转到预览页页面需要的参数对象
                        params.diagId = item.getDiagId();
                        params.patientAge = item.getAgeString();
                        params.patientSex = item.getGender();
                        params.patientName = item.getName();
                        params.patientId = item.getPatientId();
                        Navigater.previewPrescriptionForResult((Activity) mContext, params, 2, "consultSummary");
                    }
                    break;
                case R.id.modify_prescription_tv:                   //修改处方
                    if(isPrescriptionItem(item)){//处方咨询
                        LogUtils.d(TAG, "已完成，重新开方");
                        if (item != null) {
                            /*跳转到处方列表，显示第一项*/
                            Navigater.showPrescriptionWithDiagId(mContext, item.getDiagId(), item.getRxId(), 0);
                        }
                    }else{//用药咨询
                        // Modify and detail for non-prescription items open the same preview with
                        // byDiag set and only the diag and patient ids, in consultSummaryPreview
                        // mode rather than the write case's consultSummary.
                        RxDetailEntity params = new RxDetailEntity();//跳转到预览页页面需要的参数对象
                        params.byDiag = true;
                        params.diagId = item.getDiagId();
                        params.patientId = item.getPatientId();
                        Navigater.previewPrescriptionForResult((Activity) mContext, params, 2, "consultSummaryPreview");
                    }
                    break;
                case R.id.prescription_detail_tv:                        // 查看处方/用药详情
                    if(isPrescriptionItem(item)){//处方咨询
                        Navigater.showPrescriptionWithDiagId(mContext, item.getDiagId(), item.getRxId(), 0);
                    }else{//用药咨询
                        RxDetailEntity params = new RxDetailEntity();//跳转到预览页页面需要的参数对象
                        params.byDiag = true;
                        params.diagId = item.getDiagId();
                        params.patientId = item.getPatientId();
                        Navigater.previewPrescriptionForResult((Activity) mContext, params, 2, "consultSummaryPreview");//预览模式
                    }

                    break;
                // The handle button on pending rows goes to the same detail screen as the
                // description tap.
                case R.id.handle_btn:
                    Navigater.gotoPatientInquiryHistoryDetail(mContext, item, pos);
                    break;
                default:
                    break;
            }
        }
    }

    private void getReply(InquireBean item) {
        // Without an injected repository, the reply lookup is skipped and the write screen opens
        // at once, the same result as an empty reply list.
        if (inquireRepository == null) {
            Navigater.writePrescription(mContext, item, 1);
        } else {
            inquireRepository.getReply(item.getDiagId(), "")
                    .doOnSubscribe(new Action0() {
                        @Override
                        public void call() {
                            // The dialog is created when the request is subscribed to, and it is
                            // closed in onNext and in onErrorCompleted.
                            dialog = LoadingDialogUtil.createLoadingDialog(mContext, "加载中...");
                        }
                    }).subscribe(new DefaultErrorHandlerSubscriber<DoctorReplyListBean>() {
                @Override
                public void onNext(DoctorReplyListBean doctorCandidateReplyEntity) {
                    LoadingDialogUtil.close(dialog);
                    // Any non-empty candidate list sends the doctor to the chat; a null body, null
                    // list or empty list opens the write screen.
                    if (doctorCandidateReplyEntity != null && doctorCandidateReplyEntity.candidateMsgList != null
                            && doctorCandidateReplyEntity.candidateMsgList.size() != 0) {
                        //有候选回复，走聊天
                        ChattingActivity.gotoChattingActivity(mContext, item);
                    } else {
                        Navigater.writePrescription(mContext, item, 1);
                    }
                }

                @Override
                public void onErrorCompleted() {
                    // A failed request falls back to the write screen, so the tap still leads
                    // somewhere.
                    LoadingDialogUtil.close(dialog);
                    Navigater.writePrescription(mContext, item, 1);
                }
            });
        }
    }

    /**
     * 计算剩余时间及超时文案
     *
     * @param lst 问诊列表
     */
    protected void handleOutTime(ArrayList<InquireBean> lst)
    {
        // A null list is skipped. Each element is changed in place, so the same objects later
        // stored by the adapter carry the results.
        if (lst == null)
        {
            return;
        }
        for (InquireBean inquireBean : lst)
        {
            // timeout is treated as minutes at 60000 ms each. Example: timeout 90 gives a leftTime
            // of 5,400,000 ms, below 86,400,000 (24 hours), so lessThan24Hour is true and
            // timeoutOver is false. A timeout of 0 or less marks the item as timed out and gives a
            // leftTime of 0 or below.
            inquireBean.setTimeoutOver(inquireBean.getTimeout()<=0);
            long leftTime = inquireBean.getTimeout()* 60000L;
            inquireBean.setLessThan24Hour(leftTime < 86400000L);
            inquireBean.setLeftTime(leftTime);
            inquireBean.setOverTime(CommonUtil.getOverTimeString(mAdapterContext,leftTime));
        }
    }

}
