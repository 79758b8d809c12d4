package com.lorbevel.solvatec.ui.activity;

import app.cache.web.GameWebViewClient;
import app.ui.BaseActivity;
import sdk.platform.bridge.XmlViewFactory;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

/**
 * Customer service and community pages. Video pages play in landscape.
 */
public class GMWebActivity extends BaseActivity {

    public String url;
    public WebView webView;
    public ImageView backButton;

    public static void setVideoMode(GMWebActivity activity, boolean videoMode) {
        activity.setRequestedOrientation(videoMode
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    @Override
    public void readArguments(Bundle arguments) {
        setTransparentStatusBarEnabled(false);
        if (arguments.containsKey("url")) {
            url = arguments.getString("url");
        }
    }

    @Override
    public int getLayoutId() {
        return XmlViewFactory.getInstance().getGmWebActivityId(this);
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
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        webView.setWebViewClient(new GameWebViewClient(this));
        webView.loadUrl(url);
    }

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
        if (webView.getUrl() != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
