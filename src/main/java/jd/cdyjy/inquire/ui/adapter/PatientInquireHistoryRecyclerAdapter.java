/*
 * Binds a patient's inquiry history into a RecyclerView list whose first row also carries the
 * patient header. setPatient puts the patient's inquiries, or one new InquireBean, at the front of
 * mData and resets the shared expand state. convert then copies patient fields into each
 * InquireBean and draws the header at position 0. Unless position 0 holds no real inquiry, it also
 * fills the time, description, pictures, order id, type, bottom action buttons and current/history
 * labels. onClick maps button ids to InquireHandleInterface callbacks, using the position read
 * from the view's tag. refreshOvertime recomputes each entry's remaining time and redraws the
 * list.
 */
package jd.cdyjy.inquire.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Layout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.dh.app.api.Bean.InquireBean;
import com.jd.dh.app.api.Bean.Patient;
import com.jd.dh.app.ui.imgselector.widget.DividerGridItemDecoration;
import com.jd.dh.app.utils.DateUtil;
import com.jd.dh.app.utils.ToolUtil;
import com.jd.dh.app.widgets.ExpandableTextView;
import com.jd.dh.app.widgets.recyclerview.holder.BaseViewHolder;
import com.jd.rm.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jd.cdyjy.inquire.broadcast.BCLocaLightweight;

public class PatientInquireHistoryRecyclerAdapter extends InquireBaseRecyclerAdapter2 {
    /**
     * Three-state flag for the patient health-info text. UN_INIT means the collapsed layout has
     * not been measured yet, and only in that state does binding row 0 set the text and install
     * the arrow listener. EXPAND and COLLAPSE are flipped by the arrow. One value serves the whole
     * adapter because only row 0 shows the header.
     */
    private static final int IS_EXPANDED_STATE_UN_INIT = 0;
    private static final int IS_EXPANDED_STATE_EXPAND = 1;
    private static final int IS_EXPANDED_STATE_COLLAPSE = 2;
    private int isExpanded = IS_EXPANDED_STATE_UN_INIT;
    /**
     * Receives every bottom-button action; when it is null, onClick does nothing for those
     * buttons.
     */
    private InquireHandleInterface inquireHandleInterface;
    /**
     * Patient shown in the header and copied into every bound item. It is set by setPatient and
     * read without a null check in initItemByPatient, so it must be set before the first bind.
     */
    private Patient mPatient;

    public PatientInquireHistoryRecyclerAdapter(Context context, RecyclerView recyclerView, List<InquireBean> data) {
        super(context, R.layout.ddtl_item_patient_inquiry_history, recyclerView, data);
    }

    public void setInquireHandleInterface(InquireHandleInterface inquireHandleInterface) {
        this.inquireHandleInterface = inquireHandleInterface;
    }

    /**
     * Binds one row. The bottom-button listeners are attached before anything else. When
     * showPatientInfo reports a row 0 without a real inquiry, the method returns and none of the
     * inquiry fields are filled for that row.
     */
    @Override
    protected void convert(BaseViewHolder helper, InquireBean item, int position, boolean isScrolling) {
        initListener(helper, position);

        /* 0.展示患者信息 */
        if (showPatientInfo(helper, item, position)) {
            return;
        }
        /* 1.展示发起时间  */
        showPhoneAppointmentTime(helper, item);
        /* 2.展示病情描述或病例内容 */
        showDiseaseDesc(helper, item);
        /* 3.展示疾病图片 */
        showDiseasePics(helper, item);
        /* 4.展示问诊单编号 */
        showInquiryOrderId(helper, item);
        /* 5.展示问诊业务类型 */
        showBusinessType(helper, item);
        /* 6.展示底部的操作按钮 */
        showBottomHandleButtons(helper, item);
        /* 7.展示当前问诊/历史问诊 */
        showCurrentInquireLabel(helper, item, position);

    }

    /**
     * Copies patient data into the item and draws the header for row 0. Returns true only when row
     * 0 holds no real inquiry, which tells convert to stop.
     */
    private boolean showPatientInfo(BaseViewHolder helper, InquireBean item, int position) {
        //将患者信息初始化到每个item中,因为需要传参,使用领域模型的方式,需要在创建的时候,将患者的信息拷贝到InquireBean中
        initItemByPatient(item);
        //展示患者信息
        patientBaseInfo(helper, position, item);
        //处理不同的患者类型item,如果返回为true表示当前为第一个item,数据为空的item,需要展示空view
        if (handlePatientDataTypeItem(helper, item, position)) return true;
        return false;
    }

    /**
     * Only row 0 can have its inquiry body hidden. With diagId 0 or less the body is hidden and
     * true is returned, so just the patient header remains.
     */
    private boolean handlePatientDataTypeItem(BaseViewHolder helper, InquireBean item, int position) {
        if (position == 0) {
            if (item.getDiagId() <= 0) {
                helper.setVisible(R.id.ddtl_layout_inquire, false);
                return true;
            } else {
                helper.setVisible(R.id.ddtl_layout_inquire, true);
            }
        } else {//这种情况包括历史问诊和当前问诊
            // Rows after the first always show the inquiry body, whatever their diagId.
            helper.setVisible(R.id.ddtl_layout_inquire, true);
        }
        return false;
    }

    private void showInquiryOrderId(BaseViewHolder helper, InquireBean item) {
        // Fills the order id through a string template; this runs for every non-empty row, so
        // recycled views are always overwritten.
        helper.setText(R.id.inquireId, mContext.getString(R.string.order_id_template, item.getOrderId()));
    }

    /**
     * Copies identity fields from mPatient onto the item so click callbacks receive them along
     * with the item; a null patient id becomes -1.
     */
    private void initItemByPatient(InquireBean item) {
        item.setPatientId(mPatient.id == null ? -1 : Long.valueOf(mPatient.id));
        item.setPatientPin(mPatient.pin);
        item.setName(mPatient.name);
        item.setGender(mPatient.gender);
        item.setAge(mPatient.age);
        item.setAgeString(mPatient.ageString);
    }

    /**
     * Both labels are hidden first so a recycled view never keeps a label from its previous row.
     * Example with statuses [2, 11, 13]: row 0 is unfinished, shows the bold current label and
     * hides the divider because row 1 is finished. Row 1 shows the divider and the history label
     * because row 0 was unfinished. Row 2 shows the divider but no label because row 1 was
     * finished.
     */
    private void showCurrentInquireLabel(BaseViewHolder helper, InquireBean item, int position) {
        helper.setVisible(R.id.current_inquiry_label_layout, false);
        helper.setVisible(R.id.history_inquiry_label_layout, false);
        if (isUnfinishedInquire(item)) {//具有显示标签的状态条件
            if (position == 0) {//第0个数据显示
                helper.setVisible(R.id.current_inquiry_label_layout, true);
                // 加粗显示
                TextView currentInquiryLabel = helper.getView(R.id.current_inquiry_label);
                currentInquiryLabel.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {//排除第一个数据显示,一次数据至多只能有一个未完结问诊
                // An unfinished row below the top gets no current label.
                helper.setVisible(R.id.current_inquiry_label_layout, false);
            }
            // The divider is hidden when the following row is finished, since that row then starts
            // the history section; the last row has no next item and also gets no divider here.
            if (isNextUnfinishInquire(position)) {//如果下一个也是未完结状态,展示分割线
                helper.setVisible(R.id.item_division, true);
            } else {
                helper.setVisible(R.id.item_division, false);
            }
        } else {  //不具备显示标签的状态条件
            helper.setVisible(R.id.item_division, true);
            //第一个历史问诊标签显示,后续历史问诊标签不显示
            if (position == 0 || isLastUnfinishInquire(position)) {
                helper.setVisible(R.id.history_inquiry_label_layout, true);
            } else {
                helper.setVisible(R.id.history_inquiry_label_layout, false);
            }
        }
    }

    /* 问诊状态 1、2、15 为未完结 */
    private boolean isUnfinishedInquire(InquireBean item) {
        // Used both for the labels and to gate the tip text in showBottomHandleButtons.
        return item.getDiagStatus() == 1
                || item.getDiagStatus() == 2
                || item.getDiagStatus() == 15;
    }

    /**
     * True only when a row above exists and is unfinished; row 0 always returns false.
     */
    private boolean isLastUnfinishInquire(int position) {
        boolean isLastEndInquire = false;
        if ((position - 1) >= 0) {
            InquireBean lastItem = mData.get(position - 1);
            isLastEndInquire = isUnfinishedInquire(lastItem);
        }
        return isLastEndInquire;
    }

    /**
     * True only when a row below exists and is unfinished; the last row always returns false.
     */
    private boolean isNextUnfinishInquire(int position) {
        boolean isNextEndInquire = false;
        if ((position + 1) < mData.size()) {
            InquireBean nextItem = mData.get(position + 1);
            isNextEndInquire = isUnfinishedInquire(nextItem);
        }
        return isNextEndInquire;
    }

    /**
     * Pictures arrive as one comma-separated string. String.split drops trailing empty strings, so
     * a value of only commas such as ",," yields an empty array and the picture area stays hidden.
     * A value of "a.jpg,b.jpg" gives two entries in a four-column grid.
     */
    private void showDiseasePics(BaseViewHolder helper, InquireBean item) {
        if (!TextUtils.isEmpty(item.getDiseasePics())) {
            String[] urls = item.getDiseasePics().split(",");
            ArrayList<String> list = new ArrayList<>();
            Collections.addAll(list, urls);
            if (list.size() > 0) {
                helper.setVisible(R.id.pic_layout, true);
                RecyclerView mPictureRecyclerView = helper.getView(R.id.picturesRecycler);
                /* 九宫格数据刷新 */
                if (mPictureRecyclerView.getAdapter() == null) {
                    // The grid adapter, layout manager and divider are created once per picture
                    // RecyclerView. A recycled row reuses them and only swaps the items, so
                    // decorations do not pile up on repeated binds.
                    RecyclerView.LayoutManager layoutManager = new GridLayoutManager(mContext, 4);
                    InquireDetailPictureRecyclerAdapter mAdapter = new InquireDetailPictureRecyclerAdapter(mContext);
                    mPictureRecyclerView.addItemDecoration(new DividerGridItemDecoration(mContext), 0);
                    mPictureRecyclerView.setLayoutManager(layoutManager);
                    mPictureRecyclerView.setHasFixedSize(true);
                    mPictureRecyclerView.setAdapter(mAdapter);
                    mAdapter.setItems(list);
                } else {
                    InquireDetailPictureRecyclerAdapter mAdapter = (InquireDetailPictureRecyclerAdapter)
                            mPictureRecyclerView.getAdapter();
                    mAdapter.setItems(list);
                }
            } else {
                helper.setVisible(R.id.pic_layout, false);
            }
        } else {
            helper.setVisible(R.id.pic_layout, false);
        }
    }


    /**
     * Always shows the order time. The appointment line appears only for serviceType 3 and is
     * built from a template passed through Html.fromHtml, so markup in the string resource is
     * rendered.
     */
    private void showPhoneAppointmentTime(BaseViewHolder helper, InquireBean item) {
        /*  展示订单发起时间 */
        helper.setVisible(R.id.timeLimit, true);
        helper.setText(R.id.timeLimit, DateUtil.setConfirmTip(item.getOrderTime()));
        /* app用户问诊单预约时间 */
        if (item.getServiceType() == 3) {
            helper.setVisible(R.id.appointment_timeLimit, true);
            helper.setText(R.id.appointment_timeLimit, Html.fromHtml(
                    mContext.getString(R.string.appointment_time_template, DateUtil.setConfirmTip(item
                            .getAppointmentTime()))));
        } else {
            helper.setVisible(R.id.appointment_timeLimit, false);
        }
    }

    private void initListener(BaseViewHolder helper, int position) {
        /* 添加底部按钮监听 */
        initBottomHandleButtonsListener(helper, position);
    }


    /**
     * The header is drawn only at row 0 and only when a patient is set; every other row hides it.
     * Gender 1 and 2 choose the sex text and portrait; any other value leaves both as they were in
     * the recycled view.
     */
    private void patientBaseInfo(BaseViewHolder helper, final int position, InquireBean item) {
        if (position == 0 && mPatient != null) {
            helper.setVisible(R.id.patient_info_view, true);
            helper.setText(R.id.patientName, mPatient.name);
            if (mPatient.gender == 1) {
                helper.setText(R.id.patientSex, R.string.ddtl_male);
                ImageView portraitIv = helper.getView(R.id.portrait_iv);
                portraitIv.setImageResource(R.drawable.ic_cartoon_male_portrait);
            } else if (mPatient.gender == 2) {
                helper.setText(R.id.patientSex, R.string.ddtl_female);
                ImageView portraitIv = helper.getView(R.id.portrait_iv);
                portraitIv.setImageResource(R.drawable.ic_cartoon_female_portrait);
            }
            helper.setText(R.id.patientAge, mPatient.getAgeString());
            //获取唯一的字符串显示
            String info = getPatientHealthInfoByArray(mPatient);
            if (TextUtils.isEmpty(info)) {
                helper.setVisible(R.id.expandable_textview_division, false);
                helper.setVisible(R.id.expandableTextView, false);
            } else {
                helper.setVisible(R.id.expandable_textview_division, true);
                helper.setVisible(R.id.expandableTextView, true);
                final ExpandableTextView expandableTextView = helper.getView(R.id.expandableTextView);
                final ImageView iv_toggle = helper.getView(R.id.iv_toggle);
                // Text setup and the arrow listener run only in UN_INIT, so rebinding row 0 after
                // a scroll does not reset the collapsed text. The arrow does nothing until the
                // delayed check in setExpandableHintText moves the state out of UN_INIT.
                if (isExpanded == IS_EXPANDED_STATE_UN_INIT) {
                    setExpandableHintText(helper, info);
                    iv_toggle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (isExpanded == IS_EXPANDED_STATE_COLLAPSE) {
                                isExpanded = IS_EXPANDED_STATE_EXPAND;
                                expandableTextView.expand();
                                iv_toggle.setImageResource(R.drawable.arrow_up);
                            } else if (isExpanded == IS_EXPANDED_STATE_EXPAND) {
                                isExpanded = IS_EXPANDED_STATE_COLLAPSE;
                                expandableTextView.collapse();
                                iv_toggle.setImageResource(R.drawable.arrow_down);
                            }
                        }
                    });
                }
            }
        } else {
            helper.setVisible(R.id.patient_info_view, false);
        }
    }


    /**
     * Joins the patient's information lines and ends each with a newline, so ["A", "B"] becomes
     * "A\nB\n". Returns null for a null patient or a null or empty array, which the caller treats
     * as no info.
     */
    private String getPatientHealthInfoByArray(Patient patient) {
        String info = null;
        if (patient != null) {
            if (patient.information != null && patient.information.length > 0) {
                StringBuilder buffer = new StringBuilder();
                for (String s : patient.information) {
                    buffer.append(s).append("\n");
                }
                info = buffer.toString();
            }
        }
        return info;
    }

    @Deprecated
    private String getPatientHealthInfo(Patient patient) {
        String buffer = "过敏史：" + patient.drugAllergy + "\n" +
                "家族史：" + patient.familyIllHistory + "\n" +
                "过往病史：" + patient.ownIllHistory + "\n" +
                "个人习惯：" + patient.habit + "\n" +
                "身高：" + patient.height + "cm\n" +
                "体重：" + patient.weight + "kg";
        return buffer;
    }


    /**
     * Sets the text collapsed, then waits 500 ms for the view to be laid out before checking
     * whether the last visible line is ellipsized. Only truncated text shows the down arrow, and
     * either way the state becomes COLLAPSE. If the layout is still null after the delay, the
     * state stays UN_INIT, so the next bind of row 0 repeats the setup.
     */
    private void setExpandableHintText(BaseViewHolder helper, String info) {
        final ExpandableTextView expandableTextView = helper.getView(R.id.expandableTextView);
        final ImageView iv_toggle = helper.getView(R.id.iv_toggle);
        if (TextUtils.isEmpty(info)) {
            helper.setVisible(R.id.ll_notice, false);
        } else {
            helper.setVisible(R.id.ll_notice, true);
            expandableTextView.setText(info);
            expandableTextView.collapse();
            expandableTextView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Layout l = expandableTextView.getLayout();
                    if (l != null) {
                        int lines = l.getLineCount();
                        Log.d("expandableTextView", "lines = " + lines);
                        if (lines > 0) {
                            // getEllipsisCount counts characters cut from that line, so a positive
                            // value on the last line means the collapsed text hides content.
                            if (l.getEllipsisCount(lines - 1) > 0) {
                                //如果该行的包含部分丢失代表被折叠了
                                Log.d("expandableTextView", "Text is ellipsized");
                                isExpanded = IS_EXPANDED_STATE_COLLAPSE;
                                iv_toggle.setVisibility(View.VISIBLE);
                                iv_toggle.setImageResource(R.drawable.arrow_down);
                            } else {
                                //如果该行的包含部分没有丢失代表没有被折叠
                                Log.d("expandableTextView", "Text is no ellipsized");
                                isExpanded = IS_EXPANDED_STATE_COLLAPSE;
                                iv_toggle.setVisibility(View.GONE);
                            }

                        }
                    } else {
                        Log.d("expandableTextView", "Layout is null");
                    }
                }
            }, 500);
        }
    }


    /**
     * A null or empty description becomes "" so a recycled row does not keep the previous row's
     * text. businessType 1 switches the label to disease name and shows the case section with the
     * treatment message. Other types use the description label and hide that section.
     */
    private void showDiseaseDesc(BaseViewHolder helper, InquireBean item) {
        String diseaseDesc = item.getDiseaseDesc();
        if (TextUtils.isEmpty(diseaseDesc)) {
            diseaseDesc = "";
        }
        helper.setText(R.id.illnessDescription, diseaseDesc);
        if (item.getBusinessType() == 1) {
            helper.setText(R.id.illnessDescriptionLable, R.string.app_disease_name);
            helper.setVisible(R.id.inquiryCaseView, true);
            String treatmentMessage = item.getTreatmentMessage();
            if (TextUtils.isEmpty(treatmentMessage)) {
                treatmentMessage = "";
            }
            helper.setText(R.id.inquiryCaseDescription, treatmentMessage);

        } else {
            helper.setText(R.id.illnessDescriptionLable, R.string.app_disease_describe);
            helper.setVisible(R.id.inquiryCaseView, false);
        }
    }

    /**
     * Delegates to the base class overload with this list's inquiry-type template.
     */
    private void showBusinessType(BaseViewHolder helper, InquireBean item) {
        showBusinessType(helper, item, R.string.inquiry_type_template);
    }

    /**
     * Adds the chat button and the tip text to the base reset, so showBottomHandleButtons also
     * starts each bind with them hidden.
     */
    @Override
    protected void setVisibleAllBottomHandleButtons(BaseViewHolder helper, boolean visible) {
        super.setVisibleAllBottomHandleButtons(helper, visible);
        helper.setVisible(R.id.inquire_detail_tv, visible);
        helper.setVisible(R.id.timeLimitTip, visible);
    }

    /**
     * bottom_handle_view                   底部按钮根布局
     * write_prescription_tv                写处方按钮
     * write_prescription_un_enable_tv      无法写处方按钮
     * modify_prescription_tv               修改处方按钮
     * prescription_detail_tv               看处方详情
     * inquire_detail_tv                    进入聊天
     * reject_tv                            拒绝
     * accept_tv                            接诊
     * finish_tv                            结束问诊按钮
     */

    private void showBottomHandleButtons(BaseViewHolder helper, InquireBean item) {
        // Everything is hidden first, and each block below only turns views on or rewrites the
        // tip, so the blocks add up and a later block can replace an earlier tip. Example:
        // diagStatus 1, serviceType 1 and overTime "2h" show the countdown tip, accept and reject.
        // diagStatus 2 with serviceType 3 shows call back and finish, plus the write button when
        // rxStu is 0.
        setVisibleAllBottomHandleButtons(helper, false);
        if (isUnfinishedInquire(item)) {
            // An appointment awaiting confirmation (serviceType 3, status 15) gets only the
            // confirm-appointment tip here; the reject button is added further down.
            if (item.getServiceType() == 3 && item.getDiagStatus() == 15) {
                helper.setVisible(R.id.bottom_handle_view, true);
                helper.setVisible(R.id.timeLimitTip, true);
                helper.setText(R.id.timeLimitTip, R.string.ddtl_sure_appoint);

            } else if ((item.getServiceType() == 1
                    || item.getServiceType() == 3) && item
                    .getDiagStatus() == 1 && !TextUtils.isEmpty(item.getOverTime())) {
                // Pending entries show the remaining-time text that refreshOvertime writes into
                // overTime; an empty overTime means no tip.
                helper.setVisible(R.id.bottom_handle_view, true);
                helper.setVisible(R.id.timeLimitTip, true);
                helper.setText(R.id.timeLimitTip, mContext.getString(R.string.time_limit_template, item.getOverTime
                        ()));
            }
        }
        /* 在线离线问诊单接单， 拒单操作 */
        if (item.getDiagStatus() == 1) {
            helper.setVisible(R.id.bottom_handle_view, true);
            helper.setVisible(R.id.accept_tv, true);
        }

        /* 医生在离线问诊单拒单操作 */
        if (item.getDiagStatus() == 1 || item.getDiagStatus() == 15) {
            helper.setVisible(R.id.bottom_handle_view, true);
            helper.setVisible(R.id.reject_tv, true);
        }
        /* 离线问诊回电提示信息展示 */
        if (item.getDiagStatus() == 2 && item.getServiceType() == 3) {
            helper.setVisible(R.id.bottom_handle_view, true);
            helper.setVisible(R.id.call_back_tv, true);
        }
        /* 问诊中展示结束问诊按钮 */
        if (item.getDiagStatus() == 2) {
            helper.setVisible(R.id.bottom_handle_view, true);
            helper.setVisible(R.id.finish_tv, true);
        }

        /* ------------------------------------展示底部接单和拒单按钮--------------------------------- */

        if ((item.getDiagStatus() == 1 && item.getServiceType() == 3 && item.getNotarize() == 1)
                || item.getDiagStatus() == 12 || item.getDiagStatus() == 14) {
            /* 用户特殊类型的待接单不需要显示数据 */
        }

        /* 单次问诊已接单,预约问诊未转确诊,分组问诊已接诊 */
        if ((item.getDiagStatus() == 1 && item.getServiceType() == 1) ||
                (item.getDiagStatus() == 1 && item.getServiceType() == 3 && item.getNotarize() == 0)) {
            helper.setVisible(R.id.bottom_handle_view, true);
            helper.setVisible(R.id.accept_tv, true);
        }

        /* 单次问诊逾期关闭,分组问诊逾期关闭 */
        if ((item.getDiagStatus() == 11 || item.getDiagStatus() == 13) && item.getServiceType() == 1) {
            helper.setVisible(R.id.bottom_handle_view, true);
            helper.setVisible(R.id.inquiry_history_tv, true);
        }

        /* ------------------------------------展示底部接单和拒单按钮--------------------------------- */
        /* 处方按钮 */
        /* 0: 待写处方;1:未写进行中；2：处方待审核；3：处方已通过；4：处方已驳回 */
        if (item.getDiagStatus() == 2 && (item.getRxStu() == 0 || item.getRxStu() == 1)) {
            // For a live inquiry with no submitted prescription, the write button is shown either
            // way. Without prescribing permission the tip is replaced by the no-permission text,
            // and isPrescriptionItem chooses between prescription and medication-advice wording.
            helper.setVisible(R.id.bottom_handle_view, true);
            if (hasPermissionOfRx(item)) {
                helper.setVisible(R.id.write_prescription_tv, true);
                helper.setVisible(R.id.write_prescription_un_enable_tv, false);
            } else {
                helper.setVisible(R.id.write_prescription_tv, true);
                helper.setVisible(R.id.write_prescription_un_enable_tv, false);
                helper.setVisible(R.id.timeLimitTip, true);
                helper.setText(R.id.timeLimitTip, R.string.app_no_has_permission_of_rx);
            }

            if (isPrescriptionItem(item)) {
                helper.setText(R.id.write_prescription_tv, "开具处方");
                helper.setText(R.id.write_prescription_un_enable_tv, "开具处方");
            } else {
                helper.setText(R.id.write_prescription_tv, "用药建议");
                helper.setText(R.id.write_prescription_un_enable_tv, "用药建议");
            }
        }

        /*  非处方开具的处方都处于已审核状态,不具备修改功能 */
        if (item.getRxStu() == 2 ||
                item.getRxStu() == 3 ||
                (item.getRxStu() == 4 && !item.getIsRxEdit())) {
            // Submitted, approved, or rejected-and-not-editable prescriptions show the detail
            // button in any diagStatus.
            helper.setVisible(R.id.bottom_handle_view, true);
            helper.setVisible(R.id.prescription_detail_tv, true);
            if (!hasPermissionOfRx(item)) {
                helper.setVisible(R.id.timeLimitTip, true);
                helper.setText(R.id.timeLimitTip, R.string.app_no_has_permission_of_rx);
            }

            if (isPrescriptionItem(item)) {
                helper.setText(R.id.prescription_detail_tv, "处方详情");
            } else {
                helper.setText(R.id.prescription_detail_tv, "用药详情");

            }
        }

        if (item.getDiagStatus() == 2 && item.getRxStu() == 4 && item.getIsRxEdit()) {
            // A rejected prescription that may still be edited, on a live inquiry, shows the
            // modify button; without permission the tip also shows the no-permission text.
            helper.setVisible(R.id.bottom_handle_view, true);
            if (!hasPermissionOfRx(item)) {
                helper.setVisible(R.id.modify_prescription_tv, true);
                helper.setVisible(R.id.write_prescription_un_enable_tv, false);
                helper.setVisible(R.id.timeLimitTip, true);
                helper.setText(R.id.timeLimitTip, R.string.app_no_has_permission_of_rx);
            } else {
                helper.setVisible(R.id.write_prescription_un_enable_tv, false);
                if (item.getIsRxEdit()) {
                    helper.setVisible(R.id.modify_prescription_tv, true);
                } else {
                    helper.setVisible(R.id.modify_prescription_tv, false);
                }
            }

            if (isPrescriptionItem(item)) {
                helper.setText(R.id.modify_prescription_tv, "修改处方");
                helper.setText(R.id.write_prescription_un_enable_tv, "开具处方");
            } else {
                helper.setText(R.id.modify_prescription_tv, "用药详情");
                helper.setText(R.id.write_prescription_un_enable_tv, "用药建议");
            }
        }

        if ((item.getDiagStatus() == 11 || item.getDiagStatus() == 13) && item.getRxStu() == 4 &&
                item.getIsRxEdit()) {
            // The same rejected-but-editable case for statuses 11 and 13 uses the second modify
            // button, which onClick routes to the same callback as the first.
            helper.setVisible(R.id.bottom_handle_view, true);
            if (hasPermissionOfRx(item)) {
                helper.setVisible(R.id.write_prescription_un_enable_tv, false);
                if (item.getIsRxEdit()) {
                    helper.setVisible(R.id.modify_prescription_2_tv, true);
                } else {
                    helper.setVisible(R.id.modify_prescription_2_tv, false);
                }
            } else {
                helper.setVisible(R.id.modify_prescription_2_tv, true);
                helper.setVisible(R.id.write_prescription_un_enable_tv, false);
                helper.setVisible(R.id.timeLimitTip, true);
                helper.setText(R.id.timeLimitTip, R.string.app_no_has_permission_of_rx);
            }

            if (isPrescriptionItem(item)) {
                helper.setText(R.id.write_prescription_un_enable_tv, "开具处方");
                helper.setText(R.id.modify_prescription_2_tv, "修改处方");
            } else {
                helper.setText(R.id.modify_prescription_2_tv, "用药详情");
                helper.setText(R.id.write_prescription_un_enable_tv, "用药建议");
            }
        }
    }

    /**
     * Dispatches button clicks unless ToolUtil.isFastClick flags them. The position comes from the
     * view's tag and is unboxed to int, so every view routed here needs an Integer tag, and a
     * missing tag throws. Each callback is skipped when no interface is set.
     */
    @Override
    public void onClick(View v) {
        if (!ToolUtil.isFastClick()) {
            int position = (int) v.getTag();
            InquireBean item = mData.get(position);
            switch (v.getId()) {
                /* 患者信息*/
                case R.id.illnessDescription:
                    if (null != inquireHandleInterface) {
                        inquireHandleInterface.inquireHistory(position, item);
                    }
                    break;
                /* 结束问诊*/
                case R.id.finish_tv:              //结束问诊
                    if (null != inquireHandleInterface) {
                        inquireHandleInterface.finishInquire(position, item);
                    }
                    break;
                /* 回电弹框逻辑 */
                case R.id.call_back_tv:           //回电
                    if (null != inquireHandleInterface) {
                        inquireHandleInterface.callBackDialog(position, item);
                    }
                    break;
                /* 开始写处方 */
                case R.id.write_prescription_tv:
                    if (null != inquireHandleInterface) {
                        inquireHandleInterface.writePrescription(position, item);
                    }
                    break;
                /* 修改处方 */
                case R.id.modify_prescription_tv:
                case R.id.modify_prescription_2_tv:
                    if (null != inquireHandleInterface) {
                        inquireHandleInterface.modifyPrescription(position, item);
                    }
                    break;
                /* 查看处方详情 */
                case R.id.prescription_detail_tv:
                    if (null != inquireHandleInterface) {
                        inquireHandleInterface.viewPrescription(position, item);
                    }
                    break;
                /* 查看本轮聊天 */
                case R.id.inquire_detail_tv:
                    if (null != inquireHandleInterface) {
                        inquireHandleInterface.startChat(position, item);
                    }
                    break;
                /* 查看历史轮聊天 */
                case R.id.inquiry_history_tv:
                    if (null != inquireHandleInterface) {
                        inquireHandleInterface.chatHistory(position, item);
                    }
                    break;
                /* 在线问诊、离线问诊预约问诊待接单界面拒绝按钮 */
                case R.id.reject_tv:
                    if (null != inquireHandleInterface) {
                        inquireHandleInterface.rejectInquire(position, item);
                    }
                    break;
                /* 在线问诊、离线问诊预约问诊待接单界面接诊按钮 */
                case R.id.accept_tv:
                    if (null != inquireHandleInterface) {
                        inquireHandleInterface.acceptInquire(position, item);
                    }
                    break;
                case R.id.iv_toggle:
                    // Flips the expand state and rebinds the row through toggleEllipsisTextShow.
                    toggleEllipsisTextShow(position);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * In UN_INIT nothing changes, so the arrow has no effect before the delayed layout check
     * finishes. Otherwise the state flips and only this row is rebound.
     */
    private void toggleEllipsisTextShow(int position) {
        if (isExpanded == IS_EXPANDED_STATE_EXPAND) {
            isExpanded = IS_EXPANDED_STATE_COLLAPSE;
            notifyItemChanged(position);
        } else if (isExpanded == IS_EXPANDED_STATE_COLLAPSE) {
            isExpanded = IS_EXPANDED_STATE_EXPAND;
            notifyItemChanged(position);
        }
    }

    /**
     * A null patient is ignored. The patient's inquiries are inserted ahead of the existing mData;
     * when there are none, one new InquireBean is inserted so row 0 still exists to carry the
     * header. The expand state returns to UN_INIT so the new patient's info is measured again.
     */
    public void setPatient(Patient patient) {
        if (patient != null) {
            mPatient = patient;
            //每一次设置新的患者信息,将健康信息重置为未初始化的状态
            isExpanded = IS_EXPANDED_STATE_UN_INIT;
            if (patient.getInquireList() != null && patient.getInquireList().size() > 0) {
                // The list is cast to ArrayList for handleOutTime, so getInquireList must return
                // an ArrayList or the cast throws.
                handleOutTime((ArrayList<InquireBean>) patient.getInquireList());
                mData.addAll(0, patient.getInquireList());
            } else {
                patient.setInquireList(new ArrayList<InquireBean>());
                patient.getInquireList().add(0, new InquireBean());
                mData.addAll(0, patient.getInquireList());
            }
            notifyDataSetChanged();
        }
    }

    /**
     * 重新计算每个问诊单的剩余时间,出现逾期时发送广播通知刷新
     */
    public void refreshOvertime() {
        // Remaining time is the timeout in minutes converted to milliseconds, less five seconds. A
        // timeout of 30 gives 1,800,000 − 5,000 = 1,795,000 ms, which is under 24 hours
        // (86,400,000 ms). The first item at or below zero sends the overtime broadcast and
        // returns at once, which leaves later items unchanged and skips the redraw.
        for (InquireBean item : mData) {
            item.setLeftTime(item.getTimeout() * 60 * 1000L - 5 * 1000);
            long interval = item.getLeftTime();
            if (interval <= 0) {
                //发送广播通知界面出现了逾期的订单需要刷新界面,通知一次后,不需要设置时间了
                BCLocaLightweight.notifyHistoryInquireOvertime(mAdapterContext);
                return;
            }
            item.setLessThan24Hour(interval < 24 * 60 * 60 * 1000);
            item.setOverTime(DateUtil.leftTimeAutoShow(mAdapterContext, interval));
        }
        ((Activity) mAdapterContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();

            }
        });
    }

    /**
     * Actions the host supplies for the row buttons. Each receives the adapter position and the
     * bound item, which already carries the patient fields copied by initItemByPatient.
     */
    public interface InquireHandleInterface {
        void inquireHistory(int position, InquireBean item);

        void finishInquire(int position, InquireBean item);

        void callBackDialog(int position, InquireBean item);

        void writePrescription(int position, InquireBean item);

        void modifyPrescription(int position, InquireBean item);

        void viewPrescription(int position, InquireBean item);

        void startChat(int position, InquireBean item);

        void chatHistory(int position, InquireBean item);

        void rejectInquire(int position, InquireBean item);

        void acceptInquire(int position, InquireBean item);
    }
}
