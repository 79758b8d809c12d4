/*
 * Turns an order broadcast into a PayResult and hands it on. Purchase fields are copied from the
 * intent extras. Optional extras fall back to fixed defaults or to values held by the SdkSettings
 * singleton. The integer state then picks which init-callback method runs. Only state 0 also
 * reports the order through PayManager, using the SdkBridge application context.
 */
package com.lorbevel.hwsdk;

import game.sdk.pay.SdkBridge;
import app.cache.pay.PayManager;
import sdk.config.SdkSettings;
import sdk.pay.PayResult;
import sdk.util.Logger;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

//用于接收订单通知
public class BroadOrderReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.v("PlatformSdk", "收到广播了");
		Log.v("PlatformSdk", "BroadOrderAReceiver接收到广播");
		String orderId = intent.getStringExtra("orderID");
		String originalJson = intent.getStringExtra("OriginalJson");
		String purchaseToken = intent.getStringExtra("PurchaseToken");
		String signature = intent.getStringExtra("Signature");
		String cpOrderId = intent.getStringExtra("cpOrderId");
		// A missing "state" extra leaves 0, so a broadcast without it is handled as a success: it
		// fires onPaySuccess and reports the order.
		int state = 0;
		if(intent.hasExtra("state")){
			state = intent.getIntExtra("state", 0);
		}
		PayResult payResult = new PayResult();
		payResult.setOrderId(orderId);
		payResult.setOriginalJson(originalJson);
		payResult.setPurchaseToken(purchaseToken);
		payResult.setSignature(signature);
		payResult.setCpOrderId(cpOrderId);
		//附加参数：价格、商品ID、角色ID、验证、上报、消耗，缺省时使用默认值
		if(intent.hasExtra("price")){
			payResult.setPrice(intent.getStringExtra("price"));
		}else{
			payResult.setPrice("0");
		}

		if (intent.hasExtra("productId")){
			payResult.setProductId(intent.getStringExtra("productId"));
		}else{
			payResult.setProductId("");
		}

		if (intent.hasExtra("roleId")){
			payResult.setRoleId(intent.getStringExtra("roleId"));
		}else{
			payResult.setRoleId("");
		}

		if (intent.hasExtra("verify")){
			payResult.setVerify(intent.getStringExtra("verify"));
		}else{
			payResult.setVerify("no");
		}

		if (intent.hasExtra("reported")){
			payResult.setReported(intent.getStringExtra("reported"));
		}else{
			payResult.setReported("no");
		}
		if(intent.hasExtra("consume")){
			payResult.setConsume(intent.getStringExtra("consume"));
		}else{
			payResult.setConsume("no");
		}

		// The timestamp is when this broadcast was received, not when the purchase happened.
		payResult.setTimestamp(String.valueOf(System.currentTimeMillis()));
		if (intent.hasExtra("serverCode")){
			payResult.setServerCode(intent.getStringExtra("serverCode"));
		}else{
			// Identity fields absent from the intent come from SdkSettings, so they reflect
			// whatever that singleton held when the broadcast arrived.
			payResult.setServerCode(SdkSettings.getInstance().getServerCode());
		}

		if (intent.hasExtra("passport")){
			payResult.setPassport(intent.getStringExtra("passport"));
		}else{
			payResult.setPassport(SdkSettings.getInstance().getPassport());
		}

		if (intent.hasExtra("siteCode")){
			payResult.setSiteCode(intent.getStringExtra("siteCode"));
		}else{
			payResult.setSiteCode(SdkSettings.getInstance().getSiteCode());
		}

		if (intent.hasExtra("gameCode")){
			payResult.setGameCode(intent.getStringExtra("gameCode"));
		}else{
			payResult.setGameCode(SdkSettings.getInstance().getGameCode());
		}

		// appContext is dereferenced here and again at the report, so SdkBridge must already hold
		// a context or this throws NullPointerException.
		Log.v("PlatformSdk", SdkBridge.getInstance().appContext.getPackageName());
		Log.v("PlatformSdk", payResult.toString());
		// Callbacks fire only when an init callback is set, and a state other than 0, 1 or 2
		// triggers none of them.
		if (SdkBridge.getInstance().getInitCallBack() != null){
			if (state == 0){
				Logger.verbose("PlatformSdk", "小钱包上报成功");
				SdkBridge.getInstance().getInitCallBack().onPaySuccess();
			}
			if (state == 1){
				Logger.verbose("PlatformSdk", "小钱包上报失败");
				SdkBridge.getInstance().getInitCallBack().onPayFailed();
			}
			if (state == 2){
				Logger.verbose("PlatformSdk", "小钱包上报取消");
				SdkBridge.getInstance().getInitCallBack().onPayCancel();
			}
		}
		//成功时上报订单
		if (state == 0){
			PayManager.getInstance().reportOrder(SdkBridge.getInstance().appContext, payResult);
		}
	}
}
