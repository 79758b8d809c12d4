/*
 * A login-flow page where the user changes a password by entering the account, the current
 * password and the new password twice. bindView builds the layout through XmlViewFactory and finds
 * every control by resource name. init and setListener use those controls, so bindView must run
 * before both. On submit the four fields are checked in order, and the first failure shows a toast
 * and stops. Only when every check passes are the account, old password and new password passed to
 * AccountApi.resetPassword. Three toggle icons each switch one password field between masked and
 * plain text.
 */
package com.lorbevel.solvatec.ui.widget;

import game.sdk.pay.SdkBridge;
import sdk.platform.bridge.XmlViewFactory;
import app.ui.PageNavigator;
import app.ui.BasePage;
import sdk.util.ToastUtil;
import app.cache.AccountApi;
import app.cache.listener.ResultCallback;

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

public class LoginResetPassWord extends BasePage {
    public EditText usernameInput;
    public EditText passwordInput;
    public EditText newPasswordInput;
    public EditText confirmPasswordInput;

    public ImageView clearIcon;
    public ImageView backIcon;
    public MyButton submitButton;
    public MyImageView passwordToggle;
    public MyImageView newPasswordToggle;
    public MyImageView confirmPasswordToggle;
    /**
     * Each flag starts true even though bindView masks its field. Here true means the next tap on
     * the matching toggle reveals the text, and the flag is flipped after every tap.
     */
    public boolean passwordVisible = true;
    public boolean newPasswordVisible = true;
    public boolean confirmPasswordVisible = true;

    public LoginResetPassWord(Context context) {
        super(context);
    }

    public LoginResetPassWord(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoginResetPassWord(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void init(Context context) {
        // Show the back arrow when there is a previous page, otherwise the close icon
        if (PageNavigator.getInstance().getStackSize() > 0) {
            // When there is a previous page, initialized is false, so onStart and onStop leave the
            // close icon alone.
            initialized = false;
            backIcon.setVisibility(View.VISIBLE);
            clearIcon.setVisibility(View.GONE);
        } else {
            // On the root page, initialized is true, so onStart and onStop show and hide the close
            // icon as the page starts and stops.
            initialized = true;
            backIcon.setVisibility(View.GONE);
            clearIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void bindView() {
        // The layout is created with this page passed in, and the result is kept in child. The
        // lookups below expect the views it creates to be present under this page.
        child = XmlViewFactory.getInstance().getResetPasswordView(context, this);
        // Ids are found by resource name through getResId, not through compiled id constants, so
        // each name string must match the layout exactly.
        clearIcon = (ImageView) findViewById(getResId("id", "lsdafjdsjs_ksksks_id_iv_clear"));
        backIcon = (ImageView) findViewById(getResId("id", "lsdafjdsjs_ksksks_id_iv_back"));
        submitButton = (MyButton) findViewById(getResId("id", "lsdafjdsjs_ksksks_id_btn_submit"));
        usernameInput = (EditText) findViewById(getResId("id", "lsdafjdsjs_ksksks_id_edit_username"));
        passwordInput = (EditText) findViewById(getResId("id", "lsdafjdsjs_ksksks_id_edit_password"));
        // All three password fields start masked, which matches the first branch of their toggles.
        passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        newPasswordInput = (EditText) findViewById(getResId("id", "lsdafjdsjs_ksksks_id_edit_password_xin"));
        newPasswordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        confirmPasswordInput = (EditText) findViewById(getResId("id", "lsdafjdsjs_ksksks_id_edit_password_xin_two"));
        confirmPasswordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        passwordToggle = (MyImageView) findViewById(getResId("id", "lsdafjdsjs_ksksks_id_pwd_hide"));
        newPasswordToggle = (MyImageView) findViewById(getResId("id", "lsdafjdsjs_ksksks_id_pwd_hide_xin"));
        confirmPasswordToggle = (MyImageView) findViewById(getResId("id", "lsdafjdsjs_ksksks_id_pwd_hide_xin_two"));
    }

    @Override
    public void setListener() {
        clearIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing from the root page ends the whole flow. The host callback is told first,
                // then the login dialog is cancelled; each step is skipped if its object is null.
                InitCallBack cb = SdkBridge.getInstance().getInitCallBack();
                if (cb != null) {
                    cb.onLoginCancel();
                }
                if (SdkBridge.getInstance().loginDialog != null) {
                    SdkBridge.getInstance().loginDialog.cancel();
                }
            }
        });
        backIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // This goes back to the previous page through the shared navigator. It can only be
                // tapped when init found a non-empty stack, because otherwise the back icon is
                // hidden.
                PageNavigator.getInstance().onBackPressed();
            }
        });
        submitButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                String uname = usernameInput.getText().toString();
                String opwd = passwordInput.getText().toString();
                String pwd = newPasswordInput.getText().toString();
                String pwdCof = confirmPasswordInput.getText().toString();
                // The blank test uses trimmed text, but the length limits use the untrimmed
                // length. For example, "  ab  " is six characters long, so it passes both checks.
                if (uname == null || uname.trim().equals("")) {
                    ToastUtil.showToast(context, getResources().getString(getResId("string", "lsdafjdsjs_ksksks_str_input_account")));
                    return;
                }
                // The allowed length is 6 to 18 inclusive. A 5-character value is rejected, 6 and
                // 18 pass, and 19 is rejected. The same bounds apply to all three password fields
                // below.
                if (uname.length() > 18 || uname.length() < 6) {
                    ToastUtil.showToast(context, getResources().getString(getResId("string", "lsdafjdsjs_ksksks_str_account_format")));
                    return;
                }
                if (opwd == null || opwd.trim().equals("")) {
                    ToastUtil.showToast(context, getResources().getString(getResId("string", "lsdafjdsjs_ksksks_str_input_password_former")));
                    return;
                }
                if (opwd.length() > 18 || opwd.length() < 6) {
                    ToastUtil.showToast(context, getResources().getString(getResId("string", "lsdafjdsjs_ksksks_str_password_no_correct_former")));
                    return;
                }
                if (pwd == null || pwd.trim().equals("")) {
                    ToastUtil.showToast(context, getResources().getString(getResId("string", "lsdafjdsjs_ksksks_str_input_password_new")));
                    return;
                }
                if (pwd.length() > 18 || pwd.length() < 6) {
                    ToastUtil.showToast(context, getResources().getString(getResId("string", "lsdafjdsjs_ksksks_str_password_no_correct_new")));
                    return;
                }
                // The confirmation field shows the same message for a blank value, a wrong length
                // and a mismatch with the new password.
                if (pwdCof == null || pwdCof.trim().equals("")) {
                    ToastUtil.showToast(context, getResources().getString(getResId("string", "lsdafjdsjs_ksksks_str_password_no_correct_new_two")));
                    return;
                }
                if (pwdCof.length() > 18 || pwdCof.length() < 6) {
                    ToastUtil.showToast(context, getResources().getString(getResId("string", "lsdafjdsjs_ksksks_str_password_no_correct_new_two")));
                    return;
                }
                // The comparison is exact and case-sensitive, so "Abc123" and "abc123" count as a
                // mismatch.
                if (!pwd.equals(pwdCof)) {
                    ToastUtil.showToast(context, getResources().getString(getResId("string", "lsdafjdsjs_ksksks_str_password_no_correct_new_two")));
                    return;
                }
                // This is reached only after all seven checks pass. The old password is sent with
                // the new one, and the confirmation copy is not sent.
                AccountApi.getInstance().resetPassword(uname, opwd, pwd,
                        new ResultCallback() {
                            @Override
                            public void onSuccess(String result) {
                                // On success the only action is a toast. The page stays open and
                                // the fields keep their text.
                                ToastUtil.showToast(activity,
                                        getResources().getString(getResId("string", "lsdafjdsjs_ksksks_str_password_reset_success")));
                            }

                            @Override
                            public void onFailed(int code, String msg) {
                                // The failure toast shows the raw code and message from the
                                // callback rather than a resource string.
                                ToastUtil.showToast(activity, "code:" + code + ",msg:" + msg);
                            }
                        }
                );
            }
        });
        passwordToggle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Revealing uses HideReturnsTransformationMethod, which shows plain text, and
                // hiding restores masking. The icon is swapped to match before the flag flips, so
                // a double tap returns the field to its starting state.
                if (passwordVisible) {
                    passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    passwordToggle.setImageResource(getResId("drawable", "lsdafjdsjs_ksksks_picture_lgame_visible_pwd"));
                } else {
                    passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    passwordToggle.setImageResource(getResId("drawable", "lsdafjdsjs_ksksks_picture_lgame_gone_pwd"));
                }
                passwordVisible = !passwordVisible;
            }
        });
        // This follows the same reveal-then-mask cycle as the old-password toggle, with its own
        // flag, for the new-password field.
        newPasswordToggle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (newPasswordVisible) {
                    newPasswordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    newPasswordToggle.setImageResource(getResId("drawable", "lsdafjdsjs_ksksks_picture_lgame_visible_pwd"));
                } else {
                    newPasswordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    newPasswordToggle.setImageResource(getResId("drawable", "lsdafjdsjs_ksksks_picture_lgame_gone_pwd"));
                }
                newPasswordVisible = !newPasswordVisible;
            }
        });
        // This is the same cycle again for the confirmation field, and it is independent of the
        // other two toggles.
        confirmPasswordToggle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (confirmPasswordVisible) {
                    confirmPasswordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    confirmPasswordToggle.setImageResource(getResId("drawable", "lsdafjdsjs_ksksks_picture_lgame_visible_pwd"));
                } else {
                    confirmPasswordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    confirmPasswordToggle.setImageResource(getResId("drawable", "lsdafjdsjs_ksksks_picture_lgame_gone_pwd"));
                }
                confirmPasswordVisible = !confirmPasswordVisible;
            }
        });
    }

    @Override
    public void setFind() {
    }

    @Override
    public void onStart() {
        // Only the root page, where init set initialized to true, changes the close icon here. A
        // page showing the back arrow keeps the close icon hidden.
        if (initialized) {
            clearIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStop() {
        // This mirrors onStart by hiding the close icon when the root page stops.
        if (initialized) {
            clearIcon.setVisibility(View.GONE);
        }
    }
}
