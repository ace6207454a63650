/*
 * Lists, adds, renames, reorders and bulk-deletes quick-reply groups, saving each change to the
 * server and reloading the list after each success. Every server call goes through the injected
 * repository as an Rx subscription. The subscription shows a loading dialog on start, closes it on
 * a result or an error, and is passed to managerSubscription. onResume calls requestData, which
 * rebuilds the adapter, header count, empty view and toolbar action from the fetched list. A
 * toolbar text toggles edit mode, which shows the delete bar, hides the add footer and allows
 * dragging.
 */
package com.jd.dh.app.ui.inquiry.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jd.dh.app.DoctorHelperApplication;
import com.jd.dh.app.api.DefaultErrorHandlerSubscriber;
import com.jd.dh.app.api.InquireRepository;
import com.jd.dh.app.api.inquiry.QuickReplyGroupDTO;
import com.jd.dh.app.dialog.LoadingDialogUtil;
import com.jd.dh.app.internal.di.modules.ControllerModule;
import com.jd.dh.app.ui.BaseWhiteToolbarActivity;
import com.jd.dh.app.ui.inquiry.adapter.QuickReplyManageGroupAdapter;
import com.jd.dh.app.utils.DpiUtils;
import com.jd.dh.app.utils.ToastUtils;
import com.jd.dh.app.widgets.recyclerview.callback.MyItemTouchHelperGroupCallback;
import com.jd.dh.app.widgets.recyclerview.listener.ItemDragListener;
import com.jd.rm.R;

import java.util.List;
import java.util.Properties;

import javax.inject.Inject;

import jd.cdyjy.inquire.ui.util.CustomDialog;
import jd.cdyjy.inquire.util.CommonUtil;

import rx.Subscription;

/**
 * 描述：handler-manage-groups
 */

public class ManageReplyGroupsActivity extends BaseWhiteToolbarActivity implements View.OnClickListener,ItemDragListener, QuickReplyManageGroupAdapter.OnItemClickListener {
    @BindView(R.id.btn_add_cate)
    Button button;
    @BindView(R.id.tv_error_tips)
    TextView tvQuickReplyEmptyGroup;
    @BindView(R.id.rl_bootm_quick_reply_layout)
    RelativeLayout rlBottomLayout;
    @BindView(R.id.fl_frame)
    FrameLayout emptyView;
    @BindView(R.id.ll_quick_reply_header_layout)
    LinearLayout llQuickReplyHeaderLayout;
    @BindView(R.id.ll_quick_reply_footer_layout)
    LinearLayout lLQuickReplyFooterLayout;
    @BindView(R.id.tv_common_language)
    TextView tvCommonLanguage;
    /**
     * Holds the displayed groups, the per-item check state and the edit flag; created in initData
     * and read by every reload, drag and delete.
     */
    private QuickReplyManageGroupAdapter adapter;
    /**
     * Assigned here and not read anywhere in this class.
     */
    private String GroupsTitle = "快捷回复";
    private TextView tvGroupNum;
    private TextView tvRightStr;
    private LinearLayout llAllCheck;
    private ImageView cbAllCheck;
    private Button btDelete;
    private RecyclerView customWrapRecyclerView;
    private RelativeLayout rlQuickReplyDelete;
    /**
     * Edit mode flag, flipped only by the toolbar text; requestData and onStartDrags read it to
     * hide the footer and to allow dragging.
     */
    private boolean isEdit = false;
    /**
     * Select-all state toggled by ll_all_check; each reload resets it to false because the fresh
     * items start unchecked.
     */
    private boolean isSelected = false;
    /**
     * Shared by the name dialog and the delete confirmation; their listeners read this field, so
     * they act on whichever dialog was created last.
     */
    private CustomDialog customDialog;
    private View inputEmptyDataView;
    private QuickReplyGroupDTO quickReplyGroupDTO;
    /**
     * Cap on the number of groups, shown as the denominator in the header and enforced by
     * isAddGroup.
     */
    private static final int GROUP_NUM = 30;

    /**
     * Filled by the controller component in init, so it is ready before onResume issues the first
     * request.
     */
    @Inject
    InquireRepository inquireRepository;

    @Override
    public int getLayoutContentId() {
        return R.layout.acitivty_response_reply;
    }

    @Override
    public void init(@Nullable Bundle savedInstanceState) {
        // Must run before the @BindView fields below (tvCommonLanguage, button, the footer layout)
        // are touched.
        ButterKnife.bind(this);
        DoctorHelperApplication.getApplicationComponent().newControllerComponent(new ControllerModule()).inject(this);
        customWrapRecyclerView = (RecyclerView) findViewById(R.id.reply_view);
        tvGroupNum = (TextView) findViewById(R.id.tv_group_num);
        // Built in code rather than taken from the layout; initToolBarRightView adds it to the
        // toolbar and gives it the edit toggle.
        tvRightStr = new TextView(this);
        llAllCheck = (LinearLayout) findViewById(R.id.ll_all_check);
        cbAllCheck = (ImageView) findViewById(R.id.iv_all_check);
        btDelete = (Button) findViewById(R.id.btn_delete);
        rlQuickReplyDelete = (RelativeLayout) findViewById(R.id.rl_quick_reply_delete);
        tvCommonLanguage.setText("+添加分组");
        llAllCheck.setOnClickListener(this);
        cbAllCheck.setOnClickListener(this);
        btDelete.setOnClickListener(this);
        button.setOnClickListener(this);
        rlQuickReplyDelete.setOnClickListener(this);
        lLQuickReplyFooterLayout.setOnClickListener(this);
        // initData needs customWrapRecyclerView and tvRightStr, which are assigned above, so it
        // must stay after them.
        initData();
        // An "empty_data" extra of true opens the add-group dialog as soon as the screen starts.
        getIntentData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume so that coming back to this screen shows the current server
        // list.
        requestData();
    }

    private void getIntentData(){
        if(getIntent() != null){
            boolean isShowDialog = getIntent().getBooleanExtra("empty_data", false);
            if(isShowDialog){
              showAddGroupsDialog(true, null, null);
            }
        }
    }

    private void requestData() {
        // The callback only runs when getData received a non-null list.
        getData(new ResponeSuccess() {
            @Override
            public void requestSuccessData(List<QuickReplyGroupDTO> quickReplyContentList) {
                // Resets the selection UI: the delete button turns gray, select-all is cleared and
                // every item is unchecked, matching the freshly loaded data.
                btDelete.setBackground(getResources().getDrawable(R.drawable.btn_shape_unable_gray_3dp));
                cbAllCheck.setSelected(false);
                isSelected = false;
                adapter.setData(quickReplyContentList);
                adapter.setQuickReplyCheckStatus(false);
                lLQuickReplyFooterLayout.setVisibility(isEdit? View.GONE : View.VISIBLE);
                // With 7 groups the header reads "已设常用语（7/30）" and the count 7 is stored for
                // isAddGroup.
                if (quickReplyContentList != null && quickReplyContentList.size() > 0) {
                    StringBuffer stringBuffer = new StringBuffer();
                    stringBuffer.append("已设常用语（");
                    stringBuffer.append(quickReplyContentList != null ? quickReplyContentList.size() : "0");
                    stringBuffer.append("/");
                    stringBuffer.append(GROUP_NUM + "）");
                    tvGroupNum.setText(stringBuffer.toString());
                    llQuickReplyHeaderLayout.setVisibility(View.VISIBLE);
                    manageReplyGroupsSize = quickReplyContentList.size();
                } else {
                    // An empty list forces edit mode off, hides the delete bar and resets the
                    // toolbar label, since there is nothing left to manage.
                    manageReplyGroupsSize = 0;
                    tvQuickReplyEmptyGroup.setText("您好没有添加分组哦～");
                    button.setText("+立即添加分组");
                    tvRightStr.setText("管理");
                    isEdit = false;
                    adapter.setEdit(false);
                    rlBottomLayout.setVisibility(View.GONE);
                    lLQuickReplyFooterLayout.setVisibility(View.VISIBLE);
                }
                // The toolbar action turns gray and unclickable at zero groups and blue and
                // clickable otherwise.
                emptyView.setVisibility(manageReplyGroupsSize > 0 ? View.GONE : View.VISIBLE);
                tvRightStr.setTextColor((manageReplyGroupsSize > 0) ? ContextCompat.getColor(ManageReplyGroupsActivity.this, R.color.blueColor) : ContextCompat.getColor(ManageReplyGroupsActivity.this, R.color.FFB5B5B5));
                tvRightStr.setClickable(manageReplyGroupsSize > 0 ? true : false);
            }
        });
    }
    /**
     * Group count from the last successful load; it is not updated between reloads, so isAddGroup
     * checks this cached value.
     */
    private volatile int manageReplyGroupsSize = 0;

    /**
     * Returns false and shows a toast once the cached count reaches GROUP_NUM. For example, 30
     * groups blocks the dialog and 29 allows it.
     */
    private boolean isAddGroup() {
        boolean canAdd = true;
        if (manageReplyGroupsSize >= GROUP_NUM) {
            canAdd = false;
            ToastUtils.show(this, "分组数已达到" + GROUP_NUM + "个上限");
        }
        return canAdd;
    }


    private void initData() {
        // The adapter callbacks keep the activity's controls in step with item checks. isCheckAll
        // syncs the select-all icon and the delete color. getSelectedNum makes the delete button
        // blue whenever at least one item is checked.
        adapter = new QuickReplyManageGroupAdapter(this, this, new QuickReplyManageGroupAdapter.ManageQuickReplyInterface() {
            @Override
            public void manageQuickReplyDataNullHandle(int dataSize) {
                ToastUtils.show(ManageReplyGroupsActivity.this, "" + dataSize);
            }

            @Override
            public void isCheckAll(boolean isAllChecked) {
                btDelete.setBackground(isAllChecked? getResources().getDrawable(R.drawable.btn_shape_able_blue_3dp) : getResources().getDrawable(R.drawable.btn_shape_unable_gray_3dp));
                cbAllCheck.setSelected(isAllChecked);
            }

            @Override
            public void getSelectedNum(int selectedNum) {
                btDelete.setBackground(selectedNum > 0 ? getResources().getDrawable(R.drawable.btn_shape_able_blue_3dp) : getResources().getDrawable(R.drawable.btn_shape_unable_gray_3dp));
            }
        });
        initToolBarRightView();
        // After each drag ends, finishDrag sends the new order to the server through
        // saveCurrentData.
        MyItemTouchHelperGroupCallback myItemTouchHelperCallback = new MyItemTouchHelperGroupCallback(adapter, new MyItemTouchHelperGroupCallback.DragInterface() {
            @Override
            public void finishDrag() {
                saveCurrentData();
            }
        });
        // Kept as a field because onStartDrags needs it to begin a drag for a given holder.
        itemTouchHelper = new ItemTouchHelper(myItemTouchHelperCallback);
        itemTouchHelper.attachToRecyclerView(customWrapRecyclerView);
        adapter.setOnItemClickListener(this);
        customWrapRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        customWrapRecyclerView.setAdapter(adapter);
    }


    private ItemTouchHelper itemTouchHelper;

    /**
     * Adapter items ask to start a drag here. The request is ignored outside edit mode, so the
     * list can only be reordered while managing.
     */
    @Override
    public void onStartDrags(RecyclerView.ViewHolder viewHolder) {
        if (isEdit) {
            itemTouchHelper.startDrag(viewHolder);
        }
    }

    /**
     * Does nothing when the base class has no toolbar. Otherwise it pins tvRightStr at the
     * toolbar's end and makes it toggle edit mode.
     */
    private void initToolBarRightView() {
        if (toolbar == null) {
            return;
        }
        tvRightStr.setText("管理");
        tvRightStr.setTextColor(ContextCompat.getColor(this, R.color.blueColor));
        tvRightStr.setPadding(DpiUtils.dpToPx(1), DpiUtils.dpToPx(13), DpiUtils.dpToPx(15), DpiUtils.dpToPx(13));
        Toolbar.LayoutParams lp = new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT,
                Toolbar.LayoutParams.WRAP_CONTENT, Gravity.END);

        lp.setMarginEnd(DpiUtils.dpToPx(5));
        toolbar.addView(tvRightStr, lp);
        tvRightStr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Entering edit mode shows the bottom delete bar and hides the add footer; leaving
                // it does the reverse.
                isEdit = !isEdit;
                adapter.setEdit(isEdit);
                lLQuickReplyFooterLayout.setVisibility(isEdit? View.GONE : View.VISIBLE);
                if (isEdit) {
                    tvRightStr.setText("完成");
                    rlBottomLayout.setVisibility(View.VISIBLE);
                    tvRightStr.setTextColor(ContextCompat.getColor(ManageReplyGroupsActivity.this, R.color.blueColor));
                } else {
                    tvRightStr.setText("管理");
                    rlBottomLayout.setVisibility(View.GONE);
                    tvRightStr.setTextColor(ContextCompat.getColor(ManageReplyGroupsActivity.this, R.color.blueColor));
                }
            }
        });
    }

    /**
     * 拼接拖动后的id字符串
     */
    private String getCurrentContentIds() {
        // Joins the group ids in the adapter's current order, separated by commas, then drops the
        // trailing comma. For example, ids 3, 8 and 5 give "3,8,5".
        List<QuickReplyGroupDTO> contentDTOList = adapter.getQuickReplyGroupList();
        String idStr = "";
        for (QuickReplyGroupDTO bean : contentDTOList) {
            idStr += bean.getGroupId();
            idStr += ",";
        }
         return idStr.substring(0, idStr.length() - 1);
    }
    /**
     * Sends the current order to the server. A true result reloads the list, so the view reflects
     * the stored order; a false result or an error only closes the loading dialog.
     */
    private void saveCurrentData() {
        if (getCurrentContentIds().length() > 0) {
            Subscription subscription = inquireRepository.reOrderForContent(getCurrentContentIds()).subscribe(new DefaultErrorHandlerSubscriber<Boolean>() {
                Dialog dialog;

                @Override
                public void onStart() {
                    dialog = LoadingDialogUtil.show(ManageReplyGroupsActivity.this, null, null);
                }

                @Override
                public void onNext(Boolean aBoolean) {
                    LoadingDialogUtil.close(dialog);
                    if (aBoolean) {
                        requestData();
                    }
                }

                @Override
                public void onErrorCompleted() {
                    LoadingDialogUtil.close(dialog);
                }
            });
            managerSubscription(subscription);
        }
    }

    @Override
    protected boolean isCanGoBack() {
        return true;
    }

    @Override
    protected int toolbarTitleRes() {
        return R.string.manage_quick_repay;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        switch (i) {
            case R.id.btn_add_cate:
            case R.id.ll_quick_reply_footer_layout:
                if(isAddGroup()){
                    showAddGroupsDialog(true, null, null);
                }
                break;
            case R.id.ll_all_check:
                // Flips select-all, applies it to every item and colors the delete button from the
                // new icon state.
                isSelected = isSelected == false? true : false;
                adapter.setQuickReplyCheckStatus(isSelected);
                cbAllCheck.setSelected(isSelected);
                tvRightStr.setTextColor(ContextCompat.getColor(ManageReplyGroupsActivity.this, R.color.blueColor));
                btDelete.setBackground(cbAllCheck.isSelected() ? getResources().getDrawable(R.drawable.btn_shape_able_blue_3dp) : getResources().getDrawable(R.drawable.btn_shape_unable_gray_3dp));
                break;
            case R.id.iv_all_check:
                llAllCheck.performClick();
                break;
            case R.id.rl_quick_reply_delete:
                deleteGroups();
                break;
            case R.id.btn_delete:
                rlQuickReplyDelete.performClick();
                break;
            default:
                break;
        }
    }

    /**
     * Receives the fetched group list; getData only calls it with a non-null list.
     */
    public interface ResponeSuccess {
        void requestSuccessData(List<QuickReplyGroupDTO> quickReplyContentList);
    }

    /**
     * Loads the groups. A null result shows a network-error toast and skips the callback, and an
     * error only closes the loading dialog.
     */
    private void getData(ResponeSuccess responeSuccess) {
        Subscription subscription = inquireRepository.quickReplyGroupList().subscribe(new DefaultErrorHandlerSubscriber<List<QuickReplyGroupDTO>>() {
            private Dialog dialog;

            @Override
            public void onStart() {
                dialog = LoadingDialogUtil.show(ManageReplyGroupsActivity.this, null, null);
            }

            @Override
            public void onNext(List<QuickReplyGroupDTO> quickReplyGroupDTOS) {
                LoadingDialogUtil.close(dialog);
                if (quickReplyGroupDTOS != null) {
                    responeSuccess.requestSuccessData(quickReplyGroupDTOS);
                } else {
                    ToastUtils.show(ManageReplyGroupsActivity.this, "服务网路异常");
                }
            }

            @Override
            public void onErrorCompleted() {
                LoadingDialogUtil.close(dialog);
            }
        });
        managerSubscription(subscription);
    }

    @Override
    public void onItemClick(QuickReplyGroupDTO bean, View view, int position) {
        showAddGroupsDialog(false, bean.getGroupName(), String.valueOf(bean.getGroupId()));
    }

    /**
     * 功能：修改名称则布尔为false
     */
    private void showAddGroupsDialog(boolean isAddGroupName, String groupName, String groupId) {
        // A true flag submits an insert; a false flag submits a rename of groupId. The title and
        // the pre-fill apply only when renaming with a non-empty name, but the submit path follows
        // the flag alone.
        inputEmptyDataView = LayoutInflater.from(this).inflate(R.layout.dialog_input_quick_reply, null);
        customDialog = new CustomDialog(this, inputEmptyDataView, R.style.MyDialog);
        EditText editText = (EditText) inputEmptyDataView.findViewById(R.id.et_input_content);
        TextView tvSubmit = (TextView) inputEmptyDataView.findViewById(R.id.tv_submit);
        TextView tvGroupTitle = (TextView) inputEmptyDataView.findViewById(R.id.tv_group_title);
        ImageView ivClosed = (ImageView) inputEmptyDataView.findViewById(R.id.input_closed);
        // Focus on the input forces the soft keyboard visible in the dialog window.
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    customDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            }
        });

        // Cancelling hides the keyboard through the activity's window, not the dialog's.
        customDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            }
        });
        if (!isAddGroupName && !TextUtils.isEmpty(groupName)) {
            editText.setText(groupName);
            editText.setSelection(groupName.length());
            // Pre-filled text is non-empty, so submit starts blue; the watcher below keeps the
            // color in step afterwards.
            tvSubmit.setTextColor(ContextCompat.getColor(this, R.color.blueColor));
            tvGroupTitle.setText("修改组名");
        } else {
            tvGroupTitle.setText("填写组名");
        }
        // Trims the input, and blank input leaves the dialog open with a toast. The dialog is
        // dismissed and the list reloaded only when the server returns true, so a failed save
        // keeps the dialog open.
        inputEmptyDataView.findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String inputStr = editText.getText().toString().trim();
                if (!TextUtils.isEmpty(inputStr)) {
                    if (isAddGroupName) {
                        Properties p = new Properties();
                        p.setProperty("group", inputStr);
                        insertGroupData(inputStr, new BuildGroupInterface() {
                            @Override
                            public void buildSuccess() {
                                customDialog.dismiss();
                                requestData();
                            }
                        });
                    } else {
                        Properties p = new Properties();
                        p.setProperty("group", inputStr);
                        updateQuickReplyGroup(inputStr, groupId, new BuildGroupInterface() {
                            @Override
                            public void buildSuccess() {
                                customDialog.dismiss();
                                requestData();
                            }
                        });
                    }
                } else {
                    ToastUtils.show(ManageReplyGroupsActivity.this, "分组名不能为空");
                }
            }
        });
        ivClosed.findViewById(R.id.input_closed).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismiss();
            }
        });
        // Only recolors submit, gray for blank trimmed text and blue otherwise; the submit
        // listener still checks for blank input itself.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String inputStr = editText.getText().toString().trim();
                if (TextUtils.isEmpty(inputStr)) {
                    tvSubmit.setTextColor(ContextCompat.getColor(ManageReplyGroupsActivity.this, R.color.FFB5B5B5));
                } else {
                    tvSubmit.setTextColor(ContextCompat.getColor(ManageReplyGroupsActivity.this, R.color.blueColor));
                }
            }
        });
        customDialog.show();
    }

    /**
     * Creates a group; buildGroupInterface runs only on a true result. A false result just closes
     * the loading dialog, while an error also shows an "add failed" toast.
     */
    private void insertGroupData(String groupName, BuildGroupInterface buildGroupInterface) {
        Subscription subscription = inquireRepository.quickReplyInsertGroup(groupName).subscribe(new DefaultErrorHandlerSubscriber<Boolean>() {
            private Dialog dialog;

            @Override
            public void onStart() {
                dialog = LoadingDialogUtil.show(ManageReplyGroupsActivity.this, null, null);
            }

            @Override
            public void onNext(Boolean aBoolean) {
                LoadingDialogUtil.close(dialog);
                if (aBoolean && buildGroupInterface != null) {
                    buildGroupInterface.buildSuccess();
                }
            }

            @Override
            public void onErrorCompleted() {
                LoadingDialogUtil.close(dialog);
                ToastUtils.show(ManageReplyGroupsActivity.this, "添加分组失败");
            }
        });
        managerSubscription(subscription);
    }

    /**
     * Success callback used by insert and rename so the dialog closes and the list reloads only
     * after the server confirms.
     */
    public interface BuildGroupInterface {
        void buildSuccess();
    }

    /**
     * Renames the group with the given id. An error only closes the loading dialog without a
     * toast, and the name dialog stays open.
     */
    private void updateQuickReplyGroup(String groupName, String groupId, BuildGroupInterface buildGroupInterface) {
        Subscription subscription = inquireRepository.updateQuickReplyGroup(groupName, groupId).subscribe(new DefaultErrorHandlerSubscriber<Boolean>() {
            private Dialog dialog;

            @Override
            public void onStart() {
                dialog = LoadingDialogUtil.show(ManageReplyGroupsActivity.this, null, null);
            }

            @Override
            public void onNext(Boolean aBoolean) {
                LoadingDialogUtil.close(dialog);
                if (aBoolean && buildGroupInterface != null) {
                    buildGroupInterface.buildSuccess();
                }
            }

            @Override
            public void onErrorCompleted() {
                LoadingDialogUtil.close(dialog);
            }
        });
        managerSubscription(subscription);
    }

    /**
     * Joins the checked ids with commas, for example ["4","9"] gives "4,9", then asks for
     * confirmation. With nothing checked it only shows a toast.
     */
    private void deleteGroups() {
        if (adapter != null) {
            List<String> getSelectedList = adapter.getSelectedList();
            String idStr = "";
            if (getSelectedList != null && getSelectedList.size() > 0) {
                for (String groupsId : getSelectedList) {
                    idStr += groupsId;
                    idStr += ",";
                }
                idStr = idStr.substring(0, idStr.length() - 1);
                showAddGroupsDialog(idStr);
            } else {
                ToastUtils.show(this, "请选择需要删除的分组");
            }
        }
    }

    /**
     * Deletes all listed groups in one request. On true it reloads and shows a success toast
     * before closing the loading dialog; on false or an error it only closes the dialog.
     */
    private void deleteQuickReplyByGroupIds(String groupIds) {
        Subscription subscription = inquireRepository.deleteByGroupIds(groupIds).subscribe(new DefaultErrorHandlerSubscriber<Boolean>() {
            private Dialog dialog;

            @Override
            public void onStart() {
                dialog = LoadingDialogUtil.show(ManageReplyGroupsActivity.this, null, null);
            }

            @Override
            public void onNext(Boolean aBoolean) {
                if (aBoolean) {
                    requestData();
                    ToastUtils.show(ManageReplyGroupsActivity.this, "删除成功");
                }
                LoadingDialogUtil.close(dialog);
            }

            @Override
            public void onErrorCompleted() {
                LoadingDialogUtil.close(dialog);
            }
        });
        managerSubscription(subscription);
    }

    /**
     * Despite its name, this overload builds the delete confirmation. It replaces customDialog,
     * and confirming sends the ids and dismisses the dialog.
     */
    private void showAddGroupsDialog(final String idsStr) {
        View deleteView = View.inflate(this, R.layout.dialog_delete_view, null);
        customDialog = new CustomDialog(this, deleteView, R.style.MyDialog);
        TextView tvSubmit = (TextView) deleteView.findViewById(R.id.tv_submit);
        TextView tvCancel = (TextView) deleteView.findViewById(R.id.tv_cancel);
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request and the dismiss run only when CommonUtil.isSlowFastDoubleClick()
                // returns false; otherwise the tap is ignored and the dialog stays open.
                if (!CommonUtil.isSlowFastDoubleClick()) {
                    deleteQuickReplyByGroupIds(idsStr);
                    customDialog.dismiss();
                }
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismiss();
            }
        });
        customDialog.show();
    }
}
