/*
 * Replaces each link span in a TextView's text with a clickable span that asks the user to confirm
 * before the link is opened. handleTextViewURL copies the current text, swaps every URLSpan for a
 * JDURLSpan over the same range, and sets the copy back on the view. A click on a JDURLSpan shows
 * a prompt dialog. Only its positive button builds an ACTION_VIEW intent for the stored URL and
 * starts it.
 */
package com.jd.dh.app.widgets.handler;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Browser;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.jd.dh.app.widgets.dialog.JDAlertDialog;
import com.jd.rm.R;

import java.lang.ref.WeakReference;

/**
 * 类描述：提供安全提醒的 URL 链接,使用该类可对 {@link TextView} 中的 {tag <a>} 标签里的 URL 超链接进行点击处理
 * <p>
 * 注意,类中的 {@link java.lang.ref.WeakReference}  是为了防止当 {@link Activity} 被销毁而 {@link TextViewURLHandler.JDURLSpan} 还未被销毁时的内存泄露
 */
public class TextViewURLHandler {
    /***
     * 添加超链接处理事件
     * @param activity
     * @param textView
     */
    public static void handleTextViewURL(@NonNull Activity activity, @NonNull TextView textView) {
        CharSequence text = textView.getText();
        // Only spannable text can carry URLSpans, so plain text is left as it is.
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) text;
            URLSpan[] urlSpans = sp.getSpans(0, end, URLSpan.class);
            // The copy keeps the same span objects, so removeSpan on it finds them. The ranges are
            // read from the unchanged original sp.
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            for (URLSpan span : urlSpans) {
                style.removeSpan(span);
                JDURLSpan redUrlSpan = new JDURLSpan(activity, span.getURL());
                // SPAN_EXCLUSIVE_INCLUSIVE keeps the link's range: text typed at its end joins the
                // link, while text typed at its start does not.
                style.setSpan(redUrlSpan, sp.getSpanStart(span),
                        sp.getSpanEnd(span), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            // Setting the copy back is what puts the new spans into effect. Clicks reach onClick
            // only when the TextView has a movement method such as LinkMovementMethod, and this
            // method does not set one.
            textView.setText(style);
        }
    }

    /***
     * 处理URLSpan点击事件
     */
    private static class JDURLSpan extends ClickableSpan {
        private String url;
        private WeakReference<Activity> weakActivity;

        JDURLSpan(Activity activity, String url) {
            this.url = url;
            weakActivity = new WeakReference<>(activity);
        }

        String getURL() {
            return url;
        }

        @Override
        public void onClick(final View widget) {
            String urlString = getURL();
            // A null or empty URL makes the click do nothing.
            if (!TextUtils.isEmpty(urlString)) {
                Activity activity = weakActivity.get();
                // The dialog needs a live activity, so no prompt is shown once it has been
                // collected.
                if (activity == null) {
                    return;
                }
                JDAlertDialog alertDialog = new JDAlertDialog.Builder(activity)
                        .setTitle(R.string.app_dialog_prompt_title)
                        .setMessage(R.string.URL_security_risk_alert_tip)
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //do nothing
                            }
                        })
                        .setPositiveButton(R.string.app_title_open, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The activity is read again when the button is pressed, because
                                // it may be gone by then. In that case the clicked view's own
                                // context starts the intent.
                                Activity activity = weakActivity.get();
                                Context context = null;
                                if (activity == null) {
                                    context = widget.getContext();
                                } else {
                                    context = activity;
                                }
                                openURLOnBrowser(context);
                            }
                        })
                        .create();
                alertDialog.show();
            }
        }

        //使用系统浏览器打开Url
        private void openURLOnBrowser(@NonNull Context context) {
            Uri uri = Uri.parse(getURL());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // Passing the app's package as EXTRA_APPLICATION_ID lets the browser reuse one window
            // for links from this app instead of opening a new one each time.
            intent.putExtra(Browser.EXTRA_APPLICATION_ID,
                    context.getPackageName());
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Log.w("URLSpan", "Actvity was not found for intent, " + intent.toString());
            }
        }
    }
}
