/*
 * The game implements these. SdkBridge keeps the one passed to init and calls onInitSuccess at
 * once, before the switchSDK reply arrives.
 */
package com.lorbevel.solvatec.model.callback;

/**
 * The game's callback for init, login, exit and pay results.
 */
public interface InitCallBack {
    void onInitSuccess();

    void onInitFailed();

    void onLoginSuccess(String siteCode, String passport, String t, String ck);

    void onLoginFailed(String code);

    void onLoginCancel();

    void doExitGame();

    void onPaySuccess();

    void onPayFailed();

    void onPayCancel();
}
