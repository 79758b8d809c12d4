/*
 * Starts the app process. It stores the Application and a language code in static fields, then
 * brings up the SDK's parts in a fixed order. The language comes first from a string resource, and
 * is replaced only when the device locale tag matches one of a few exact values. After that,
 * string configuration is loaded, the Google and Adjust singletons are created, and Facebook,
 * PayManager and Adjust are initialized with this context.
 */
package com.lorbevel.hwsdk;

import app.cache.pay.PayManager;
import sdk.platform.bridge.AdjustBridge;
import sdk.platform.bridge.FacebookBridge;
import sdk.platform.bridge.GoogleBridge;
import app.sdk.config.SdkConfig;
import sdk.util.ResourceUtil;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.util.Locale;

//Application 初始化
public class LySdkApplication extends Application {
	/**
	 * Both static fields are assigned in onCreate, so they are null until the Application has been
	 * created.
	 */
	public static LySdkApplication application;
	public static String language;
	@Override
	public void onCreate() {
		super.onCreate();
		Log.v("PlatformSdk","SDK版本号1.0.7" );
		application = this;
		// The resource value is the fallback language; it stays when no branch below matches, for
		// example for "fr-FR" or for a plain "en" with no country.
		language = getResources().getString(ResourceUtil.getResourceId(application, "string", "lsdafjdsjs_ksksks_str_language"));
		String currentlanguage = getcurlanguage(this);
		Log.v("PlatformSdk","语言：" +currentlanguage);
		// Matching is exact on the tag built by getcurlanguage, which prefers the script. So a
		// Simplified Chinese locale with script Hans gives "zh-Hans" and maps to ZH, while "zh-CN"
		// without a script matches nothing.
		if (currentlanguage.equals("zh") || currentlanguage.equals("zh-Hans")) {
			language = "ZH";
		}else if(currentlanguage.equals("zh-Hant")){
			language = "TW";
		}else if(currentlanguage.equals("en-US") || currentlanguage.equals("en-AU") || currentlanguage.equals("en-CA") || currentlanguage.equals("en-GB") || currentlanguage.equals("en-IN")){
			language = "English";
		}else if(currentlanguage.equals("ko-KR") || currentlanguage.equals("ko-KP")){
			language = "KR";
		}

    	SdkConfig
        .getInstance()
        .loadStrings(this);
    	// initPlugin only calls getInstance, which creates the Google and Adjust singletons before
    	// the init calls below.
    	initPlugin();
    	FacebookBridge.getInstance().init(this);
    	PayManager.getInstance().init(this);
    	AdjustBridge.getInstance().init(this);

	}
	
	private void initPlugin() {
		GoogleBridge.getInstance();
		AdjustBridge.getInstance();
	}

	/**
	 * 获取当前语言配置
	 *
	 * @param context
	 * @return 语言与脚本、地区或变体的组合，无法获取时返回空字符串
	 */
	public  String getcurlanguage(Context context) {

		String language = "";

		Locale locale = null;

		int sdkVersion = Build.VERSION.SDK_INT;

		// From API 24 the first entry of the locale list is used; older versions read the single
		// configuration locale.
		if (sdkVersion >= Build.VERSION_CODES.N) {

			locale = getResources().getConfiguration().getLocales().get(0);

		} else {

			locale = getResources().getConfiguration().locale;

		}

		if (locale != null) {

			// Script is checked before country, so zh with script Hant and country TW yields
			// "zh-Hant". getScript needs API 21, so older versions use the variant instead.
			if (sdkVersion >= Build.VERSION_CODES.LOLLIPOP) {

				if (!TextUtils.isEmpty(locale.getScript())) {

					language = locale.getLanguage() + "-" + locale.getScript();

				} else if (!TextUtils.isEmpty(locale.getCountry())) {

					language = locale.getLanguage() + "-" + locale.getCountry();

				} else {

					language = locale.getLanguage();

				}

			} else {

				if (TextUtils.isEmpty(locale.getVariant())) {

					language = locale.getLanguage();

				} else {

					language = locale.getLanguage() + "-" + locale.getVariant();

				}

			}

		}

		return language;

	}
   
	
}
