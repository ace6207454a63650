/*
 * Hosts an EditDoctorInfoItemPanel for editing one doctor-info item and returns the edited text to
 * the caller as an activity result. init injects dependencies, registers with EventBus and binds
 * views into both the activity and the panel. It then hands the panel the request type and
 * starting text from the launching Intent. The toolbar submit action runs postStep2; when the
 * panel's observable emits true, the panel's item text goes back into the Intent under
 * DATA_EXTRA_NAME and the activity finishes with RESULT_OK. An OnlineMedicalVerifySuccess event
 * also finishes it, after marking the practice state as in progress.
 */
package com.jd.dh.app.ui.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.jd.dh.app.BaseForResultActivity;
import com.jd.dh.app.DoctorHelperApplication;
import com.jd.dh.app.Navigater;
import com.jd.dh.app.api.CertifyRepository;
import com.jd.dh.app.api.CommonRepository;
import com.jd.dh.app.api.DefaultErrorHandlerSubscriber;
import com.jd.dh.app.api.home.DocStateHelper;
import com.jd.dh.app.internal.di.modules.ControllerModule;
import com.jd.dh.app.ui.certify.panel.EditDoctorInfoItemPanel;
import com.jd.dh.app.utils.eventBus.EventBusType;
import com.jd.rm.R;

import de.greenrobot.event.EventBus;

import javax.inject.Inject;

import rx.Subscription;

public class EditDoctorInfoItemActivity extends BaseForResultActivity{

    /**
     * Intent extra keys shared with callers: REQUEST_TYPE_KEY carries an int, and DATA_EXTRA_NAME
     * carries the item text both in and out.
     */
    public static final String REQUEST_TYPE_KEY = "REQUEST_TYPE_KEY";
    public static final String DATA_EXTRA_NAME = "DATA_EXTRA_NAME";
    /**
     * Read once in init, this is -1 when the launching Intent lacks REQUEST_TYPE_KEY, and it is
     * passed to the panel unchanged.
     */
    private int requestType;

    private MaterialDialog backDialog;

    @Inject
    CertifyRepository certifyRepository;

    @Inject
    CommonRepository commonRepository;

    @BindView(R.id.ll_top_tips_frame)
    View mTopTipsFrameView;

    @BindView(R.id.tv_top_tips_content)
    TextView tv_top_tips_content;

    EditDoctorInfoItemPanel editDoctorInfoItemPanel;

    Button nextBtn;

    private TextView mSubmitTv;
    TextView title;

    @Override
    public int getLayoutContentId() {
        return R.layout.activity_doc_info_edit_item;
    }

    @Override
    public void init(@Nullable Bundle savedInstanceState) {
        // Injection runs before every later step. The EventBus registration here is paired with
        // the unregister in onDestroy.
        DoctorHelperApplication.getApplicationComponent().newControllerComponent(new ControllerModule()).inject(this);
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        requestType = intent.getIntExtra(REQUEST_TYPE_KEY, -1);
        // This local shadows the constant of the same name only inside init; postStep2 later uses
        // the constant as the result key.
        String DATA_EXTRA_NAME = getIntent().getStringExtra(EditDoctorInfoItemActivity.DATA_EXTRA_NAME);
        editDoctorInfoItemPanel = new EditDoctorInfoItemPanel(this);
        // The panel gets its own bindings against this activity's views. It must be created after
        // ButterKnife.bind(this), because setTipTextView receives a view bound by that first call.
        ButterKnife.bind(editDoctorInfoItemPanel, this);
        editDoctorInfoItemPanel.setTipTextView(tv_top_tips_content);
        editDoctorInfoItemPanel.setRequestType(requestType,DATA_EXTRA_NAME);
        initView();
        initData();
        initListeners();
    }

    public void initMenus() {
        //inflate设置titlebar
        toolbar.inflateMenu(R.menu.ddtl_menu_submit);
        // findItem can return null, and the item may have no action view; in either case mSubmitTv
        // stays null and no click listener is attached.
        final MenuItem item = toolbar.getMenu().findItem(R.id.menu_submit);
        if (item != null) {
            View actionView = item.getActionView();
            if (actionView != null) {
                mSubmitTv = (TextView) actionView.findViewById(R.id.tv_submit);
                actionView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // toSubmit does not read its MenuItem argument, so null is enough here.
                        toSubmit(null);
                    }
                });
            }
        }

    }

    // init
    private void initView() {
        mTopTipsFrameView.setVisibility(View.VISIBLE);
        // initMenus must run before setCheckBtn below, because it is what assigns mSubmitTv;
        // otherwise the panel would receive null.
        initMenus();
        initHeader();
        //afterInit
        editDoctorInfoItemPanel.setCheckBtn(mSubmitTv);
    }

    private void initData() {
        editDoctorInfoItemPanel.init(null);
    }

    private void initHeader() {
    }

    private void initListeners() {
    }

    public void toSubmit(MenuItem menu) {
        postStep2();

    }

    // 2. 资格审核资料照片
    void postStep2() {
        // When the panel's isE returns false, nothing happens, not even a loading indicator.
        if (editDoctorInfoItemPanel.isE()) {
            showLoading("图片压缩上传中，请稍候...");
            Subscription subscription = editDoctorInfoItemPanel
                    .getStep2O()
                    .subscribe(new DefaultErrorHandlerSubscriber<Boolean>() {
                        @Override
                        public void onErrorCompleted() {
                            dismissLoading();

                        }

                        @Override
                        public void onNext(Boolean aBoolean) {
                            // On true, the launching Intent itself is updated with the item text
                            // and returned; on false, only the loading indicator is cleared and
                            // the screen stays open for another try.
                            if (aBoolean) {
                                Intent intent = getIntent().putExtra(DATA_EXTRA_NAME, editDoctorInfoItemPanel.getItemText());
                                setResult(RESULT_OK,intent);
                                finish();
                                dismissLoading();
                            } else {
                                dismissLoading();
                            }

                        }
                    });
            managerSubscription(subscription);
        }

    }


    public void onClickAgreement() {
        Navigater.gotoDocAgreement(this);
    }

    @Override
    protected boolean isCanGoBack() {
        return true;
    }

    @Override
    protected int toolbarTitleRes() {
        return R.string.certify_online_title;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * EventBus calls this while the activity is registered; any other event type is ignored.
     */
    public void onEvent(EventBusType eventBusType) {
        if (eventBusType == EventBusType.OnlineMedicalVerifySuccess) {
            //标记为审核中
            DocStateHelper.updateDocSingleState(DocStateHelper.POSITION_PRACTICE_STATUS.shortValue(), DocStateHelper.STATE_ING.shortValue());
            finish();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
