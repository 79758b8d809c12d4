/*
 * Shows a login page in a WebView, loaded from the "url" argument, and exposes a JavaScript object
 * named "android" that the page calls with JSON messages. onPageStarted records the page now
 * loading, and uniformInterface acts only while that page shares scheme and authority with the
 * starting url. A "login" message stores credentials in SdkSettings and passes its toGameInfo
 * object to handleLoginResult, which reports the login, enables the SDK and finishes. Other
 * message types start the FacebookBridge login or log analytics events. initView must pick
 * cacheMode before initWebSettings applies it.
 */
package com.lorbevel.solvatec.ui.activity;

import game.sdk.pay.SdkBridge;
import sdk.platform.bridge.AdjustBridge;
import sdk.platform.bridge.FacebookBridge;
import sdk.platform.bridge.XmlViewFactory;
import sdk.config.SdkSettings;
import app.ui.BaseActivity;
import sdk.core.platform.ui.web.CustomWebChromeClient;
import sdk.util.Logger;
import sdk.util.ResourceUtil;
import sdk.util.ToastUtil;
import sdk.core.base.callback.SdkResultListener;
import sdk.core.common.cache.CacheUtil;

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

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {
 
    public WebView webView;
    public String url;
    /**
     * Only a default: initView overwrites it before initWebSettings reads it.
     */
    public int cacheMode = WebSettings.LOAD_NO_CACHE;
    /**
     * Written on the UI thread by onPageStarted and read by JsInterface methods, which WebView
     * calls on its own background thread, hence volatile.
     */
    private volatile String currentPageUrl;

    /**
     * The bridge only acts for pages whose scheme and authority match the starting url. Scheme and
     * authority compare case-insensitively. The authority includes port and user info, so
     * host:8080 and host do not match. If either url is not yet known, it returns false. The pay
     * page's bridge (WebActivity) asks the same.
     */
    static boolean isLoginPageOrigin(String page, String url) {
        if (page == null || url == null) {
            return false;
        }
        // A string without a scheme, such as a relative path, parses with a null scheme and fails
        // the check below.
        Uri pageUri = Uri.parse(page);
        Uri baseUri = Uri.parse(url);
        String baseScheme = baseUri.getScheme();
        String pageScheme = pageUri.getScheme();
        if (baseScheme == null || pageScheme == null || !baseScheme.equalsIgnoreCase(pageScheme)) {
            return false;
        }
        String baseAuthority = baseUri.getAuthority();
        String pageAuthority = pageUri.getAuthority();
        // If only one of the two has an authority they differ; if neither has one, the matching
        // scheme alone decides.
        if (baseAuthority == null || pageAuthority == null) {
            return baseAuthority == null && pageAuthority == null;
        }
        return baseAuthority.equalsIgnoreCase(pageAuthority);
    }
 

    @Override
    public void readArguments(Bundle arguments) {
     
        setTransparentStatusBarEnabled(false);

        // Without this key url stays null, and initView then passes null to loadUrl.
        if (arguments.containsKey("url")) {
            this.url = arguments.getString("url");
        }
        
    }
  

    @Override
    public void bindContext(Context context) {
    
    }

    @Override
    public int getLayoutId() {

        return XmlViewFactory.getInstance().getLoginActivityId(this);
        
    }

    @Override
    public void initView(View rootView) {
        webView=findViewById(getResId("id", "lsdafjdsjs_ksksks_id_webview"));
    
        long currentTime=System.currentTimeMillis();
        // The window is 30 * 60 * 1000 = 1,800,000 ms. If the stored time is T, any start before T
        // + 1,800,000 may use the cache. A later start turns the cache off and stores a new T,
        // which opens the next window.
        long limitTime=(30*60*1000);
        long old=CacheUtil.getCacheTime(this,"LoginActivity");
        if(((old+limitTime)>currentTime)){
            Logger.verbose("DemoSdk", "LoginActivity页面使用缓存");
            cacheMode=WebSettings.LOAD_CACHE_ELSE_NETWORK;
        }else{
            Logger.verbose("DemoSdk", "LoginActivity页面不使用缓存");
            cacheMode=WebSettings.LOAD_NO_CACHE;
            CacheUtil.setCacheTime(this,"LoginActivity",currentTime);
        }
       
        // Must follow the cacheMode choice above, because initWebSettings copies cacheMode into
        // the settings.
        initWebSettings();

        webView.setWebViewClient(new WebViewClient() {

            // Both overloads load every link in this same WebView and return true so the original
            // navigation is dropped. This one is used before API 24; the request-based one is used
            // from API 24 on.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 在当前WebView中加载新页面
                view.loadUrl(url);
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // 在API 24+上使用这个方法
                view.loadUrl(request.getUrl().toString());
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Recorded when a load starts, before the new page's scripts can call the bridge.
                // The origin check therefore judges the page that is actually loading. It reads
                // this field because webView.getUrl() must be called on the UI thread.
                currentPageUrl = url;
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // onPageFinished can fire before progress reaches 100, so the log line is written
                // only for a fully loaded page.
                int progress = view.getProgress();
                if (progress == 100) {
                    Log.v("DemoSdk", "页面加载完成");
                }
            }
        });
       
        // This url is also the reference origin that isLoginPageOrigin compares each later page
        // against.
        webView.loadUrl(url);

    }

    public final void initWebSettings(){
    
       
        webView.setBackgroundColor(Color.TRANSPARENT);
        WebSettings webSettings = webView.getSettings();
        // 设置缓存模式
        webSettings.setCacheMode(cacheMode);
        // 启用JavaScript
        webSettings.setJavaScriptEnabled(true);

        // 注册自定义的 WebChromeClient
        webView.setWebChromeClient(new CustomWebChromeClient(this));   
        // 确保可以加载混合内容（http和https）
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets an https page load some http subresources, such as images.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSettings.setAllowContentAccess(true); // 允许访问 content URL

        // 允许使用 LocalStorage
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(false);
        //自适应屏幕
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // 启用 JavaScript
        webSettings.setJavaScriptEnabled(true);
        webSettings.setTextZoom(100); // 设置字体大小100
		//设置加载缓存
		webSettings.setCacheMode(cacheMode);
		//设置于android交调对象
        webView.addJavascriptInterface(new JsInterface(), "android");
    }

	//设置与页面消息交互
    public class JsInterface {
        @JavascriptInterface
        public void uniformInterface(String data) {
            // Messages from pages on another origin, or sent before any page has started, are
            // dropped silently.
            if (!isLoginPageOrigin(currentPageUrl, url)) {
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(data);
                // optString returns "" when "type" is missing, so no branch runs. The type values
                // are distinct, so at most one branch handles a message.
                String type = jsonObject.optString("type");

                if (type.equals("fbLogin")) {
                    FacebookBridge.getInstance().login(LoginActivity.this, new SdkResultListener() {
                        @Override
                        public void onSuccess(Bundle bundle) {
                            // loadUrl must run on the UI thread, so the token is passed to the
                            // page's createIsFirstScreen_fbLogin function from there.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    webView.loadUrl("javascript:createIsFirstScreen_fbLogin('" + bundle.getString("token") + "')");
                                }
                            });
                        }
                        @Override
                        public void onFail(int errorNo, String error) {
                            ToastUtil.showToast(LoginActivity.this,"code:"+errorNo+",msg"+error);
                        }
                    });
                }

                if (type.equals("login")) {

                    Log.e("DemoSdk","时间1："+System.currentTimeMillis());

                    // Requires "result" and "result.toCacheInfo" to be objects. If either is
                    // absent, optJSONObject returns null and the NullPointerException escapes the
                    // JSONException handler below.
                    JSONObject result = jsonObject.optJSONObject("result");
                    JSONObject toGameInfo = result.optJSONObject("toGameInfo");

                    String token=result.optJSONObject("toCacheInfo").optString("t");
                    String siteCode=result.optJSONObject("toCacheInfo").optString("sitecode");
                    String passport=result.optJSONObject("toCacheInfo").optString("passport");
                    String ck=result.optJSONObject("toCacheInfo").optString("ck");
                    String user=result.optJSONObject("toCacheInfo").optString("username");

                    // These credentials come from toCacheInfo. handleLoginResult reads its own
                    // copies from toGameInfo.
                    SdkSettings.getInstance().setUserAgent(user);
                    SdkSettings.getInstance().setPassport(passport);
                    SdkSettings.getInstance().setCk(ck);
                    SdkSettings.getInstance().setAuthToken(token);

                    //游戏客户端
                    handleLoginResult(toGameInfo);
                }

                if (type.equals("registerEvent")) {//注册事件

                    // serverCode comes from the stored server code, not from the page message.
                    // The passport comes from the message.
                    Bundle eventParams = new Bundle(); 
                    eventParams.putString("serverCode",SdkSettings.getInstance().getServerCode()); 
                    eventParams.putString("passport_register", jsonObject.optString("passport"));

                    FacebookBridge.getInstance().logEventWithBundle(SdkBridge.getInstance().appContext, "fb_mobile_complete_registration", eventParams);
                    // The Adjust event carries the same server code and passport as the Facebook
                    // event, plus an empty roleId. Its event token comes from a string resource,
                    // and the revenue is 0.0.
                    HashMap<String, String> adjustEventValue=new HashMap<String, String>();
                    adjustEventValue.put("roleId","");
                    adjustEventValue.put("serverCode",SdkSettings.getInstance().getServerCode()); 
                    adjustEventValue.put("passport_register", jsonObject.optString("passport"));

                    String registerEvent= getString(ResourceUtil.getResourceId(LoginActivity.this, "string", "lsdafjdsjs_ksksks_str_adjust_register_event"));
                    AdjustBridge.getInstance().logEvent(LoginActivity.this,registerEvent,0.0,adjustEventValue);
                }

                if(type.equals("incident")){//传递角色

                    String event = jsonObject.optString("event");
                    String roleId = jsonObject.optString("roleId");
                    String roleLevel = jsonObject.optString("roleLevel");
                    String passport=jsonObject.optString("passport");
                    String serverCode=jsonObject.optString("serverCode");

                    // Only non-empty fields go into the map, so a missing key is left out instead
                    // of being sent as "". The event name comes from the message and is "" if
                    // absent.
                    HashMap<String, String> value = new HashMap<String, String>();
                    if (!TextUtils.isEmpty(roleLevel)) {
                        value.put("roleLevel", roleLevel);
                    }
                    if (!TextUtils.isEmpty(roleId)) {
                        value.put("roleId", roleId);
                    }
                    if (!TextUtils.isEmpty(passport)) {
                        value.put("passport", passport);
                    }
                    if (!TextUtils.isEmpty(serverCode)) {
                        value.put("serverCode", serverCode);
                    }
    
                    Logger.verbose("DemoSdk", "有event值的上报："+value.toString());
                    AdjustBridge.getInstance().logEvent(LoginActivity.this,event,0.0,value);

                }

            } catch (JSONException e) {
                // A malformed message is only printed, and the page gets no reply.
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void close() {
            Log.e("DemoSdk","调用close");
            LoginActivity.this.finish();
        }

        @JavascriptInterface
        public void toast(String msg) {
            ToastUtil.showToast(LoginActivity.this,msg);
        }
    }

    /**
     * The init callback is optional. Without it, nothing is reported, but the SDK is still enabled
     * and the activity still closes. The sitecode, passport, t and ck fields are passed on in
     * that order. The report is sent before onLoginSuccess.
     */
    public final void handleLoginResult(JSONObject userInfo) {
       
        if(SdkBridge.getInstance().getInitCallBack() != null){
            String siteCode = userInfo.optString("sitecode");
            String passport = userInfo.optString("passport");
            String token = userInfo.optString("t");
            String ck = userInfo.optString("ck");
            SdkBridge.getInstance().reportPayChange("26", siteCode,passport,token,ck);
            SdkBridge.getInstance().getInitCallBack().onLoginSuccess(siteCode,passport,token,ck);
        }
        SdkSettings.getInstance().setEnabled(true);
        hideLoading();
        releaseResources();
        finish();

         // finish() only schedules the close, so this line still runs after it.
         Log.e("DemoSdk","时间2："+System.currentTimeMillis());
      
    }
 
    /**
     * Empty hook that handleLoginResult calls before finishing.
     */
    public final void hideLoading() {
     
    }

    /**
     * Empty hook that handleLoginResult calls before finishing.
     */
    public final void releaseResources() {
    }

    @Override
    public void onDestroy() {
        
        if (webView != null) {
            // Detaching the WebView from its parent before destroy() lets it release its
            // resources. Nulling the field makes a repeated call skip this block.
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ViewGroup vp = (ViewGroup) parent;
                vp.removeView(webView);
            }
            webView.destroy();
            webView = null;
        }
       
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
      
        handleBackPress();
    }

    public void handleBackPress() {

        // This local shadows the url field. getUrl() is null when nothing has loaded yet, and then
        // the activity simply closes.
        String url = webView.getUrl();
        if (url != null) {
            // Back steps through the WebView history first and closes the activity only when there
            // is no history left.
            if (!webView.canGoBack()) {
                super.onBackPressed(); // Close activity if no WebView history
            } else {
                webView.goBack(); // Navigate WebView to previous page
            }
        } else {
            super.onBackPressed(); // Close activity if URL is null
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results reach SdkBridge before the superclass sees them.
        SdkBridge.getInstance().onActivityResult(requestCode,resultCode,data);

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void loadData() {
    
    }
 
}
