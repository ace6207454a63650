/*
 * A quick-reply panel: a horizontal list of reply groups above a vertical list of the statements
 * in the selected group, with a shared empty view. Each onResume reloads the groups through the
 * repository. The reload keeps the previously selected group by id, or else picks the first one,
 * and onSelectQuickReplyGroup then fills the statement list and toggles the empty view. A
 * statement click passes its text to the listener set by the host. The footer and empty-view
 * buttons open edit or manage screens based on selectQuickReplyGroup. Injection and view binding
 * happen in onViewCreated, before the onResume fetch uses them.
 */
package jd.cdyjy.inquire.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jd.dh.app.DoctorHelperApplication;
import com.jd.dh.app.Navigater;
import com.jd.dh.app.api.DefaultErrorHandlerSubscriber;
import com.jd.dh.app.api.InquireRepository;
import com.jd.dh.app.api.inquiry.QuickReplyGroupDTO;
import com.jd.dh.app.internal.di.modules.ControllerModule;
import com.jd.rm.R;

import java.util.List;
import java.util.Properties;

import javax.inject.Inject;

import jd.cdyjy.inquire.ui.adapter.ChattingInputFunctionQuickReplyCommonStatementAdapter;
import jd.cdyjy.inquire.ui.adapter.ChattingInputFunctionQuickReplyGroupAdapter;
import jd.cdyjy.inquire.ui.widget.ChattingQuickReplyEmptyView;

public class ChattingPanelQuickReplyFragment extends Fragment {

    /**
     * Filled in onViewCreated, which runs before onResume calls getData.
     */
    @Inject
    InquireRepository inquireRepository;

    /**
     * 先选组，默认选中组一
     */
    @BindView(R.id.rv_common_statement_groups)
    RecyclerView groupRecyclerView;
    /**
     * 组列表
     */
    private ChattingInputFunctionQuickReplyGroupAdapter groupAdapter;

    /**
     * 再加载组中语句
     */
    @BindView(R.id.rv_common_statements)
    RecyclerView commonStatementsRecycler;
    /**
     * 空状态视图
     */
    @BindView(R.id.qre_empty_view)
    ChattingQuickReplyEmptyView emptyView;
/**
 * 语句列表
 */
private ChattingInputFunctionQuickReplyCommonStatementAdapter commonStatementsAdapter;
    /**
     * 语句列表分割线
     */
    private DividerItemDecoration commonStatementsDivider;

    @BindView(R.id.ll_group_frame)
    View groupFrameView;

    /**
     * Implemented by the host to receive the raw text of a tapped statement.
     */
    public interface OnQuickReplyStatementClickListener {
        void onQuickReplyStatementClick(String statement);
    }

    /**
     * May be null; a tap then only builds the local properties.
     */
    OnQuickReplyStatementClickListener statementClickListener;

    public void setStatementClickListener(OnQuickReplyStatementClickListener statementClickListener) {
        this.statementClickListener = statementClickListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.chatting_input_panel_quick_reply_fragment, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Injection and binding must come before initData, which uses the bound RecyclerViews, and
        // before onResume's repository call.
        DoctorHelperApplication
                .getApplicationComponent()
                .newControllerComponent(new ControllerModule())
                .inject(this);
        ButterKnife.bind(this, view);
        initData();
    }

    @OnClick(R.id.qre_manage_btn)
    protected void onManageButtonClicked() {
        Navigater.gotoManageQuickReplyActivity(getActivity(), false);
    }

    @Override
    public void onResume() {
        super.onResume();
        getData();
    }

    /**
     * 初始化列表与监听
     */
    private void initData() {
        /**
         * 快捷回复组列表适配器初始化
         */
        groupAdapter = new ChattingInputFunctionQuickReplyGroupAdapter(null);
        groupRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        groupRecyclerView.setAdapter(groupAdapter);
        groupAdapter.setOnQuickReplyGroupClickListener(new ChattingInputFunctionQuickReplyGroupAdapter.OnQuickReplyGroupClickListener() {
            @Override
            public void onQuickReplyGroupClick(ChattingInputFunctionQuickReplyGroupAdapter adapter, QuickReplyGroupDTO clickedGroup) {
                onSelectQuickReplyGroup(clickedGroup);
            }
        });

        /**
         * 快捷回复组中语句列表适配器初始化
         */
        commonStatementsDivider = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        commonStatementsDivider.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.chatting_fragemnt_quick_reply_statement_divider));
        commonStatementsRecycler.addItemDecoration(commonStatementsDivider);

        commonStatementsAdapter = new ChattingInputFunctionQuickReplyCommonStatementAdapter();
        commonStatementsRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        commonStatementsRecycler.setAdapter(commonStatementsAdapter);
        commonStatementsAdapter.setOnQuickReplyStatementClickListener(new ChattingInputFunctionQuickReplyCommonStatementAdapter.OnQuickReplyStatementClickListener() {
            @Override
            public void onQuickReplyStatementClick(QuickReplyGroupDTO.QuickReplyContentDTO quickReplyContentDTO) {
                // The phrase is cut to its first 30 characters. For example, 45 characters keep
                // the first 30, while exactly 30 keep the whole text.
                Properties prop = new Properties();
                if(quickReplyContentDTO.getCommonContent() != null){
                    if(quickReplyContentDTO.getCommonContent().length()>=30){
                        prop.setProperty("phrase", quickReplyContentDTO.getCommonContent().substring(0,30));
                    }else{
                        prop.setProperty("phrase", quickReplyContentDTO.getCommonContent());
                    }
                }
                prop.setProperty(" group", TextUtils.isEmpty(selectQuickReplyGroup.getGroupName()) ? "" : selectQuickReplyGroup.getGroupName());
                if (statementClickListener != null)
                    statementClickListener.onQuickReplyStatementClick(quickReplyContentDTO.getCommonContent());
            }

            @Override
            public void onQuickReplyStatementFooterClick() {
                Activity activity = getActivity();
                if (activity != null) {
                    // The footer opens the edit screen for the current group with false; the
                    // empty-view button below passes true.
                    Navigater.gotoEditResponseActivity(activity, false, selectQuickReplyGroup);
                }
            }
        });
        emptyView.setActionButtonClickListener(new ChattingQuickReplyEmptyView.OnActionButtonClickListener() {
            @Override
            public void onActionButtonClick(ChattingQuickReplyEmptyView emptyView) {
                //点击添加常用语，默认打开当前选中组（默认选中组一）
                Activity activity = getActivity();
                if (activity != null) {
                    // With no group selected, which happens when the group list came back empty,
                    // the button opens the manage screen instead.
                    if (selectQuickReplyGroup != null)
                        Navigater.gotoEditResponseActivity(activity, true, selectQuickReplyGroup);
                    else {
                        Navigater.gotoManageQuickReplyActivity(activity, true);
                    }
                }
            }
        });
    }

    /**
     * Null until the first load, and set back to null when the list is empty. Otherwise it holds
     * the object from the latest list, not the older one.
     */
    private QuickReplyGroupDTO selectQuickReplyGroup;

    /**
     * 获取数据
     */
    private void getData() {
        // Runs on every resume, so returning from the edit or manage screens shows the current
        // groups.
        inquireRepository.quickReplyGroupList()
                .subscribe(new DefaultErrorHandlerSubscriber<List<QuickReplyGroupDTO>>() {
                    @Override
                    public void onErrorCompleted() {

                    }

                    @Override
                    public void onNext(List<QuickReplyGroupDTO> quickReplyGroupDTOS) {
                        //显示组列表
                        if (quickReplyGroupDTOS != null && quickReplyGroupDTOS.size() > 0) {
                            int selectIndex = 0;
                            QuickReplyGroupDTO newSelectGroup = null;
                            // The previous selection is matched by group id, and a null id never
                            // matches. The loop does not stop early, so if two groups share an id,
                            // the later one wins.
                            if (selectQuickReplyGroup != null) {
                                //在重新查询的组列表中找到当前选中组
                                for (int i = 0; i < quickReplyGroupDTOS.size(); i++) {
                                    QuickReplyGroupDTO quickReplyGroup = quickReplyGroupDTOS.get(i);
                                    if (selectQuickReplyGroup.getGroupId() != null && selectQuickReplyGroup.getGroupId().equals(quickReplyGroup.getGroupId())) {
                                        newSelectGroup = quickReplyGroup;
                                        selectIndex = i;
                                    }
                                }
                            }
                            // selectIndex stays 0 when there is no match, which fits the fallback
                            // to the first group below.
                            groupAdapter.setDataList(quickReplyGroupDTOS, selectIndex);
                            //显示组视图
                            groupFrameView.setVisibility(View.VISIBLE);
                            //如果没有选中组，默认选中组一
                            onSelectQuickReplyGroup(newSelectGroup==null?quickReplyGroupDTOS.get(0):newSelectGroup);
                        } else {
                            //没有组列表，为空状态
                            groupFrameView.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                            emptyView.setTitle("您还没有添加分组哦～");
                            emptyView.setActionTitle("添加分组");
                            commonStatementsRecycler.setVisibility(View.INVISIBLE);
                            // Clearing the selection sends the empty-view button to the manage
                            // screen.
                            selectQuickReplyGroup = null;
                        }
                    }
                });
    }

    /**
     * 选中组
     *
     * @param quickReplyGroup
     */
    private void onSelectQuickReplyGroup(QuickReplyGroupDTO quickReplyGroup) {
        // Null is accepted: the adapter then receives a null list and the empty view is shown.
        selectQuickReplyGroup = quickReplyGroup;
        List<QuickReplyGroupDTO.QuickReplyContentDTO> statementsList = null;
        if (quickReplyGroup != null) {
            statementsList = quickReplyGroup.getQuickReplyContentList();
        }
        commonStatementsAdapter.setDataList(statementsList);
        if (statementsList != null && statementsList.size() > 0) {
            //有语句列表，显示语句列表
            emptyView.setVisibility(View.GONE);
            commonStatementsRecycler.setVisibility(View.VISIBLE);
        } else {
            //没有语句列表，显示空状态
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setTitle("您还没有添加常用语哦～");
            emptyView.setActionTitle("添加常用语");
            // INVISIBLE rather than GONE keeps the list's space in the layout.
            commonStatementsRecycler.setVisibility(View.INVISIBLE);
        }
    }
}
