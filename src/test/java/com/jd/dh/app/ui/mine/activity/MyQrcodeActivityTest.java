package com.jd.dh.app.ui.mine.activity;

import static com.jd.dh.app.ui.mine.MineScreens.tap;
import static com.jd.dh.app.ui.mine.MineScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Environment;
import android.widget.ImageView;

import com.jd.dh.app.MainActivity;
import com.jd.dh.app.login.web.WebDesc;
import com.jd.dh.app.ui.mine.MineScreens;
import com.jd.rm.AppTestSupport;
import com.jd.rm.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Job 28: the QR business card, saved to the gallery and shared; the revisit and older cards. */
@RunWith(RobolectricTestRunner.class)
public class MyQrcodeActivityTest extends MineScreens {

    private File gallery;

    @Before
    public void mountStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        gallery = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
    }

    @Test
    public void showsSavesAndSharesTheCard() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[]{new Signature("0a0b")};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, AppTestSupport.signIn()).setup().get();
        AppTestSupport.idle();

        MyQrcodeActivity card = open(main, R.id.my_qrcode);
        assertEquals("李明", text(card, R.id.myqrcode_name));
        assertEquals("副主任医师 | 呼吸内科\n第一人民医院", text(card, R.id.myqrcode_department_hospital_title));
        assertNotNull(((ImageView) card.findViewById(R.id.myqrcode_qrcode)).getDrawable());

        card.findViewById(R.id.myqrcode_save_qrcode).performClick();
        AppTestSupport.idle();
        assertSaved(card);

        tap(card.getWindow().getDecorView(), "分享");
        Dialog share = ShadowDialog.getLatestDialog();
        assertEquals("朋友圈", ((android.widget.TextView) share.findViewById(R.id.tvShareToCircle)).getText().toString());
        share.findViewById(R.id.tvShareToFriend).performClick();
        AppTestSupport.idle();
        assertFalse(share.isShowing());
    }

    @Test
    public void revisitCardOpensItsTips() {
        mineTab();
        PatientReinquiryActivity card = byIntent(PatientReinquiryActivity.class);
        assertEquals("李明", text(card, R.id.myqrcode_name));
        assertNotNull(((ImageView) card.findViewById(R.id.myqrcode_qrcode)).getDrawable());
        tap(card.getWindow().getDecorView(), "说明");
        Intent tips = shadowOf(card).getNextStartedActivity();
        assertEquals("https://www.healthjd.com/index/infodetail?infoId=106375", ((WebDesc) tips.getSerializableExtra("mWebDesc")).getUrl());
    }

    @Test
    public void olderCardShowsItsCodeAndSavesFromTheToolbar() {
        mineTab();
        ManagePatientActivity card = byIntent(ManagePatientActivity.class);
        assertEquals("李明", text(card, R.id.myqrcode_name));
        assertNotNull(((ImageView) card.findViewById(R.id.myqrcode_qrcode)).getDrawable());
        tap(card.getWindow().getDecorView(), "分享");
        assertSaved(card);
    }

    private void assertSaved(Activity card) {
        assertEquals("个人名片已保存到系统相册", ShadowToast.getTextOfLatestToast());
        String[] saved = gallery.list();
        assertEquals(1, saved.length);
        assertTrue(new File(gallery, saved[0]).length() > 0);
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals("file://" + new File(gallery, saved[0]).getAbsolutePath(), scan.getDataString());
    }
}
