/*
 * Shows the SDK's first login screen and sends each of its three buttons down its own login path.
 * init loads the stored accounts, bindView inflates the layout and looks up the buttons, and
 * setListener wires them. setListener uses the buttons that bindView assigns, so it must run after
 * bindView. The Facebook and visitor paths are chains of asynchronous callbacks. Each failure
 * shows a toast and writes a log line. A successful userMobileAuth closes the loginDialog shared
 * through SdkBridge.
 */
package com.lorbevel.solvatec.ui.widget;

import app.ui.PageNavigator;
import app.ui.BasePage;
import sdk.util.Logger;
import sdk.util.ToastUtil;
import app.login.storage.LoginAccount;
import game.sdk.pay.SdkBridge;
import sdk.platform.bridge.AdjustBridge;
import sdk.platform.bridge.FacebookBridge;
import app.cache.AccountApi;
import sdk.config.SdkSettings;
import sdk.util.ResourceUtil;
import app.login.storage.LoginStore;
import app.cache.listener.ResultCallback;
import sdk.core.base.callback.SdkResultListener;
import sdk.core.base.view.BaseActivity;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.lorbevel.xmlview.view.MyLinearLayoutView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Entry login page with three options. The account option opens LoginAccountView. The Facebook and
 * visitor options each run the same chain: a backend login, registration events when the reply
 * type is "create", then userMobileAuth, then closing loginDialog on success.
 */
public class LoginMainView extends BasePage{

	public MyLinearLayoutView accountButton;
	public MyLinearLayoutView facebookButton;
	public MyLinearLayoutView visitorButton;
	/**
	 * Starts as an empty list so the visitor check always has a list to loop over; init replaces
	 * it with the accounts read from LoginStore.
	 */
	public List<LoginAccount> accounts = new ArrayList<LoginAccount>();
	
	public LoginMainView(Context context,AttributeSet attrs)
	{
		super(context,attrs);
	}
	public LoginMainView(Context context) {
		super(context);
	}
	public LoginMainView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	public void init(Context context) {
		// The list is read once here and is not reloaded, so accounts stored after the page opens
		// are not seen by the visitor check.
		accounts = LoginStore.loadLoginList(activity);
	}

	@Override
	public void bindView() {
	if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			// The layout is inflated with this page as root, so it is attached directly and
			// findViewById below can find its ids.
			child = LayoutInflater.from(context).inflate(
					getResId("layout", "lsdafjdsjs_ksksks_layout_lgoin_main"), this);
		}else{
			child = LayoutInflater.from(context).inflate(
					getResId("layout", "lsdafjdsjs_ksksks_layout_lgoin_main"), this);
		}
		
		// Ids are looked up by name through getResId, and the results are cast to
		// MyLinearLayoutView. The layout must define views of that type under these names.
		accountButton = (MyLinearLayoutView) findViewById(getResId("id", "lsdafjdsjs_ksksks_id_btn_login_account"));
		facebookButton = (MyLinearLayoutView) findViewById(getResId("id", "lsdafjdsjs_ksksks_id_li_facebook"));
		visitorButton = (MyLinearLayoutView) findViewById(getResId("id", "lsdafjdsjs_ksksks_id_li_visitor"));
		
	}

	@Override
	public void setListener() {
		// The account option makes no network call here; it only hands over to the
		// LoginAccountView page.
		accountButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				PageNavigator.getInstance().navigateTo(LoginAccountView.class);
			}
		});
		
		// Only onSafeClick starts a login; onFastClick is empty, so clicks routed there do
		// nothing.
		facebookButton.setOnClickListener(new BaseActivity(){

			@Override
			public void onSafeClick(View v) {
				// Step one of the chain: the platform login yields a token in the result Bundle,
				// which is then exchanged with the backend.
				FacebookBridge.getInstance().login(LoginMainView.this.context, new SdkResultListener(){

					@Override
					public void onSuccess(Bundle bundle) {
						
						String token = bundle.getString("token");
						AccountApi.getInstance().facebookLogin(token,new ResultCallback(){

							@Override
							public void onSuccess(String result) {
									// Only the JSONObject constructor can throw here, because the
									// opt getters return defaults instead of throwing. A malformed
									// reply therefore lands in the catch below and never reaches
									// userMobileAuth.
									try {
										JSONObject jsonObj = new JSONObject(result);
										String sessionId = jsonObj.optString("sessionID");
										String accountId = jsonObj.optString("id");
										String type = jsonObj.optString("type");
										// optString returns "" for a missing key. A reply without
										// "type" skips the registration events but still reaches
										// userMobileAuth with an empty type.
										if(type.equals("create")){
											// The registration event goes to two trackers:
											// Facebook with the app context from SdkBridge, and
											// Adjust with this page's context.
											FacebookBridge.getInstance().logEvent(SdkBridge.getInstance().appContext, "fb_mobile_complete_registration");
											HashMap<String, String> event = new HashMap<String,String>();
											
											// roleId is sent empty; serverCode and passport are
											// read from SdkSettings at the moment the reply
											// arrives.
											event.put("roleId", "");
											event.put("serverCode", SdkSettings.getInstance().getServerCode());
											event.put("passport", SdkSettings.getInstance().getPassport());
											
											String adjustCustomToken = LoginMainView.this.context.getString(ResourceUtil.getResourceId(
													LoginMainView.this.context , "string", "lsdafjdsjs_ksksks_str_adjust_register_event"));
											
											// The Adjust event token is a string resource looked
											// up by name, and the revenue passed is 0.0.
											AdjustBridge.getInstance().logEvent(LoginMainView.this.context, adjustCustomToken, 0.0, event);
										}
										
										// sessionId, type and accountId come straight from the
										// reply. The channel string "facebook" is what separates
										// this call from the visitor path's call.
										AccountApi.getInstance().userMobileAuth(LoginMainView.this.activity, sessionId, type, accountId, "", "facebook", new ResultCallback(){

											@Override
											public void onSuccess(String result) {
												// On success the SDK UI is closed only when loginDialog
												// exists. Otherwise this page stays as it is.
												if(SdkBridge.getInstance().loginDialog!=null){
													SdkBridge.getInstance().loginDialog.close(); 
												}
											}

											@Override
											public void onFailed(int code, String msg) {
												// A failure leaves this page open so the user can
												// choose another option.
												System.out.println(msg);
												ToastUtil.showToast(LoginMainView.this.context, "code:" + code + ",msg:" + msg);
												Logger.verbose("SampleSdk", "登录失败,"+"userMobileAuth");
												
											}
											
										});
										
									} catch (JSONException e) {
										e.printStackTrace();
										ToastUtil.showToast(LoginMainView.this.context, e.getMessage());
										Logger.verbose("SampleSdk", "登录失败,"+"FbLogin");
									}
								
							}

							@Override
							public void onFailed(int code, String msg) {
								System.out.println(msg);
								ToastUtil.showToast(LoginMainView.this.context, "code:" + code + ",msg:" + msg);
								Logger.verbose("SampleSdk", "登录失败,"+"FbLogin");
							}
							
						});
					}

					@Override
					public void onFail(int errorCode, String desc) {
						
						// Only two error codes give feedback: 20002 shows the cancel string and
						// 20003 the fail string. Any other code ends the attempt silently.
						switch (errorCode) {
						case 20002:
							
							ToastUtil.showToast(LoginMainView.this.context,LoginMainView.this.getResources().getString(
									LoginMainView.this.getResId("string", "lsdafjdsjs_ksksks_str_login_cancel")));
							break;
							
						case 20003:
							
							ToastUtil.showToast(LoginMainView.this.context,LoginMainView.this.getResources().getString(
									LoginMainView.this.getResId("string", "lsdafjdsjs_ksksks_str_login_fail")));
							

							break;
						}
						
					}
				});
				
			}

			@Override
			public void onFastClick() {
				//NOOP
			}});
		
		// Same click wrapper as the Facebook button; only onSafeClick starts the visitor login.
		visitorButton.setOnClickListener(new BaseActivity(){

			@Override
			public void onSafeClick(View v) {
				//检测是否已经有游客账户
				String noVisitorAccount = "yes";
				// The flag stays "yes" unless at least one stored account has sdk "visitor". It
				// is sent as a string, not a boolean. The list is the one loaded in init, read at
				// click time.
				for(int i = 0; i < accounts.size(); i++) {
					// The loop does not stop at the first match. With accounts whose sdk values
					// are "account", "visitor", "facebook", the flag becomes "no" at the second
					// one and stays "no".
					if(accounts.get(i).getSdk().equals("visitor")){
						noVisitorAccount = "no";
					}
				}
				// The backend receives the flag computed above; what it does with it is up to the
				// server.
				AccountApi.getInstance().visitorLogin(noVisitorAccount,new ResultCallback(){

					@Override
					public void onSuccess(String result) {
						try{
							JSONObject jsonObj = new JSONObject(result);
							String sessionId = jsonObj.optString("sessionID");
							String accountId = jsonObj.optString("id");
							String type = jsonObj.optString("type");
							// Same registration step as the Facebook path, so a change to the
							// event fields must be made in both places.
							if(type.equals("create")){
								FacebookBridge.getInstance().logEvent(SdkBridge.getInstance().appContext, "fb_mobile_complete_registration");
								HashMap<String, String> event = new HashMap<String,String>();
								
								event.put("roleId", "");
								event.put("serverCode", SdkSettings.getInstance().getServerCode());
								event.put("passport", SdkSettings.getInstance().getPassport());
								
								String adjustCustomToken = LoginMainView.this.context.getString(ResourceUtil.getResourceId(
										LoginMainView.this.context , "string", "lsdafjdsjs_ksksks_str_adjust_register_event"));
								
								AdjustBridge.getInstance().logEvent(LoginMainView.this.context, adjustCustomToken, 0.0, event);
							}
							// Same userMobileAuth call as the Facebook path, with the channel
							// string "visitor".
							AccountApi.getInstance().userMobileAuth(LoginMainView.this.activity, sessionId, type, accountId, "", "visitor", new ResultCallback(){

								@Override
								public void onSuccess(String result) {
									if(SdkBridge.getInstance().loginDialog!=null){
										SdkBridge.getInstance().loginDialog.close(); 
									}
									
								}

								@Override
								public void onFailed(int code, String msg) {
									System.out.println(msg);
									ToastUtil.showToast(LoginMainView.this.context, "code:" + code + ",msg:" + msg);
									Logger.verbose("SampleSdk", "登录失败,"+"userMobileAuth");
									
								}
								
							});
						}catch (JSONException e) {
							// Here the toast shows the parse error's message, not a server code.
							e.printStackTrace();
							ToastUtil.showToast(LoginMainView.this.context, e.getMessage());
							Logger.verbose("SampleSdk", "登录失败,"+"visitorLogin");
						}
						
					}

					@Override
					public void onFailed(int code, String msg) {
						System.out.println(msg);
						ToastUtil.showToast(LoginMainView.this.context, "code:" + code + ",msg:" + msg);
						Logger.verbose("SampleSdk", "登录失败,"+"visitorLogin");
						
					}
					
				});
				
				
			}

			@Override
			public void onFastClick() {
				//NOOP
			}});
		
	}

	@Override
	public void setFind() {
		
	}

	@Override
	public void onStart() {
		
	}

	@Override
	public void onStop() {
		
	}

}
