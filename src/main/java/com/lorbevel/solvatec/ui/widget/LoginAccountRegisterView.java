/*
 * Shows a page that creates an account from a username, password and email or, in bind mode, binds
 * those details. bindView builds the layout and finds its views, init chooses between the back and
 * close icons from the navigator stack, setListener wires the taps, and onStart reads the bundle
 * to pick the mode and texts. A tap on the confirm button checks the inputs and then registers or
 * runs the bind chain. Both paths end in startSessionLogin, which closes the shared login dialog
 * on success. Each API failure shows a toast with its code and message.
 */
package com.lorbevel.solvatec.ui.widget;

import game.sdk.pay.SdkBridge;
import sdk.platform.bridge.XmlViewFactory;
import sdk.platform.bridge.FacebookBridge;
import sdk.platform.bridge.AdjustBridge;
import app.ui.PageNavigator;
import app.ui.BasePage;
import sdk.config.SdkSettings;
import app.cache.AccountApi;
import app.cache.listener.ResultCallback;
import sdk.core.base.view.BaseActivity;
import sdk.util.Logger;
import sdk.util.ResourceUtil;
import sdk.util.ToastUtil;

import android.content.Context;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorbevel.solvatec.model.callback.InitCallBack;
import com.lorbevel.xmlview.view.MyButton;
import com.lorbevel.xmlview.view.MyImageView;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginAccountRegisterView extends BasePage {
    public TextView titleView;
    public EditText usernameEdit;
    public EditText emailEdit;
    public EditText passwordEdit;
    public MyImageView passwordToggle;
    public ImageView clearIcon;
    public ImageView backIcon;
    /**
     * Flipped by every tap on passwordToggle. When it is true a tap reveals the text, and when it
     * is false a tap masks it. bindView masks the field at the start.
     */
    public boolean passwordVisible = true;
    public MyButton loginButton;
    /**
     * False by default. onStart sets it from the bundle key isLoginBind, and the confirm tap reads
     * it to choose binding over registration.
     */
    public boolean bindMode = false;

    public LoginAccountRegisterView(Context context) {
        super(context);
    }

    public LoginAccountRegisterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoginAccountRegisterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void init(final Context context) {
        // With pages on the stack, back is offered and close is hidden. With none, close is shown and
        // initialized is set, which lets onStart and onStop show and hide the close icon.
        if (PageNavigator.getInstance().getStackSize() > 0) {
            this.initialized = false;
            this.backIcon.setVisibility(View.VISIBLE);
            this.clearIcon.setVisibility(View.GONE);
        } else {
            this.initialized = true;
            this.backIcon.setVisibility(View.GONE);
            this.clearIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void bindView() {
        // Builds the layout before the lookups below, which find each view by an id that getResId
        // resolves by name.
        child = XmlViewFactory.getInstance().getAccountRegisterView(context, this);
        clearIcon = findViewById(getResId("id", "lsdafjdsjs_ksksks_id_iv_clear"));
        backIcon = findViewById(getResId("id", "lsdafjdsjs_ksksks_id_iv_back"));
        passwordToggle = findViewById(getResId("id", "lsdafjdsjs_ksksks_id_pwd_hide"));
        passwordEdit = findViewById(getResId("id", "lsdafjdsjs_ksksks_id_edit_password"));
        usernameEdit = findViewById(getResId("id", "lsdafjdsjs_ksksks_id_edit_username"));
        // Masks the password from the start. passwordToggle switches between this method and
        // HideReturnsTransformationMethod.
        passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        loginButton = findViewById(getResId("id", "lsdafjdsjs_ksksks_id_tz_login_main"));
        titleView = findViewById(getResId("id", "lsdafjdsjs_ksksks_id_tv_title"));
        emailEdit = findViewById(getResId("id", "lsdafjdsjs_ksksks_id_edit_email"));
    }

    @Override
    public void setFind() {}

    @Override
    public void setListener() {
        clearIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //关闭界面的同时也回调了取消的事件
                InitCallBack callBack = SdkBridge.getInstance().getInitCallBack();
                // Each step has its own null check, so a missing callback or a missing dialog only
                // skips that step.
                if (callBack != null) callBack.onLoginCancel();
                if (SdkBridge.getInstance().loginDialog != null)
                    SdkBridge.getInstance().loginDialog.close();
            }
        });

        backIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands back handling to the navigator. init makes this icon visible only when
                // other pages are on the stack.
                PageNavigator.getInstance().onBackPressed();
            }
        });

        passwordToggle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swaps the transformation and the icon together, so the icon always matches the
                // state it has just set.
                if (passwordVisible) {
                    passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    passwordToggle.setImageResource(getResId("drawable", "lsdafjdsjs_ksksks_picture_lgame_visible_pwd"));
                } else {
                    passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    passwordToggle.setImageResource(getResId("drawable", "lsdafjdsjs_ksksks_picture_lgame_gone_pwd"));
                }
                // Flips after the change so the next tap does the opposite.
                passwordVisible = !passwordVisible;
            }
        });

        // onFastClick has an empty body, so all input checks and API calls are in onSafeClick.
        loginButton.setOnClickListener(new BaseActivity() {
            @Override
            public void onFastClick() {
            }

            @Override
            public void onSafeClick(View v) {
                final String username = usernameEdit.getText().toString();
                final String password = passwordEdit.getText().toString();
                final String email = emailEdit.getText().toString();
                // Checks run in order and stop at the first failure with one toast: username, then
                // password, then email. The emptiness checks trim, so text made only of spaces
                // counts as empty.
                if (username == null || username.trim().equals("")) {
                    ToastUtil.showToast(context, getResources().getString(getResId("string", "lsdafjdsjs_ksksks_str_input_account")));
                    return;
                }
                // Length is measured on the untrimmed text and must be 6 to 18 inclusive. For
                // example, 5 characters is rejected, 6 and 18 pass, and 19 is rejected. Leading or
                // trailing spaces count toward the length.
                if (username.length() > 18 || username.length() < 6) {
                    ToastUtil.showToast(context, getResources().getString(getResId("string", "lsdafjdsjs_ksksks_str_account_format")));
                    return;
                }
                if (password == null || password.trim().equals("")) {
                    ToastUtil.showToast(context, getResources().getString(getResId("string", "lsdafjdsjs_ksksks_str_input_password")));
                    return;
                }
                // Same 6 to 18 rule as the username. For example, a 20-character password gets the
                // format toast.
                if (password.length() > 18 || password.length() < 6) {
                    ToastUtil.showToast(context, getResources().getString(getResId("string", "lsdafjdsjs_ksksks_str_password_no_correct")));
                    return;
                }
                // The email is only checked for emptiness; no format check is done here.
                if(email == null || email.trim().equals("")){
                    ToastUtil.showToast(context, getResources().getString(getResId("string", "lsdafjdsjs_ksksks_str_text_edit_email")));
                    return;
                }
                // Bind mode runs two calls in a chain: passportLogin first, then bindAccount with
                // that call's result string as its fourth argument. Only when both succeed is
                // login reported finished and loginAccount run with the same username and
                // password. A failure at either step shows a toast and stops the chain.
                if (bindMode) {
                    AccountApi.getInstance().passportLogin(new ResultCallback() {
                        @Override
                        public void onSuccess(String result) {
                            // The passportLogin reply is passed on unparsed as the fourth
                            // argument. The inner callback's own result parameter shadows it.
                            AccountApi.getInstance().bindAccount(username, password, email, result, new ResultCallback() {
                                @Override
                                public void onSuccess(String result) {
                                    ToastUtil.showToast(context, getResources().getString(getResId("string", "lsdafjdsjs_ksksks_str_bind_success")));
                                    if (SdkBridge.getInstance().loginDialog != null)
                                        SdkBridge.getInstance().loginDialog.close();
                                    // Runs after the dialog is closed and logs in with the same
                                    // username and password that were just bound.
                                    loginAccount(username, password);
                                }

                                @Override
                                public void onFailed(int code, String msg) {
                                    ToastUtil.showToast(context, "code:" + code + ",msg:" + msg);
                                }
                            });
                        }

                        @Override
                        public void onFailed(int code, String msg) {
                            ToastUtil.showToast(context, "code:" + code + ",msg:" + msg);
                        }
                    });
                } else {
                    AccountApi.getInstance().registerAccount(username, password,email,new ResultCallback() {
                        @Override
                        public void onSuccess(String result) {
                            try {
                                // A reply that is not valid JSON lands in the catch below, which
                                // shows the parser message and stops before startSessionLogin.
                                JSONObject resultObj = new JSONObject(result);
                                String sessionID = resultObj.optString("sessionID");
                                String type = resultObj.optString("type");
                                // startSessionLogin runs for every parsed reply, whatever the type.
                                // optString returns "" for a missing key, so a reply without
                                // "type" cannot throw here. It simply skips the registration
                                // events.
                                startSessionLogin(sessionID, type, "", password, "account");
                                if (type.equals("create")) {
                                    FacebookBridge.getInstance().logEvent(
                                            SdkBridge.getInstance().appContext,
                                            "fb_mobile_complete_registration");
                                    // roleId is sent empty, while serverCode and passport are read
                                    // from SdkSettings when the event fires.
                                    HashMap<String, String> eventValues = new HashMap<>();
                                    eventValues.put("roleId", "");
                                    eventValues.put("serverCode", SdkSettings.getInstance().getServerCode());
                                    eventValues.put("passport", SdkSettings.getInstance().getPassport());
                                    String finalEvent = context.getString(ResourceUtil.getResourceId(context, "string", "lsdafjdsjs_ksksks_str_adjust_register_event"));
                                    // The event name comes from a string resource, and the numeric
                                    // argument is fixed at 0.0.
                                    AdjustBridge.getInstance().logEvent(context, finalEvent, 0.0, eventValues);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // Any JSON failure reaches the user only as this toast. No API
                                // failure callback runs for it.
                                ToastUtil.showToast(context, e.getMessage());
                                Logger.verbose("SampleSdk", "登录失败" + ",AccountRegister");
                            }
                        }

                        @Override
                        public void onFailed(int code, String msg) {
                            // A failed registration only shows the toast. The page stays open so
                            // the inputs can be corrected and sent again.
                            ToastUtil.showToast(context, "code:" + code + ",msg:" + msg);
                        }
                    });
                }
            }
        });
    }

    /**
     * Logs in with AccountApi.userLogin. The reply is handled the same way as in plain
     * registration: startSessionLogin first, then the registration events when the type is
     * "create".
     */
    public final void loginAccount(final String username, final String password) {
        AccountApi.getInstance().userLogin(username, password, new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    // Parsed the same way as the register reply, so a missing sessionID or type
                    // reaches startSessionLogin as an empty string.
                    JSONObject resultObj = new JSONObject(result);
                    String sessionID = resultObj.optString("sessionID");
                    String type = resultObj.optString("type");
                    startSessionLogin(sessionID, type, "", password, "account");
                    if (type.equals("create")) {
                        FacebookBridge.getInstance().logEvent(
                                SdkBridge.getInstance().appContext,
                                "fb_mobile_complete_registration");
                        HashMap<String, String> eventValues = new HashMap<>();
                        eventValues.put("roleId", "");
                        eventValues.put("serverCode", SdkSettings.getInstance().getServerCode());
                        eventValues.put("passport", SdkSettings.getInstance().getPassport());
                        String finalEvent = context.getString(ResourceUtil.getResourceId(context, "string", "lsdafjdsjs_ksksks_str_adjust_register_event"));
                        AdjustBridge.getInstance().logEvent(context, finalEvent, 0.0, eventValues);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showToast(context, e.getMessage());
                    // The AccountLogin suffix tells this failure apart from the register path's
                    // AccountRegister entry in the log.
                    Logger.verbose("SampleSdk", "登录失败" + ",AccountLogin");
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                ToastUtil.showToast(context, "code:" + code + ",msg:" + msg);
            }
        });
    }

    /**
     * The id argument is always "" from this class, and the login type is always
     * "account". Login is reported finished only on success; a failure only shows a toast.
     */
    public final void startSessionLogin(final String sessionID, final String type, final String id, final String password, final String loginType) {
        // activity comes from the page base class. The reply string is ignored, and success only
        // closes the shared login dialog if one is set.
        AccountApi.getInstance().userMobileAuth(activity, sessionID, type, id, password, loginType, new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                if (SdkBridge.getInstance().loginDialog != null)
                    SdkBridge.getInstance().loginDialog.close();
            }

            @Override
            public void onFailed(int code, String msg) {
                ToastUtil.showToast(context, "code:" + code + ",msg:" + msg);
            }
        });
    }

    @Override
    public void onStart() {
        // The mode changes only when the bundle holds the key, so a start without it keeps the
        // current bindMode, which is false at first. The default true applies only if the key
        // holds a non-boolean value.
        if (bundle.containsKey("isLoginBind")) {
            this.bindMode = bundle.getBoolean("isLoginBind", true);
        }
        // Bind mode changes only the title and the button text. The field checks and icons stay
        // the same.
        if (bindMode) {
            titleView.setText(getResources().getString(getResId("string", "lsdafjdsjs_ksksks_str_bind_title")));
            loginButton.setText(getResources().getString(getResId("string", "lsdafjdsjs_ksksks_str_text_affirm")));
        }
        // The close icon is shown here only when init found the stack empty. onStop hides it
        // again under the same condition.
        if (this.initialized) {
            this.clearIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStop() {
        // Mirrors onStart, so on a page that began with an empty stack the close icon is visible
        // only between onStart and onStop.
        if (this.initialized) {
            this.clearIcon.setVisibility(View.GONE);
        }
    }
}
