/*
 * Hosts three inquiry lists in a tabbed ViewPager and keeps their tab titles, a shared type filter
 * and a top notice in step with app events. Counts arrive as local lightweight broadcasts through
 * localLightweightNotify, are stored in mCounts and are written into the tab text. Refresh
 * broadcasts and filter picks call refreshPages, which reloads each page that has a view with the
 * current mDiagType. The pager's instantiateItem fills mPages so refreshPages can reach the child
 * fragments. onResume and certification success both re-check the roof tip against
 * DocStateHelper's state. EventBus is registered in onCreate and unregistered in onDestroy,
 * matching the fragment's lifetime rather than its view's.
 */
package jd.cdyjy.inquire.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jd.dh.app.DoctorHelperApplication;
import com.jd.dh.app.Navigater;
import com.jd.dh.app.api.Bean.InquireFitter;
import com.jd.dh.app.api.CertifyRepository;
import com.jd.dh.app.api.home.DocState;
import com.jd.dh.app.api.home.DocStateHelper;
import com.jd.dh.app.api.home.HomeDoctorAuditInfo;
import com.jd.dh.app.config.Contants;
import com.jd.dh.app.doctorCertify.DoctorCertifyImp;
import com.jd.dh.app.doctorCertify.DoctorCertifyInterface;
import com.jd.dh.app.internal.di.modules.ControllerModule;
import com.jd.dh.app.utils.eventBus.EventBusType;
import com.jd.rm.R;

import javax.inject.Inject;

import de.greenrobot.event.EventBus;
import jd.cdyjy.inquire.broadcast.BCLocaLightweight;
import jd.cdyjy.inquire.ui.adapter.InquireListAdapter;
import jd.cdyjy.inquire.ui.widget.CenterTitleToolbar;

/**
 * The inquiry tab: the waiting, in-progress and finished lists in a pager, each list's count in
 * its tab title, one inquiry type filter for all three lists, and a top tip while online practice
 * is not open.
 */
public class FragmentInquirePages extends BaseFragment implements DoctorCertifyInterface {

    /**
     * Set by the controller component in onCreate; getDoctorCertify needs it, so injection must
     * happen before onViewCreated.
     */
    @Inject
    CertifyRepository certifyRepository;

    @BindView(R.id.pagerContainer)
    View mPagerContainer;
    @BindView(R.id.inquireFitterLayout)
    View mInquireListLayout;
    @BindView(R.id.state)
    ImageView mState;
    @BindView(R.id.roofStateTipText)
    TextView mRoofStateTipText;
    @BindView(R.id.roofStateTip)
    View mRoofStateTip;
    @BindView(R.id.roofServiceTip)
    ImageView mRoofServiceTip;
    @BindView(R.id.pager)
    ViewPager mViewPager;
    @BindView(R.id.tabLayout)
    TabLayout mTabLayout;
    @BindView(R.id.inquireFitterList)
    RecyclerView mInquireList;
    @BindView(R.id.toolbar)
    CenterTitleToolbar centerTitleToolbar;
    @BindView(R.id.appBarLayout)
    View mAppBarLayout;
    @BindView(R.id.filter_view)
    View mFilterView;
    @BindView(R.id.filter_tv)
    TextView mFilterTv;

    /**
     * The pages in tab order: waiting (0), in progress (1), finished (2), as MainActivity's
     * KEY_TAB_POS counts them. Filled as the pager instantiates or restores them.
     */
    private final BaseInquireListFragment[] mPages = new BaseInquireListFragment[3];
    /**
     * The last count each list reported, shown in its tab title.
     */
    private final int[] mCounts = new int[3];
    /**
     * The diagType of the chosen filter; 0 is all inquiries.
     */
    private int mDiagType = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DoctorHelperApplication.getApplicationComponent()
                .newControllerComponent(new ControllerModule())
                .inject(this);
        // Stays registered while no view exists, which is why onEventMainThread checks
        // mInquireListLayout for null.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ddtl_fragment_inquire_pages, container, false);
        // Must come before initPager and initFilter, which use the bound views.
        ButterKnife.bind(this, view);
        centerTitleToolbar.setCenterTitle(R.string.app_main_tab_inquiry);
        initPager();
        initFilter();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getDoctorCertify();
    }

    @Override
    public void onResume() {
        super.onResume();
        updateRoofTip();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initPager() {
        // Uses the child fragment manager, so the pages belong to this fragment and are restored
        // with it.
        mViewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        return new FragmentWaitingInquire();
                    case 1:
                        return new FragmentInquiring();
                    // Position 2, the finished list, is the only one left by getCount.
                    default:
                        return new FragmentCompleteInquire();
                }
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // super hands back the fragment the manager already holds when there is one (after
                // a restore, for instance), so mPages is filled even when getItem is not called
                // again.
                Object page = super.instantiateItem(container, position);
                mPages[position] = (BaseInquireListFragment) page;
                return page;
            }

            @Override
            public int getCount() {
                // Three tabs, one per slot of mPages.
                return mPages.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // setupWithViewPager reads these titles when it builds the tabs; counts that come
                // in later are written into the tabs by updateCount.
                return tabTitle(position);
            }
        });
        // All three lists load at once, so every tab shows its count from the start.
        mViewPager.setOffscreenPageLimit(mPages.length - 1);
        // Builds the tabs from the adapter, so the adapter has to be set first.
        mTabLayout.setupWithViewPager(mViewPager);
        // MainActivity parks the wanted tab here while this fragment is not added yet.
        mViewPager.setCurrentItem(Contants.current_inquiry_tab);
    }

    private void initFilter() {
        InquireListAdapter adapter = new InquireListAdapter(getContext());
        adapter.setItemClickListener(new InquireListAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position, InquireFitter inquireFitter) {
                // Picking an item shows its name on the filter button, closes the menu and reloads
                // all lists with the item's type.
                mFilterTv.setText(inquireFitter.getName());
                mInquireListLayout.setVisibility(View.GONE);
                mDiagType = inquireFitter.getType();
                refreshPages();
            }
        });
        mInquireList.setLayoutManager(new LinearLayoutManager(getContext()));
        mInquireList.setAdapter(adapter);
        // A tap on the shade around the list closes it.
        mInquireListLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mInquireListLayout.setVisibility(View.GONE);
            }
        });
    }

    @OnClick(R.id.filter_view)
    void onClick(View view) {
        // The filter button toggles the menu open and closed.
        mInquireListLayout.setVisibility(mInquireListLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    /**
     * Shows the tab at position: 0 waiting, 1 in progress, 2 finished.
     */
    public void setDefaultPos(int position) {
        // The position is stored even while the view exists, so a rebuilt view's initPager opens
        // this tab again; with no view yet, only the stored value is set.
        Contants.current_inquiry_tab = position;
        if (mViewPager != null) {
            mViewPager.setCurrentItem(position);
        }
    }

    private String tabTitle(int position) {
        // Tab names come from a string array indexed like mPages. A positive count is formatted
        // together with the name, while a count of 0 leaves the bare name.
        String name = getResources().getStringArray(R.array.inquire_pages_tabs)[position];
        return mCounts[position] > 0 ? getString(R.string.inquire_pages_tab_count, name, mCounts[position]) : name;
    }

    private void updateCount(int position, Intent intent) {
        // The count-less form of the in-progress event carries no value and changes nothing.
        if (!intent.hasExtra(BCLocaLightweight.KEY_VALUE)) {
            return;
        }
        // A count of 0 takes the number back out of the title.
        mCounts[position] = intent.getIntExtra(BCLocaLightweight.KEY_VALUE, 0);
        // With no tab layout, the count is still kept in mCounts and shows up once tabs are next
        // built from the adapter.
        TabLayout.Tab tab = mTabLayout == null ? null : mTabLayout.getTabAt(position);
        if (tab != null) {
            tab.setText(tabTitle(position));
        }
    }

    /**
     * Reloads every list whose view exists with the chosen filter, from its first page.
     */
    private void refreshPages() {
        // Skips pages that are not instantiated yet or whose view is gone.
        for (BaseInquireListFragment page : mPages) {
            if (page != null && page.getView() != null) {
                page.refreshData(false, mDiagType);
            }
        }
    }

    @Override
    public void localLightweightNotify(Intent intent) {
        // The base class handles the broadcast first.
        super.localLightweightNotify(intent);
        // Each known event key picks one branch; any other key changes nothing here.
        String key = intent.getStringExtra(BCLocaLightweight.KEY_EVENT);
        if (BCLocaLightweight.EVENT_UPDATE_WAITING_INQUIRE_COUNT.equals(key)) {
            // The index passed is the tab position the count belongs to.
            updateCount(0, intent);
        } else if (BCLocaLightweight.EVENT_UPDATE_INQUIRING_COUNT.equals(key)) {
            updateCount(1, intent);
        } else if (BCLocaLightweight.EVENT_UPDATE_COMPLETE_INQUIRE_COUNT.equals(key)) {
            updateCount(2, intent);
        } else if (BCLocaLightweight.EVENT_FRAGMENT_DATA_REFRESH.equals(key)) {
            // Sent when the inquiry tab is opened.
            getDoctorCertify();
            // Reloads certification, which updates the roof tip on success, and then every list.
            refreshPages();
        } else if (BCLocaLightweight.EVENT_REFRESH_LIST.equals(key)) {
            refreshPages();
        }
    }

    public void onEventMainThread(EventBusType type) {
        if (type == EventBusType.CloseInquireFitterMenu && mInquireListLayout != null) {
            mInquireListLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void getDoctorCertify() {
        // The result comes back to this fragment through handleDoctorCertifySuccess or
        // handleDoctorCertifyError.
        DoctorCertifyImp.getDoctorCertify(certifyRepository, getActivity(), this);
    }

    @Override
    public void handleDoctorCertifySuccess(HomeDoctorAuditInfo doctorAuditInfo, Context context) {
        // Only the state in DocStateHelper is re-read; the audit info passed in is not used here.
        updateRoofTip();
    }

    @Override
    public void handleDoctorCertifyError(String errorCode, Context context) {
    }

    /**
     * The tip shows in the same states as the lists' register notice: certified, but online
     * practice not passed. A tap opens the online practice certification.
     */
    private void updateRoofTip() {
        // Can run when the view is not bound, for example from a certification callback; it then
        // does nothing.
        if (mRoofStateTip == null) {
            return;
        }
        int state = DocStateHelper.getState();
        // Both ranges are inclusive, so every state whose index lies between DONE_NOT_NOT and
        // DONE_NOT_FAILED, or between DONE_FAILED_NOT and DONE_FAILED_FAILED, shows the tip.
        boolean show = (state >= DocState.DONE_NOT_NOT.index && state <= DocState.DONE_NOT_FAILED.index)
                || (state >= DocState.DONE_FAILED_NOT.index && state <= DocState.DONE_FAILED_FAILED.index);
        mRoofStateTip.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            mRoofStateTipText.setText(R.string.ddtl_register_notice);
            // The click listener is set again on each update while the tip shows.
            mRoofStateTip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Navigater.gotoOnlineCert(getContext());
                }
            });
        }
    }
}
