/*
 * Wraps the Facebook SDK for login, app-event logging and sharing behind the SdkLifecycle,
 * BundleEventTracker and ActivityResultListener interfaces. One CallbackManager is created lazily
 * by init, login or initShare and is shared by the login and share callbacks. Outcomes reach those
 * callbacks only when the host forwards activity results through onActivityResult or
 * onShareActivityResult. Results go to an SdkResultListener as a Bundle on success, or as a
 * numeric code and message on failure. Event logging adds five fields from SdkSettings to every
 * bundle before sending it.
 */
package com.lorbevel.facebook;

import sdk.callback.ActivityResultListener;
import sdk.callback.SdkLifecycle;
import sdk.callback.BundleEventTracker;
import sdk.util.Logger;
import sdk.util.ToastUtil;
import sdk.core.base.callback.SdkResultListener;
import sdk.config.SdkSettings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;

import java.io.File;
import java.util.Arrays;

public class FacebookManager implements SdkLifecycle, BundleEventTracker, ActivityResultListener {

    /**
     * Lazily created so that init, login and initShare can be called in any order.
     */
    public CallbackManager callbackManager;
    private ShareDialog fbShareDialog;
    private AppEventsLogger logger;

    @Override
    public void init(Context context) {
        if (callbackManager == null) {
            callbackManager = CallbackManager.Factory.create();
        }
        FacebookSdk.sdkInitialize(context);
    }

    /**
     * Does nothing, and the listener is never invoked.
     */
    public void init(Context context, SdkResultListener listener) {

    }

    @Override
    public void login(Context context, final SdkResultListener sdkResultListener) {
        if (callbackManager == null) {
            callbackManager = CallbackManager.Factory.create();
        }
        // Registers on the LoginManager singleton with a new callback every time login is called.
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        // The success bundle carries only the access token string, under the key
                        // "token".
                        String token = loginResult.getAccessToken().getToken();
                        Bundle bundle = new Bundle();
                        bundle.putString("token", token);
                        sdkResultListener.onSuccess(bundle);
                        Logger.verbose("LGameSDK", "facebook login success");
                    }

                    @Override
                    public void onCancel() {
                        // Failure codes are 20002 for cancel and 20003 for an error, which carries
                        // the exception text.
                        sdkResultListener.onFail(20002, "cancel");
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        Logger.verbose("LGameSDK", "facebook login faild e = " + exception.toString());

                        sdkResultListener.onFail(20003, exception.toString());
                    }
                });
        // Logged in, we've got a valid AccessToken
        if (AccessToken.getCurrentAccessToken() != null && !AccessToken.getCurrentAccessToken().isExpired())
            LoginManager.getInstance().logOut();
        // Any unexpired current token was just logged out, so this always starts a new login
        // asking only for public_profile. The context must be an Activity, or the cast throws
        // ClassCastException.
        LoginManager.getInstance()
                .logInWithReadPermissions((Activity) context, Arrays.asList("public_profile"));
    }

    public void logout(Context context) {
        LoginManager.getInstance().logOut();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards the result so the registered login or share callback can fire. Nothing happens
        // if no CallbackManager exists yet.
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    public String getGAID(Context context) {
        // Always returns null.
        return null;
    }

    @Override
    public void logEvent(Context context, String eventName, double valueToSum, Bundle bundle) {
        // The logger is built from the first context passed in and is reused afterwards.
        if (logger == null) {
            logger = AppEventsLogger.newLogger(context);
        }
        // Both branches write the same five keys. A caller's bundle is modified in place, and its
        // existing values for those keys are overwritten.
        if (bundle == null) {
            bundle = new Bundle();
            bundle.putString("packageVersion", String.valueOf(SdkSettings.getInstance().getVersion()));
            bundle.putString("packageName", SdkSettings.getInstance().getPackageName());
            bundle.putString("siteCode", SdkSettings.getInstance().getSiteCode());
            bundle.putString("getGameCode", SdkSettings.getInstance().getGameCode());
            bundle.putString("passport", SdkSettings.getInstance().getPassport());
        } else {

            bundle.putString("packageVersion", String.valueOf(SdkSettings.getInstance().getVersion()));
            bundle.putString("packageName", SdkSettings.getInstance().getPackageName());
            bundle.putString("siteCode", SdkSettings.getInstance().getSiteCode());
            bundle.putString("getGameCode", SdkSettings.getInstance().getGameCode());
            bundle.putString("passport", SdkSettings.getInstance().getPassport());
        }
        // "logPurchase" sends valueToSum as an amount in US dollars. Other events send the value
        // only when it is nonzero, so logEvent(ctx, "level", 0, b) logs no sum.
        if (eventName.equals("logPurchase")) {
            logger.logPurchase(java.math.BigDecimal.valueOf(valueToSum), java.util.Currency.getInstance(java.util.Locale.US), bundle);
        } else {
            if (valueToSum != 0) logger.logEvent(eventName, valueToSum, bundle);
            else logger.logEvent(eventName, bundle);
        }


    }

    public int getLoginButton(Context context) {
        // Always returns 1.
        return 1;
    }

    public void initShare(Context context, final SdkResultListener sdkResultListener) {
        if (callbackManager == null) {
            callbackManager = CallbackManager.Factory.create();
        }
        // The dialog is built once, for the first Activity. Later calls reuse it but register
        // another callback on it.
        if (fbShareDialog == null)
            fbShareDialog = new ShareDialog((Activity)context);
        fbShareDialog.registerCallback(
                callbackManager,
                new FacebookCallback<Sharer.Result>() {
                    @Override
                    public void onSuccess(Sharer.Result result) {
                        sdkResultListener.onSuccess(new Bundle());
                    }

                    @Override
                    public void onCancel() {
                        // Share failure codes are 30001 for cancel and 30002 for an error. A
                        // success reports an empty Bundle.
                        sdkResultListener.onFail(30001,"onCancel");
                    }

                    @Override
                    public void onError(FacebookException error) {
                        sdkResultListener.onFail(30002,"onError");
                    }
                });
    }

    /**
     * Type 0 shares the link in "url" with "quote". Type 1 shares the image at "imgPath" with
     * "quote" as its caption. Any other type, or a content kind the dialog cannot show, does
     * nothing and notifies no listener.
     */
    public void doShare(Context context,int type, Bundle bundle){
        // 分享Url
        if(type==0){
            if(ShareDialog.canShow(ShareLinkContent.class)){
                ShareLinkContent content = new ShareLinkContent.Builder()

                        .setContentUrl(Uri.parse(bundle.getString("url")))
                        .setQuote(bundle.getString("quote"))
                        .build();
                ShareDialog.show((Activity) context, content);
            }
        }else if(type==1){
            // 分享图片
            if(ShareDialog.canShow(SharePhotoContent.class)){
                File fp = new File(bundle.getString("imgPath"));
                // A missing file only shows a toast and returns. No listener is told.
                if(!fp.exists()){
                    ToastUtil.showToast(context, "Share IMG file no exists");
                    return;
                }
                Bitmap image = BitmapFactory.decodeFile(bundle.getString("imgPath"));
                SharePhoto photo = new SharePhoto.Builder()
                        .setBitmap(image)
                        .setCaption(bundle.getString("quote"))
                        .build();
                // The URL is optional for photo shares, while the link share parses it
                // unconditionally.
                SharePhotoContent content = new SharePhotoContent.Builder()
                        .setContentUrl(bundle.getString("url") == null ? null : Uri.parse(bundle.getString("url")))
                        .addPhoto(photo)
                        .build();
                ShareDialog.show((Activity)context,content);
            }
        }
    }

    @Override
    public void onShareActivityResult(int requestCode, int resultCode, Intent data) {
        // Same forwarding as onActivityResult, through the same CallbackManager.
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }
}
