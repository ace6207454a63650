/*
 * Shows the quick-reply entries of one group and lets the user add, edit, drag to reorder and
 * batch-delete them through InquireRepository. init binds views, builds the adapter, the toolbar
 * label and the drag helper in initData, then reads the group from the intent. Each onResume
 * reloads the list through findGroupInfoByGroupId, which refreshes the adapter, the count header
 * and the toolbar label. The toolbar label toggles isEdit, which gates dragging and shows the
 * bottom bar holding select-all and delete. Deletes and drag reorders both call the server and
 * then reload the list, and manageReplyLanguageSize caches the last loaded count for the add
 * limit.
 */
package com.jd.dh.app.ui.inquiry.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jd.dh.app.DoctorHelperApplication;
import com.jd.dh.app.Navigater;
import com.jd.dh.app.api.DefaultErrorHandlerSubscriber;
import com.jd.dh.app.api.InquireRepository;
import com.jd.dh.app.api.inquiry.QuickReplyGroupDTO;
import com.jd.dh.app.dialog.LoadingDialogUtil;
import com.jd.dh.app.internal.di.modules.ControllerModule;
import com.jd.dh.app.ui.BaseWhiteToolbarActivity;
import com.jd.dh.app.ui.inquiry.adapter.QuickReplyResponseAdapter;
import com.jd.dh.app.utils.DpiUtils;
import com.jd.dh.app.utils.ToastUtils;
import com.jd.dh.app.widgets.recyclerview.callback.MyItemTouchHelperGroupCallback;
import com.jd.dh.app.widgets.recyclerview.listener.ItemDragListener;
import com.jd.rm.R;

import java.util.List;

import javax.inject.Inject;

import jd.cdyjy.inquire.ui.util.CustomDialog;

import rx.Subscription;

/**
 * 快捷回复分组详情页
 */
public class ResponseSpeechActivity extends BaseWhiteToolbarActivity implements View.OnClickListener, ItemDragListener,QuickReplyResponseAdapter.OnItemClickListener {

    @Override
    public int getLayoutContentId() {
        return R.layout.acitivty_response_reply;
    }

    @BindView(R.id.btn_add_cate)
    Button button;

    @BindView(R.id.fl_frame)
    FrameLayout emptyView;

    private RecyclerView customWrapRecyclerView;
    private QuickReplyResponseAdapter adapter;
    private TextView tvRightStr;
    /**
     * True while in manage mode. It gates drag start in onStartDrags, hides the add footer and
     * turns on the adapter's edit mode; the toolbar label and an empty reload reset it.
     */
    private boolean isEdit = false;

    private LinearLayout llAllCheck;
    private ImageView cbAllCheck;
    private Button btDelete;
    /**
     * Select-all toggle state, flipped by the select-all row. It is reset to false after every
     * reload and when leaving manage mode, so stale selections never carry over.
     */
    private boolean isSelected = false;

    @Inject
    InquireRepository inquireRepository;
    private CustomDialog customDialog;
    /**
     * Toolbar title, returned by toolBarTitleStr; getIntentData replaces it with the group name
     * when that name is non-empty.
     */
    private String GroupsTitle = "快捷回复";
    /**
     * Maximum entries per group, used both as the denominator of the header count and as the limit
     * in isAddGroup.
     */
    private static final int GROUP_NUM = 100;
    /**
     * Size of the most recently loaded list, or 0 when it was empty. It enables the toolbar label
     * and enforces the add limit.
     */
    private volatile int manageReplyLanguageSize = 0;
    private RelativeLayout rlQuickReplyDelete;

    @BindView(R.id.tv_group_num)
    TextView tvGroupNum;

    @BindView(R.id.ll_quick_reply_header_layout)
    LinearLayout llQuickReplyHeaderLayout;

    @BindView(R.id.ll_quick_reply_footer_layout)
    LinearLayout lLQuickReplyFooterLayout;

    @BindView(R.id.rl_bootm_quick_reply_layout)
    RelativeLayout rlBottomLayout;

    @BindView(R.id.tv_error_tips)
    TextView tvQuickReplyEmptyGroup;

    /**
     * Group passed in the intent; while it is null, onResume loads nothing.
     */
    private QuickReplyGroupDTO quickReplyGroupDTO;
    private Long groupId;

    @Override
    public void init(@Nullable Bundle savedInstanceState) {
        // Binding must run before any @BindView field is used below, and injection fills
        // inquireRepository before any request is made.
        ButterKnife.bind(this);
        DoctorHelperApplication.getApplicationComponent().newControllerComponent(new ControllerModule()).inject(this);
        // The RecyclerView must be assigned before initData, because initData attaches the
        // ItemTouchHelper and the adapter to it.
        customWrapRecyclerView = (RecyclerView) findViewById(R.id.reply_view);
        llAllCheck = (LinearLayout) findViewById(R.id.ll_all_check);
        cbAllCheck = (ImageView) findViewById(R.id.iv_all_check);
        btDelete = (Button) findViewById(R.id.btn_delete);
        rlQuickReplyDelete = (RelativeLayout) findViewById(R.id.rl_quick_reply_delete);
        llAllCheck.setOnClickListener(this);
        cbAllCheck.setOnClickListener(this);
        btDelete.setOnClickListener(this);
        button.setOnClickListener(this);
        rlQuickReplyDelete.setOnClickListener(this);
        lLQuickReplyFooterLayout.setOnClickListener(this);
        // initData runs first so the adapter and toolbar label exist before getIntentData can jump
        // straight to the editor.
        initData();
        getIntentData();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
             quickReplyGroupDTO = (QuickReplyGroupDTO) intent.getSerializableExtra("quick_reply_title");
            if (quickReplyGroupDTO != null) {
                // The extras bundle must exist here, because the serializable extra was just read
                // from it.
                boolean isFromEmptyEdit = intent.getExtras().getBoolean("empty_edit_data_tag");
                GroupsTitle = TextUtils.isEmpty(quickReplyGroupDTO.getGroupName()) ? "快捷回复" : quickReplyGroupDTO.getGroupName();
                groupId = quickReplyGroupDTO.getGroupId();
                // When the flag is set, the editor opens at once with the same arguments the add
                // buttons pass: this group id, no entry, and 1.
                if (isFromEmptyEdit) {
                    Navigater.gotoEditCommonUseActivity(ResponseSpeechActivity.this, String.valueOf(groupId), null, 1);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume picks up entries changed in the editor screen.
        if (quickReplyGroupDTO != null) {
            findGroupInfoByGroupId(quickReplyGroupDTO.getGroupId());
        }
    }

    private void findGroupInfoByGroupId(Long groupId) {
        // A group id of 0 triggers no request.
        if (groupId != 0) {
            findGroupInfoByGroupId(String.valueOf(groupId), new ResponeSuccess() {
                @Override
                public void requestSuccessData(List<QuickReplyGroupDTO.QuickReplyContentDTO> quickReplyContentList) {
                    // Each reload clears the adapter's check marks and the select-all state, so
                    // indices from before the reload are never reused.
                    adapter.setData(quickReplyContentList);
                    adapter.setQuickReplyCheckStatus(false);
                    isSelected = false;
                    // For example, seven entries set the header to the count text ending in
                    // "7/100）" and show the header.
                    if (quickReplyContentList != null && quickReplyContentList.size() > 0) {
                        manageReplyLanguageSize = quickReplyContentList.size();
                        StringBuffer stringBuffer = new StringBuffer();
                        stringBuffer.append("已设常用语（");
                        stringBuffer.append(quickReplyContentList != null ? quickReplyContentList.size() : "0");
                        stringBuffer.append("/");
                        stringBuffer.append(GROUP_NUM + "）");
                        tvGroupNum.setText(stringBuffer.toString());
                        llQuickReplyHeaderLayout.setVisibility(View.VISIBLE);
                    } else {
                        // An empty list forces the screen out of manage mode: the label resets,
                        // the bottom bar hides, the add footer shows and the delete button turns
                        // grey.
                        manageReplyLanguageSize = 0;
                        llQuickReplyHeaderLayout.setVisibility(View.GONE);
                        tvRightStr.setText("管理");
                        isEdit = false;
                        adapter.setEdit(false);
                        rlBottomLayout.setVisibility(View.GONE);
                        lLQuickReplyFooterLayout.setVisibility(View.VISIBLE);
                        cbAllCheck.setSelected(false);
                        btDelete.setBackground(getResources().getDrawable(R.drawable.btn_shape_unable_gray_3dp));
                    }
                    // The toolbar label is blue and clickable only when entries exist, so manage
                    // mode can't start on an empty group.
                    tvRightStr.setTextColor(manageReplyLanguageSize > 0 ? ContextCompat.getColor(ResponseSpeechActivity.this, R.color.blueColor) : ContextCompat.getColor(ResponseSpeechActivity.this, R.color.FFB5B5B5));
                    tvRightStr.setClickable(manageReplyLanguageSize > 0 );
                }
            });
        }

    }

    private void initData() {
        // The adapter reports selection changes back to the screen. A full selection ticks the
        // select-all icon, and any non-zero selection turns the delete button blue.
        adapter = new QuickReplyResponseAdapter(this, new QuickReplyResponseAdapter.ManageQuickReplyInterface() {
            @Override
            public void isCheckAll(boolean isAllChecked) {

                btDelete.setBackground(isAllChecked ? getResources().getDrawable(R.drawable.btn_shape_able_blue_3dp)
                        : getResources().getDrawable(R.drawable.btn_shape_unable_gray_3dp));
                cbAllCheck.setSelected(isAllChecked);

            }

            @Override
            public void getSelectedNum(int selectedNum) {


                btDelete.setBackground(selectedNum > 0 ? getResources().getDrawable(R.drawable.btn_shape_able_blue_3dp)
                        : getResources().getDrawable(R.drawable.btn_shape_unable_gray_3dp));

            }
            @Override
            public void manageQuickReplyDataNullHandle(int dataSize) {
            }
        });
        adapter.setOnItemClickListener(this);
        initToolBarRightView();
        // When a drag ends, finishDrag persists the adapter's new order through saveCurrentData.
        ItemTouchHelper.Callback callback = new MyItemTouchHelperGroupCallback(adapter, new MyItemTouchHelperGroupCallback.DragInterface() {
            @Override
            public void finishDrag() {
                saveCurrentData();
            }
        });
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(customWrapRecyclerView);
        customWrapRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        customWrapRecyclerView.setAdapter(adapter);
    }

    private ItemTouchHelper itemTouchHelper;

    @Override
    public void onStartDrags(RecyclerView.ViewHolder viewHolder) {
        if (!isEdit) {
            return;
        } else {
            itemTouchHelper.startDrag(viewHolder);
        }
    }

    /**
     * Receives the loaded list after findGroupInfoByGroupId(String, ...) has already updated the
     * list and empty views; it is not called for a null list.
     */
    public interface ResponeSuccess {
        void requestSuccessData(List<QuickReplyGroupDTO.QuickReplyContentDTO> quickReplyContents);
    }

    @Override
    protected boolean isCanGoBack() {
        return true;
    }

    @Override
    protected int toolbarTitleRes() {
        return R.string.app_title_manage;
    }

    @Override
    protected String toolBarTitleStr() {
        return GroupsTitle;
    }

    @Override
    public void onClick(View v) {
        // The icon and delete button forward to their parent rows through performClick, so the
        // toggle and delete logic each live in one case.
        switch (v.getId()) {
            case R.id.ll_all_check:
                // Flipping the state and pushing it to the adapter, the icon and the delete button
                // keeps all three in step.
                isSelected = !isSelected;
                adapter.setQuickReplyCheckStatus(isSelected);
                cbAllCheck.setSelected(isSelected);
                tvRightStr.setTextColor(manageReplyLanguageSize > 0 ? ContextCompat.getColor(this, R.color.blueColor) : ContextCompat.getColor(this, R.color.FFB5B5B5));
                btDelete.setBackground(cbAllCheck.isSelected() ? getResources().getDrawable(R.drawable.btn_shape_able_blue_3dp)
                        : getResources().getDrawable(R.drawable.btn_shape_unable_gray_3dp));
                break;
            case R.id.iv_all_check:
                llAllCheck.performClick();
                break;
            case R.id.btn_delete:
                rlQuickReplyDelete.performClick();
                break;
            // The footer and the empty-state button both add a new entry, subject to the GROUP_NUM
            // limit.
            case R.id.ll_quick_reply_footer_layout:
            case R.id.btn_add_cate:
                if (isAddGroup()) {
                    Navigater.gotoEditCommonUseActivity(ResponseSpeechActivity.this, String.valueOf(quickReplyGroupDTO.getGroupId()), null, 1);
                }
                break;
            case R.id.rl_quick_reply_delete:
                deleteGroups();
                break;
        }
    }

    private boolean isAddGroup() {
        // With 100 loaded entries this shows the limit toast and returns false; with 99 it returns
        // true and the editor opens.
        if (manageReplyLanguageSize >= GROUP_NUM) {
            ToastUtils.show(this,"常用语数已达到" + GROUP_NUM + "条上限");
            return false;
        } else {
            return true;
        }
    }

    /**
     * 删除选中的快捷回复内容
     */
    private void deleteGroups() {
        if (adapter == null) {
            return;
        }
        // The selected ids are joined with commas: ["12", "15"] builds "12,15," and trimming the
        // last character gives "12,15". The loop only runs for a non-empty list, so the trim
        // always removes a comma.
        List<String> getSelectedList = adapter.getSelectedList();
        if (getSelectedList != null && getSelectedList.size() > 0) {
            String idStr = "";
            for (String commonId : getSelectedList) {
                idStr = idStr + commonId;
                idStr = idStr + ",";
            }
            idStr = idStr.substring(0, idStr.length() - 1);
            showAddGroupsDialog(idStr);
        } else {
            ToastUtils.show(ResponseSpeechActivity.this,"请选择需要删除的内容");
        }
    }

    /**
     * Builds a new confirmation dialog on each call and stores it in customDialog. Confirm sends
     * the delete request and then dismisses; cancel only dismisses.
     */
    private void showAddGroupsDialog(final String idsStr) {
        View deleteView = View.inflate(this, R.layout.dialog_delete_view, null);
        customDialog = new CustomDialog(this, deleteView, R.style.MyDialog);
        TextView tvSubmit = (TextView) deleteView.findViewById(R.id.tv_submit);
        TextView tvCancel = (TextView) deleteView.findViewById(R.id.tv_cancel);
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteQuickReplyByCommonIds(idsStr);
                customDialog.dismiss();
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

    /**
     * 根据id删除
     *
     * @param contentIds 逗号分隔的内容id
     */
    private void deleteQuickReplyByCommonIds(String contentIds) {
        // The loading dialog opens in onStart and closes on a result or in onErrorCompleted. Only
        // a true result reloads the list and resets the delete controls; false leaves the screen
        // unchanged.
        Subscription subscription1 = inquireRepository.deleteByContentIds(contentIds).subscribe(new DefaultErrorHandlerSubscriber<Boolean>() {
            Dialog dialog;

            @Override
            public void onStart() {
                dialog = LoadingDialogUtil.show(ResponseSpeechActivity.this, null, null);
            }

            @Override
            public void onNext(Boolean aBoolean) {
                LoadingDialogUtil.close(dialog);
                if (aBoolean) {
                    findGroupInfoByGroupId(groupId);
                    btDelete.setBackground(getResources().getDrawable(R.drawable.btn_shape_unable_gray_3dp));
                    cbAllCheck.setSelected(false);
                    ToastUtils.show(ResponseSpeechActivity.this,"删除内容成功");
                }
            }

            @Override
            public void onErrorCompleted() {
                LoadingDialogUtil.close(dialog);
            }
        });
        managerSubscription(subscription1);
    }

    /**
     * 根据分组id查询
     */
    private void findGroupInfoByGroupId(String groupIds, final ResponeSuccess responeSuccess) {
        // Shared loader. It swaps between the list and the empty view by size, sets the
        // empty-state texts for a zero-size list, hides the footer in manage mode, then hands the
        // list to the callback.
        Subscription subscription = inquireRepository.findGroupInfoByGroupId(groupIds).subscribe(new DefaultErrorHandlerSubscriber<List<QuickReplyGroupDTO.QuickReplyContentDTO>>() {
            Dialog dialog;

            @Override
            public void onStart() {
                dialog = LoadingDialogUtil.show(ResponseSpeechActivity.this, null, null);
            }

            @Override
            public void onNext(List<QuickReplyGroupDTO.QuickReplyContentDTO> quickReplyContentDTOS) {
                LoadingDialogUtil.close(dialog);
                // A null result closes the loading dialog but updates no view and skips the
                // callback.
                if (quickReplyContentDTOS != null) {
                    customWrapRecyclerView.setVisibility(quickReplyContentDTOS.size() > 0 ? View.VISIBLE : View.GONE);
                    emptyView.setVisibility(quickReplyContentDTOS.size() > 0 ? View.GONE : View.VISIBLE);
                    if (quickReplyContentDTOS.size() == 0) {
                        tvQuickReplyEmptyGroup.setText("您好没有添加常用语哦～");
                        button.setText("+立即添加常用语");
                    }
                    lLQuickReplyFooterLayout.setVisibility(isEdit? View.GONE: View.VISIBLE);
                    responeSuccess.requestSuccessData(quickReplyContentDTOS);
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
    public void onItemClick(QuickReplyGroupDTO.QuickReplyContentDTO bean, View view, int position) {
        // Tapping an entry opens the editor for this group with that entry and 2, where the add
        // buttons pass null and 1.
        Navigater.gotoEditCommonUseActivity(ResponseSpeechActivity.this, String.valueOf(quickReplyGroupDTO.getGroupId()), bean, 2);
    }

    private void initToolBarRightView() {
        // Nothing is added when the base class provides no toolbar. An existing label view is
        // reused but is added to the toolbar again.
        if (toolbar != null) {
            if (tvRightStr == null) {
                tvRightStr = new TextView(this);
            }
            tvRightStr.setText("管理");
            tvRightStr.setPadding(DpiUtils.dpToPx(1), DpiUtils.dpToPx(13), DpiUtils.dpToPx(15), DpiUtils.dpToPx(13));
            Toolbar.LayoutParams lp = new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END);
            lp.setMarginEnd(DpiUtils.dpToPx(5));
            toolbar.addView(tvRightStr, lp);
            tvRightStr.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clicks do nothing while the group is empty, which backs up the clickable
                    // flag set after each reload.
                    if (manageReplyLanguageSize > 0) {
                        isEdit = !isEdit;
                        lLQuickReplyFooterLayout.setVisibility(isEdit? View.GONE : View.VISIBLE);
                        adapter.setEdit(isEdit);
                        if (isEdit) {
                            tvRightStr.setText("完成");
                            rlBottomLayout.setVisibility(View.VISIBLE);
                        } else {
                            // Leaving manage mode clears the select-all icon, its state and the
                            // delete button colour, though the adapter's own check marks are left
                            // for the next reload.
                            tvRightStr.setText("管理");
                            rlBottomLayout.setVisibility(View.GONE);
                            cbAllCheck.setSelected(false);
                            isSelected = false;
                            btDelete.setBackground(getResources().getDrawable(R.drawable.btn_shape_unable_gray_3dp));
                        }
                        tvRightStr.setTextColor(ContextCompat.getColor(ResponseSpeechActivity.this, R.color.blueColor));

                    }

                }
            });
        }
    }

    /**
     * 保存当前的数据
     */

    private void saveCurrentData() {
        // Group id 0 means there is nothing to reorder on the server.
        if (groupId == 0) {
            return;
        }
        String currentContentIds = getCurrentContentIds();
        // An empty adapter yields an empty id string, so no request is sent.
        if (currentContentIds.length() > 0) {
            // The ids are sent in the adapter's current, post-drag order, which the server stores
            // as the group's new order.
            Subscription subscribe = inquireRepository.reOrderForContent(String.valueOf(groupId), currentContentIds).subscribe(new DefaultErrorHandlerSubscriber<Boolean>() {
                Dialog dialog;

                @Override
                public void onStart() {
                    dialog = LoadingDialogUtil.show(ResponseSpeechActivity.this, null, null);
                }

                @Override
                public void onNext(Boolean aBoolean) {
                    LoadingDialogUtil.close(dialog);
                    // The delete controls are reset whatever the result, but the list reloads only
                    // on true.
                    btDelete.setBackground(getResources().getDrawable(R.drawable.btn_shape_unable_gray_3dp));
                    cbAllCheck.setSelected(false);
                    if (aBoolean) {
                        findGroupInfoByGroupId(groupId);
                    }
                }

                @Override
                public void onErrorCompleted() {
                    LoadingDialogUtil.close(dialog);
                }
            });

            managerSubscription(subscribe);
        }

    }

    private String getCurrentContentIds() {
        // Joins the content ids in display order: entries with ids 3 and 5 give "3,5", and an
        // empty list gives "".
        List<QuickReplyGroupDTO.QuickReplyContentDTO> quickReplyContentDTOS = adapter.getQuickReplyContentList();
        String idStr = "";
        if (quickReplyContentDTOS.size() > 0) {
            for (QuickReplyGroupDTO.QuickReplyContentDTO dto : quickReplyContentDTOS) {
                idStr = idStr + dto.getCommonContentId();
                idStr = idStr + ",";
            }
            idStr = idStr.substring(0, idStr.length() - 1);
        }
        return idStr;
    }
}
