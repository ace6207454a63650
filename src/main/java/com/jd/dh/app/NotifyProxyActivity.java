/*
 * Acts as a relay screen for push notifications: it parses the "msgJson" extra into a
 * JDPushMessage with Gson, may fetch the matching message-center entry, then starts the target
 * activities and finishes. onResume drives the flow. When the extras carry a nonzero centerMsgId
 * the fetch runs first, and both success and error go on to checkAndStartActivities; otherwise
 * that runs at once. buildTargetIntents chooses targets from login state and redirectTag, and the
 * "appForeground" extra decides whether MainActivity is placed beneath the target.
 */
package com.jd.dh.app;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.jd.dh.app.api.DefaultErrorHandlerSubscriber;
import com.jd.dh.app.api.MessageRepository;
import com.jd.dh.app.api.message.MessageResponse;
import com.jd.dh.app.dialog.LoadingDialogUtil;
import com.jd.dh.app.internal.di.modules.ControllerModule;
import com.jd.dh.app.login.web.WebDesc;
import com.jd.dh.app.login.web.WebViewActivity;
import com.jd.dh.app.login.wjlogin.ClientUtils;
import com.jd.dh.app.push.JDPushMessage;
import com.jd.dh.app.ui.inquiry.activity.IMProxyActivity;
import com.jd.dh.app.ui.message_center.MessageCenterActivity;
import com.jd.dh.app.ui.mine.activity.NewDocInfoActivity;
import com.jd.rm.R;

import javax.inject.Inject;

import jd.cdyjy.inquire.ui.BaseActivity;

/**
 * 通知跳转Activity
 */
public class NotifyProxyActivity extends BaseActivity {

    /**
     * Injected in onCreate, before onResume can use it.
     */
    @Inject
    MessageRepository messageRepository;
    /**
     * The loading dialog created in the subscriber's onStart and closed in both of its end
     * callbacks.
     */
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DoctorHelperApplication.getApplicationComponent().newControllerComponent(
                new
                        ControllerModule()).inject(this);

        setContentView(R.layout.activity_notify_proxy);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The work runs in onResume, and every path ends in finish(), so the activity never stays
        // visible once the targets have started.
        String msgJson = getIntent().getStringExtra("msgJson");
        final boolean appForeground = getIntent().getBooleanExtra("appForeground", false);
        final JDPushMessage message = new Gson().fromJson(msgJson, JDPushMessage.class);
        // The fetched MessageResponse is not read. The request only runs before the redirect, and
        // either outcome closes the dialog, starts the targets and finishes.
        if(null != message.extras && message.extras.centerMsgId != 0){
            messageRepository.getCenterMsgInfoByMsgId(message.extras.centerMsgId).subscribe(new
                                                                                                    DefaultErrorHandlerSubscriber<MessageResponse>() {
                                                                                                @Override
                                                                                                public void onStart() {
                                                                                                    dialog = LoadingDialogUtil.createLoadingDialog
                                                                                                            (NotifyProxyActivity.this, "请求加载中...");
                                                                                                }

                                                                                                @Override
                                                                                                public void
                                                                                                onNext(MessageResponse
                                                                                                               messageResponse) {
                                                                                                    LoadingDialogUtil.close
                                                                                                            (dialog);
                                                                                                    checkAndStartActivities
                                                                                                            (message, appForeground);
                                                                                                    finish();
                                                                                                }

                                                                                                @Override
                                                                                                public void
                                                                                                onErrorCompleted() {
                                                                                                    LoadingDialogUtil.close
                                                                                                            (dialog);
                                                                                                    checkAndStartActivities
                                                                                                            (message, appForeground);
                                                                                                    finish();
                                                                                                }
                                                                                            });
        }else {
            checkAndStartActivities(message, appForeground);
            finish();
        }
    }

    /**
     * An empty array starts nothing, but onResume still finishes the activity, so unknown messages
     * just close the relay screen.
     */
    private void checkAndStartActivities(JDPushMessage message, boolean foreground) {
        Intent[] intents = buildTargetIntents(message, foreground);
        if (intents != null && intents.length > 0) {
            startActivities(intents);
        }
    }

    //推送跳转
    private Intent[] buildTargetIntents(JDPushMessage message, boolean foreground) {
        // startActivities stacks the array, so the first intent ends up at the bottom and the last
        // one on top. With the app in the background, MainActivity goes first so that back from
        // the target lands on a tab. Example: RX_VERIFY_FAILED in the background gives
        // [MainActivity on the inquiry tab, IMProxyActivity with diagId and patientId].
        Intent[] intents;
        //没有登陆统一返回登陆页面
        if (!ClientUtils.isLogin()) {
            Intent intent = new Intent();
            intent.setClassName("com.jd.rm", "com.jd.dh.app.account.AccountActivity");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intents = new Intent[]{intent};
        } else if (message.extras == null) {
            intents = new Intent[0];
        } else {
            switch (message.extras.redirectTag) {
                case "QUALIFY_APPROVE_PASS":
                case "PRACTICE_CERTIFICATION_APPROVE_PASS":
                case "DOCTOR_INFO_CHG_APPROVE_PASS":
                    //相应的审核通过在前台的时候直接跳通知中心
                    if (foreground) {
                        //直接跳消息中心即可
                        intents = new Intent[]{buildMsgCenterIntent()};
                    } else {
                        //在后台的时候需要先跳首页然后跳通知中心
                        intents = new Intent[]{buildMainIntent(MainActivity.TAB_ID_HOME, 0)
                                , buildMsgCenterIntent()};
                    }

                    break;
                case "QUALIFY_APPROVE_NOT_PASS":
                case "ONLINE_CERTIFICATION_APPROVE_NOT_PASS":
                case "DOCTOR_REMIND":
                    //去首页
                    intents = new Intent[]{buildMainIntent(MainActivity.TAB_ID_HOME, 0)};
                    break;
                case "DOCTOR_INFO_CHG_APPROVE_NOT_PASS":
                    //相应的审核未通过在前台的时候直接跳个人信息
                    if (foreground) {
                        //直接跳个人信息即可
                        intents = new Intent[]{buildDocInfoIntent()};
                    } else {
                        //在后台的时候需要先跳转到个人tab然后跳转到个人信息
                        intents = new Intent[]{buildMainIntent(MainActivity.TAB_ID_MINE, 0)
                                , buildDocInfoIntent()};
                    }
                    break;
                case "RX_VERIFY_FAILED": {
                    long diagId = message.extras.diagId;
                    long patientId = message.extras.patientId;
                    //处方审核失败在前台的时候直接跳转聊天窗口
                    if (foreground) {
                        intents = new Intent[]{buildIMIntent(diagId, patientId)};
                    } else {
                        //在后台的时候需要先跳转到问诊tab然后跳转聊天窗口
                        intents = new Intent[]{buildMainIntent(MainActivity.TAB_ID_INQUIRY, 0)
                                , buildIMIntent(diagId, patientId)};
                    }
                    break;
                }

                // Opens the inquiry tab whether the app is in the foreground or the background.
                case "DIAG_PAY_FINISHED":
                    intents = new Intent[]{buildMainIntent(MainActivity.TAB_ID_INQUIRY, 0)};
                    break;
                case "DOCTOR_ACTIVITY_BULLETIN":
                case "DOCTOR_COLLEGE_DYNAMICS":
                    // Both bulletin types open landPageUrl in the web view under the push title.
                    String url = message.extras.landPageUrl;
                    if (foreground) {
                        intents = new Intent[]{buildWebIntent(url, message.title)};
                    } else {
                        intents = new Intent[]{buildMainIntent(MainActivity.TAB_ID_HOME, 0)
                                , buildWebIntent(url, message.title)};
                    }
                    break;

                default:
                    intents = new Intent[0];
                    break;
            }
        }
        return intents;
    }

    /**
     * Extras are added only for known values: tab ids 0..2 and inquiry page indexes 0..2.
     * Otherwise the extra is left out, and MainActivity.gotoTab falls back to the home tab and
     * page 0. Every caller here passes 0 for the page index.
     */
    private Intent buildMainIntent(int initPageMainTabIdx, int initPageInquiryPageIdx) {
        Intent intent = new Intent(this, MainActivity.class);
        if (initPageMainTabIdx == MainActivity.TAB_ID_HOME || initPageMainTabIdx == MainActivity.TAB_ID_INQUIRY
                || initPageMainTabIdx == MainActivity.TAB_ID_MINE) {
            intent.putExtra(MainActivity.KEY_TAB_ID, initPageMainTabIdx);
        }
        if (initPageInquiryPageIdx == 0 || initPageInquiryPageIdx == 1
                || initPageInquiryPageIdx == 2) {
            intent.putExtra("KEY_TAB_POS", initPageInquiryPageIdx);
        }
        return intent;
    }

    private Intent buildMsgCenterIntent() {
        return new Intent(this, MessageCenterActivity.class);
    }

    private Intent buildDocInfoIntent() {
        return new Intent(this, NewDocInfoActivity.class);
    }

    /**
     * IMProxyActivity receives the two ids as long extras named "diagId" and "patientId".
     */
    private Intent buildIMIntent(long diagId, long patientId) {
        Intent intent = new Intent(this, IMProxyActivity.class);
        intent.putExtra("diagId", diagId);
        intent.putExtra("patientId", patientId);
        return intent;
    }

    private Intent buildWebIntent(String url, String title) {
        Intent intent = new Intent(this, WebViewActivity.class);
        // The page is passed as a single WebDesc extra under the key "mWebDesc", built from the
        // URL, the title and false.
        WebDesc mWebDesc = new WebDesc(url, title, false);
        intent.putExtra("mWebDesc", mWebDesc);
        return intent;
    }
}
