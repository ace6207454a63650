/*
 * Walks the settings pages. About shows the version and a QR code, and its update check compares
 * against the fake backend's appVersions entry; an accepted update downloads an APK and hands it
 * to the installer through a provider URI. A forced update whose download fails brings the prompt
 * back. Logout clears the login and opens the account screen. The backend entry is edited in place
 * and restored in finally blocks, because it is shared state that later checks read.
 */
package com.jd.dh.app.ui.mine.activity;

import static com.jd.dh.app.ui.inquiry.fragment.ChattingDialogueFragmentTest.idleUntil;
import static com.jd.dh.app.ui.mine.MineScreens.tap;
import static com.jd.dh.app.ui.mine.MineScreens.text;
import static com.jd.dh.app.ui.mine.MineScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.jd.dh.app.account.AccountActivity;
import com.jd.dh.app.login.wjlogin.ClientUtils;
import com.jd.dh.app.ui.mine.MineScreens;
import com.jd.dh.app.utils.DownloadAppUtils;
import com.jd.rm.AppTestSupport;
import com.jd.rm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Job 29: settings, About's version check, and the update's download handed to the installer; logout. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest extends MineScreens {

    @Test
    public void aboutChecksTheVersionThenDownloadsAndInstallsTheUpdate() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The storage permission is granted first; the download later writes to the path held in
        // DownloadAppUtils.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Opens the mine tab, then settings, then About; each open taps a row and returns the
        // activity it started.
        AboutActivity about = open(open(mineTab(), R.id.mine_item_settings), R.id.settings_about);
        assertEquals("版本号: V1.0.2", text(about, R.id.about_version));
        assertNotNull(((ImageView) about.findViewById(R.id.about_qrcode)).getDrawable());

        tap(about.getWindow().getDecorView(), "检查更新");
        assertEquals("当前为最新版本", ShadowToast.getTextOfLatestToast());

        // Entry "203" of appVersions is the record the check reads: raising its serverVersionCode
        // from 1013 to 1014 makes a newer version available.
        JsonObject served = AppTestSupport.backend().state().object("appVersions").getAsJsonObject("203");
        served.addProperty("serverVersionCode", 1014);
        try {
            tap(about.getWindow().getDecorView(), "检查更新");
        } finally {
            served.addProperty("serverVersionCode", 1013);
        }
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "立即更新");
        // The download takes real time, so this polls up to 50 times at 100 ms (about 5 seconds),
        // idling the looper each time until an activity start appears.
        for (int i = 0; i < 50 && shadowOf(app).peekNextStartedActivity() == null; i++) {
            Thread.sleep(100);
            AppTestSupport.idle();
        }
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK reaches the installer through the app's provider authority.
        assertEquals("com.jd.rm.provider", install.getData().getAuthority());
        // 22 is the byte length of the APK the fake backend serves, so the whole body was written
        // to the update path.
        assertEquals(22, new File(DownloadAppUtils.downloadUpdateApkFilePath).length());

        // a forced update whose download fails asks again
        String apk = served.get("downloadUrl").getAsString();
        // forceBelowVersionCode 1014 makes the offered 1014 a forced update, and pointing
        // downloadUrl at a missing file makes the download fail.
        served.addProperty("serverVersionCode", 1014);
        served.addProperty("forceBelowVersionCode", 1014);
        served.addProperty("downloadUrl", apk.replace("app.apk", "gone.apk"));
        try {
            tap(about.getWindow().getDecorView(), "检查更新");
        } finally {
            served.addProperty("serverVersionCode", 1013);
            served.addProperty("forceBelowVersionCode", 1000);
            served.addProperty("downloadUrl", apk);
        }
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "立即更新");
        // The failure is reported asynchronously, so idleUntil waits for the upgrade prompt dialog
        // to appear again.
        idleUntil(() -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("升级提示"));
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("升级提示"));
    }

    @Test
    public void logoutSignsOutAndOpensLogin() {
        SettingsActivity settings = open(mineTab(), R.id.mine_item_settings);
        // Logout finishes settings, clears the login helper's session and starts AccountActivity.
        tap(settings.getWindow().getDecorView(), "退出登录");
        assertTrue(settings.isFinishing());
        assertFalse(ClientUtils.getWJLoginHelper().hasLogin());
        assertEquals(AccountActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }
}
