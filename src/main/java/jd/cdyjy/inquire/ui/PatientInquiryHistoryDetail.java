/*
 * Hosts the detail screen for one past patient inquiry. It reads the inquiry extras from the
 * launching intent, sets up a toolbar with a back arrow, and places a FragmentInquiryHistoryDetail
 * in contentContainer. The fragment receives all of the intent's extras as its arguments, and
 * activity results are forwarded to it.
 */
package jd.cdyjy.inquire.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;
import android.view.View;

import com.jd.dh.app.api.Bean.InquireBean;
import com.jd.rm.R;

public class PatientInquiryHistoryDetail extends BaseActivity {

    private String mInquireId;
    private FragmentInquiryHistoryDetail mFragmentInquireDetail;
    private FragmentManager mFragmentManager;
    /**
     * Read from the isRead extra; it defaults to -1 when the extra is absent.
     */
    private int mIsRead;
    /**
     * Read from the position extra; it defaults to -1 when the extra is absent.
     */
    private int mPosition;
    /**
     * Deserialized from the INQUIRE_KEY entry of the inquireDetail bundle extra, and left null
     * when that bundle is missing.
     */
    private InquireBean mItem;
    private String mAppointTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            mInquireId = intent.getStringExtra("diagId");
            mIsRead = intent.getIntExtra("isRead", -1);
            mPosition = intent.getIntExtra("position", -1);
            mAppointTime = intent.getStringExtra("appointTime");
            Bundle bundle = intent.getBundleExtra("inquireDetail");
            if (bundle != null) {
                mItem = (InquireBean) bundle.getSerializable("INQUIRE_KEY");
            }
        }
        initActionBar();
        // The fragment gets the whole extras bundle, not the parsed fields, so it sees every key
        // the caller sent.
        initFragment(intent.getExtras());
    }

    private void initActionBar() {
        mToolbar.setCenterTitle(R.string.patient_detail);
        // The built-in up arrow is turned off because the toolbar gets its own navigation icon and
        // click handler below.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        mToolbar.setNavigationIcon(R.drawable.img_back_black);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PatientInquiryHistoryDetail.this.onBackPressed();
            }
        });
    }

    /**
     * Looks up the fragment by its class-name tag first; after the activity is recreated, the
     * fragment manager has already restored it, and adding another would duplicate it.
     */
    private void initFragment(Bundle bundle) {
        mFragmentManager = getSupportFragmentManager();
        String className = FragmentInquiryHistoryDetail.class.getName();
        mFragmentInquireDetail = (FragmentInquiryHistoryDetail) mFragmentManager.findFragmentByTag(className);
        if (mFragmentInquireDetail != null) {
            return;
        }
        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        // Fragment.instantiate builds the fragment through its no-argument constructor, so the
        // arguments must be set before the transaction is committed.
        mFragmentInquireDetail = (FragmentInquiryHistoryDetail) FragmentInquiryHistoryDetail.instantiate(this, className);
        mFragmentInquireDetail.setArguments(bundle);
        fragmentTransaction.add(R.id.contentContainer, mFragmentInquireDetail, className);
        fragmentTransaction.commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Passes the result on to the hosted fragment, if one exists, so it receives results for
     * requests made at activity level.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mFragmentInquireDetail != null) {
            mFragmentInquireDetail.onActivityResult(requestCode, resultCode, data);
        }
    }
}
