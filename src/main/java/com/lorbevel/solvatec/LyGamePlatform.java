/*
 * A singleton facade for the game, giving it one entry point for the platform SDK. Every method
 * forwards straight to the SdkBridge singleton: init, login, account switching, payment, role
 * reporting, customer service, community and account binding. It also passes the host activity's
 * lifecycle, result, intent and permission events through to SdkBridge. No state is kept here
 * apart from the instance itself. Only onCreate and onResume receive the activity among the
 * lifecycle calls.
 */
package com.lorbevel.solvatec;

import game.sdk.pay.SdkBridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lorbevel.solvatec.model.callback.InitCallBack;

import java.util.HashMap;

public class LyGamePlatform {

	/**
	 * Created lazily on the first getInstance call and kept for the process lifetime.
	 */
	private static LyGamePlatform lyGamePlatform;

	/**
	 * The null check is repeated inside the class lock, so two threads racing on the first call
	 * create only one instance.
	 */
	public static LyGamePlatform getInstance() {

		if (lyGamePlatform == null) {
			synchronized (LyGamePlatform.class) {
				if (lyGamePlatform == null) {
					lyGamePlatform = new LyGamePlatform();
				}
			}

		}
		return lyGamePlatform;
	}
    //初始化sdk
	public void init(Activity activity, String gameCode, String siteCode, InitCallBack initCallBack){
		SdkBridge.getInstance().init(activity, gameCode, siteCode, initCallBack);
	}
    
	//登录
	public void goToLogin(Activity activity) {
		SdkBridge.getInstance().login(activity);
	}

	//切换账号
	public void goSwitchAccount(Activity activity){
		SdkBridge.getInstance().switchAccount(activity);

	}

	//退出账号
	public void exitLy(Activity activity) {
		// exitLy and exitGame make the same call, so both show the exit dialog.
		SdkBridge.getInstance().showExitDialog(activity);
	}

	//上报信息
	public void reportedData(HashMap<String, String> hashMap){
		// The role map is forwarded as is; its keys are read inside SdkBridge.
		SdkBridge.getInstance().submitRoleInfo(hashMap);

	}

	//activityResult
	public void onActivityResult(Context context, int requestCode, int resultCode, Intent data){
		SdkBridge.getInstance().onActivityResult(requestCode,resultCode, data);
	}

	//调用支付
	public void goToPay(Activity activity, HashMap<String, String> hashMap) {
		// Payment parameters travel in the map unchanged, together with the activity used to start
		// the flow.
		SdkBridge.getInstance().goToPay(activity, hashMap);
	}


	public void onCreate (Activity activity) {
		SdkBridge.getInstance().onCreate(activity);
	}

	public void onResume(Activity activity) {
		SdkBridge.getInstance().onResume(activity);
	}

	public void onPause(Activity activity) {
		SdkBridge.getInstance().onPause();
	}

	public void onRestart(Activity activity) {
		SdkBridge.getInstance().onRestart();
	}

	public void onStop(Activity activity) {
		SdkBridge.getInstance().onStop();
	}

	public void onStart(Activity activity) {
		SdkBridge.getInstance().onStart();
	}

	public void onDestroy(Activity activity) {
		SdkBridge.getInstance().onDestroy();
	}

	public void onNewIntent(Activity activity, Intent newIntent) {
		SdkBridge.getInstance().onNewIntent(newIntent);
	}

	public void onRequestPermissionsResult(int requestCode,  String[] permissions,  int[] grantResults){
		SdkBridge.getInstance().onRequestPermissionsResult();
	}

	public void exitGame(Activity activity) {
		SdkBridge.getInstance().showExitDialog(activity);
	}

	public void goOpenCs(Activity activity, HashMap<String, String> hashMap) {
		SdkBridge.getInstance().openCustomerService(activity, hashMap);
	}

	public void goAccountBind(Activity activity) {
		SdkBridge.getInstance().openAccountManager();
	}

	public void goOpenCommunity(Activity activity) {
		SdkBridge.getInstance().openCommunity(activity);
	}

	/**
	 * Login credentials are handed on unchanged in the same order: siteCode, passport, t, ck.
	 */
	public void goLoginSuccessCallBack(String siteCode, String passport,String t, String ck) {
		SdkBridge.getInstance().reportLoginCallback(siteCode, passport, t, ck);

	}


}
