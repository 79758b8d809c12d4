/*
 * Gathers device and app facts from Android settings, Build, the package manager, display metrics
 * and Google Play services, and builds a persistent ad identifier. getAdId combines the app ID,
 * advertising ID and Android ID, caches the result under adId in a private preferences file
 * through saveAdId, and reuses it on later calls. encodeParams and parseParams turn a string map
 * into a sorted key:value,key:value string and back.
 */
package sdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.WindowManager;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import app.sdk.core.base.common.CommonUtil;

public class DeviceInfo {
    public static WindowManager getWindowManager(Context context) {
        return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * Delegates to getAndroidId, so it also returns "" whenever that does.
     */
    public static String getDeviceId(Context context) {
        return getAndroidId(context);
    }

    // Returns "" when the Android ID is missing or a placeholder of zeros
    public static String getAndroidId(Context context) {
        String androidId = "";
        try {
            // A null result from Settings makes contains throw, and the catch below turns that
            // into "" too.
            androidId = Settings.Secure.getString(context.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            if (androidId.contains("0000000000000000")) {
                androidId = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            androidId = "";
        }
        return androidId;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }
    public static int getVersionCode(Context context) {
        // Stays 0 when the package lookup fails.
        int packageVersionCode = 0;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName() , 0);
            packageVersionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageVersionCode;
    }
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static String getAdvertisingId(Context context) {
        try {
            // Only the three checked exceptions below are caught and turned into ""; any other
            // exception from Play services reaches the caller.
            return AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
        } catch (GooglePlayServicesRepairableException e) {
            e.printStackTrace();
        }

        return "";
    }

    public static String getAdId(Context context, String appId) {
        SharedPreferences preferences = context.getSharedPreferences("PreferencesLGamePlatform", Context.MODE_PRIVATE);
        // A stored non-empty adId is returned as is, so the ID stays the same across calls and app
        // restarts while the preferences file exists.
        String adId = preferences.getString("adId", null);
        if (TextUtils.isEmpty(adId)) {
            String advertisingId = getAdvertisingId(context);
            StringBuilder builder = new StringBuilder();
            // appId must be non-null because lowercase calls toLowerCase on it. Example: appId
            // "Game", advertising ID "abc" and Android ID "123" give "game_abc_123".
            builder.append(lowercase(appId));
            builder.append("_");
            builder.append(advertisingId);
            builder.append("_");
            builder.append(getAndroidId(context));

            adId = builder.toString();
            // Without a usable advertising ID, fall back to a random part plus the current time
            if (TextUtils.isEmpty(advertisingId) || advertisingId.contains("00000000")) {
                // The first part comes from CommonUtil.randomString(2), with the current
                // millisecond clock appended after it.
                advertisingId = CommonUtil.randomString(2) + System.currentTimeMillis();
                builder = new StringBuilder();
                builder.append(lowercase(appId));
                builder.append("_");
                builder.append(advertisingId);
                builder.append("_");
                builder.append(getAndroidId(context));

                adId = builder.toString();
            }
            // Saving happens only in the branch that built a new adId, so a stored value is never
            // overwritten here.
            saveAdId(context, adId);
            return adId;
        }
        return adId;
    }

    public static void saveAdId(Context context, String adId) {
        SharedPreferences preferences = context.getSharedPreferences("PreferencesLGamePlatform", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("adId", adId);
        // commit writes synchronously, so the value is on disk before getAdId returns it; its
        // boolean result is ignored.
        editor.commit();
    }
    public static String lowercase(String src) {
        return src.toLowerCase();
    }

    public static String encodeParams(HashMap<String, String> map) {
        // Keys are sorted so the same map always yields the same string whatever the HashMap
        // order. Values pass through String.valueOf, so a null value becomes "null", and are then
        // trimmed. Example: {b=" 2 ", a="1"} gives "a:1,b:2"; an empty map gives "".
        Set<String> keySet = map.keySet();
        String[] s = keySet.toArray(new String[keySet.size()]);
        Arrays.sort(s);
        StringBuilder mapToStr = new StringBuilder();
        for (int i = 0; i < s.length; i++) {
            mapToStr.append(s[i]);
            mapToStr.append(":");
            mapToStr.append(String.valueOf(map.get(s[i])).trim());
            if (i != s.length - 1) {
                mapToStr.append(",");
            }
        }
        return mapToStr.toString();
    }

    public static Map<String, String> parseParams(String params) {
        // Splits on commas, then each piece on colons, keeping only the first two parts:
        // "a:1,b,c:2:3" gives {a=1, b="", c=2}. split drops trailing empty parts, so "a:" maps a
        // to "", and an empty input maps "" to "". A later duplicate key overwrites an earlier
        // one, and values containing commas or colons do not come back intact.
        String[] pairs = params.split(",");
        Map<String, String> result = new HashMap<>();
        for (int i = 0; i < pairs.length; i++) {
            String[] pair = pairs[i].split(":");
            if (pair.length > 1) {
                result.put(pair[0], pair[1]);
            } else if (pair.length == 1) {
                result.put(pair[0], "");
            }
        }
        return result;
    }
}
