/*
 * Shows a web page described by a serialized WebDesc from the launching Intent, and can first
 * trade the page address for a login jump token so the page opens signed in. init injects and
 * binds fields, initData copies the WebDesc into activity state, and initViews sets up the toolbar
 * for the URL, installs the JS bridge and both clients, then loads the page. The WebViewClient
 * catches special links and sends login-risk tokens to the login helper, which sets
 * RISK_HANDLED_RESULT and finishes on success. File inputs use an image chooser whose result goes
 * back through one of two pending callbacks, and sharing goes through a bottom dialog that fetches
 * an icon first.
 */
package com.jd.dh.app.login.web;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.jd.andcomm.ext.rx.TransformUtils;
import com.jd.dh.app.DoctorHelperApplication;
import com.jd.dh.app.Navigater;
import com.jd.dh.app.api.CommonRepository;
import com.jd.dh.app.api.DefaultErrorHandlerSubscriber;
import com.jd.dh.app.api.DoctorHelperApi;
import com.jd.dh.app.api.mine.H5url;
import com.jd.dh.app.config.Contants;
import com.jd.dh.app.dialog.BaseDialog;
import com.jd.dh.app.dialog.MdDialogUtils;
import com.jd.dh.app.internal.di.modules.ControllerModule;
import com.jd.dh.app.login.wjlogin.ClientUtils;
import com.jd.dh.app.net.BaseUrlInterceptor;
import com.jd.dh.app.ui.BaseSharableActivity;
import com.jd.dh.app.utils.Logger;
import com.jd.dh.app.utils.StatisticsUtils;
import com.jd.dh.app.utils.StringChecker;
import com.jd.dh.app.utils.ToastUtils;
import com.jd.dh.app.utils.share.factory.Share;
import com.jd.rm.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

import javax.inject.Inject;

import jd.wjlogin_sdk.common.listener.OnCommonCallback;
import jd.wjlogin_sdk.common.listener.OnDataCallback;
import jd.wjlogin_sdk.model.ErrorResult;
import jd.wjlogin_sdk.model.FailResult;
import jd.wjlogin_sdk.model.ReqJumpTokenResp;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;

@SuppressLint ("JavascriptInterface") public class WebViewActivity extends BaseSharableActivity implements BaseSharableActivity.ShareDialogInterface {

	// Codes for callers that launch through toForResult; smsVerifyLogin sets RISK_HANDLED_RESULT
	// only after the login helper reports success.
	public static final int RISK_HANDLED_REQUEST = 0x3E;
	public static final int RISK_HANDLED_RESULT = 0x3F;

	// Request code for the image chooser; onActivityResult ignores results carrying any other
	// code.
	private static final int FILE_CHOOSER_RESULT_CODE = 10000;
	// Last text handed to the input dialog's verifier; the confirm handler sends this value, so it
	// must be set through verifyExpression first.
	private    String             mail;
	// Placeholder until initData overwrites it with the WebDesc title.
	private    String             trackPageName = "Web页-未知";
	private    String             mUrl;
	private    String             mTitle;
	// Selects how a login-risk token is checked: "TAG_SMS" (any case) goes to smsVerifyLogin,
	// "thirdLogin" to bindLogin; when empty, a risk callback just finishes the activity.
	private    String             mTag;
	private    boolean            isNeedLogin;
	private    boolean            isNeedClose;
	private    boolean            isShare;
	// When true, the toolbar keeps mTitle while the page title is empty or one of two generic
	// names.
	private    boolean            fixedTitle;
	@BindView (R.id.web_layout) View mWebLayout;
	@BindView (R.id.loading) ProgressBar  loading;
	@BindView (R.id.network_error_tips_view) View          networkError;
	@BindView (R.id.webview) WebView      mWebView;
	// Held in fields so their own click handlers can dismiss them, and so the show methods can
	// skip opening a second copy while one is showing.
	private MaterialDialog cancelDialog;
	private MaterialDialog toAgreementTipsPopDialog;
	private MaterialDialog toInputDialog;

	@Inject CommonRepository commonRepository;
	private WebDesc mWebDesc;
	// Pending file-chooser callbacks: the single-Uri one comes from openFileChooser, the array one
	// from onShowFileChooser. Each is cleared after it gets its value so one result is never
	// delivered twice.
	private ValueCallback<Uri> uploadMessage;
	private ValueCallback<Uri[]> uploadMessageAboveL;

	// GOTO_TARGET is added only for a non-empty target name. NEW_TASK is added when the context is
	// not an Activity, because starting an activity from such a context needs that flag.
	public static void to(Context context, WebDesc webDesc) {
		Intent intent = new Intent(context, WebViewActivity.class);
		intent.putExtra("mWebDesc", webDesc);

		if (webDesc != null && !TextUtils.isEmpty(webDesc.getTargetActivityName())) {
			intent.putExtra("GOTO_TARGET", webDesc.getTargetActivityName());
		}
		if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	// Unlike to, sets no GOTO_TARGET extra and no task flag; the caller gets the result codes back
	// in onActivityResult.
	public static void toForResult(Activity context, WebDesc webDesc, int code) {
		Intent intent = new Intent(context, WebViewActivity.class);
		intent.putExtra("mWebDesc", webDesc);
		context.startActivityForResult(intent, code);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public int getLayoutContentId() {
		return R.layout.activity_webview;
	}

	@Override
	public void init(@Nullable Bundle savedInstanceState) {
		// Injection comes first so commonRepository is ready. initViews is skipped when initData
		// has already called finish for a missing WebDesc, since the URL switch in initViews would
		// throw on a null mUrl.
		DoctorHelperApplication.getApplicationComponent().newControllerComponent(new ControllerModule()).inject(this);
		ButterKnife.bind(this);
		initData();
		if (!isFinishing()) initViews();
	}

	@Override
	protected String toolBarTitleStr() {
		// The toolbar starts blank unless the title is fixed; otherwise page callbacks fill it in
		// later.
		return fixedTitle ? mTitle : "";
	}

	@Override
	public void onBackPressed() {
		// Back steps through web history first. At the history root, the bank-card page is asked
		// through showAlertAction whether to confirm leaving. evaluateJavascript needs API 19, so
		// older devices close straight away.
		if (mWebView.canGoBack()) {
			mWebView.goBack();
		} else {
			if ("https://app.clinic.example/my/bankcard".equals(mUrl)) {
				if (Build.VERSION.SDK_INT >= 19) {
					mWebView.evaluateJavascript("javascript:showAlertAction()", new ValueCallback<String>() {
						// The script result comes back as JSON text, so a page returning the
						// string 1 arrives with quotes; any other value closes without asking.
						@Override
						public void onReceiveValue(String value) {
							/** 页面要求确认后再返回 */
							if ("\"1\"".equals(value)) {
								// Cancel only dismisses the dialog; confirm dismisses it and then
								// closes through toClose.
								cancelDialog = MdDialogUtils.getCustomPnDialog(WebViewActivity.this, "提醒", "返回后之前填写的信息将不会保存，确定要返回上一页面？", "取消", "确定", new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										cancelDialog.dismiss();
									}
								}, new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										cancelDialog.dismiss();
										toClose(null);
									}
								});
								cancelDialog.show();
							}
							/** 无需确认，直接关闭 */
							else {
								toClose(null);
							}
						}
					});
				} else {
					toClose(null);
				}
			} else toClose(null);
		}
	}

	@Override
	protected boolean isCanGoBack() {
		return true;
	}

	@Override
	protected int toolbarTitleRes() {
		return R.string.picker_null;
	}

	private void initData() {
		// Both launchers always put the mWebDesc extra, even when it is null; a null value
		// finishes the activity here and init then skips initViews.
		mWebDesc = (WebDesc) getIntent().getExtras().getSerializable("mWebDesc");
		if (mWebDesc == null) {
			Logger.e(TAG,"mWebDesc is null !");
			finish();
		} else {
			// Preprocessing runs before the fields are read so that the rewritten URL and share
			// flag are the ones copied.
			mWebDesc = preprocessWebDesc(mWebDesc);
			mUrl = mWebDesc.getUrl();
			mTag = mWebDesc.getTag();
			mTitle = mWebDesc.getTitle();
			trackPageName = mTitle;
			isNeedLogin = mWebDesc.isNeedLogin();
			isNeedClose = mWebDesc.isNeedClose();
			isShare = mWebDesc.isShare();
			fixedTitle = mWebDesc.isFixedTitle();
		}
	}

	// A URL containing "annual" gets a doctorId query added (platformId, or 0 with no doctor info)
	// and sharing turned off; for example ".../annual" with platformId 42 becomes
	// ".../annual?doctorId=42". The same object is changed in place and returned.
	private WebDesc preprocessWebDesc(WebDesc webDesc) {
		String url = webDesc.getUrl();
		if (TextUtils.isEmpty(url) == false && url.contains("annual")) {
			url += "?doctorId=" + (Contants.docInfo == null ? 0L : Contants.docInfo.platformId);
			webDesc.setUrl(url);
			webDesc.setShare(false);
		}
		return webDesc;
	}

	public void toDetail(MenuItem view) {
		Navigater.gotoMyIncomeDetail(this);
	}

	public void toTips(MenuItem view) {
		Navigater.gotoIncomeHelp(this);
	}

	public void toHelp(MenuItem view) {
		Navigater.gotoDongdong(this);
	}

	// Every close path ends here: finish, then Navigater decides which activity to start next.
	public void toClose(MenuItem view) {
		finish();
		Navigater.startNextTargetActivity(this, null);
	}

	// The share dialog opens only when the WebDesc carries shared data; otherwise the tap does
	// nothing.
	public void toShare(MenuItem menuItem) {
		if (mWebDesc != null) {
			WxSharedData wxSharedData = mWebDesc.getSharedData();
			if (wxSharedData != null) {
				ShareDialog shareDialog = new ShareDialog(this, mWebDesc.getSharedData());
				shareDialog.show();
			}
		}

	}

	// Returns early while the input dialog is showing, so repeated taps don't stack dialogs.
	public void toDownLoadAgreement(MenuItem view) {
		Logger.d(TAG, "toDownLoadAgreement");
		if (toInputDialog != null && toInputDialog.isShowing()) return;
		toInputDialog = MdDialogUtils.getCustomInputDialog(this, "输入邮箱账号", "我们会把协议发送至这个邮箱，\n请保证邮箱账号真实有效", "请输入您接收协议的邮箱", null, "确定", null, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Logger.d(TAG, "sent mail " + mail);
				// Returns before dismissing, so the dialog stays open when the repository was not
				// injected.
				if (commonRepository == null) return;
				Subscription subscription = commonRepository.sendEmail2Download(mail).subscribe(new DefaultErrorHandlerSubscriber<String>() {
					@Override
					public void onNext(String response) {
						ToastUtils.show(getApplicationContext(), R.string.app_submit_success);
					}

					@Override
					public void onErrorCompleted() {
					}

					@Override
					public boolean onErrorHandler(String errorCode, String errorMsg) {
						return super.onErrorHandler(errorCode, errorMsg);
					}
				});
				// The subscription is handed to managerSubscription, and the dialog is dismissed
				// at once without waiting for the send to finish.
				managerSubscription(subscription);
				toInputDialog.dismiss();
			}
		}, new MdDialogUtils.OnCustomInputDialogCallback() {
			@Override
			public boolean verifyExpression(String content) {
				// Saving the text here is a side effect of validation; it is how the confirm
				// handler learns the address.
				mail = content;
				return StringChecker.checkEmailWithSuffix(content);
			}
		});
		toInputDialog.setCancelable(true);
		toInputDialog.show();
	}

	// Uses the same show-once guard as the input dialog; only the confirm button is wired to
	// dismiss.
	public void toAgreementTips(MenuItem view) {
		Logger.d(TAG, "toAgreementTips");
		if (toAgreementTipsPopDialog != null && toAgreementTipsPopDialog.isShowing()) return;
		toAgreementTipsPopDialog = MdDialogUtils.getCustomPnDialog(
				WebViewActivity.this,
				"温馨提示",
				"若您对服务协议内容有任何问题意见或建议，请邮件至service@mail.example与我们联系",

				"",
				"确定",
				null,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						toAgreementTipsPopDialog.dismiss();

					}
				});
		toAgreementTipsPopDialog.setCancelable(true);
		toAgreementTipsPopDialog.show();

	}


	// The navigation listener is cleared first and then set again in both branches, so toolbar
	// back always runs onBackPressed with its history and confirmation logic. Menus are picked by
	// exact URL match only when isNeedClose is set.
	private void initViews() {
		setWebSettings(mWebView);
		setShareDialogInterface(this);
		toolbar.setNavigationOnClickListener(null);

		if (isNeedClose) {
			// A String switch throws on null, so mUrl must be non-null here; init guarantees this
			// by skipping initViews after a failed initData.
			switch (mUrl) {
				case "https://app.clinic.example/my/income":
					toolbar.inflateMenu(R.menu.detail_income_topright);
					toolbar.setNavigationIcon(R.drawable.img_back_black);
					break;
				case "https://app.clinic.example/my/income/detail":
					toolbar.inflateMenu(R.menu.income_detail_topright);
					break;
				case "https://app.clinic.example/my/bankcard?type=1":
					break;
				case "https://m.health.example/s/infoDetail/204550":
					toolbar.inflateMenu(R.menu.menu_login_agreement);
					break;
				default:
					// Signature pages get a transparent toolbar with no menu; other URLs get the
					// share or top-right menu depending on isShare.
					if (mUrl.contains("/signature")) {
						toolbar.setBackgroundColor(Color.TRANSPARENT);
					} else {
						toolbar.inflateMenu(isShare ? R.menu.webview_share : R.menu.webview_topright);

						// The lookup can return null when the inflated menu has no such view,
						// hence the check.
						View view = toolbar.findViewById(R.id.iv_share_more);
						if (view != null) view.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								toShare(null);
							}
						});
					}
					break;
			}
			toolbar.setNavigationOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});
		} else {
			toolbar.setNavigationOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});
		}
		if (!"release".equals("release") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			WebView.setWebContentsDebuggingEnabled(true);
		}
		// Page scripts reach the bridge under the name "dh".
		mWebView.addJavascriptInterface(new DHJSBridge(this, mWebView), "dh");
		mWebView.setWebChromeClient(new MyWebChromeClient());
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// The progress bar is shown on each page start and hidden in onPageFinished.
				loading.setVisibility(View.VISIBLE);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// With fixedTitle set and a page title that is empty or generic, mTitle is kept,
				// or a default app name is used when mTitle is empty. Otherwise the page title is
				// shown and stored in mTitle, so later fallbacks use the latest real title.
				// onReceivedTitle applies the same rule.
				String newTitle;
				loading.setVisibility(View.GONE);
				if (view == null) {
					newTitle = "";
				} else {
					newTitle = view.getTitle();
				}
				if (fixedTitle && (TextUtils.isEmpty(newTitle) || "人民日报医生端".equals(newTitle) || "互联网医院".equals(newTitle))) {
					if (fixedTitle && !TextUtils.isEmpty(mTitle)) {
						toolbar.setTitle(mTitle);
					} else toolbar.setTitle("人民日报医生端");
				} else {
					toolbar.setTitle(newTitle);
					mTitle = newTitle;
				}
			}

			@Override
			@Nullable public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
				// For each request, the login cookies for that URL are set again through
				// ClientUtils when any of ws_key, user_pin or pt_pin is missing. For example, a
				// cookie string with ws_key and pt_pin but no user_pin triggers setCookies.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					String cookies = CookieManager.getInstance().getCookie(request.getUrl().toString());
					if (TextUtils.isEmpty(cookies) || !cookies.contains("ws_key=") || !cookies.contains("user_pin=") || !cookies.contains("pt_pin=")) {
						ClientUtils.setCookies(request.getUrl().toString());
					}
				}
				return super.shouldInterceptRequest(view, request);
			}


			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// The do-while(false) lets each check break out early. Returning true means the
				// app handled the URL; false lets the WebView load it.
				boolean result = false;
				do {
					if (TextUtils.isEmpty(url)) {
						break;
					}

					if (url.startsWith("tel:")) {
						result = handleTelScheme(url);
						break;
					}
					if (handleBackAction(url)) {
						result = true;
						break;
					}

					// There is no break here, so the checks below still run and result stays false
					// unless a later branch sets it.
					if (url.startsWith(DoctorHelperApi.H5_CALLBACK_URL) || url.contains("/user/login.action")) {
						ToastUtils.show(WebViewActivity.this, "操作成功");
						// With a tag, the callback's token is checked; without one, the activity
						// just finishes.
						if (!TextUtils.isEmpty(mTag)) {
							handleUserLoginRisk(url);
						} else {
							finish();
						}
					}

					Uri uri = Uri.parse(url);
					// A safe-check result counts only when typelogin_in is wjlogin, found either
					// as quoted JSON text in the query or as a plain query parameter. status
					// "true" with a non-empty safe_token completes the SMS login; anything else
					// shows a failure toast.
					if ("jdlogin.safecheck.jdmobile".equals(uri.getScheme())) {
						String des = uri.getQuery();
						if (TextUtils.isEmpty(des) == false && (des.contains("\"typelogin_in\":\"wjlogin\"") || "wjlogin".equals(uri.getQueryParameter("typelogin_in")))) {
							String status = uri.getQueryParameter("status");
							String safeToken = uri.getQueryParameter("safe_token");
							if ("true".equals(status) && !TextUtils.isEmpty(safeToken)) {
								smsVerifyLogin(safeToken);
							} else {
								ToastUtils.show(getApplication(), "关联帐号失败");
							}
						}
					}

					// App deep links in either casing are handed to the system with ACTION_VIEW
					// instead of being loaded in the page.
					if (url.startsWith("jdHospital") || url.startsWith("jdhospital")) {
						view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
						result = true;
						break;
					}

				} while (false);

				return result;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				// For a failing URL with a fragment, the part before the first '#' is loaded, and
				// 400 ms later the view goes back twice. For example "a/b#x" loads "a/b".
				if (failingUrl.contains("#")) {
					view.loadUrl(failingUrl.split("#")[0]);
					view.postDelayed(new Runnable() {
						@Override
						public void run() {
							view.goBack();
							view.goBack();
						}
					}, 400);
				}
			}
		});

		// Loading starts only after both clients are set, so the first page's callbacks reach
		// them.
		loadUrl(mUrl);
	}


	// Exceptions from either login call are caught and only printed, so a bad token never crashes
	// the page.
	private void checkToken(String token) {
		try {
			if ("TAG_SMS".equalsIgnoreCase(mTag)) {
				smsVerifyLogin(token);
			} else if ("thirdLogin".equals(mTag)) {
				bindLogin(token);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// On success, RISK_HANDLED_RESULT is set with an empty Intent and the activity finishes;
	// errors and failures only show a toast and leave the page open.
	private void smsVerifyLogin(String token) {
		ClientUtils.getWJLoginHelper().h5BackToApp(token, new OnCommonCallback() {
			@Override
			public void onSuccess() {
				Intent intent = new Intent();
				setResult(RISK_HANDLED_RESULT, intent);
				finish();
			}

			@Override
			public void onError(ErrorResult errorResult) {
				ToastUtils.show(getApplication(), errorResult.getErrorMsg());
			}

			@Override
			public void onFail(FailResult failResult) {
				ToastUtils.show(getApplication(), failResult.getMessage());
			}
		});
	}

	private void bindLogin(String token) {
		ClientUtils.getWJLoginHelper().bindAccountLogin(token, new OnCommonCallback() {
			@Override
			public void onSuccess() {
			}

			@Override
			public void onError(ErrorResult errorResult) {
			}

			@Override
			public void onFail(FailResult failResult) {
			}
		});

	}

	// The token is read only when status is exactly "true". For example "?status=true&token=abc"
	// leads to checkToken("abc"), while "?status=false" shows the failure toast.
	private void handleUserLoginRisk(String url) {
		Uri uri = Uri.parse(url);
		String status = uri.getQueryParameter("status");
		String token = null;
		if (!TextUtils.isEmpty(status) && status.equals("true")) {
			token = uri.getQueryParameter("token");
		}
		if (!TextUtils.isEmpty(token)) {
			checkToken(token);
		} else {
			ToastUtils.show(getApplication(), "关联帐号失败");
		}
	}

	// Static, and it touches only the given view and the shared CookieManager. It turns on
	// JavaScript, cookies, DOM storage and geolocation, turns off file-URL cross access and
	// password saving, and removes three named JS interfaces.
	@SuppressLint ("SetJavaScriptEnabled") public static void setWebSettings(WebView webView) {
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(true);
		webSettings.setTextZoom(100);
		CookieManager.getInstance().setAcceptCookie(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);

			// Compatibility mode lets an HTTPS page load some HTTP subresources instead of
			// blocking all of them.
			webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}

		webView.removeJavascriptInterface("accessibility");
		webView.removeJavascriptInterface("accessibilityTraversal");
		webView.removeJavascriptInterface("searchBoxJavaBridge");
		webView.getSettings().setSavePassword(false);
		String ua = webView.getSettings().getUserAgentString();
		// The marker is appended to the default user agent, so pages can detect the app and still
		// see the normal browser string.
		String appUA = ua + " rmDoctor/.0.2";
		webView.getSettings().setUserAgentString(appUA);
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setAllowFileAccessFromFileURLs(false);
		webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
		webView.getSettings().setGeolocationEnabled(true);
		// Geolocation data is kept in the app's private "database" directory.
		String dir = webView.getContext().getDir("database", Context.MODE_PRIVATE).getPath();
		webView.getSettings().setGeolocationDatabasePath(dir);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		webView.getSettings().setAppCacheEnabled(true);
		// 1024 * 1024 * 20 = 20,971,520 bytes, i.e. 20 MB.
		webView.getSettings().setAppCacheMaxSize(1024 * 1024 * 20);
		webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
	}

	// Reloads through loadUrl, so a new login jump token is requested when the page needs login.
	@OnClick(R.id.btn_error_reload)
	public void onErrorReload() {
		if (!TextUtils.isEmpty(mUrl)) {
			loadUrl(mUrl);
		}
	}

	// Offline, only the error view is shown. With isNeedLogin, an H5url holding the target is sent
	// as JSON to reqJumpToken, and the page that is loaded is "<resp
	// url>?wjmpkey=<token>&to=<encoded mUrl>". For example resp url "u", token "t" and mUrl
	// "a/b?c" give "u?wjmpkey=t&to=a%2Fb%3Fc". Other pages load directly after
	// BaseUrlInterceptor.rewrite.
	private void loadUrl(String url) {
		if (StatisticsUtils.isNetworkAvailableNew(WebViewActivity.this)) {
			if (isNeedLogin) {
				H5url h5 = new H5url();
				h5.to = url;
				String h5url = (new Gson()).toJson(h5);
				Logger.e(TAG,"h5url = "+h5url);
				ClientUtils.getWJLoginHelper().reqJumpToken(h5url, new OnDataCallback<ReqJumpTokenResp>() {
					@Override
					public void onSuccess(ReqJumpTokenResp reqJumpTokenResp) {
						Logger.e("h5url", "onSuccess " + reqJumpTokenResp.getUrl());
						String realUrl = null;
						try {
							realUrl = String.format("%1$s?wjmpkey=%2$s&to=%3$s", reqJumpTokenResp.getUrl(), reqJumpTokenResp.getToken(), URLEncoder.encode(mUrl, "utf-8"));
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
							Logger.e(TAG, "URLEncoder.encode 异常");
						}
						Logger.e("h5url", "real " + reqJumpTokenResp.getUrl());
						mWebView.loadUrl(BaseUrlInterceptor.rewrite(realUrl));
					}

					@Override
					public void onError(ErrorResult errorResult) {
						Logger.e("h5url", "onError" + errorResult.getErrorMsg());
						networkError.setVisibility(View.VISIBLE);
					}

					@Override
					public void onFail(FailResult failResult) {
						networkError.setVisibility(View.VISIBLE);
					}
				});
			} else {
				mWebView.loadUrl(BaseUrlInterceptor.rewrite(url));
			}
			// Runs as soon as the request is started; the async error callbacks above may show the
			// error view again later.
			networkError.setVisibility(View.GONE);
		} else {
			networkError.setVisibility(View.VISIBLE);
		}
	}

	// Opens the dialer with the number filled in. Any exception, such as no dialer app, returns
	// false, so the WebView handles the URL itself.
	private boolean handleTelScheme(String url) {
		boolean result = false;
		try {
			startActivity(new Intent("android.intent.action.DIAL", Uri.parse(url)));
			result = true;
		} catch (Exception e) {

		}
		return result;
	}

	// Matches the prefix case-insensitively and finishes the activity instead of loading the link.
	private boolean handleBackAction(String url) {
		boolean result = false;
		if (url.toLowerCase().startsWith(("regist.openApp.jdMobile://communication").toLowerCase())) {
			finish();
			result = true;
		}
		return result;
	}

	@Override
	protected boolean isTrackHandled() {
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The WebView is destroyed after super.onDestroy to release its resources; the null check
		// covers a view that was never bound.
		if (mWebView != null) mWebView.destroy();
	}


	//--------------------------------------------照片处理-----------------------------------------------------------------------------------------
	class MyWebChromeClient extends WebChromeClient {
		/**
		 * Uses the same fixed-title fallback as onPageFinished, so whichever callback fires last
		 * sets the toolbar.
		 */
		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			if (fixedTitle && (TextUtils.isEmpty(title) || "人民日报医生端".equals(title) || "互联网医院".equals(title))) {
				if (fixedTitle && !TextUtils.isEmpty(mTitle)) {
					toolbar.setTitle(mTitle);
				} else toolbar.setTitle("人民日报医生端");
			} else {
				toolbar.setTitle(title);
				mTitle = title;
			}
		}

		@Override
		public void onReceivedIcon(WebView view, Bitmap icon) {
			super.onReceivedIcon(view, icon);
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			// WebView progress runs from 0 to 100 and feeds the bar directly.
			loading.setProgress(newProgress);
		}

		public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
			uploadMessage = valueCallback;
			openImageChooserActivity();
		}

		/**
		 * Returning true tells the WebView the app owns filePathCallback, so
		 * onActivityResultAboveL must call it exactly once, even with null on cancel.
		 */
		@Override public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
			uploadMessageAboveL = filePathCallback;
			openImageChooserActivity();
			return true;
		}

	}

	// The system chooser lists apps that can return an openable image.
	private void openImageChooserActivity() {
		Intent i = new Intent(Intent.ACTION_GET_CONTENT);
		i.addCategory(Intent.CATEGORY_OPENABLE);
		i.setType("image/*");
		startActivityForResult(Intent.createChooser(i, "图片选择"), FILE_CHOOSER_RESULT_CODE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Acts only on the chooser's code while a callback is pending. The array callback takes
		// priority. The single-Uri callback gets the data Uri only on RESULT_OK with an intent,
		// and null otherwise, which the page sees as a cancel.
		if (requestCode == FILE_CHOOSER_RESULT_CODE && (uploadMessage != null || uploadMessageAboveL != null)) {
			Uri result = null;
			if (intent != null && resultCode == RESULT_OK) {
				result = intent.getData();
			}
			if (uploadMessageAboveL != null) {
				onActivityResultAboveL(requestCode, resultCode, intent);
			} else if (uploadMessage != null) {
				uploadMessage.onReceiveValue(result);
				uploadMessage = null;
			}
		}
	}

	// results stays null unless the chooser returned OK with an intent. Clip data gives one Uri
	// per item, but a non-null data string replaces that with a single-element array. The callback
	// is cleared after use so it is never called twice.
	@TargetApi(21) private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
		if (requestCode != FILE_CHOOSER_RESULT_CODE || uploadMessageAboveL == null) return;
		Uri[] results = null;
		if (resultCode == Activity.RESULT_OK) {
			if (intent != null) {
				String dataString = intent.getDataString();
				ClipData clipData = intent.getClipData();
				if (clipData != null) {
					results = new Uri[clipData.getItemCount()];
					for (int i = 0; i < clipData.getItemCount(); i++) {
						ClipData.Item item = clipData.getItemAt(i);
						results[i] = item.getUri();
					}
				}
				if (dataString != null) results = new Uri[]{Uri.parse(dataString)};
			}
		}
		uploadMessageAboveL.onReceiveValue(results);
		uploadMessageAboveL = null;
	}


	// Waits 500 ms before drawing mWebLayout into a bitmap, then shares the image and tells the
	// page sharing is over.
	void shareScreenshot() {
		mWebLayout.postDelayed(new Runnable() {
			@Override
			public void run() {
				Bitmap shareBitmap = createBitmapFromView(mWebLayout);
				shareToWechat(shareBitmap);

			}
		}, 500);
	}

	private void shareToWechat(Bitmap shareBitmap) {
		Share.getInstance().shareBitmapToWxFriend(shareBitmap);
		onDismissShareDialog();
	}

	@Override
	public void onDismissShareDialog() {
		// WebView calls must happen on the UI thread, so the page's finish hook is posted there.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mWebView.loadUrl("javascript:nativeScreenShotFinish()");
				Logger.d(TAG, "通知h5，本次分享已结束");
			}
		});
	}

	// enableSlowWholeDocumentDraw has to run before any WebView is created, so it runs before the
	// layout holding the WebView is inflated; it lets the whole page, not just its visible part,
	// be drawn into a bitmap.
	@Override public void beforeSetContentView() {
		if (Build.VERSION.SDK_INT >= 21) {
			WebView.enableSlowWholeDocumentDraw();
		}
	}

	// Bottom-anchored, full-width share sheet. Either share button dismisses the sheet, fetches
	// sharedIconUrl through getBitmapObservable, and shares the link with the icon, or without it
	// when the fetch fails.
	private final static class ShareDialog extends BaseDialog implements View.OnClickListener {

		private WxSharedData sharedData;

		public ShareDialog(@NonNull Context context, WxSharedData data) {
			super(context);
			sharedData = data;
			gravity(Gravity.BOTTOM);
			width(-1);// 屏幕宽度
			animation(R.style.AnimationFromBottom);
		}

		@Override
		protected void initViews() {
			findViewById(R.id.tvCancel).setOnClickListener(this);
			findViewById(R.id.tvShareToFriend).setOnClickListener(this);
			findViewById(R.id.tvShareToCircle).setOnClickListener(this);
		}

		@Override
		public int getLayoutRes() {
			return R.layout.dialog_share;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.tvCancel:
					dismiss();
					break;
				case R.id.tvShareToFriend:
					dismiss();
					// Sharing still happens on error, with sharedIconBitmap set to null, so a
					// broken icon URL never blocks the share.
					getBitmapObservable(sharedData.sharedIconUrl)
							.compose(TransformUtils.<Bitmap>defaultSchedulers())
							.subscribe(new Action1<Bitmap>() {
								@Override
								public void call(Bitmap bitmap) {
									sharedData.sharedIconBitmap = bitmap;
									Share.getInstance().shareUrlToWxFriend(sharedData);
								}
							}, new Action1<Throwable>() {
								@Override
								public void call(Throwable throwable) {// 出错了也分享
									sharedData.sharedIconBitmap = null;
									Share.getInstance().shareUrlToWxFriend(sharedData);
								}
							});
					break;
				case R.id.tvShareToCircle:
					dismiss();
					getBitmapObservable(sharedData.sharedIconUrl)
							.compose(TransformUtils.<Bitmap>defaultSchedulers())
							.subscribe(new Action1<Bitmap>() {
								@Override
								public void call(Bitmap bitmap) {
									sharedData.sharedIconBitmap = bitmap;
									Share.getInstance().shareUrlToWxCircle(sharedData);
								}
							}, new Action1<Throwable>() {
								@Override
								public void call(Throwable throwable) {// 出错了也分享
									sharedData.sharedIconBitmap = null;
									Share.getInstance().shareUrlToWxCircle(sharedData);
								}
							});
					break;
			}
		}

		/**
		 * Opens the URL and decodes the stream. On an IOException or an undecodable image it
		 * returns null. The stream is closed in finally either way.
		 */
		private Bitmap getBitMBitmap(String urlpath) {
			Bitmap map = null;
			InputStream in = null;
			try {
				URL url = new URL(urlpath);
				URLConnection conn = url.openConnection();
				conn.connect();
				in = conn.getInputStream();
				map = BitmapFactory.decodeStream(in);
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			return map;
		}

		/**
		 * Emits exactly one bitmap, which may be null, and then completes, checking for
		 * unsubscription before each emission. Exceptions not caught inside getBitMBitmap go to
		 * onError.
		 */
		private Observable<Bitmap> getBitmapObservable(final String qrUrl) {
			return Observable.create(new Observable.OnSubscribe<Bitmap>() {
				@Override
				public void call(Subscriber<? super Bitmap> subscriber) {
					try {
						Bitmap qrcode = getBitMBitmap(qrUrl);
						if (!subscriber.isUnsubscribed()) {
							subscriber.onNext(qrcode);
						}
						if (!subscriber.isUnsubscribed()) {
							subscriber.onCompleted();
						}
					} catch (Exception e) {
						if (!subscriber.isUnsubscribed()) {
							subscriber.onError(e);
						}
					}
				}
			});
		}


	}
}
