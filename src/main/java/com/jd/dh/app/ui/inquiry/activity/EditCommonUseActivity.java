/*
 * Editor for one quick-reply phrase that either creates a new phrase in a group or updates an
 * existing one. The intent's edit_build value picks the mode: 1 creates in group_id, and any other
 * value, including the default -1, edits and prefills the text and contentId. A "保存" (Save) text
 * view added to the toolbar sends the trimmed text through InquireRepository, and the screen
 * finishes when the server answers true. editTextDetailChange, bound to the text field, keeps the
 * counter, the colours and a one-time over-limit toast up to date.
 */
package com.jd.dh.app.ui.inquiry.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnTextChanged;

import com.jd.dh.app.DoctorHelperApplication;
import com.jd.dh.app.api.DefaultErrorHandlerSubscriber;
import com.jd.dh.app.api.InquireRepository;
import com.jd.dh.app.dialog.LoadingDialogUtil;
import com.jd.dh.app.internal.di.modules.ControllerModule;
import com.jd.dh.app.ui.BaseWhiteToolbarActivity;
import com.jd.dh.app.utils.DpiUtils;
import com.jd.dh.app.utils.ToastUtils;
import com.jd.rm.R;

import java.util.Properties;

import javax.inject.Inject;

import rx.Subscription;

/**
 * <p>
 * 添加常用语编辑页面
 */

public class EditCommonUseActivity extends BaseWhiteToolbarActivity {
    /**
     * The controller component fills this field in init, before any save can run.
     */
    @Inject
    InquireRepository inquireRepository;
    /**
     * Lengths above this value (350 and up) trigger the warning toast. INPUT_MAX_NUM is only shown
     * as the "/350" limit label.
     */
    private static final int INPUT_NUM = 349;
    private static final int INPUT_MAX_NUM = 350;

    private EditText idEditorDetail;
    private TextView tvInputTextNum;
    private TextView idEditorDetailFontCount;
    /**
     * This flag is true while the warning may still be shown. It is cleared after the toast and
     * set again once the text drops to 349 or fewer characters, so the toast appears once per
     * crossing.
     */
    private boolean islMaxCount = true;
    private TextView tvRightStr;
    private boolean isEdit = false;
    private String commonContent;
    private String commomId = "";
    private String groupId = "";

    /**
     * 1 means create. The value is -1 if the extra is absent, which is treated as edit.
     */
    private int fromTag = -1;

    @Override
    public int getLayoutContentId() {
        return R.layout.activiy_edit_commonuse_layout;
    }

    @Override
    public void init(@Nullable Bundle savedInstanceState) {
        // Injection has to come before any save so that inquireRepository is set.
        DoctorHelperApplication.getApplicationComponent().newControllerComponent(new ControllerModule()).inject(this);
        ButterKnife.bind(this);
        // The Save view is created before the text is prefilled below, because setText fires
        // editTextDetailChange, which recolours tvRightStr.
        initToolBarRightView();
        idEditorDetail = (EditText) findViewById(R.id.id_editor_detail);
        tvInputTextNum = (TextView) findViewById(R.id.tv_input_text_num);
        idEditorDetailFontCount = (TextView) findViewById(R.id.id_editor_detail_font_count);

        if (getIntent() != null) {
            fromTag = getIntent().getIntExtra("edit_build", -1);
            groupId = getIntent().getStringExtra("group_id");
            if (fromTag != 1) {//编辑
                commonContent = getIntent().getStringExtra("quick_reply_content");
                commomId = getIntent().getStringExtra("contentId");
                idEditorDetail.setText(commonContent);
                // The cursor goes to the end of the prefilled text, or to 0 for an empty or null
                // phrase.
                idEditorDetail.setSelection(TextUtils.isEmpty(commonContent) ? 0 : commonContent.length());
            }
        }

    }

    @Override
    protected boolean isCanGoBack() {
        return true;
    }

    @Override
    protected int toolbarTitleRes() {
        return R.string.edit_common_language;
    }

    @OnTextChanged(value = R.id.id_editor_detail, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void editTextDetailChange(Editable editable) {
        int detailLength = editable.length();

        tvInputTextNum.setText(String.valueOf(detailLength));

        // Empty text greys both the Save label and the counter. Any text turns Save blue and the
        // counter black.
        if (detailLength == 0) {
            tvRightStr.setTextColor(ContextCompat.getColor(this,
                    R.color.FFB5B5B5));
            tvInputTextNum.setTextColor(ContextCompat.getColor(this,
                    R.color.FFC6C7CE));
        } else {
            tvRightStr.setTextColor(ContextCompat.getColor(this,
                    R.color.blueColor));
            tvInputTextNum.setTextColor(ContextCompat.getColor(this,
                    R.color.black));
        }

        tvRightStr.setText("保存");
        idEditorDetailFontCount.setText("/" + INPUT_MAX_NUM);

        if (detailLength <= INPUT_NUM) {
            islMaxCount = true;
        }

        // Trace: at 350 characters, 350 > 349 and the flag is still true, so the toast shows and
        // the flag clears. At 351 nothing more happens, and deleting back to 349 re-arms the flag.
        if (detailLength > INPUT_NUM && islMaxCount) {
            ToastUtils.show(this, "超出350字限制，请精简后保存");
            islMaxCount = false;
        }
    }

    private void initToolBarRightView() {
        // Without a toolbar no Save view is added, and the user has nothing to tap to save.
        if (toolbar != null) {
            tvRightStr = new TextView(this);
            tvRightStr.setText("保存");
            tvRightStr.setTextColor(ContextCompat.getColor(this,
                    R.color.blueColor));
            tvRightStr.setPadding(DpiUtils.dpToPx(1),
                    DpiUtils.dpToPx(13),
                    DpiUtils.dpToPx(15),
                    DpiUtils.dpToPx(13));
            Toolbar.LayoutParams lp = new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.END);
            lp.setMarginEnd(DpiUtils.dpToPx(5));
            toolbar.addView(tvRightStr, lp);
            tvRightStr.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Properties prop = new Properties();
                    prop.setProperty("phrase", !TextUtils.isEmpty(idEditorDetail.getText().toString().trim()) ? idEditorDetail.getText().toString().trim() : "");
                    // The save uses the mode read from the intent in init.
                    updateByContentId(fromTag);
                }
            });
        }
    }

    private void updateByContentId(int fromTag) {
        String contentName = idEditorDetail.getText().toString().trim();
        // Whitespace-only input trims to empty and is refused with a prompt; no request is sent.
        if (TextUtils.isEmpty(contentName)) {
            ToastUtils.show(this, "请输入常用语");
            return;
        }

        if (fromTag == 1) {//新增
            // In create mode, a missing group id sends nothing and shows no message.
            if (!TextUtils.isEmpty(groupId)) {
                Subscription subscription = inquireRepository.buildByContentId(groupId, contentName).subscribe(new DefaultErrorHandlerSubscriber<Boolean>() {
                    private Dialog dialog;

                    @Override
                    public void onStart() {
                        dialog = LoadingDialogUtil.show(EditCommonUseActivity.this, null, null);
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        // Only a true result closes the screen. False leaves the editor open with
                        // its text, and the dialog is closed either way.
                        if (aBoolean) {
                            finish();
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

        } else {//更新
            // Edit mode updates the phrase stored under the id read from contentId.
            Subscription subscription = inquireRepository.updateByContentId(commomId, contentName).subscribe(new DefaultErrorHandlerSubscriber<Boolean>() {
                private Dialog dialog;

                @Override
                public void onStart() {
                    dialog = LoadingDialogUtil.show(EditCommonUseActivity.this, null, null);
                }

                @Override
                public void onNext(Boolean aBoolean) {
                    if (aBoolean) {
                        finish();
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

    }
}
