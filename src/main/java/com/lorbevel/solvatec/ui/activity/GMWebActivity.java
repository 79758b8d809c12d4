/*
 * Reuses XieyiActivity's fields and flow with its own layout. initView looks up the web view and
 * back button by resource name, enables JavaScript, DOM storage and wide-viewport fitting, then
 * loads url. setVideoMode is a static helper that locks the screen to landscape or releases it.
 */
package com.lorbevel.solvatec.ui.activity;

import app.cache.web.GameWebViewClient;
import sdk.platform.bridge.XmlViewFactory;

import android.content.pm.ActivityInfo;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

/**
 * Customer service and community pages: the agreement page's web page with its back button, on
 * its own layout and GameWebViewClient. Video pages play in landscape.
 */
public class GMWebActivity extends XieyiActivity {

    public static void setVideoMode(GMWebActivity activity, boolean videoMode) {
        // UNSPECIFIED hands orientation back to the system rather than forcing portrait.
        activity.setRequestedOrientation(videoMode
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    @Override
    public int getLayoutId() {
        return XmlViewFactory.getInstance().getGmWebActivityId(this);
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
        // url, webView and backButton are fields of XieyiActivity. The client is set before
        // loadUrl so that the first page already goes through GameWebViewClient.
        webView.loadUrl(url);
    }
}
