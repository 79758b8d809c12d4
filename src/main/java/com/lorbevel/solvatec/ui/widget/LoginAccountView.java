/*
 * Implements the account-and-password login page inside the page navigator. bindView inflates the
 * layout and looks up the widgets, which init and setListener then dereference, so they depend on
 * it having run first. init chooses between a back button and a close control from the navigator
 * stack depth, and pre-fills the first saved account. A valid login tap runs loginWithAccount,
 * which hands the server's session data to startSessionLogin; a successful auth there closes the
 * SDK's login dialog. The currentAccount and accountList fields are shared by init, onItemClick
 * and delete, and all three refresh the edits through fillAccountFields.
 */
package com.lorbevel.solvatec.ui.widget;

import app.login.storage.LoginAccount;
import app.login.storage.LoginStore;
import sdk.util.Logger;
import sdk.util.ResourceUtil;
import sdk.util.ToastUtil;
import game.sdk.pay.SdkBridge;
import app.cache.AccountApi;
import sdk.platform.bridge.AdjustBridge;
import sdk.platform.bridge.FacebookBridge;
import sdk.config.SdkSettings;
import app.cache.listener.ResultCallback;
import app.ui.BasePage;
import app.ui.PageNavigator;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorbevel.solvatec.model.callback.InitCallBack;
import com.lorbevel.xmlview.view.MyButton;
import com.lorbevel.xmlview.view.MyImageView;
import com.lorbevel.xmlview.view.MyTextView;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 使用账号登陆界面
 */
public class LoginAccountView extends BasePage implements AdapterView.OnItemClickListener {
    public EditText usernameEdit, passwordEdit;
    public MyImageView pwdHideView;
    public ImageView backView, clearView;
    /**
     * True means the password is currently masked: bindView turns masking on, and the first tap on
     * pwdHideView reveals the text and clears this flag.
     */
    public boolean passwordVisible = true;
    public MyButton loginButton;
    public MyImageView agreeView;
    /**
     * Starts ticked, so a login passes the agreement check without any tap; each tap on agreeView
     * flips it and swaps the image.
     */
    public boolean agreeChecked = true;
    public MyTextView findRegisterView;
    public MyTextView resetPasswordView;
    public MyTextView changePasswordView;
    public MyTextView userCenterView;
    /**
     * Saved account whose name and password are shown in the edits; null when no saved account
     * exists.
     */
    public LoginAccount currentAccount;
    /**
     * Saved accounts loaded from LoginStore; the positions used by onItemClick and the index used
     * by delete refer to this list.
     */
    public List<LoginAccount> accountList;

    public LoginAccountView(Context context) {
        super(context);
    }

    public LoginAccountView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoginAccountView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void init(Context context) {
        // With pages already on the stack, this page was pushed on top, so it offers back
        // navigation. Otherwise it is the first page: it shows the close control and sets
        // initialized, which lets onStart and onStop toggle that control.
        if (PageNavigator.getInstance().getStackSize() > 0) {
            initialized = false;
            // 关闭按钮隐藏
            backView.setVisibility(VISIBLE);
            clearView.setVisibility(GONE);
        } else {
            initialized = true;
            // 左上角返回按钮隐藏
            backView.setVisibility(GONE);
            clearView.setVisibility(VISIBLE);
        }
        // When the list is empty, currentAccount becomes null but fillAccountFields is not called,
        // so the edits keep whatever text they already hold.
        accountList = LoginStore.loadAccountList(activity);
        if (accountList.size() > 0) {
            currentAccount = accountList.get(0);
            fillAccountFields();
        } else {
            currentAccount = null;
        }
    }

    @Override
    public void bindView() {
        // Both branches inflate the same layout resource, so portrait and landscape currently get
        // identical views.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

            child = LayoutInflater.from(context).
                    inflate(getResId("layout", "lsdafjdsjs_ksksks_layout_lgoin_account"), this);
        } else {
            child = LayoutInflater.from(context).
                    inflate(getResId("layout", "lsdafjdsjs_ksksks_layout_lgoin_account"), this);
        }
        // Widget ids are resolved by name at runtime through getResId rather than through
        // generated R constants.
        clearView = (ImageView) findViewById(getResId("id", "lsdafjdsjs_ksksks_id_iv_clear"));
        backView = (ImageView) findViewById(getResId("id", "lsdafjdsjs_ksksks_id_iv_back"));

        resetPasswordView = (MyTextView) findViewById(getResId("id", "lsdafjdsjs_ksksks_id_tv_reset_password"));
        pwdHideView = (MyImageView) findViewById(getResId("id", "lsdafjdsjs_ksksks_id_pwd_hide"));
        passwordEdit = (EditText) findViewById(getResId("id", "lsdafjdsjs_ksksks_id_edit_password"));
        // 密码隐藏
        passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        agreeView = (MyImageView) findViewById(getResId("id", "lsdafjdsjs_ksksks_id_iv_xieyi_agree"));
        findRegisterView = (MyTextView) findViewById(getResId("id", "lsdafjdsjs_ksksks_id_find_register"));
        usernameEdit = (EditText) findViewById(getResId("id", "lsdafjdsjs_ksksks_id_edit_username"));
        loginButton = (MyButton) findViewById(getResId("id", "lsdafjdsjs_ksksks_id_tz_login_main"));
        LinearLayout mLinearLayout = (LinearLayout) findViewById(getResId("id", "lsdafjdsjs_ksksks_id_li_pop"));
        changePasswordView = (MyTextView) findViewById(getResId("id", "lsdafjdsjs_ksksks_id_tv_change_password"));
        userCenterView = (MyTextView) findViewById(getResId("id", "lsdafjdsjs_ksksks_id_tv_user_center"));
    }

    @Override
    public void setListener() {
        // Closing the first page counts as a cancelled login: the registered init callback hears
        // onLoginCancel before the dialog is closed.
        clearView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                InitCallBack initCallBack =  SdkBridge.getInstance().getInitCallBack();
                // The cancel callback is optional; when none is registered, the tap only reaches
                // the loginDialog check.
                if (null != initCallBack) {
                    initCallBack.onLoginCancel();
                }
                if (null != SdkBridge.getInstance().loginDialog) {
                    SdkBridge.getInstance().loginDialog.close();
                }
            }
        });
        backView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back only pops the navigator; no login callback fires.
                PageNavigator.getInstance().onBackPressed();
            }
        });
        resetPasswordView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                PageNavigator.getInstance().navigateTo(LoginResetPassWord.class);

            }
        });
        changePasswordView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                PageNavigator.getInstance().navigateTo(LoginChangePassWord.class);

            }
        });
        userCenterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                PageNavigator.getInstance().navigateTo(UserCenterView.class);
            }
        });

        pwdHideView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap switches both the transformation and the eye icon, then flips the flag,
                // so state and image stay paired.
                if (passwordVisible) {
                    // 设置显示密码
                    passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    pwdHideView.setImageResource(getResId("drawable", "lsdafjdsjs_ksksks_picture_lgame_visible_pwd"));
                } else {
                    // 设置隐藏密码
                    passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    pwdHideView.setImageResource(getResId("drawable", "lsdafjdsjs_ksksks_picture_lgame_gone_pwd"));

                }
                passwordVisible = !passwordVisible;
            }
        });

        // 登陆
        loginButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                final String accountName = usernameEdit.getText().toString();
                final String accountPassword = passwordEdit.getText().toString();
                // Checks run in a fixed order and stop at the first failure: empty name, name
                // length, empty password, password length, the agreement ticked. Emptiness is
                // judged after trimming, but lengths use the untrimmed text, so "abc12" (5) is
                // rejected, 6 to 18 characters pass, and 19 is rejected.
                if (accountName == null || accountName.trim().equals("")) {
                    ToastUtil.showToast(context, getResources().getString(getResId("string", "lsdafjdsjs_ksksks_str_input_account")));
                } else if(accountName.length()>18 || accountName.length()<6){
                    ToastUtil.showToast(context, getResources().getString(getResId("string", "lsdafjdsjs_ksksks_str_account_format")));
                }else if (accountPassword == null || accountPassword.trim().equals("")) {
                    ToastUtil.showToast(context, getResources().getString(getResId("string", "lsdafjdsjs_ksksks_str_input_password")));
                } else if(accountPassword.length()>18 || accountPassword.length()<6){
                    ToastUtil.showToast(context, getResources().getString(getResId("string", "lsdafjdsjs_ksksks_str_password_no_correct")));
                }else if(!agreeChecked){
                    ToastUtil.showToast(context, getResources().getString(getResId("string", "lsdafjdsjs_ksksks_str_agree_xieyi")));
                }else{
                    // Only reached once every check has passed; the untrimmed strings are sent.
                    loginWithAccount(accountName, accountPassword);
                }
            }
        });

        // 协议
        agreeView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // A ticked state switches to the unticked image before the flag flips, so the
                // image always shows the new state.
                if (agreeChecked) {
                    agreeView.setImageDrawable(getResources().getDrawable(getResId("drawable", "lsdafjdsjs_ksksks_picture_btn_zhuce_xieyi")));
                } else {
                    agreeView.setImageDrawable(getResources().getDrawable(getResId("drawable", "lsdafjdsjs_ksksks_picture_btn_zhuce_xieyi_xuanzhong")));
                }
                agreeChecked = !agreeChecked;
            }
        });
        // 跳转快速注册
        findRegisterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle localBundle = new Bundle();
                // Tells the register page it is opened as a plain registration, not an account
                // bind.
                localBundle.putBoolean("isLoginBind", false);
                PageNavigator.getInstance().navigateTo(LoginAccountRegisterView.class, localBundle);

            }
        });
    }

    @Override
    public void onStart() {
        // Only the first page toggles the close control here; a pushed page keeps it hidden
        // because init set it GONE.
        if (initialized) {
            clearView.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onStop() {
        if (initialized) {
            clearView.setVisibility(GONE);
        }
    }

    /**
     * Sends the typed name and password to AccountApi.userLogin; on success the server's
     * session ID and type are passed to startSessionLogin with an empty id and login type
     * "account". A reply that isn't valid JSON only shows the parse message in a toast and logs,
     * so no login continues.
     */
    public final void loginWithAccount(final String accountName, final String password) {
        AccountApi.getInstance().userLogin(accountName, password, new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // optString returns an empty string for a missing key, so a reply such as
                    // {"sessionID":"x"} still reaches startSessionLogin with type "", which skips
                    // the registration events.
                    String sessionID = jsonObject.optString("sessionID");
                    String type = jsonObject.optString("type");
                    startSessionLogin(sessionID, type, "", password, "account");
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showToast(context, e.getMessage());
                    Logger.verbose("LGameSdk", "登录失败,AccountLogin");
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                // Server or network failures surface only as a toast; the page stays open for
                // another try.
                ToastUtil.showToast(context, "code:" + code + ",msg:" + msg);

            }
        });
    }

    /**
     * When type is "create", reports a completed registration to Facebook and Adjust first, then
     * asks AccountApi.userMobileAuth to finish the login with every argument unchanged. From
     * loginWithAccount, id is "" and loginType is "account".
     */
    public final void startSessionLogin(final String sessionId, final String type, final String id,
                                   final String password, final String loginType) {

        // 上报正式注册会话成功
        if (type.equals("create")) {
            FacebookBridge.getInstance().logEvent(
                    SdkBridge.getInstance().appContext, "fb_mobile_complete_registration");

            HashMap<String, String> paramMap = new HashMap<String, String>();
            // Adjust receives an empty roleId plus serverCode and passport read from SdkSettings
            // at the moment of the call.
            paramMap.put("roleId", "");
            paramMap.put("serverCode", SdkSettings.getInstance().getServerCode());
            paramMap.put("passport", SdkSettings.getInstance().getPassport());
//			Adjust
            String event = context.getString(ResourceUtil.getResourceId(context,
                    "string", "lsdafjdsjs_ksksks_str_adjust_register_event"));
            // The Adjust event name comes from a string resource, and the registration is logged
            // with revenue 0.0.
            AdjustBridge.getInstance().logEvent(context, event, 0.0, paramMap);

        }
        AccountApi.getInstance().userMobileAuth(activity, sessionId, type, id, password, loginType,
                new ResultCallback() {
                    @Override
                    public void onSuccess(String result) {
                        // The dialog reference may be unset, so a successful auth closes it only
                        // when one is present; otherwise nothing visible changes here.
                        if (null != SdkBridge.getInstance().loginDialog) {
                            SdkBridge.getInstance().loginDialog.close();
                        }
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        // An auth failure leaves the dialog open and only shows the code and
                        // message.
                        ToastUtil.showToast(context, "code:" + code + ",msg:" + msg);
                    }
                });
    }

    /**
     * Takes the account at the clicked position and fills its values
     * into the account edit texts.
     *
     * @param parent   parent view
     * @param view     current view
     * @param position position
     * @param id       id
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The position is used directly as an index into accountList, so it must lie within that
        // list, or get throws IndexOutOfBoundsException.
        currentAccount = accountList.get(position);
        fillAccountFields();
    }

    /**
     * A null currentAccount clears both edits rather than leaving stale credentials on screen.
     */
    public final void fillAccountFields() {
        if (currentAccount != null) {
            usernameEdit.setText(currentAccount.getUsername());
            passwordEdit.setText(currentAccount.getPassword());
        } else {
            usernameEdit.setText("");
            passwordEdit.setText("");
        }
    }

    /**
     * Delete account with specified index.
     *
     * @param index account index
     */
    public void delete(int index) {
        // The account is read by index from the in-memory list, which must still match the store
        // for the right entry to be removed.
        LoginAccount account = accountList.get(index);
        LoginStore.removeLogin(activity, account);
        // The list is reloaded from the store instead of being edited locally, so it reflects
        // exactly what LoginStore kept. For example, after removing a from [a, b], if the store
        // then holds only b, b becomes current and fills the edits.
        accountList = LoginStore.loadAccountList(activity);
        if (accountList.size() > 0) {

            currentAccount = accountList.get(0);
        } else {

            currentAccount = null;
        }
        // Unlike init, refills even when the list is now empty, so deleting the last account
        // clears both edits.
        fillAccountFields();
    }

    /**
     * Left empty; this page has nothing to do for the BasePage setFind step.
     */
    @Override
    public void setFind() {

    }
}
