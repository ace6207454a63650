/*
 * Two-pane department picker fed by CommonRepository.queryHitDepartments. onCreate injects the
 * repository, and onCreateView wires both lists and starts the load. The response is kept in
 * departments and shown in the left list. If a first-level entry matches the config, its children
 * fill the right list. The field level1 remembers whose children the right list shows, so a tap
 * there can be paired with its parent. Taps index departments and level1.children by position,
 * which works because showList builds each adapter's names in the same order as those lists.
 */
package com.jd.dh.app.ui.certify;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.jd.dh.app.DoctorHelperApplication;
import com.jd.dh.app.api.CommonRepository;
import com.jd.dh.app.api.DefaultErrorHandlerSubscriber;
import com.jd.dh.app.api.common.DepartmentHitDTOEntity;
import com.jd.dh.app.internal.di.modules.ControllerModule;
import com.jd.dh.app.ui.BaseFragment;
import com.jd.dh.app.ui.certify.entity.DepartmentPickBaseConfig;
import com.jd.rm.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

/**
 * Two lists: the first-level departments on the left, the second-level ones of the picked
 * first-level department on the right. Picking a second-level department hands both to the host
 * (the parent fragment, else the activity, as an OnDepartmentPickedListener). The departments of the config start selected.
 */
public class DepartmentChooseFragment extends BaseFragment {

    /**
     * This is the same key the activity reads from its intent. The config travels in the fragment
     * arguments, so it survives recreation.
     */
    private static final String ARG_CONFIG = "req_base_config";

    public interface OnDepartmentPickedListener {
        void onDepartmentPicked(DepartmentHitDTOEntity level1, DepartmentHitDTOEntity level2);
    }

    @Inject
    CommonRepository commonRepository;

    private ListView level1List;
    private ListView level2List;
    /**
     * Starts as an empty list and never becomes null, because the load puts an empty list in place
     * of a null response.
     */
    private List<DepartmentHitDTOEntity> departments = Collections.emptyList();
    /**
     * The first-level department whose children the right list currently shows. Only showLevel2
     * sets it.
     */
    private DepartmentHitDTOEntity level1;

    public static DepartmentChooseFragment newInstance(DepartmentPickBaseConfig config) {
        DepartmentChooseFragment fragment = new DepartmentChooseFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_CONFIG, config);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection happens here, before onCreateView starts the load that uses commonRepository.
        DoctorHelperApplication.getApplicationComponent().newControllerComponent(new ControllerModule()).inject(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_department_choose, container, false);
        level1List = (ListView) view.findViewById(R.id.department_level1_list);
        level2List = (ListView) view.findViewById(R.id.department_level2_list);
        level1List.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Tapping a first-level entry shows its children with nothing preselected and
                // makes it the new level1.
                showLevel2(departments.get(position), null);
            }
        });
        // The host is the parent fragment if it implements the listener, otherwise the activity.
        // The cast throws ClassCastException when neither implements it. The pair passed on is
        // level1 and its child at the tapped position.
        level2List.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                (getParentFragment() instanceof OnDepartmentPickedListener
                        ? (OnDepartmentPickedListener) getParentFragment()
                        : (OnDepartmentPickedListener) getActivity()).onDepartmentPicked(level1, level1.children.get(position));
            }
        });
        // Every view creation starts a new load, so a view rebuilt from the back stack fetches the
        // departments again.
        loadDepartments();
        return view;
    }

    private void loadDepartments() {
        managerSubscription(commonRepository.queryHitDepartments()
                .subscribe(new DefaultErrorHandlerSubscriber<List<DepartmentHitDTOEntity>>() {
                    @Override
                    public void onNext(List<DepartmentHitDTOEntity> list) {
                        departments = list == null ? Collections.<DepartmentHitDTOEntity>emptyList() : list;
                        // The config is read again from the arguments when the response arrives. A
                        // null config means no id is passed, so no row is checked.
                        DepartmentPickBaseConfig config = (DepartmentPickBaseConfig) getArguments().getSerializable(ARG_CONFIG);
                        showList(level1List, departments, config == null ? null : config.pickedLevel1Id);
                        // If showList checked a row for pickedLevel1Id, its position is read back
                        // here and that department's children are shown with pickedLevel2Id
                        // checked. For example, pickedLevel1Id "12" matching the third department
                        // checks row 2 and lists that department's children.
                        int picked = level1List.getCheckedItemPosition();
                        if (picked != ListView.INVALID_POSITION) {
                            showLevel2(departments.get(picked), config.pickedLevel2Id);
                        }
                    }

                    @Override
                    public void onErrorCompleted() {
                    }
                }));
    }

    private void showLevel2(DepartmentHitDTOEntity department, String pickedId) {
        // level1 is set before the list is filled, so a later tap on the right list pairs the
        // child with this parent. Null children show as an empty list.
        level1 = department;
        showList(level2List, department.children == null
                ? Collections.<DepartmentHitDTOEntity>emptyList() : department.children, pickedId);
    }

    /**
     * Lists the departments' names and checks the one whose id is pickedId.
     */
    private void showList(ListView list, List<DepartmentHitDTOEntity> items, String pickedId) {
        // Names are added in item order, so adapter position i always stands for items.get(i).
        List<String> names = new ArrayList<>();
        for (DepartmentHitDTOEntity item : items) {
            names.add(item.thirdDepartName);
        }
        // The activated row layout shows the checked row as highlighted.
        list.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_activated_1, names));
        for (int i = 0; i < items.size(); i++) {
            // The id is turned into text with String.valueOf to compare with the config's String
            // ids, so id 12 matches "12". A null pickedId matches nothing.
            if (String.valueOf(items.get(i).thirdDepartId).equals(pickedId)) {
                list.setItemChecked(i, true);
            }
        }
    }
}
