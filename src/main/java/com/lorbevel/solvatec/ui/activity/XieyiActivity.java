/*
 * Shows the page given by the "url" argument in a WebView with a back button, using the same
 * layout as WebActivity. Links open inside the WebView, the back key walks its history first, and
 * onDestroy detaches and destroys the WebView. Unlike WebActivity, it adds no JavaScript bridge
 * and sends no pay callbacks.
 */
package com.lorbevel.solvatec.ui.activity;

import sdk.platform.bridge.XmlViewFactory;
import app.ui.BaseActivity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

public class XieyiActivity extends BaseActivity {

    public String url;
    public WebView webView;
    public ImageView backButton;

    @Override
    public void readArguments(Bundle arguments) {
        setTransparentStatusBarEnabled(false);
        if (arguments.containsKey("url")) {
            url = arguments.getString("url");
        }
    }

    @Override
    public int getLayoutId() {
        return XmlViewFactory.getInstance().getAgreementActivityId(this);
    }

    @Override
    public void bindContext(Context context) {
    }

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
        // Runs before the client below is set, so the null client that applyWebSettings installs
        // is replaced right after.
        applyWebSettings(webView);

        webView.setWebViewClient(new WebViewClient() {
            // Returning false from both overloads lets the WebView load each link itself; these
            // methods only log the URL or the request method.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.e("BaseActivity", url);
                return false;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Log.e("BaseActivity", request.getMethod());
                return false;
            }
        });
        webView.loadUrl(url);
    }

    /**
     * Turns off zoom and form and password saving, and turns on DOM and database storage. It does
     * not enable JavaScript, which WebView leaves off by default.
     */
    public final void applyWebSettings(WebView webView) {
        webView.setWebViewClient(null);
        WebSettings settings = webView.getSettings();
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setAllowContentAccess(true);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setSavePassword(false);
        settings.setSaveFormData(false);
        settings.setUseWideViewPort(true);
        // Overview mode is off here, while WebActivity turns it on.
        settings.setLoadWithOverviewMode(false);
    }

    @Override
    public void onDestroy() {
        // Detaches and destroys the WebView before base-class teardown, as WebActivity does.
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
     * Steps back through the WebView history when it can; otherwise the base class handles back.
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


}
