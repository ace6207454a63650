/*
 * Shows a fixed set of four rule lines as formatted text, one inflated row per line, inside a
 * vertical container, and closes when either the close or the confirm button is tapped. onCreate
 * sets the layout and binds views before initViews runs, because initViews adds rows to
 * roleIntroListView. onPause turns off the exit animation.
 */
package com.jd.dh.app.ui.inquiry.activity;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jd.dh.app.ui.BaseAppCompatActivity;
import com.jd.rm.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Welfare introduction window
 */
public class WelfareRoleIntroActivity extends BaseAppCompatActivity {

    @BindView(R.id.ll_intro_list)
    LinearLayout roleIntroListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chatting_dialogue_welfare_role_intro_activity);
        ButterKnife.bind(this);

        initViews();
    }

    @Override
    protected void onPause() {
        // Passing 0 for both animations makes the window vanish without a transition, and the call
        // has to come before the window leaves.
        overridePendingTransition(0, 0);
        super.onPause();
    }

    private void initViews(){
        List<String> roleList = loadRoleList();
        for(String roleString : roleList){
            // Inflating against the container but with attachToRoot false gives the row layout
            // params suited to a LinearLayout, while the row is still added only by the explicit
            // addView below.
            View roleItemView = getLayoutInflater().inflate(R.layout.chatting_dialogue_welfare_role_intro_list_item, roleIntroListView, false);
            TextView roleContentView = (TextView)roleItemView.findViewById(R.id.tv_role_content);
            // From API 24 the two-argument fromHtml with compact mode is used, and older devices
            // use the one-argument form; both render the strong and font color tags in each line.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                roleContentView.setText(Html.fromHtml(roleString, Html.FROM_HTML_MODE_COMPACT));
            } else {
                roleContentView.setText(Html.fromHtml(roleString));
            }
            // Each row spans the full width and is only as tall as its text, and rows appear in
            // list order.
            roleIntroListView.addView(roleItemView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @OnClick({R.id.iv_close, R.id.iv_confirm})
    protected void onCloseViewClicked(){
        finish();
    }

    /**
     * Returns the rule lines as HTML fragments whose key words are wrapped in strong and font
     * color tags, which initViews turns into bold, coloured text.
     */
    private List<String> loadRoleList() {
        List<String> dataList = new ArrayList<>();
        dataList.add("追问包将在问诊结束后<strong><font color='#111319'>自动开启</font></strong>；");
        dataList.add("收到后用户可继续<strong><font color='#111319'>免费</font></strong>向医生追问；");
        dataList.add("追问次数为<strong><font color='#111319'>5</font></strong>，可<strong><font color='#111319'>叠加</font></strong>使用；");
        dataList.add("有效期为<strong><font color='#111319'>100</font></strong>天。");

        return dataList;
    }
}
