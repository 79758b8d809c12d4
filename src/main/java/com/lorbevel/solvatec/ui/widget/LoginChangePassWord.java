/*
 * Builds a page where the user enters an account, the current password and a new password twice,
 * then asks the account service to change the password. bindView builds the layout and looks up
 * each widget, init uses the navigator's stack depth to choose between a back arrow and a close
 * icon, and setListener wires the clicks. init and setListener read the widget fields, so bindView
 * has to have run first. Input is checked locally before any request, and a successful change
 * returns to the previous page.
 */
package com.lorbevel.solvatec.ui.widget;

import game.sdk.pay.SdkBridge;
import app.cache.AccountApi;
import app.cache.listener.ResultCallback;
import sdk.platform.bridge.XmlViewFactory;
import app.ui.PageNavigator;
import app.ui.BasePage;
import sdk.util.ToastUtil;

import android.content.Context;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.lorbevel.solvatec.model.callback.InitCallBack;
import com.lorbevel.xmlview.view.MyButton;
import com.lorbevel.xmlview.view.MyImageView;

/**
 * 输入账号修改密码
 */
public class LoginChangePassWord extends BasePage {

    /**
     * Close icon, made visible by init only when no other page is on the navigator's stack.
     */
    public ImageView clearIcon;
    /**
     * Back arrow, shown instead of the close icon when there are pages to return to.
     */
    public ImageView backIcon;
    public MyButton submitButton;
    public EditText usernameEdit;
    public EditText passwordEdit;
    public EditText passwordXinEdit;
    public EditText passwordXinTwoEdit;
    public MyImageView pwdHideIcon;
    public MyImageView pwdHideXinIcon;
    public MyImageView pwdHideXinTwoIcon;
    /**
     * Each flag starts true while its field starts masked. A click on the matching eye icon
     * reveals the text when the flag is true, masks it when false, then flips the flag.
     */
    public boolean passwordVisible = true;
    public boolean passwordXinVisible = true;
    public boolean passwordXinTwoVisible = true;


    public LoginChangePassWord(Context context) {
        super(context);
    }

    public LoginChangePassWord(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoginChangePassWord(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void init(Context context) {
        // A non-empty stack means a page to go back to, so the back arrow replaces the close icon.
        // The inherited initialized flag stays false, which keeps onStart and onStop from touching
        // the close icon.
        if (PageNavigator.getInstance().getStackSize()>0){
            initialized = false;
            backIcon.setVisibility(VISIBLE);
            clearIcon.setVisibility(GONE);
        }else{
            // Root page: the close icon is visible here, and onStart and onStop then show and hide
            // it.
            initialized = true;
            backIcon.setVisibility(GONE);
            clearIcon.setVisibility(VISIBLE);
        }
    }

    @Override
    public void bindView() {
        // The factory builds this page's layout first, so the lookups below find their widgets in
        // it. Each id is resolved by name at runtime through getResId.
        child = XmlViewFactory.getInstance().getChangePasswordView(context, this);
        clearIcon = (ImageView) findViewById(getResId("id", "lsdafjdsjs_ksksks_id_iv_clear"));
        backIcon = (ImageView) findViewById(getResId("id", "lsdafjdsjs_ksksks_id_iv_back"));
        submitButton = (MyButton) findViewById(getResId("id", "lsdafjdsjs_ksksks_id_btn_submit"));
        usernameEdit = (EditText) findViewById(getResId("id", "lsdafjdsjs_ksksks_id_edit_username"));
        passwordEdit = (EditText) findViewById(getResId("id", "lsdafjdsjs_ksksks_id_edit_password"));
        // Each of the three password fields starts masked, matching the true starting value of its
        // visibility flag.
        passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        passwordXinEdit = (EditText) findViewById(getResId("id", "lsdafjdsjs_ksksks_id_edit_password_xin"));
        passwordXinEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        passwordXinTwoEdit = (EditText) findViewById(getResId("id", "lsdafjdsjs_ksksks_id_edit_password_xin_two"));
        passwordXinTwoEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        pwdHideIcon = (MyImageView) findViewById(getResId("id", "lsdafjdsjs_ksksks_id_pwd_hide"));
        pwdHideXinIcon = (MyImageView) findViewById(getResId("id", "lsdafjdsjs_ksksks_id_pwd_hide_xin"));
        pwdHideXinTwoIcon = (MyImageView) findViewById(getResId("id", "lsdafjdsjs_ksksks_id_pwd_hide_xin_two"));
    }

    @Override
    public void setListener() {
        clearIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing from the root page counts as a cancelled login. The game's init callback
                // is told first, then the login dialog closes. Either may be absent and is then
                // skipped.
                InitCallBack callback = SdkBridge.getInstance().getInitCallBack();
                if (callback != null) {
                    callback.onLoginCancel();
                }

                if (SdkBridge.getInstance().loginDialog != null) {
                    SdkBridge.getInstance().loginDialog.close();
                }
            }
        });

        backIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back goes through the navigator, so the page below this one on its stack is
                // restored.
                PageNavigator.getInstance().onBackPressed();
            }
        });

        submitButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                String account = usernameEdit.getText().toString();
                String former = passwordEdit.getText().toString();
                String newPwd = passwordXinEdit.getText().toString();
                String newPwdTwo = passwordXinTwoEdit.getText().toString();
                // account and both passwords must be 6 to 18 characters long, and the new one typed
                // twice the same
                if (account == null || account.trim().equals("")) {
                    // The checks run in order and only the first failure is shown, so nothing is
                    // sent until all pass. Blank or all-space input gets the prompt to enter a
                    // value, but length is measured on the untrimmed text: "abcde" (5 characters)
                    // fails the format check, while " abcde" (6) passes it.
                    ToastUtil.showToast(context, getResources().getString(getResId("string", "lsdafjdsjs_ksksks_str_input_account")));
                } else if (account.length() > 18 || account.length() < 6) {
                    ToastUtil.showToast(context, getResources().getString(getResId("string", "lsdafjdsjs_ksksks_str_account_format")));
                } else if (former == null || former.trim().equals("")) {
                    ToastUtil.showToast(context, getResources().getString(getResId("string", "lsdafjdsjs_ksksks_str_input_password_former")));
                } else if (former.length() > 18 || former.length() < 6) {
                    ToastUtil.showToast(context, getResources().getString(getResId("string", "lsdafjdsjs_ksksks_str_password_no_correct_former")));
                } else if (newPwd == null || newPwd.trim().equals("")) {
                    ToastUtil.showToast(context, getResources().getString(getResId("string", "lsdafjdsjs_ksksks_str_input_password_new")));
                } else if (newPwd.length() > 18 || newPwd.length() < 6) {
                    ToastUtil.showToast(context, getResources().getString(getResId("string", "lsdafjdsjs_ksksks_str_password_no_correct_new")));
                } else if (!newPwd.equals(newPwdTwo)) {
                    // The confirmation field has no length check of its own. It only has to equal
                    // the new password exactly, letter case included, which also bounds it to 6 to
                    // 18 characters.
                    ToastUtil.showToast(context, getResources().getString(getResId("string", "lsdafjdsjs_ksksks_str_password_no_correct_new_two")));
                } else {
                    // Only account, old password and new password go to the service; the
                    // confirmation copy is used just for the local match.
                    AccountApi.getInstance().resetPassword(account, former, newPwd, new ResultCallback() {
                        @Override
                        public void onSuccess(String s) {
                            ToastUtil.showToast(activity, getResources().getString(getResId("string", "lsdafjdsjs_ksksks_str_password_reset_success")));
                            // After the service accepts the change, the page leaves the same way
                            // the back arrow does, through the navigator.
                            PageNavigator.getInstance().onBackPressed();
                        }

                        @Override
                        public void onFailed(int i, String s) {
                            // The service's code and message are shown as they come, so code 3
                            // with message "x" reads "code:3,msg:x". The page stays open with its
                            // input kept, so the user can retry.
                            ToastUtil.showToast(activity, "code:" + i + ",msg:" + s);
                        }
                    });
                }
            }
        });
        pwdHideIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (passwordVisible) {
                    // HideReturnsTransformationMethod shows the characters as typed, and the icon
                    // switches to the visible drawable. The else branch restores the mask and the
                    // other drawable.
                    passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    pwdHideIcon.setImageResource(getResId("drawable", "lsdafjdsjs_ksksks_picture_lgame_visible_pwd"));
                } else {
                    passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    pwdHideIcon.setImageResource(getResId("drawable", "lsdafjdsjs_ksksks_picture_lgame_gone_pwd"));
                }
                // The flip comes after the branch, so two clicks bring the field back to masked
                // with the original icon.
                passwordVisible = !passwordVisible;
            }
        });
        pwdHideXinIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (passwordXinVisible) {
                    // Same toggle as the current-password field, applied to the first new-password
                    // field and its own flag.
                    passwordXinEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    pwdHideXinIcon.setImageResource(getResId("drawable", "lsdafjdsjs_ksksks_picture_lgame_visible_pwd"));
                } else {
                    passwordXinEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    pwdHideXinIcon.setImageResource(getResId("drawable", "lsdafjdsjs_ksksks_picture_lgame_gone_pwd"));
                }
                passwordXinVisible = !passwordXinVisible;
            }
        });
        pwdHideXinTwoIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (passwordXinTwoVisible) {
                    // Same toggle again, for the confirmation field, with a third flag so each
                    // field switches on its own.
                    passwordXinTwoEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    pwdHideXinTwoIcon.setImageResource(getResId("drawable", "lsdafjdsjs_ksksks_picture_lgame_visible_pwd"));
                } else {
                    passwordXinTwoEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    pwdHideXinTwoIcon.setImageResource(getResId("drawable", "lsdafjdsjs_ksksks_picture_lgame_gone_pwd"));
                }
                passwordXinTwoVisible = !passwordXinTwoVisible;
            }
        });
    }

    @Override
    public void setFind() {

    }

    @Override
    public void onStart() {
        // Only the root page shows its close icon when started. On a stacked page the icon stays
        // hidden, as init left it.
        if (initialized){
            clearIcon.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onStop() {
        // Mirror of onStart: the root page hides its close icon when stopped, and a stacked page
        // changes nothing.
        if (initialized){
            clearIcon.setVisibility(GONE);
        }
    }
}
