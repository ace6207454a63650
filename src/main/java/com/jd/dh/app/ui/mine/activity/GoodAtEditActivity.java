/*
 * Edits the doctor's specialty (adept) and introduction text and saves them through DocRepository.
 * init inflates the save menu, binds views, injects dependencies, attaches counter views to both
 * fields and loads the current values for the logged-in pin. The change listeners are attached
 * only after that load succeeds. toSave validates both fields and sends them back. onBackPressed
 * asks whether to save once typing has set isUpdated.
 */
package com.jd.dh.app.ui.mine.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.jd.dh.app.DoctorHelperApplication;
import com.jd.dh.app.api.DefaultErrorHandlerSubscriber;
import com.jd.dh.app.api.DocRepository;
import com.jd.dh.app.api.certify.DocSaveExtendInfo;
import com.jd.dh.app.dialog.MdDialogUtils;
import com.jd.dh.app.internal.di.modules.ControllerModule;
import com.jd.dh.app.login.wjlogin.ClientUtils;
import com.jd.dh.app.ui.BaseWhiteToolbarActivity;
import com.jd.dh.app.utils.ToastUtils;
import com.jd.dh.app.widgets.CountedEditText;
import com.jd.rm.R;

import javax.inject.Inject;

import rx.Subscription;

public class GoodAtEditActivity extends BaseWhiteToolbarActivity {

    @BindView(R.id.mine_edit_goodat_goodat)
    CountedEditText goodat;
    @BindView(R.id.mine_edit_goodat_des)
    CountedEditText des;
    @BindView(R.id.mine_edit_goodat_goodat_counter)
    TextView goodatCounter;
    @BindView(R.id.mine_edit_goodat_des_counter)
    TextView desCounter;

    @Inject
    DocRepository docRepository;
    /**
     * Set true by the first edit to either field after loading and never reset; a failed load
     * leaves it false, because the listeners are then never attached.
     */
    boolean isUpdated;

    @Override
    public int getLayoutContentId() {
        return R.layout.activity_edit_goodat;
    }

    @Override
    public void init(@Nullable Bundle savedInstanceState) {
        toolbar.inflateMenu(R.menu.save_topright);
        // Binding must come before setCounter, which uses the bound fields and counters; injection
        // must come before initData, which uses docRepository.
        ButterKnife.bind(this);
        DoctorHelperApplication.getApplicationComponent().newControllerComponent(new ControllerModule()).inject(this);

        // Each field is paired with its own counter view, with 100 for the specialty and 200 for
        // the description.
        goodat.setCounter(goodatCounter, 100);
        des.setCounter(desCounter, 200);
        initData();

    }

    private void initListener() {
        goodat.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                isUpdated = true;
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        des.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                isUpdated = true;
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    private void initData() {
        String pin = ClientUtils.getWJLoginHelper().getPin();
        Subscription subscription = docRepository.getExtendInfo(pin).subscribe(new DefaultErrorHandlerSubscriber<DocSaveExtendInfo>() {
            @Override
            public void onErrorCompleted() {

            }

            @Override
            public void onNext(DocSaveExtendInfo docSaveExtendInfo) {
                // Filling the fields before initListener keeps the loaded text from setting
                // isUpdated, so an unchanged screen closes without the save prompt.
                rendererView(docSaveExtendInfo);
                initListener();
            }
        });
        managerSubscription(subscription);
    }

    private void rendererView(DocSaveExtendInfo docSaveExtendInfo) {
        // An empty server value leaves the field as it is rather than clearing it.
        if (!TextUtils.isEmpty(docSaveExtendInfo.adept)) {
            goodat.setText(docSaveExtendInfo.adept);
        }
        if (!TextUtils.isEmpty(docSaveExtendInfo.introduction)) {
            des.setText(docSaveExtendInfo.introduction);
        }
    }

    @Override
    protected boolean isCanGoBack() {
        return true;
    }

    @Override
    protected int toolbarTitleRes() {
        return R.string.title_goodat_edit;
    }

    public void toSave(MenuItem menuItem) {
        // Both texts are trimmed before checking and sending, so input made only of spaces counts
        // as empty.
        String goodatStr = goodat.getText().toString().trim();
        String desStr = des.getText().toString().trim();
        if (TextUtils.isEmpty(goodatStr) || TextUtils.isEmpty(desStr)) {
            ToastUtils.show(this, "请填写擅长与简介");
            return;
        }
        // Lengths are those of the trimmed text: 9 characters is rejected and 10 passes.
        if (goodatStr.length() < 10 || desStr.length() < 10) {
            ToastUtils.show(this, "擅长与简介请填写超过10个字");
            return;
        }
        showLoading("保存中...");
        DocSaveExtendInfo docSaveExtendInfo = new DocSaveExtendInfo();
        docSaveExtendInfo.adept = goodatStr;
        docSaveExtendInfo.introduction = desStr;
        // The pin is read again at save time instead of being kept from initData.
        docSaveExtendInfo.pin = ClientUtils.getWJLoginHelper().getPin();
        Subscription subscription = docRepository.updateExtendInfo(docSaveExtendInfo).subscribe(new DefaultErrorHandlerSubscriber<Boolean>() {
            @Override
            public void onErrorCompleted() {
                dismissLoading();

            }

            @Override
            public void onNext(Boolean aBoolean) {
                dismissLoading();
                // A false result only clears the loading indicator; the screen stays open with the
                // entered text.
                if (aBoolean) {
                    ToastUtils.show(GoodAtEditActivity.this, "保存成功");
                    finish();
                }
            }
        });
        managerSubscription(subscription);
    }

    MaterialDialog backDialog;

    @Override
    public void onBackPressed() {
        if (isUpdated) {
            // The dialog is built on the first back press and reused after that.
            if (backDialog == null) {
                backDialog = MdDialogUtils.getCustomPnDialog(this, "是否保存更新的信息？", "", "放弃", "保存", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        backDialog.dismiss();
                        // Calling the superclass method directly skips this override, so choosing
                        // discard leaves the screen instead of showing the dialog again.
                        GoodAtEditActivity.super.onBackPressed();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        backDialog.dismiss();
                        // Saving runs the same validation; if it fails, a toast is shown and the
                        // screen stays open.
                        toSave(null);
                    }
                });
            }
            backDialog.show();
        } else super.onBackPressed();
    }
}
