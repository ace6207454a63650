/*
 * Shows the cached doctor profile from Contants.docInfo: a rounded avatar loaded with Glide, plus
 * name, sex, age, hospital, department, title and the combined good-at text. The profile is filled
 * in once during init, and only when the cache is non-null; otherwise the views keep their layout
 * defaults. Tapping the good-at row opens its editor.
 */
package com.jd.dh.app.ui.mine.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.jd.dh.app.Navigater;
import com.jd.dh.app.api.mine.DocInfoEntity;
import com.jd.dh.app.config.Contants;
import com.jd.dh.app.ui.BaseWhiteToolbarActivity;
import com.jd.dh.app.utils.JfsImgUtil;
import com.jd.dh.app.widgets.GlideRoundTransform;
import com.jd.dh.app.widgets.JdDraweeView;
import com.jd.rm.R;

public class DocInfoActivity extends BaseWhiteToolbarActivity {

    @BindView(R.id.avatar)
    JdDraweeView avatar;
    @BindView(R.id.mine_doc_info_goodat_tv)
    TextView goodatTv;
    @BindView(R.id.mine_doc_info_name_tv)
    TextView name;
    @BindView(R.id.mine_doc_info_sex_tv)
    TextView sex;
    @BindView(R.id.mine_doc_info_age_tv)
    TextView age;
    @BindView(R.id.mine_doc_info_hospital_tv)
    TextView hospital;
    @BindView(R.id.mine_doc_info_department_tv)
    TextView department;
    @BindView(R.id.mine_doc_info_title_tv)
    TextView docTitle;

    @Override
    public int getLayoutContentId() {
        return R.layout.activity_doc_info;
    }

    @Override
    public void init(@Nullable Bundle savedInstanceState) {
        ButterKnife.bind(this);
        if (Contants.docInfo != null) {
            refreshData(Contants.docInfo);
        }
    }

    private void refreshData(DocInfoEntity docInfoEntity) {
        // The path is expanded to a full URL, and the image is rounded with radius 50 before it
        // goes into the avatar view.
        Glide.with(this).load(JfsImgUtil.getHttpUrl(docInfoEntity.img))
                .transform(new GlideRoundTransform(this, 50))
                .into(avatar);
        // With adept "A" and introduction "B" this shows "A B"; an empty introduction gives "A "
        // with a trailing space; an empty adept shows "" even when an introduction exists.
        goodatTv.setText(TextUtils.isEmpty(docInfoEntity.adept) ? ""
                : (docInfoEntity.adept + " " + (TextUtils.isEmpty(docInfoEntity.introduction) ? ""
                        : docInfoEntity.introduction)));
        name.setText(docInfoEntity.name);
        // Only 1 maps to 男; any other value, including 0 or an unset default, shows 女.
        sex.setText((docInfoEntity.sex == 1) ? "男" : "女");
        // Appending "" turns the int into text; setText(int) would instead treat the number as a
        // string resource id.
        age.setText(docInfoEntity.age + "");
        // The null or empty checks here and below fall back to "", so every text view is always
        // given a string.
        hospital.setText(TextUtils.isEmpty(docInfoEntity.hospitalName) ? ""
                : docInfoEntity.hospitalName);
        department.setText(TextUtils.isEmpty(docInfoEntity.firstDepartmentName) ? ""
                : docInfoEntity.firstDepartmentName);
        docTitle.setText(TextUtils.isEmpty(docInfoEntity.titleName) ? ""
                : docInfoEntity.titleName);
    }

    @Override
    protected boolean isCanGoBack() {
        return true;
    }

    @Override
    protected int toolbarTitleRes() {
        return R.string.title_doc_info;
    }

    @OnClick(R.id.mine_doc_info_avatar)
    public void onAvatarClick() {
        //暂不支持
    }

    @OnClick(R.id.mine_doc_info_goodat)
    public void onGoodAtClick() {
        // Navigater opens the good-at editor screen.
        Navigater.gotoMineGoodAtEditActivity(this);
    }
}
