/*
 * Reports game events to Adjust and reads the Google Play install referrer for a caller-supplied
 * callback. init resolves the app token from a string resource, starts Adjust in production mode
 * with warning-level logging, and registers lifecycle callbacks that forward each activity resume
 * and pause to Adjust. logEvent hands straight to sendAdjustEvent, which copies a fixed set of
 * known keys from the caller's map and appends values from the SdkSettings singleton. setListener
 * opens an install-referrer connection and reports either the referrer details or an error code to
 * the marker, which must be a ReferrerCallback.
 */
package lgame.tracking.adjust;

import sdk.callback.EventTracker;
import sdk.core.base.callback.SdkMarker;
import sdk.util.Logger;
import sdk.util.ResourceUtil;
import sdk.tracking.core.ReferrerCallback;
import sdk.config.SdkSettings;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.LogLevel;
import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;

import java.util.HashMap;

public class AdjustSdk implements EventTracker {

	@Override
	public void init(Application application) {
		// The token is looked up by resource name at runtime rather than through a compiled
		// constant, so a string with exactly this name must exist in the host app's resources.
		String appToken = application.getResources().getString(ResourceUtil.getResourceId(application, "string", "lsdafjdsjs_ksksks_str_adjust_app_token"));
		AdjustConfig config = new AdjustConfig(application, appToken, AdjustConfig.ENVIRONMENT_PRODUCTION);
		config.setLogLevel(LogLevel.WARN);
		Adjust.onCreate(config);
		// Registered after Adjust.onCreate, so the forwarded resume and pause calls only reach an
		// initialised Adjust; an activity already resumed before this point is first reported on
		// its next resume.
		application.registerActivityLifecycleCallbacks(new AdjustLifecycleCallbacks());
	}

	@Override
	public void logEvent(Context context, String eventName, double realValue, HashMap<String, String> map) {
		// The context is not used; params must be non-null because sendAdjustEvent calls
		// containsKey on it directly.
		sendAdjustEvent(eventName, realValue, map);
	}

	@Override
	public void setListener(final Context context, final SdkMarker marker) {
		// A new client is built on every call; each handled response below ends the connection
		// once it has reported.
		final InstallReferrerClient referrerClient = InstallReferrerClient.newBuilder(context).build();
		referrerClient.startConnection(new InstallReferrerStateListener() {
			@Override
			public void onInstallReferrerSetupFinished(int responseCode) {
				// Only OK, SERVICE_UNAVAILABLE and FEATURE_NOT_SUPPORTED have cases; any other
				// response code produces no callback.
				switch (responseCode) {
					case InstallReferrerClient.InstallReferrerResponse.OK:
						try {
							// getInstallReferrer can throw RemoteException if the service binding
							// fails; that path reports error code 99 instead.
							ReferrerDetails details = referrerClient.getInstallReferrer();
							String referrerUrl = details.getInstallReferrer();
							long referrerClickTime = details.getReferrerClickTimestampSeconds();
							long appInstallTime = details.getInstallBeginTimestampSeconds();
							boolean instantExperienceLaunched = details.getGooglePlayInstantParam();
							long referrerClickTimeServer = details.getReferrerClickTimestampServerSeconds();
							String install_version = details.getInstallVersion();

							Log.d("AcmeKit", "推荐url-->" + referrerUrl);
							Log.d("AcmeKit", "推荐点击事件发生时的时间戳(单位是秒)-->" + referrerClickTime);
							Log.d("AcmeKit", "app安装时间时间戳(单位是秒)-->" + appInstallTime);
							Log.d("AcmeKit", "服务器端时间戳(单位是秒)-->" + referrerClickTimeServer);
							Log.d("AcmeKit", "首次安装应用时的应用版本-->" + install_version);
							Log.d("AcmeKit", "免安装体验是否过去7天内发布的-->" + instantExperienceLaunched);

							((ReferrerCallback) marker).onReferrer(referrerUrl, referrerClickTime, appInstallTime, referrerClickTimeServer, install_version, instantExperienceLaunched);
							referrerClient.endConnection();
						} catch (RemoteException e) {
							// 如果链接bind服务失败，也可以回调一下
							e.printStackTrace();
							((ReferrerCallback) marker).onError(99, e.getMessage());
							referrerClient.endConnection();
						}
						break;
					case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
						((ReferrerCallback) marker).onError(InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE, "onInstall Referrer服务SERVICE_UNAVAILABLE");
						referrerClient.endConnection();
						break;
					case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
						((ReferrerCallback) marker).onError(InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED, "onInstall Referrer服务FEATURE_NOT_SUPPORTED");
						referrerClient.endConnection();
						break;
				}
			}

			@Override
			public void onInstallReferrerServiceDisconnected() {
				Log.d("AcmeKit", "onInstall Referrer服务已断开连接");
				((ReferrerCallback) marker).onError(98, "onInstall Referrer服务已断开连接");
			}
		});
	}

	/**
	 * Only resume and pause are forwarded, marking the start and end of each foreground period for
	 * Adjust; the other callbacks are left empty.
	 */
	public static final class AdjustLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
		public AdjustLifecycleCallbacks() {
		}

		@Override
		public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

		}

		@Override
		public void onActivityStarted(Activity activity) {

		}

		@Override
		public void onActivityResumed(Activity activity) {
			Adjust.onResume();
		}

		@Override
		public void onActivityPaused(Activity activity) {
			Adjust.onPause();

		}

		@Override
		public void onActivityStopped(Activity activity) {

		}

		@Override
		public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

		}

		@Override
		public void onActivityDestroyed(Activity activity) {

		}
	}

	public void sendAdjustEvent(String eventName, double revenue, HashMap<String, String> params) {
		AdjustEvent event = new AdjustEvent(eventName);
		// Zero means no revenue: a value of 4.99 becomes 4.99 USD revenue, while 0 sends the event
		// without revenue. The currency is always USD.
		if (revenue != 0) {
			event.setRevenue(revenue, "USD");
		}

		// Only the keys listed here are forwarded; other map entries reach only the log line
		// below. roleid and roleId are distinct keys, and both are sent when both are present.
		if (params.containsKey("orderId")) {
			event.addCallbackParameter("orderId", params.get("orderId"));
		}
		if (params.containsKey("orderNo")) {
			event.addCallbackParameter("orderNo", params.get("orderNo"));
		}
		if (params.containsKey("roleid")) {
			event.addCallbackParameter("roleid", params.get("roleid"));
		}
		if (params.containsKey("serverCode")) {
			event.addCallbackParameter("serverCode", params.get("serverCode"));
		}
		if (params.containsKey("roleLevel")) {
			event.addCallbackParameter("roleLevel", params.get("roleLevel"));
		}
		if (params.containsKey("roleId")) {
			event.addCallbackParameter("roleId", params.get("roleId"));
		}
		if (params.containsKey("price")) {
			event.addCallbackParameter("price", params.get("price"));
		}
		if (params.containsKey("payPassport")) {
			event.addCallbackParameter("payPassport", params.get("payPassport"));
		}
		if (params.containsKey("passport_register")) {
			event.addCallbackParameter("passport_register", params.get("passport_register"));
		}
		if (params.containsKey("onid")) {
			event.addCallbackParameter("onid", params.get("onid"));
		}
		if (params.containsKey("gamePoint")) {
			event.addCallbackParameter("gamePoint", params.get("gamePoint"));
		}
		if (params.containsKey("sitecodeLogin")) {
			event.addCallbackParameter("sitecodeLogin", params.get("sitecodeLogin"));
		}

		if (params.containsKey("passportLogin")) {
			event.addCallbackParameter("passportLogin", params.get("passportLogin"));
		}
		if (params.containsKey("tLogin")) {
			event.addCallbackParameter("tLogin", params.get("tLogin"));
		}
		if (params.containsKey("ckLogin")) {
			event.addCallbackParameter("ckLogin", params.get("ckLogin"));
		}

		// These five parameters are added to every event from the SdkSettings singleton, whatever
		// the caller's map holds.
		event.addCallbackParameter("packageVersion", String.valueOf(SdkSettings.getInstance().getVersion()));
		event.addCallbackParameter("packageName", SdkSettings.getInstance().getPackageName());
		event.addCallbackParameter("siteCode", SdkSettings.getInstance().getSiteCode());
		event.addCallbackParameter("getGameCode", SdkSettings.getInstance().getGameCode());
		event.addCallbackParameter("passport", SdkSettings.getInstance().getPassport());

		// The log shows the whole caller map, including keys that were not attached to the event.
		Logger.verbose("AcmeKit", "adjust上报参数map1：" + params.toString());

		Adjust.trackEvent(event);
		Log.d("ADJUST_TAG", eventName);
	}
}
