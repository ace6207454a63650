/*
 * Lets the doctor view and change the consultation price. init binds the views, injects
 * DocRepository and then loads the stored extended info into the price box. This order matters:
 * initData uses docRepository, and rendererView writes to priceEt. The save menu runs toSave,
 * which checks the input and sends it through updateExtendPrice, then closes the screen when the
 * result is true. Both requests are handed to managerSubscription.
 */
package com.jd.dh.app.ui.mine.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jd.dh.app.DoctorHelperApplication;
import com.jd.dh.app.api.DefaultErrorHandlerSubscriber;
import com.jd.dh.app.api.DocRepository;
import com.jd.dh.app.api.certify.DocSaveExtendInfo;
import com.jd.dh.app.internal.di.modules.ControllerModule;
import com.jd.dh.app.login.wjlogin.ClientUtils;
import com.jd.dh.app.ui.BaseWhiteToolbarActivity;
import com.jd.dh.app.utils.ToastUtils;
import com.jd.rm.R;

import java.math.BigDecimal;

import javax.inject.Inject;

import rx.Subscription;

/**
 * Desc 设置问诊费
 */
public class SetInquriyPriceActivity extends BaseWhiteToolbarActivity {

    @Inject
    DocRepository docRepository;
    @BindView(R.id.mine_set_price)
    EditText priceEt;
    @Override
    public int getLayoutContentId() {
        return R.layout.activity_set_inquriy_price;
    }

    @Override
    public void init(@Nullable Bundle savedInstanceState) {
        getToolbar().inflateMenu(R.menu.save_topright);
        // Binding must happen before initData so priceEt is set by the time the loaded price is
        // rendered.
        ButterKnife.bind(this);
        // Injection comes before initData because initData calls docRepository straight away.
        DoctorHelperApplication.getApplicationComponent().newControllerComponent(new ControllerModule()).inject(this);
        initData();
    }
    /**
     * Save handler for the menu item. Empty, non-numeric or out-of-range input each stop with a
     * toast, and no request is sent.
     */
    public void toSave(MenuItem menuItem){
        String priceStr = priceEt.getText().toString().trim();
        if (TextUtils.isEmpty(priceStr)) {
            ToastUtils.show(this, "请填写价格");
        } else {
            BigDecimal price;
            try {
                // BigDecimal rejects text such as "12a" or "1.2.3" with NumberFormatException,
                // which shows the same toast as empty input.
                price = new BigDecimal(priceEt.getText().toString().trim());
            } catch (NumberFormatException e) {
                ToastUtils.show(this, "请填写价格");
                return;
            }
            // Bounds are inclusive and checked on the float value, so "1" and "600.00" pass while
            // "0.99" and "600.01" fail. The exact BigDecimal is what gets sent.
            if (price.floatValue() < 1 || price.floatValue() > 600) {
                ToastUtils.show(this, "问诊价格范围需在¥1.00 - ¥600.00之内");
            } else {
                Subscription subscription = docRepository.updateExtendPrice(ClientUtils.getWJLoginHelper().getPin(),price)
                    .subscribe(new DefaultErrorHandlerSubscriber<Boolean>(){

                        @Override
                        public void onNext(Boolean aBoolean) {
                            // A false result neither shows a toast nor closes the screen.
                            if(aBoolean){
                                ToastUtils.show(SetInquriyPriceActivity.this, "保存成功");
                                finish();
                            }
                        }

                        @Override
                        public void onErrorCompleted() {

                        }
                    });
                managerSubscription(subscription);
            }
        }
    }

    private void initData() {
        Subscription subscription = docRepository.getExtendInfo(ClientUtils.getWJLoginHelper().getPin()).subscribe(
            new DefaultErrorHandlerSubscriber<DocSaveExtendInfo>() {
                @Override public void onNext(DocSaveExtendInfo docSaveExtendInfo) {
                    rendererView(docSaveExtendInfo);
                }

                @Override public void onErrorCompleted() {

                }
            });
        managerSubscription(subscription);
    }

    private void rendererView(DocSaveExtendInfo docSaveExtendInfo) {
        // Fills the box only when diagPrice's text form is non-empty; otherwise the field keeps
        // whatever the layout gave it.
        if(!TextUtils.isEmpty(docSaveExtendInfo.diagPrice.toString())){
            priceEt.setText(docSaveExtendInfo.diagPrice.toString());
        }
    }

    @Override
    protected boolean isCanGoBack() {
        return true;
    }

    @Override
    protected int toolbarTitleRes() {
        return R.string.title_inquiry_price;
    }

}
