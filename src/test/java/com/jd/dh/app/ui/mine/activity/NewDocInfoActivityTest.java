/*
 * Drives the doctor's profile screen from the mine tab into three editors (title, avatar and
 * speciality text) and checks both the screens and the backend state each change leaves behind.
 * Title and avatar changes add a record to the backend's audits list, which lastAudit reads back
 * by its last index. The speciality editor writes straight to the doctor object. The title test
 * also checks that, with a title change under audit, tapping the title row again gives a toast.
 */
package com.jd.dh.app.ui.mine.activity;

import static com.jd.dh.app.ui.mine.MineScreens.open;
import static com.jd.dh.app.ui.mine.MineScreens.tap;
import static com.jd.dh.app.ui.mine.MineScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jd.dh.app.ui.imgselector.ImgSelActivity;
import com.jd.dh.app.ui.mine.MineScreens;
import com.jd.rm.AppTestSupport;
import com.jd.rm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.ArrayList;

/** Job 25: the doctor's profile, and a change of title sent for audit. */
@RunWith(RobolectricTestRunner.class)
public class NewDocInfoActivityTest extends MineScreens {

    @Test
    public void changesTheTitleForAudit() {
        NewDocInfoActivity profile = open(MineScreens.mineTab(), R.id.mine_item_docinfo);
        assertEquals("李明  男  45", text(profile, R.id.mine_doc_info_name_tv));
        assertEquals("第一人民医院", text(profile, R.id.mine_doc_info_hospital_tv));
        assertEquals("副主任医师", text(profile, R.id.mine_doc_info_title_tv));
        // The tips row is visible as the profile first shows.
        assertEquals(View.VISIBLE, profile.findViewById(R.id.mine_item_tips).getVisibility());

        // open taps the title row and starts the editor the tap started.
        EditDoctorInfoItemActivity edit = open(profile, R.id.mine_doc_info_title_view);
        assertEquals("副主任医师", text(edit, R.id.mine_doc_info_item_tv));
        edit.findViewById(R.id.mine_doc_info_item_view).performClick();
        AppTestSupport.idle();
        // The title picker is the fragment tagged doc_title, whose root view is a ListView;
        // clicking position 3 picks the fourth entry, whose text the next assert expects.
        ListView titles = (ListView) edit.getFragmentManager().findFragmentByTag("doc_title").getView();
        titles.performItemClick(null, 3, 3);
        AppTestSupport.idle();
        assertEquals("主任医师", text(edit, R.id.mine_doc_info_item_tv));
        tap(edit.getWindow().getDecorView(), "提交");

        // Submitting must finish the editor with RESULT_OK.
        assertTrue(edit.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        JsonObject audit = lastAudit();
        assertEquals("主任医师", audit.get("titleName").getAsString());
        assertEquals(1, audit.get("auditStatus").getAsInt());

        // With the change now under audit, tapping the title row again must give the under-audit
        // toast.
        profile.findViewById(R.id.mine_doc_info_title_view).performClick();
        AppTestSupport.idle();
        assertEquals("该信息正在审核，暂不可编辑", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void uploadsAPickedAvatarForAudit() throws Exception {
        NewDocInfoActivity profile = open(MineScreens.mineTab(), R.id.mine_item_docinfo);
        AvatarEditActivity avatar = open(profile, R.id.avatar);
        tap(avatar.getWindow().getDecorView(), "修改");
        // The tap starts the image picker for a result; this captured intent is reused below to
        // deliver the picked file back.
        Intent selector = shadowOf(avatar).getNextStartedActivityForResult().intent;
        assertEquals(ImgSelActivity.class.getName(), selector.getComponent().getClassName());

        // Writes a real 300x300 PNG into the cache folder so there is a readable image file to
        // upload; try-with-resources closes the stream before the path is handed on.
        File picture = new File(avatar.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> picked = new ArrayList<>();
        picked.add(picture.getAbsolutePath());
        // The picker's result carries its paths as a string list under the key result, here with
        // one path.
        shadowOf(avatar).receiveResult(selector, Activity.RESULT_OK, new Intent().putStringArrayListExtra("result", picked));
        AppTestSupport.idle();

        assertEquals("该信息修改成功，已提交审核", ShadowToast.getTextOfLatestToast());
        JsonObject audit = lastAudit();
        assertEquals(1, audit.get("modifiedItem").getAsInt());
        // The record's img URL is cut down to its path, and the backend state must hold a
        // non-empty file there, showing the upload arrived.
        assertTrue(AppTestSupport.backend().state().file(new URL(audit.get("img").getAsString()).getPath()).length > 0);
    }

    @Test
    public void savesGoodAtOfTenCharactersOrMore() {
        NewDocInfoActivity profile = open(MineScreens.mineTab(), R.id.mine_item_docinfo);
        GoodAtEditActivity goodAt = open(profile, R.id.mine_doc_info_goodat_view);
        EditText adept = goodAt.findViewById(R.id.mine_edit_goodat_goodat);
        EditText introduction = goodAt.findViewById(R.id.mine_edit_goodat_des);
        assertEquals("慢性咳嗽、哮喘、慢阻肺", adept.getText().toString());

        // Four characters fall short of the 10-character minimum the toast names, so the save is
        // refused and the editor stays open.
        adept.setText("咳嗽哮喘");
        tap(goodAt.getWindow().getDecorView(), "保存");
        assertEquals("擅长与简介请填写超过10个字", ShadowToast.getTextOfLatestToast());
        assertFalse(goodAt.isFinishing());

        // The speciality now has 15 characters, but the introduction is empty, which gets a
        // different toast asking for it.
        adept.setText("慢性咳嗽、哮喘、慢阻肺、肺结节");
        introduction.setText("");
        tap(goodAt.getWindow().getDecorView(), "保存");
        assertEquals("请填写擅长与简介", ShadowToast.getTextOfLatestToast());

        // With both fields filled, saving shows success, finishes the editor and writes the new
        // speciality into the backend's doctor object.
        introduction.setText("从事呼吸内科临床工作二十年，擅长肺结节随访。");
        tap(goodAt.getWindow().getDecorView(), "保存");
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(goodAt.isFinishing());
        assertEquals("慢性咳嗽、哮喘、慢阻肺、肺结节", AppTestSupport.backend().state().object("doctor").get("adept").getAsString());
    }

    /**
     * Returns the newest audit record, at index size - 1; an empty audits list would throw an
     * index exception.
     */
    private static JsonObject lastAudit() {
        JsonArray audits = AppTestSupport.backend().state().list("audits");
        return audits.get(audits.size() - 1).getAsJsonObject();
    }
}
