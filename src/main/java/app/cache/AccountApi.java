/*
 * Wraps the SDK's account HTTP endpoints. Each public method builds a parameter map from its
 * arguments and from shared values in SdkSettings and LySdkApplication. It logs that map with
 * secrets masked, appends it as a query string to a URL from SdkConfig, and relays the outcome to
 * a ResultCallback. Calls are asynchronous, and results arrive only through the callback.
 * userMobileAuth is the one method that writes shared state: it stores the passport, ck and auth
 * token into SdkSettings, which passportLogin later reads back. resetPassword runs passportLogin
 * first to get a session ID, so it depends on that stored state too.
 */
package app.cache;

import android.content.Context;

import app.cache.listener.ResultCallback;
import app.login.AutoLoginDialog;
import app.login.storage.LoginAccount;
import app.login.storage.LoginStore;
import app.sdk.config.SdkConfig;
import app.sdk.listener.ResponseHandler;
import app.sdk.net.HttpRequest;
import app.sdk.core.base.common.CommonUtil;
import com.lorbevel.hwsdk.LySdkApplication;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.config.SdkSettings;
import sdk.util.Logger;

/**
 * Used as a process-wide singleton through getInstance; it keeps no per-request state, so one
 * instance serves every call.
 */
public class AccountApi {
    /**
     * Created lazily by getInstance; being public, it can also be read or reassigned directly by
     * other code.
     */
    public static AccountApi instance;

    /**
     * The outer null test skips locking once the instance exists. The inner test, run under the
     * class lock, makes a second thread that also saw null reuse the first thread's instance
     * instead of building another.
     */
    public static AccountApi getInstance() {
        if (instance == null) {
            synchronized (AccountApi.class) {
                if (instance == null) {
                    instance = new AccountApi();
                }
            }
        }
        return instance;
    }

    /**
     * Constant log tag shared by every Logger.verbose call in this class, so all request logs
     * carry the same tag.
     */
    public static String sdkTag() {
        return "LGameSdk";
    }

    // Copy of the request parameters with the given secret values hidden, for logging.
    private static Map<String, String> masked(Map<String, String> params, String... secretKeys) {
        // Works on a copy, so the map later passed to buildQuery still holds the real values and
        // only the log text is masked.
        Map<String, String> copy = new HashMap<>(params);
        for (String key : secretKeys) {
            // Only keys already present are replaced, so naming a key the request lacks adds
            // nothing, while a key mapped to null still shows as ***. Example: {password=abc,
            // os=android} masked with password and ck gives {password=***, os=android}.
            if (copy.containsKey(key)) {
                copy.put(key, "***");
            }
        }
        return copy;
    }

    /**
     * The device ID from SdkSettings is sent twice, under imeiNum and under xuhaoNum, and isFirst
     * is passed through exactly as given. Unlike the other requests here, the log line prints
     * every parameter unmasked.
     */
    public void visitorLogin(String isFirst, ResultCallback callback) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("isFirst", isFirst);
            params.put("imeiNum", SdkSettings.getInstance().getDeviceId());
            params.put("xuhaoNum", SdkSettings.getInstance().getDeviceId());
            params.put("os", "android");
            params.put("packageName", SdkSettings.getInstance().getPackageName());
            params.put("language", LySdkApplication.language);
            params.put("gameCode", SdkSettings.getInstance().getGameCode());
            Logger.verbose(AccountApi.sdkTag(), "visitorLogin;+" +params.toString());
            // The query from buildQuery is concatenated straight onto the configured URL; every
            // request in this class follows the same pattern.
            String query = CommonUtil.buildQuery(params);
            HttpRequest.send(SdkConfig.getInstance().fastLoginUrl + query, "", 1400, new ResponseHandler() {
                @Override
                public void onSuccess(String result) {
                    callback.onSuccess(result);
                }
                @Override
                public void onFailed(int code, String msg) {
                    callback.onFailed(code, msg);
                }
            });
        } catch (Exception e) {
            // Code 0 marks a failure thrown locally while building or sending the request, as
            // opposed to a code delivered through the handler. The message may be null when the
            // exception carries none.
            callback.onFailed(0, e.getMessage());
        }
    }

    /**
     * The access token travels as a query parameter and is hidden only in the log line.
     */
    public void facebookLogin(String accessToken, ResultCallback callback) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("access_token", accessToken);
            params.put("os", "android");
            params.put("packageName", SdkSettings.getInstance().getPackageName());
            params.put("language", LySdkApplication.language);
            params.put("gameCode", SdkSettings.getInstance().getGameCode());
            Logger.verbose(AccountApi.sdkTag(), "FbLogin;+" +masked(params, "access_token").toString());
            String query = CommonUtil.buildQuery(params);
            HttpRequest.send(SdkConfig.getInstance().fbLoginUrl + query, "", 1400, new ResponseHandler() {
                @Override
                public void onSuccess(String result) {
                    callback.onSuccess(result);
                }
                @Override
                public void onFailed(int code, String msg) {
                    callback.onFailed(code, msg);
                }
            });
        } catch (Exception e) {
            callback.onFailed(0, e.getMessage());
        }
    }

    /**
     * repassword is filled from the same password argument, so the confirmation the server
     * receives always matches. Any double-entry check has to happen before this call.
     */
    public void registerAccount(String username, String password, String email, ResultCallback callback) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("username", username);
            params.put("password", password);
            params.put("repassword", password);
            params.put("email", email);
            params.put("os", "android");
            params.put("packageName", SdkSettings.getInstance().getPackageName());
            params.put("language", LySdkApplication.language);
            params.put("gameCode", SdkSettings.getInstance().getGameCode());
            Logger.verbose(AccountApi.sdkTag(), "AccountRegister;+" +masked(params, "password", "repassword").toString());
            String query = CommonUtil.buildQuery(params);
            HttpRequest.send(SdkConfig.getInstance().registerUrl + query, "", 1100, new ResponseHandler() {
                @Override
                public void onSuccess(String result) {
                    callback.onSuccess(result);
                }

                @Override
                public void onFailed(int code, String msg) {
                    callback.onFailed(code, msg);
                }
            });
        } catch (Exception e) {
            callback.onFailed(0, e.getMessage());
        }
    }

    /**
     * Besides the caller's credentials, siteCode, t and ck are fixed literals here. packageVersion
     * is the numeric version from SdkSettings, turned into text with String.valueOf.
     */
    public void userLogin(String username, String password, ResultCallback callback) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("username", username);
            params.put("password", password);
            params.put("siteCode", "lgame");
            params.put("t", "1712818513000");
            params.put("ck", "YOUR_CK");
            params.put("ismobile", "yes");
            params.put("os", "android");
            params.put("packageName", SdkSettings.getInstance().getPackageName());
            params.put("language", LySdkApplication.language);
            params.put("gameCode", SdkSettings.getInstance().getGameCode());
            params.put("packageVersion", String.valueOf(SdkSettings.getInstance().getVersion()));
            Logger.verbose(AccountApi.sdkTag(), "AccountLogin;+" +masked(params, "password", "ck").toString());
            String query = CommonUtil.buildQuery(params);
            HttpRequest.send(SdkConfig.getInstance().userLoginUrl + query, "", 1000, new ResponseHandler() {
                @Override
                public void onSuccess(String result) {
                    callback.onSuccess(result);
                }
                @Override
                public void onFailed(int code, String msg) {
                    callback.onFailed(code, msg);
                }
            });
        } catch (Exception e) {
            callback.onFailed(0, e.getMessage());
        }
    }

    /**
     * Makes two sequential requests, and the outer callback fires once: either with the
     * change-password response or with the first failure from either step. It relies on
     * SdkSettings already holding the passport, ck and auth token, since passportLogin reads them
     * from there.
     */
    public void resetPassword(String username, String password, String newPassword, ResultCallback callback) {
        // Obtain a session ID first, then submit the password change with it.
        passportLogin(new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    Map<String, String> params = new HashMap<>();
                    // result here is the session ID already extracted by passportLogin, not a raw
                    // response body.
                    params.put("SessionID_LP", result);
                    params.put("username", username);
                    params.put("password", password);
                    params.put("newpassword", newPassword);
                    params.put("renewpassword", newPassword);
                    params.put("os", "android");
                    params.put("packageName", SdkSettings.getInstance().getPackageName());
                    params.put("language", LySdkApplication.language);
                    params.put("gameCode", SdkSettings.getInstance().getGameCode());
                    Logger.verbose(AccountApi.sdkTag(), "ResetPwd;+" +masked(params, "SessionID_LP", "password", "newpassword", "renewpassword").toString());
                    String query = CommonUtil.buildQuery(params);
                    HttpRequest.send(SdkConfig.getInstance().changePasswordUrl + query, "", 1009, new ResponseHandler() {
                        @Override
                        public void onSuccess(String result) {
                            // This result shadows the session ID and is the change-password
                            // response, which is what the caller finally receives.
                            callback.onSuccess(result);
                        }
                        @Override
                        public void onFailed(int code, String msg) {
                            callback.onFailed(code, msg);
                        }
                    });
                }catch (Exception e) {
                    // Covers only building and sending the second request; a passportLogin failure
                    // arrives through the onFailed below instead.
                    callback.onFailed(0, e.getMessage());
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                callback.onFailed(code, msg);
            }
        });
    }

    /**
     * id, password and loginType are never sent to the server. They are kept only so they can be
     * written into the saved LoginAccount and into SdkSettings once the server answers.
     */
    public void userMobileAuth(final Context context, String sessionId, final String type, final String id, final String password, final String loginType, final ResultCallback callback) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("SessionID_LP", sessionId);
            params.put("sitecode", SdkSettings.getInstance().getSiteCode());
            params.put("type", type);
            params.put("os", "android");
            params.put("language", LySdkApplication.language);
            params.put("onid", SdkSettings.getInstance().getDeviceId());
            params.put("packageName", SdkSettings.getInstance().getPackageName());
            params.put("packageVersion", String.valueOf(SdkSettings.getInstance().getVersion()));
            Logger.verbose(AccountApi.sdkTag(), "userMobileAuth;+" +masked(params, "SessionID_LP").toString());
            String query = CommonUtil.buildQuery(params);
            HttpRequest.send(SdkConfig.getInstance().mobileAuthUrl + query, "", 1406, new ResponseHandler() {
                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // getJSONObject throws when toCacheInfo is absent, which lands in the
                        // catch and reports code 0. Once it passes, the optJSONObject calls below
                        // find the same key and cannot return null, and missing fields inside it
                        // become empty strings through optString.
                        String time = jsonObject.getJSONObject("toCacheInfo").optString("t");
                        String siteCode = jsonObject.optJSONObject("toCacheInfo").optString("sitecode");
                        String passport = jsonObject.optJSONObject("toCacheInfo").optString("passport");
                        String ck = jsonObject.optJSONObject("toCacheInfo").optString("ck");
                        String username = jsonObject.optJSONObject("toCacheInfo").optString("username");
                        // The caller is notified before the account is saved and SdkSettings
                        // updated, so code inside its onSuccess still sees the previous passport,
                        // ck and token.
                        callback.onSuccess(result);
                        // optJSONObject yields null when toGameInfo is absent, and that null is
                        // handed to AutoLoginDialog unchanged.
                        JSONObject gameInfo = jsonObject.optJSONObject("toGameInfo");
                        LoginAccount account = new LoginAccount();
                        account.setUsername(username);
                        account.setPassword(password);
                        account.setSdk(loginType);
                        account.setLoginTime(System.currentTimeMillis());
                        account.setId(id);
                        account.setType(type);
                        account.setT(time);
                        account.setPassport(passport);
                        account.setSitecode(siteCode);
                        account.setCk(ck);
                        // Persists the login through LoginStore before the in-memory settings are
                        // changed.
                        LoginStore.saveLogin(context,account);
                        // These setters feed later requests: passportLogin reads back the
                        // passport, ck and auth token set here, the auth token being the t value
                        // from toCacheInfo.
                        SdkSettings.getInstance().setSecret(id);
                        SdkSettings.getInstance().setUserAgent(username);
                        SdkSettings.getInstance().setLoginType(loginType);
                        SdkSettings.getInstance().setPassport(passport);
                        SdkSettings.getInstance().setCk(ck);
                        SdkSettings.getInstance().setAuthToken(time);
                        // Shown last, after all state is stored, with the account just saved and
                        // the game info from the response.
                        new AutoLoginDialog(context, account, gameInfo).show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callback.onFailed(0, e.getMessage());
                    }
                }
                @Override
                public void onFailed(int code, String msg) {
                    callback.onFailed(code, msg);
                }
            });
        } catch (Exception e) {
            callback.onFailed(0, e.getMessage());
        }
    }

    /**
     * Attaches username, password and email to the session named by sessionId. As in
     * registerAccount, repassword repeats password, and the log masks the session ID along with
     * both password fields.
     */
    public void bindAccount(String username, String password, String email, String sessionId, ResultCallback callback) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("SessionID_LP", sessionId);
            params.put("username", username);
            params.put("password", password);
            params.put("repassword", password);
            params.put("email", email);
            params.put("os", "android");
            params.put("packageName", SdkSettings.getInstance().getPackageName());
            params.put("language", LySdkApplication.language);
            params.put("gameCode", SdkSettings.getInstance().getGameCode());
            Logger.verbose(AccountApi.sdkTag(), "ACCOUNT_BIND;+" +masked(params, "SessionID_LP", "password", "repassword").toString());
            String query = CommonUtil.buildQuery(params);
            HttpRequest.send(SdkConfig.getInstance().upgradeAccountUrl + query, "", 1110, new ResponseHandler() {
                @Override
                public void onSuccess(String result) {
                    callback.onSuccess(result);
                }
                @Override
                public void onFailed(int code, String msg) {
                    callback.onFailed(code, msg);
                }
            });
        } catch (Exception e) {
            callback.onFailed(0, e.getMessage());
        }
    }

    /**
     * Takes no credentials from the caller; passport, sitecode, t and ck all come from
     * SdkSettings. It therefore only carries a real login after those values were stored, for
     * example by userMobileAuth, and otherwise sends whatever SdkSettings currently returns.
     */
    public void passportLogin(ResultCallback callback) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("passport", SdkSettings.getInstance().getPassport());
            params.put("sitecode", SdkSettings.getInstance().getSiteCode());
            params.put("t", SdkSettings.getInstance().getAuthToken());
            params.put("ck", SdkSettings.getInstance().getCk());
            params.put("language", LySdkApplication.language);
            params.put("os", "android");
            params.put("gameCode", SdkSettings.getInstance().getGameCode());
            params.put("packageName", SdkSettings.getInstance().getPackageName());
            Logger.verbose(AccountApi.sdkTag(), "PassportLogin;+" + masked(params, "ck").toString());
            String query = CommonUtil.buildQuery(params);
            HttpRequest.send(SdkConfig.getInstance().passportLoginUrl + query, "", 1000, new ResponseHandler() {
                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // The callback receives only the sessionID field, not the whole body. A
                        // reply without that key throws here and is reported as a failure with
                        // code 0.
                        result = jsonObject.getString("sessionID");
                        callback.onSuccess(result);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callback.onFailed(0, e.getMessage());
                    }
                }
                @Override
                public void onFailed(int code, String msg) {
                    callback.onFailed(code, msg);
                }
            });
        } catch (Exception e) {
            callback.onFailed(0, e.getMessage());
        }
    }
}
