/*
 * Wraps the Google payment bridge in a lazily created single instance. init registers a callback
 * that forwards pay success, failure and cancel to the game's init callback from SdkBridge, and
 * ignores the general success and failure events. pay records each order under its cpOrderID
 * before starting payment. Order checks and reports go straight to the bridge.
 */
package app.cache.pay;

import sdk.pay.PayResult;
import sdk.core.base.callback.SdkTag;
import game.sdk.pay.SdkBridge;
import sdk.platform.bridge.GoogleBridge;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class PayManager {

	public static PayManager instance;

	/**
	 * A zero-length array serves only as the monitor for creating the instance.
	 */
	public static byte[] lock = new byte[0];
	
	/**
	 * 按cpOrderID保存的订单
	 */
	public Map<String,HashMap<String,String>> orders=new HashMap<String,HashMap<String,String>>();

	public static PayManager getInstance() {
		if (null == instance) {
			// The second null check inside the lock stops two threads that both saw null from
			// creating two instances.
			synchronized (lock) {
				if (null == instance) {
					instance = new PayManager();
				}
			}
		}
		return instance;
	}
	public void init(final Context context){
		GoogleBridge.getInstance().init(context, new SdkTag() {
			
			@Override
			public void onSuccess(PayResult result) {
			}
			
			@Override
			public void onPaySuccess() {
				SdkBridge.getInstance().getInitCallBack().onPaySuccess();
			}
			
			@Override
			public void onPayFailed(Bundle msg) {
				SdkBridge.getInstance().getInitCallBack().onPayFailed();
			}
			
			@Override
			public void onPayCancel() {
				SdkBridge.getInstance().getInitCallBack().onPayCancel();
			}
			
			@Override
			public void onFailed(int code, String msg) {
			}
		});
	}
	/**
	 * 支付
	 */
	public void pay(Activity context,HashMap<String,String> msg){
		// An order with the same cpOrderID replaces the earlier entry, and an order without one is
		// stored under a null key.
		orders.put(msg.get("cpOrderID"), msg);
		GoogleBridge.getInstance().startPayWithExtras(context, msg);
	}
	public void checkOrders(Activity context){
		GoogleBridge.getInstance().checkOrders(context);
	}
	public  void reportOrder(Context context, PayResult result) {
		GoogleBridge.getInstance().reportOrder(context,result);
	}
}
