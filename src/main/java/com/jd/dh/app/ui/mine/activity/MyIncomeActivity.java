/*
 * Shows the doctor's income summary (yesterday's, this month's and total earnings) with a notice
 * bar that prompts for bank card details. onCreate injects the repository, sets the layout and
 * binds views. It then registers a callback on the embedded MyIncomeInterFragment, which pushes in
 * the three BigDecimal values for formatting. It also fetches the doctor's audit info, stores it
 * against the logged-in pin and uses its qualification status to show or hide the notice bar.
 * toDetail and the help link open further screens.
 */
package com.jd.dh.app.ui.mine.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jd.dh.app.DoctorHelperApplication;
import com.jd.dh.app.Navigater;
import com.jd.dh.app.api.CertifyRepository;
import com.jd.dh.app.api.DefaultErrorHandlerSubscriber;
import com.jd.dh.app.api.home.HomeDoctorAuditInfo;
import com.jd.dh.app.data.DoctorInfoManager;
import com.jd.dh.app.internal.di.modules.ControllerModule;
import com.jd.dh.app.login.wjlogin.ClientUtils;
import com.jd.dh.app.ui.BaseAppCompatActivity;
import com.jd.dh.app.ui.SingleWhiteBarFragmentActivity;
import com.jd.dh.app.ui.mine.fragment.MyIncomeDetailInterFragment;
import com.jd.dh.app.ui.mine.fragment.MyIncomeInterFragment;
import com.jd.dh.app.ui.view.DocStateCustomRelativeLayout;
import jd.cdyjy.inquire.ui.widget.CenterTitleToolbar;
import com.jd.rm.R;

import java.math.BigDecimal;
import java.text.DecimalFormat;

import javax.inject.Inject;

/**
 * @desc 我的收入
 */
public class MyIncomeActivity extends BaseAppCompatActivity  {

    @BindView(R.id.base_toolbar)
    CenterTitleToolbar toolbar;
    @BindView(R.id.view_myincome_header_tips)
    DocStateCustomRelativeLayout docStateTips;
    @BindView(R.id.view_myincome_header_yes)
    TextView yesDayEarningTv;
    @BindView(R.id.view_myincome_header_benqi_value)
    TextView thisMonthEarningTv;
    @BindView(R.id.view_myincome_header_sum)
    TextView sumEarningTv;

    /**
     * This is looked up from the layout by id after setContentView, not created here.
     */
    MyIncomeInterFragment myIncomeInterFragment;

    /**
     * Set by the injection call at the start of onCreate, so it is null before that call.
     */
    @Inject
    CertifyRepository certifyRepository;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before the audit-info request below, which uses certifyRepository.
        DoctorHelperApplication.getApplicationComponent().newControllerComponent(new ControllerModule()).inject(this);// Inject Controller
        setContentView(R.layout.activity_myincome);
        // Binding must follow setContentView, since the views are looked up in that layout through
        // the decor view.
        ButterKnife.bind(this);
        toolbar.setTitle(R.string.title_myincome);
        toolbar.setNavigationIcon(R.drawable.img_back_white);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        toolbar.inflateMenu(R.menu.detail_income_topright);
        // Sets up the notice bar with an icon, prompt text, an empty second line and an action
        // label. Tapping the action opens the bank card screen.
        docStateTips.updateView(R.drawable.ic_mine_state_notice,
                "完善银行卡信息才可获得收入", "", "去完善", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Navigater.gotoMyBankCard(MyIncomeActivity.this);
                    }
                });

        // The cast assumes a MyIncomeInterFragment with this id is declared in activity_myincome,
        // since the next line calls it without a null check.
        myIncomeInterFragment = (MyIncomeInterFragment) getSupportFragmentManager()
                .findFragmentById(R.id.myincome_inter);
        myIncomeInterFragment.setOnIncomeValue(new MyIncomeInterFragment.OnIncomeValue() {
            @Override
            public void onIncome(BigDecimal yesterdayEarning, BigDecimal thisMonthEarning,
                                 BigDecimal totalEarning) {
                // The pattern 0.00 always gives two decimals and at least one integer digit, using
                // DecimalFormat's default HALF_EVEN rounding. For example, 1234.5 shows as 1234.50
                // and 0.456 as 0.46, while a null value shows 0.00.
                DecimalFormat df = new DecimalFormat("0.00");
                thisMonthEarningTv.setText(thisMonthEarning == null ? "0.00" : df.format(thisMonthEarning));
                yesDayEarningTv.setText(yesterdayEarning == null ? "0.00" : df.format(yesterdayEarning));
                sumEarningTv.setText(totalEarning == null ? "0.00" : df.format(totalEarning));
            }
        });

        // Failures are left to DefaultErrorHandlerSubscriber. onErrorCompleted does nothing here,
        // so on error the notice bar keeps whatever visibility it already had.
        certifyRepository.getHomeDoctorAuditInfo().subscribe(new DefaultErrorHandlerSubscriber<HomeDoctorAuditInfo>() {
            @Override
            public void onErrorCompleted() {

            }

            @Override
            public void onNext(HomeDoctorAuditInfo doctorAuditInfo) {
                // The audit info is stored, keyed by the current login pin, only when the response
                // is non-null.
                if (doctorAuditInfo != null) {
                    DoctorInfoManager.getInstance().setDoctorAudit(MyIncomeActivity.this,
                            ClientUtils.getWJLoginHelper().getPin(), doctorAuditInfo);
                }
                // the tips bar is hidden only for qualification status 5
                if (doctorAuditInfo != null && doctorAuditInfo.qualificationStatus != null
                        && doctorAuditInfo.qualificationStatus.shortValue() == 5) {
                    docStateTips.setVisibility(View.GONE);
                } else {
                    // A null response, a null status or any status other than 5 shows the bar; for
                    // example, status 3 leaves it visible.
                    docStateTips.setVisibility(View.VISIBLE);
                }
            }
        });
    }



    /**
     * Opens the income detail fragment in a generic fragment host, passing its title, the fragment
     * class, no arguments and its own top-right menu.
     */
    public void toDetail(MenuItem item) {

        startActivity(SingleWhiteBarFragmentActivity.toMyFragment(this,
                R.string.title_myincome_detail, MyIncomeDetailInterFragment.class, null,
                R.menu.income_detail_topright));
    }

    /**
     * The view binding routes this click through a debouncing listener.
     */
    @OnClick(R.id.view_myincome_goto_wbdetail)
    public void gotoIncomeHelp() {
        Navigater.gotoIncomeHelp(this);
    }


}
