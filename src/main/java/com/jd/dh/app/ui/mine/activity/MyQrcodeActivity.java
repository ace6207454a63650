/*
 * Specializes BaseQrcodeActivity for the doctor's own QR code page by supplying its title, logo,
 * layout and business type 0, and by filling in the doctor's profile. updateView lets the base
 * class render first. It then loads the avatar as a circle and sets the name and a title and
 * department line above the hospital name. Finally it sets the introduction and adept texts, each
 * through an HTML string template.
 */
package com.jd.dh.app.ui.mine.activity;

import android.text.Html;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.jd.dh.app.api.mine.DocInfoEntity;
import com.jd.dh.app.utils.JfsImgUtil;
import com.jd.dh.app.widgets.GlideCircleTransform;
import com.jd.rm.R;

public class MyQrcodeActivity extends BaseQrcodeActivity {

    @BindView(R.id.myqrcode_name)
    TextView name;

    @BindView(R.id.myqrcode_department_hospital_title)
    TextView titleDepartmentAndHospital;

    @BindView(R.id.avatar_iv)
    ImageView avatarIv;

    @BindView(R.id.intro_tv)
    TextView introTv;

    @BindView(R.id.adepter_tv)
    TextView adepterTv;

    @Override
    protected int toolbarTitleRes() {
        return R.string.title_myqrcode;
    }

    @Override
    public int getLogoResId() {
        return R.drawable.qrcode_logo_white;
    }

    @Override
    public int getLayoutContentId() {
        return R.layout.activity_myqrcode;
    }

    @Override
    public int getBusinessType() {
        return 0;
    }

    @Override
    public void updateView(DocInfoEntity docInfoEntity) {
        super.updateView(docInfoEntity);
        // The image path is turned into a full URL, and GlideCircleTransform crops the avatar to a
        // circle.
        Glide.with(this)
                .load(JfsImgUtil.getHttpUrl(docInfoEntity.img))
                .transform(new GlideCircleTransform(this))
                .into(avatarIv);
        name.setText(docInfoEntity.name);
        // Builds two lines: for example, titleName Chief and department Cardiology give "Chief |
        // Cardiology", with the hospital name on the next line. Null parts appear as the text null
        // through string concatenation.
        titleDepartmentAndHospital.setText(docInfoEntity.titleName + " | " + docInfoEntity.secondDepartmentName + "\n"
                + docInfoEntity.hospitalName);

        // TextUtils.isEmpty treats null and "" alike, so a missing introduction falls back to the
        // no-data string and the template is always filled. Html.fromHtml then renders any markup
        // in the result.
        if (!TextUtils.isEmpty(docInfoEntity.introduction)){
            introTv.setText(Html.fromHtml(getString(R.string.app_qrcode_intro_template, docInfoEntity.introduction)));
        }else {
            introTv.setText(Html.fromHtml(getString(R.string.app_qrcode_intro_template, getString(R.string.app_current_no_data))));
        }
        // The adept text follows the same fallback rule as the introduction, using its own
        // template.
        if (!TextUtils.isEmpty(docInfoEntity.adept)){
            adepterTv.setText(Html.fromHtml(getString(R.string.app_qrcode_adepter_template, docInfoEntity.adept)));
        }else {
            adepterTv.setText(Html.fromHtml(getString(R.string.app_qrcode_adepter_template, getString(R.string.app_current_no_data))));
        }
    }

}
