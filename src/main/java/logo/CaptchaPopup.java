/*
 * Shows a full-screen captcha page in a WebView laid over the activity's content and passes the
 * page's events to a JAntiBot.CaptchaValidateCallback. show() inflates the layout and installs a
 * WebViewClient that swaps between the web view and a message panel depending on whether the main
 * page loaded. It then builds the URL from the two ids and posts to the main thread to attach the
 * view and load the page. The page reports back through on(), which is exposed to JavaScript as
 * "captcha_native", and a "close" event removes the overlay. PopupWindowHelper attaches and
 * detaches the view and also removes it when a touch lands outside the web view.
 */
package logo;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.jd.security.jantibot.JAntiBot;
import com.jd.sec.R;

public class CaptchaPopup {
    private Activity activity;
    private static final String CAPTCHA_URL_TEMPLATE = "https://nocaptcha.example/app_captcha_content.jsp?bizId={bizId}&requestId={requestId}";
    private WebView webView;
    private JAntiBot.CaptchaValidateCallback callback;
    private Handler handler = null;
    /**
     * Set to false by either error callback and read by onPageFinished to decide which view stays
     * visible.
     */
    private boolean pageOk = true;
    private PopupWindowHelper popup = null;
    private TextView messageView;
    private ViewGroup messageContainer;

    public CaptchaPopup(Activity activity)
    {
        this.activity = activity;
        // Bound to the main looper so that work posted from show() or from on() runs on the UI
        // thread. WebView calls @JavascriptInterface methods on its own background thread.
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Replaces any earlier callback. The layout is inflated with no parent because
     * PopupWindowHelper adds it later with its own layout params.
     */
    public void show(String bizId, String requestId, JAntiBot.CaptchaValidateCallback callback)
    {
        this.callback = callback;
        LayoutInflater inflater =  LayoutInflater.from(activity);
        final View popupView = inflater.inflate(R.layout.jcaptcha_popup,
                null);
        webView = (WebView) popupView.findViewById(R.id.captchaWebView);
        messageView = (TextView) popupView.findViewById(R.id.captchaMessage);
        messageContainer = (ViewGroup) popupView.findViewById(R.id.captchaMessageContainer);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Page scripts reach this object as captcha_native, but only methods marked
        // @JavascriptInterface (here on()) are callable.
        webView.addJavascriptInterface(this, "captcha_native");
        // Reset on each show because the field outlives a single load, and a failure from an
        // earlier load would otherwise hide the new page.
        pageOk = true;
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (pageOk) {
                    webView.setVisibility(View.VISIBLE);
                    messageContainer.setVisibility(View.GONE);
                } else {
                    webView.setVisibility(View.GONE);
                    messageContainer.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // On API 23+ the WebResourceRequest overload below handles errors, and its super
                // call forwards main-frame errors to this method. Without the guard,
                // callback.onError would fire twice on those devices.
                if (Build.VERSION.SDK_INT < 23) {
                    pageOk = false;
                    messageView.setText("网络问题，请稍后再试");
                    if (callback != null) {
                        callback.onError("network issue");
                    }
                    messageContainer.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.GONE);
                }
            }

            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // This overload fires for any failed resource, including subresources, so only
                // main-frame failures swap in the network message.
                super.onReceivedError(view, request, error);
                if (request.isForMainFrame()) {
                        pageOk = false;
                        messageView.setText("网络问题，请稍后再试");
                        messageContainer.setVisibility(View.VISIBLE);
                        if (callback != null) {
                            callback.onError("network issue");
                        }
                        webView.setVisibility(View.GONE);
                }
            }
        });
        // The ids are inserted as given, without URL encoding. For example, bizId "a" and
        // requestId "b" end the URL with "?bizId=a&requestId=b". A null id makes String.replace
        // throw NullPointerException.
        final String url = CAPTCHA_URL_TEMPLATE.replace("{bizId}", bizId).replace("{requestId}", requestId);
        popup = new PopupWindowHelper(activity);
        // Posted so the view is attached and the page loaded on the main thread whichever thread
        // calls show(). The URL is loaded only after the view is attached.
        handler.post(new Runnable() {
            @Override
            public void run() {
                popup.showOnScreen(popupView);
                webView.loadUrl(url);
            }
        });
    }

    @JavascriptInterface
    public void on(final String eventName, String param)
    {
        if (eventName.equals("validateSuccess"))
        {
            if (callback != null)
            {
                callback.onValidateSuccess(param);
            }
        }
        else if (eventName.equals("validateFail"))
        {
            if (callback != null)
            {
                callback.onValidateFail(param);
            }
        }
        else if (eventName.equals("close"))
        {
            if (callback != null)
            {
                callback.onClose();
            }
            // onClose is delivered first, and only then is the removal queued to the UI thread,
            // because views must be detached there.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    popup.dismiss();
                }
            });
        }
        else if (eventName.equals("initStart"))
        {

        }
        else if (eventName.equals("initSuccess"))
        {

        }
        else if (eventName.equals("initFail"))
        {
            // The event name itself, "initFail", is passed as the error message. initStart and
            // initSuccess are accepted but do nothing.
            if (callback != null)
            {
                callback.onError(eventName);
            }
        }
    }

    /**
     * Adds one view to the activity's content root at full size and removes it again, with
     * isShowing tracking which of the two happened last.
     */
    public static class PopupWindowHelper {
        private static final String TAG = "WindowUtils";
        private View view = null;

        public Boolean isShowing = false;
        private Activity activity = null;

        public PopupWindowHelper( Activity activity ) {
            this.activity = activity;
        }

        public void showOnScreen( View layoutView ) {
            isShowing = true;
            view = layoutView;

            setupTouchListener(layoutView);

            WindowManager.LayoutParams LayoutParmas = new WindowManager.LayoutParams();
            LayoutParmas.width = WindowManager.LayoutParams.MATCH_PARENT;
            LayoutParmas.height = WindowManager.LayoutParams.MATCH_PARENT;
            // MATCH_PARENT in both directions makes the overlay cover the whole content area, so
            // it can see touches anywhere in it.
            DeviceUtils.getContentRoot(activity).addView(layoutView, LayoutParmas);
        }

        public void dismiss() {
            // Removes the view passed to the most recent showOnScreen call.
            DeviceUtils.getContentRoot(activity).removeView(view);
            isShowing = false;
        }

        /**
         * Tests screen coordinates against the view's on-screen box, with edges counted as inside.
         * For a view at (0,200) sized 1080x800, y=1000 is inside and y=1001 is outside. A null
         * view yields false.
         */
        private static boolean isTouchInside(View view, int x, int y) {
            boolean res = false;
            if (view != null) {
                int[] loc = new int[2];
                view.getLocationOnScreen(loc);

                int contentTop = loc[1];
                int contentBottom = contentTop + view.getMeasuredHeight();
                int contentLeft = loc[0];
                int contentRight = contentLeft + view.getMeasuredWidth();

                if (y < contentTop || y > contentBottom || x < contentLeft
                        || x > contentRight) {
                    res = false;
                } else {
                    res = true;
                }
            }
            return res;
        }

        // Dismisses the popup when a touch lands outside the captcha web view
        private void setupTouchListener( View layoutView ) {
            WebView webView = (WebView) layoutView.findViewById(R.id.captchaWebView);
            layoutView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    AppLogger.debug(TAG, "onTouch");
                    int x = (int) event.getX();
                    int y = (int) event.getY();
                    // Raw coordinates are relative to the screen, which matches
                    // getLocationOnScreen in isTouchInside. getX and getY are relative to
                    // layoutView.
                    int xRaw = (int) event.getRawX();
                    int yRaw = (int) event.getRawY();
                    Rect rect = new Rect();

                    if (!isTouchInside(webView, xRaw, yRaw)) {
                        dismiss();
                    }
                    // Returning false leaves the event unconsumed, even when it triggered a
                    // dismiss.
                    return false;
                }
            });
        }

    }
}
