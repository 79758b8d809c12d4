/*
 * Stand-in for the Facebook SDK's LoginManager: no Facebook app here. Login starts an activity of
 * the stand-in's own action for result; the result must come back through the host's
 * onActivityResult into CallbackManager.onActivityResult(LOGIN_REQUEST_CODE, ...).
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {

    public static final int LOGIN_REQUEST_CODE = 64206;
    public static final String ACTION_LOGIN = "com.facebook.standin.LOGIN";
    /** ArrayList<String> extra on the login intent: the requested read permissions. */
    public static final String EXTRA_PERMISSIONS = "permissions";
    /** String extra on the result: the new access token (with RESULT_OK). */
    public static final String EXTRA_ACCESS_TOKEN = "access_token";
    /** Optional long (or int) extra on the result: seconds until the token expires (none = never). */
    public static final String EXTRA_EXPIRES_IN = "expires_in";
    /** String extra on the result: an error message; it makes the login fail with onError. */
    public static final String EXTRA_ERROR = "error";

    private static final LoginManager INSTANCE = new LoginManager();

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(LOGIN_REQUEST_CODE, new CallbackManager.ResultHandler() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                deliver(resultCode, data, callback);
            }
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(ACTION_LOGIN);
        intent.putStringArrayListExtra(EXTRA_PERMISSIONS,
                permissions == null ? new ArrayList<String>() : new ArrayList<>(permissions));
        activity.startActivityForResult(intent, LOGIN_REQUEST_CODE);
    }

    /**
     * Only the current access token is cleared in this stub; the SDK's logOut also clears the
     * current profile.
     */
    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    /**
     * Unlike the SDK, no granted or declined permissions are worked out here, so the LoginResult
     * carries the token alone.
     */
    private static void deliver(int resultCode, Intent data, FacebookCallback<LoginResult> callback) {
        if (callback == null) {
            return;
        }
        if (data != null && data.hasExtra(EXTRA_ERROR)) {
            callback.onError(new FacebookException(data.getStringExtra(EXTRA_ERROR)));
            return;
        }
        String token = data == null ? null : data.getStringExtra(EXTRA_ACCESS_TOKEN);
        if (resultCode != Activity.RESULT_OK || token == null || token.isEmpty()) {
            callback.onCancel();
            return;
        }
        long expiresAt = AccessToken.NEVER_EXPIRES;
        if (data.hasExtra(EXTRA_EXPIRES_IN)) {
            long seconds = data.getLongExtra(EXTRA_EXPIRES_IN, Long.MIN_VALUE);
            if (seconds == Long.MIN_VALUE) {
                seconds = data.getIntExtra(EXTRA_EXPIRES_IN, 0);
            }
            expiresAt = System.currentTimeMillis() + seconds * 1000L;
        }
        AccessToken accessToken = new AccessToken(token, expiresAt);
        AccessToken.setCurrentAccessToken(accessToken);
        callback.onSuccess(new LoginResult(accessToken));
    }
}
