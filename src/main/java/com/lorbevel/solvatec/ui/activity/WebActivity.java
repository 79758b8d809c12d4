/*
 * Hosts a payment web page in a WebView and turns the page's outcome into one pay callback on
 * SdkBridge's init callback when the activity finishes. The outcome reaches payResult by one of
 * three routes: a VIEW intent whose URI carries a callback query parameter (onCreate or
 * onNewIntent), or a JSON message the page sends through JsBridge.uniformInterface; if neither
 * arrives, the default cancel stays. finish() reads payResult, so each route sets it before
 * calling finish. initView must choose cacheMode before initWebSettings applies it, and JsBridge
 * checks currentPageUrl, which the WebViewClient keeps current.
 */
package com.lorbevel.solvatec.ui.activity;

import sdk.platform.bridge.XmlViewFactory;
import app.ui.BaseActivity;
import game.sdk.pay.SdkBridge;
import sdk.platform.bridge.AdjustBridge;
import sdk.platform.bridge.FacebookBridge;
import sdk.config.SdkSettings;
import sdk.util.Logger;
import sdk.util.ResourceUtil;
import sdk.util.ToastUtil;
import sdk.core.common.cache.CacheUtil;
import sdk.core.platform.ui.web.CustomWebChromeClient;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class WebActivity extends BaseActivity {

    /**
     * Starting page, from the "url" argument; JsBridge also passes it to
     * LoginActivity.isLoginPageOrigin together with currentPageUrl.
     */
    public String url;
    /**
     * Order data from the "payJson" argument, handed unchanged to SdkBridge.requestPayOrder when
     * the page chooses the isGooglePay path.
     */
    public String payJson;
    /**
     * Outcome that finish() reports: 1 success, 2 failed, 3 cancel, and any other value (the code
     * uses -1) reports nothing. Because it starts at 3, leaving by the back button or close()
     * reports a cancel.
     */
    public int payResult = 3;
    public WebView webView;
    public ImageView backButton;

    /**
     * Chosen in initView from the stored cache time and applied in initWebSettings, so it must be
     * set before that call.
     */
    public int cacheMode = WebSettings.LOAD_NO_CACHE;
    /**
     * Written on the UI thread by onPageStarted and read by JsBridge on the WebView's own thread,
     * so it is volatile.
     */
    private volatile String currentPageUrl;

    /**
     * Leaves url and payJson null when the bundle or a key is absent.
     */
    @Override
    public void readArguments(Bundle arguments) {
        setTransparentStatusBarEnabled(false);
        if (arguments != null) {
            if (arguments.containsKey("url")) {
                url = arguments.getString("url");
            }

            if(arguments.containsKey("payJson")){
                payJson = arguments.getString("payJson");
            }
        }
    }

    @Override
    public int getLayoutId() {
        return XmlViewFactory.getInstance().getAgreementActivityId(this);
    }

    @Override
    public void bindContext(Context context) {

    }


    /**
     * Relies on initView having already assigned backButton. The click goes through this class's
     * finish(), so it reports whatever payResult holds at that moment.
     */
    @Override
    public void loadData() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initView(View container) {
        webView = (WebView) findViewById(getResId("id", "lsdafjdsjs_ksksks_id_webview"));
        backButton = (ImageView) findViewById(getResId("id", "lsdafjdsjs_ksksks_id_iv_back"));

        //判读webview的缓存策略
        long lastCacheTime = CacheUtil.getCacheTime(WebActivity.this, "WebActivity");
        long currentTimeMillis = System.currentTimeMillis();
        // The cache window is 1000*60*30 = 1,800,000 ms. For example, with a stored time of
        // 10,000,000 and now 11,000,000, the sum 11,800,000 is greater than now, so cached content
        // is allowed. At now 12,000,000 the no-cache branch runs and stores 12,000,000, which
        // opens a new window. The stored time only moves on that branch, so the window is measured
        // from the last uncached load.
        if (lastCacheTime + 1000 * 60 * 30 > currentTimeMillis) {
            Logger.verbose("PlatformLog", "WebActivity页面使用缓存");
            cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK;
        } else {
            Logger.verbose("PlatformLog", "WebActivity页面不使用缓存");
            cacheMode = WebSettings.LOAD_NO_CACHE;
            CacheUtil.setCacheTime(WebActivity.this, "WebActivity", currentTimeMillis);
        }

        //----------------js与h5交互-----------
        initWebSettings();

        // 设置 WebViewClient 以处理加载链接
        webView.setWebViewClient(new WebViewClient() {
            // Every navigation, link clicks included, is loaded into this same WebView; returning
            // true tells the WebView that this method has handled it.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            // 该方法只在 Android 7.0 及更高版本上可用
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Same handling for the request-based overload, taking the URL out of the
                // WebResourceRequest.
                view.loadUrl(request.getUrl().toString());
                return true;
            }

            // Keeps currentPageUrl pointing at the page now loading, so each JsBridge call is
            // checked against the page that made it and not the first URL.
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // 每个页面开始加载时记下其url，桥接据此判断来源
                currentPageUrl = url;
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (view.getProgress() == 100) {
                    Log.v("PlatformLog", "页面加载完成");
                }
            }
        });
        // Starts the first load; the cache mode and the client are already in place, so they apply
        // to it.
        webView.loadUrl(url);
    }

    /**
     * Applies cacheMode, enables JavaScript and storage, and registers JsBridge under the global
     * name "android". A page therefore calls android.uniformInterface(json), android.close() or
     * android.toast(text). It is called from initView only after cacheMode has been chosen.
     */
    public final void initWebSettings() {

        webView.setBackgroundColor(Color.TRANSPARENT);
        WebSettings setting = webView.getSettings();
        setting.setCacheMode(cacheMode);
        setting.setJavaScriptEnabled(true);

        // 设置 WebChromeClient（如果需要）
        webView.setWebChromeClient(new CustomWebChromeClient(this));
        // 启用混合内容（如果需要）
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setting.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // Set the WebView settings.
        setting.setAllowContentAccess(true);
        setting.setDatabaseEnabled(true);
        setting.setDomStorageEnabled(true);
        setting.setSavePassword(false);
        setting.setSaveFormData(false);
        setting.setUseWideViewPort(true);
        setting.setLoadWithOverviewMode(true);
        setting.setJavaScriptEnabled(true);

        // Set the font size.
        webView.getSettings().setTextZoom(100);

        // Set the cache mode.
        webView.getSettings().setCacheMode(cacheMode);

        // Enable JavaScript interface.
        webView.addJavascriptInterface(new JsBridge(), "android");
    }


    /**
     * Detaches the WebView from its parent before destroying it and clears the field, then lets
     * the base class finish teardown.
     */
    @Override
    public void onDestroy() {
        if (webView != null) {
            ViewParent viewGroup = webView.getParent();
            if (viewGroup != null) {
                ((ViewGroup) viewGroup).removeView(webView);
            }

            webView.destroy();
            webView = null;
        }

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        goBackOrFinish();
    }

    /**
     * Back steps through the WebView history first. Only when there is no page URL, or no earlier
     * entry, does it pass back to the base class.
     */
    public void goBackOrFinish() {
        if (webView.getUrl() != null) {
            if (!webView.canGoBack()) {
                super.onBackPressed();
            } else {
                webView.goBack();
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Forwards every activity result to SdkBridge before the base class sees it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        SdkBridge.getInstance().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //在 onCreate() 方法中获取 Intent 并解析传递过来的数据：
        Intent intent = getIntent();
        String action = intent.getAction();

        Logger.verbose("PlatformLog", "onCreate" + action);
        // Only a VIEW intent is parsed. Its callback query parameter maps success to 1, failed to
        // 2 and cancel to 3, then the activity finishes. For a URI whose query is callback=failed,
        // payResult becomes 2 and finish() calls onPayFailed. Any other value, or no parameter,
        // leaves payResult and the activity unchanged.
        if (Intent.ACTION_VIEW.equals(action)) {
            Uri uri = intent.getData();
            if (uri != null) {
                // 解析跳转链接中的参数
                String callback = uri.getQueryParameter("callback");
                Logger.verbose("PlatformLog", "callback" + callback);
                if ("success".equals(callback)) {
                    payResult = 1;
                    finish();
                }

                if ("failed".equals(callback)) {
                    payResult = 2;
                    finish();
                }

                if ("cancel".equals(callback)) {
                    payResult = 3;
                    finish();
                }
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        //在 onNewIntent() 方法中解析传递过来的数据：
        String action = intent.getAction();
        Logger.verbose("PlatformLog", "onNewIntent" + action);
        // Same parsing as onCreate, for a VIEW intent delivered to the instance that already
        // exists.
        if (Intent.ACTION_VIEW.equals(action)) {
            Uri uri = intent.getData();
            if (uri != null) {
                // 解析跳转链接中的参数
                String callback = uri.getQueryParameter("callback");
                Logger.verbose("PlatformLog", "callback" + callback);
                if ("success".equals(callback)) {
                    payResult = 1;
                    finish();
                }

                if ("failed".equals(callback)) {
                    payResult = 2;
                    finish();
                }

                if ("cancel".equals(callback)) {
                    payResult = 3;
                    finish();
                }
            }
        }
    }

    /**
     * Reports payResult to SdkBridge's init callback before the real finish. With -1 none of the
     * three checks match, so no callback runs. Every call reports again, so payResult decides what
     * each call sends.
     */
    @Override
    public void finish() {
        if(payResult == 1){
            Logger.verbose("PlatformLog", "支付成功回调");
            SdkBridge.getInstance().getInitCallBack().onPaySuccess();
        }

        if(payResult == 2){
            Logger.verbose("PlatformLog", "支付失败回调");
            SdkBridge.getInstance().getInitCallBack().onPayFailed();
        }
        if(payResult == 3){
            Logger.verbose("PlatformLog", "支付取消回调");
            SdkBridge.getInstance().getInitCallBack().onPayCancel();
        }
        super.finish();
    }

    /**
     * Object exposed to page JavaScript as "android". Its methods run on the WebView's own thread,
     * not the UI thread.
     */
    public class JsBridge {
        @JavascriptInterface
        public void uniformInterface(String jsonStr) {
            // 只有与支付页同源的页面能调用
            if (!LoginActivity.isLoginPageOrigin(currentPageUrl, url)) {
                // A message from a page that fails LoginActivity.isLoginPageOrigin for
                // currentPageUrl against url is dropped without logging.
                return;
            }
            Log.v("PlatformLog", jsonStr);
            try {
                JSONObject json = new JSONObject(jsonStr);
                // A message with no type matches none of the branches below.
                String type = json.optString("type");
                if (type.equals("pay")) {
                    boolean isGooglePay = json.optBoolean("isGooglePay");
                    if (isGooglePay) {
                        Log.v("PlatformLog", "进行谷歌支付");
                        // Hands payJson to SdkBridge and finishes with -1, so finish() sends no
                        // pay callback from here.
                        SdkBridge.getInstance().requestPayOrder(payJson);
                        payResult = -1;
                        WebActivity.this.finish();
                    } else {
                        Log.v("PlatformLog", "进行跳转网页");
                        // The local url declared below shadows the activity's url field; inside
                        // this branch, url is the address the page sent.
                        JSONObject dsfzfInfo = json.optJSONObject("dsfzfInfo");
                        String url = dsfzfInfo.optString("url");
                        boolean isBrowser = dsfzfInfo.optBoolean("isBrowser");

                        Log.v("PlatformLog", "跳转的url：" + url);
                        //判断是否使用外部浏览器
                        if (!isBrowser) {
                            // With isBrowser false, the address goes to whichever app handles a
                            // VIEW intent and the activity finishes with no callback. With
                            // isBrowser true, it loads in this WebView instead.
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            Uri uri = Uri.parse(url);
                            intent.setData(uri);
                            WebActivity.this.startActivity(intent);
                            payResult = -1;
                            WebActivity.this.finish();
                        } else {
                            // loadUrl must run on the UI thread, while this method runs on the
                            // bridge thread, so the load is posted.
                            WebActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    webView.loadUrl(url);
                                }
                            });
                        }
                    }

                }

                if (type.equals("callback")) {
                    // Same mapping as the callback query parameter: success 1, failed 2, cancel 3;
                    // any other state does nothing.
                    String state = json.optString("state");
                    if (state.equals("success")) {
                        payResult = 1;
                        WebActivity.this.finish();
                    }

                    if (state.equals("failed")) {
                        payResult = 2;
                        WebActivity.this.finish();
                    }

                    if (state.equals("cancel")) {
                        payResult = 3;
                        WebActivity.this.finish();
                    }
                }

                if (type.equals("registerEvent")) {
                    //用于fb上报
                    Bundle bundle = new Bundle();
                    // Reports a completed registration to Facebook and Adjust with the page's
                    // passport and the configured server code; roleId is sent empty.
                    bundle.putString("serverCode", SdkSettings.getInstance().getServerCode());
                    bundle.putString("passport_register", json.optString("passport"));
                    FacebookBridge.getInstance().logEventWithBundle(SdkBridge.getInstance().appContext, "fb_mobile_complete_registration", bundle);

                    //adjust上报
                    HashMap<String, String> params = new HashMap<>();
                    params.put("roleId", "");
                    params.put("serverCode", SdkSettings.getInstance().getServerCode());
                    params.put("passport_register", json.optString("passport"));
                    // The Adjust event name comes from a string resource looked up by name.
                    String registerEvent = getString(ResourceUtil.getResourceId(WebActivity.this, "string", "lsdafjdsjs_ksksks_str_adjust_register_event"));
                    AdjustBridge.getInstance().logEvent(WebActivity.this, registerEvent, 0d, params);
                }


                if (type.equals("incident")) {
                    String eventStr = json.optString("event");
                    String roleIdStr = json.optString("roleId");
                    String roleLevelStr = json.optString("roleLevel");
                    String passportStr = json.optString("passport");
                    String serverCodeStr = json.optString("serverCode");
                    // Only non-empty fields go in. For example, {"event":"x","roleId":"7"} sends
                    // {roleId=7} under event name x. The event name is passed exactly as sent.
                    HashMap eventParams = new HashMap();
                    if (!TextUtils.isEmpty(roleLevelStr)) {
                        eventParams.put("roleLevel", roleLevelStr);
                    }

                    if (!TextUtils.isEmpty(roleIdStr)) {
                        eventParams.put("roleId", roleIdStr);
                    }

                    if (!TextUtils.isEmpty(passportStr)) {
                        eventParams.put("passport", passportStr);
                    }

                    if (!TextUtils.isEmpty(serverCodeStr)) {
                        eventParams.put("serverCode", serverCodeStr);
                    }
                    Logger.verbose("PlatformLog", "有event值的上报：" + eventParams.toString());
                    AdjustBridge.getInstance().logEvent(WebActivity.this, eventStr, 0d, eventParams);
                }

            } catch (JSONException e) {
                // A malformed message is only printed, and payResult stays as it was.
                e.printStackTrace();
            }

        }


        /**
         * Finishes with whatever payResult holds, so a close before any result reports a cancel.
         */
        @JavascriptInterface
        public void close() {
            Log.e("PlatformLog", "调用close");
            WebActivity.this.finish();
        }

        @JavascriptInterface
        public void toast(String message) {
            // Shows the page's text as a toast.
            ToastUtil.showToast(WebActivity.this, message);
        }
    }
}
