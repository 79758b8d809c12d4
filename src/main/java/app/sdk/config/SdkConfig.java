/*
 * Holds the production and test base URLs, read from Android string resources, and the endpoint
 * URLs built from them. Call loadStrings with a Context first. It fills the base fields and then
 * calls applyEnvironment(false), which sets the static testMode flag and rebuilds every derived
 * endpoint from the base URLs chosen by the getters. The getters read testMode on each call, but
 * the derived fields change only inside applyEnvironment, so switching environments must go
 * through that method. The URLs live on the lazily created singleton, while testMode is static and
 * shared by every instance.
 */
package app.sdk.config;

import android.content.Context;
import sdk.util.ResourceUtil;

public class SdkConfig {
    /**
     * Volatile is needed for the double-checked locking in getInstance, so another thread never
     * sees a partly constructed instance.
     */
    public static volatile SdkConfig sharedInstance;
    /**
     * Written only by applyEnvironment, and read by every getter to choose between the test and
     * production field of each pair.
     */
    public static boolean testMode;

    /**
     * Base URLs stay empty until loadStrings runs. If applyEnvironment runs earlier, each derived
     * endpoint is just its path suffix, for example "login/userLogin?".
     */
    public String apiUrl = "";
    public String apiUrlTest = "";
    public String loginUrl = "";
    public String loginUrlTest = "";
    public String portUrlTest = "";
    public String portUrl = "";
    public String payUrl = "";
    public String payUrlTest = "";
    public String payWebUrl = "";
    public String payWebUrlTest = "";
    public String loginWebUrl = "";
    public String loginWebUrlTest = "";
    public String kesuUrl = "";
    public String kesuUrlTest = "";
    public String shqUrl = "";
    public String shqUrlTest = "";

    /**
     * Derived endpoints, written only by applyEnvironment. Each one is a base URL plus a fixed
     * path ending in "?", so a caller can append a query string directly.
     */
    public String switchSdkUrl = "";
    public String googlePlayChangeUrl = "";
    public String fastLoginUrl = "";
    public String mobileAuthUrl = "";
    public String passportLoginUrl = "";
    public String registerUrl = "";
    public String userLoginUrl = "";
    public String changePasswordUrl = "";
    public String upgradeAccountUrl = "";
    public String fbLoginUrl = "";
    public String productIdUrl = "";
    public String initPayUrl = "";
    public String googlePayFeedbackUrl = "";
    /**
     * These three copy a base URL as it is, with no path appended.
     */
    public String payWebW = "";
    public String kesuUrlW = "";
    public String shqUrlW = "";


    public static SdkConfig getInstance() {
        // The first null check avoids taking the lock once the instance exists. The second check
        // inside the lock stops two threads that both saw null from each creating an instance.
        if (sharedInstance == null) {
            synchronized (SdkConfig.class) {
                if (sharedInstance == null) {
                    sharedInstance = new SdkConfig();
                }
            }
        }

        return sharedInstance;
    }

    public void loadStrings(Context context) {
        // Each field resolves a resource name to an id through ResourceUtil and then reads that
        // string. Every production field is paired with a test field whose resource name adds
        // "_test".
        apiUrl = context.getResources().getString(ResourceUtil.getResourceId(context, "string", "lsdafjdsjs_ksksks_str_api_web"));
        apiUrlTest = context.getResources().getString(ResourceUtil.getResourceId(context, "string", "lsdafjdsjs_ksksks_str_api_web_test"));
        loginUrl = context.getResources().getString(ResourceUtil.getResourceId(context, "string", "lsdafjdsjs_ksksks_str_api_login"));
        loginUrlTest = context.getResources().getString(ResourceUtil.getResourceId(context, "string", "lsdafjdsjs_ksksks_str_api_login_test"));
        portUrl = context.getResources().getString(ResourceUtil.getResourceId(context, "string", "lsdafjdsjs_ksksks_str_api_port"));
        portUrlTest = context.getResources().getString(ResourceUtil.getResourceId(context, "string", "lsdafjdsjs_ksksks_str_api_port_test"));
        payUrl = context.getResources().getString(ResourceUtil.getResourceId(context, "string", "lsdafjdsjs_ksksks_str_api_pay"));
        payUrlTest = context.getResources().getString(ResourceUtil.getResourceId(context, "string", "lsdafjdsjs_ksksks_str_api_pay_test"));
        payWebUrl = context.getResources().getString(ResourceUtil.getResourceId(context, "string", "lsdafjdsjs_ksksks_str_api_other_pay_web"));
        payWebUrlTest = context.getResources().getString(ResourceUtil.getResourceId(context, "string", "lsdafjdsjs_ksksks_str_api_other_pay_web_test"));
        loginWebUrl = context.getResources().getString(ResourceUtil.getResourceId(context, "string", "lsdafjdsjs_ksksks_str_api_login_web"));
        loginWebUrlTest = context.getResources().getString(ResourceUtil.getResourceId(context, "string", "lsdafjdsjs_ksksks_str_api_login_web_test"));
        kesuUrl = context.getResources().getString(ResourceUtil.getResourceId(context, "string", "lsdafjdsjs_ksksks_str_api_kesu"));
        kesuUrlTest = context.getResources().getString(ResourceUtil.getResourceId(context, "string", "lsdafjdsjs_ksksks_str_api_kesu_test"));
        shqUrl = context.getResources().getString(ResourceUtil.getResourceId(context, "string", "lsdafjdsjs_ksksks_str_api_shq"));
        shqUrlTest = context.getResources().getString(ResourceUtil.getResourceId(context, "string", "lsdafjdsjs_ksksks_str_api_shq_test"));

        // Always ends in production mode, so calling loadStrings again undoes an earlier
        // applyEnvironment(true) and rebuilds the endpoints from production bases.
        applyEnvironment(false);
    }

    /**
     * Each getter picks one field of a pair at call time. For example, while testMode is true,
     * getApiUrl returns apiUrlTest.
     */
    public String getApiUrl() {
        return testMode ? apiUrlTest : apiUrl;
    }

    public String getLoginUrl() {
        return testMode ? loginUrlTest : loginUrl;
    }

    public String getPortUrl() {
        return testMode ? portUrlTest : portUrl;
    }

    public String getPayUrl() {
        return testMode ? payUrlTest : payUrl;
    }

    public String getPayWebUrl() {
        return testMode ? payWebUrlTest : payWebUrl;
    }

    public String getLoginWebUrl() {
        return testMode ? loginWebUrlTest : loginWebUrl;
    }

    public String getKesuUrl() {
        return testMode ? kesuUrlTest : kesuUrl;
    }

    public String getShqUrl() {
        return testMode ? shqUrlTest : shqUrl;
    }

    /**
     * Recomputes every derived field for the chosen environment. No separator is inserted, so a
     * base such as "X/" gives userLoginUrl "X/login/userLogin?", while a base without a trailing
     * slash would run straight into the path.
     */
    public void applyEnvironment(boolean isTest) {
        // Must be set before the getters below are called, because they read it to choose the base
        // URLs.
        testMode = isTest;

        switchSdkUrl = getApiUrl() + "switchSDK/index_all?";
        googlePlayChangeUrl = getApiUrl() + "gpcc/v2/googleplay_change?";
        fastLoginUrl = getLoginUrl() + "login/userFastLogin?";
        mobileAuthUrl = getLoginUrl() + "login/userMobileAuth?";
        passportLoginUrl = getLoginUrl() + "login/userPassportLogin?";
        registerUrl = getLoginUrl() + "login/userRegister?";
        userLoginUrl = getLoginUrl() + "login/userLogin?";
        changePasswordUrl = getLoginUrl() + "login/userChangePassword?";
        upgradeAccountUrl = getLoginUrl() + "login/userUpgradeAccount?";
        fbLoginUrl = getPortUrl() + "port/fbuserLoginForMobile?";
        productIdUrl = getPayUrl() + "iapGc/v2/getProductID?";
        initPayUrl = getPayUrl() + "iapGc/v2/initPayToGameGooglePay?";
        googlePayFeedbackUrl = getPayUrl() + "iapGc/v2/googlePayFeedBack?";
        payWebW = getPayWebUrl();
        kesuUrlW = getKesuUrl();
        shqUrlW = getShqUrl();
    }
}
