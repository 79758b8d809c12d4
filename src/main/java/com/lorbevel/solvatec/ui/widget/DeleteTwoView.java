/*
 * Page that deletes a saved login after the user types its username and password. bindView builds
 * the child view and is the only place the control fields are assigned, so init and setListener
 * rely on it having run first. init picks the back or the close button from the navigator's stack
 * depth and records the choice in initialized, which onStart and onStop read to show or hide the
 * close button. The confirm handler validates both fields, asks LoginStore for the matching entry,
 * removes it and pops back.
 */
package com.lorbevel.solvatec.ui.widget;

import game.sdk.pay.SdkBridge;
import app.ui.BasePage;
import app.ui.PageNavigator;
import sdk.platform.bridge.XmlViewFactory;
import app.login.storage.LoginAccount;
import app.login.storage.LoginStore;
import sdk.core.base.view.BaseActivity;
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

public class DeleteTwoView extends BasePage {
    public ImageView clearButton;
    public ImageView backButton;
    public MyButton confirmButton;
    public EditText passwordInput;
    public EditText usernameInput;
    public MyImageView pwdHideButton;
    /**
     * Starts true even though bindView masks the input, so the flag means "the next tap reveals
     * the text": the first tap switches to plain text and the visible icon.
     */
    public boolean passwordVisible = true;

    public DeleteTwoView(Context context) {
        super(context);
    }

    public DeleteTwoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DeleteTwoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void init(Context context) {
        // Pages under this one mean it was pushed, so back is offered; as the root page it shows
        // only the close button, and initialized marks that case for onStart and onStop.
        if (PageNavigator.getInstance().getStackSize() > 0) {
            initialized = false;
            backButton.setVisibility(View.VISIBLE);
            clearButton.setVisibility(View.GONE);
        } else {
            initialized = true;
            backButton.setVisibility(View.GONE);
            clearButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void bindView() {
        // The child view comes from XmlViewFactory, and every control is found by resource name
        // through getResId, so each name must match an id the factory sets.
        child = XmlViewFactory.getInstance().getDeleteTwoView(context, this);
        clearButton = (ImageView) findViewById(getResId("id", "lsdafjdsjs_ksksks_id_iv_clear"));
        backButton = (ImageView) findViewById(getResId("id", "lsdafjdsjs_ksksks_id_iv_back"));
        confirmButton = (MyButton) findViewById(getResId("id", "lsdafjdsjs_ksksks_id_tz_affirm"));
        passwordInput = (EditText) findViewById(getResId("id", "lsdafjdsjs_ksksks_id_edit_password"));
        usernameInput = (EditText) findViewById(getResId("id", "lsdafjdsjs_ksksks_id_edit_username"));
        pwdHideButton = (MyImageView) findViewById(getResId("id", "lsdafjdsjs_ksksks_id_pwd_hide"));

        // Masks the password from the start, which keeps the display in step with passwordVisible
        // being true.
        passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }

    @Override
    public void setListener() {
        // The init callback is told first, then the login dialog closes; each step is skipped when
        // its target is null.
        clearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                InitCallBack initCallBack = SdkBridge.getInstance().getInitCallBack();
                if (initCallBack != null) {
                    initCallBack.onLoginCancel();
                }
                if (SdkBridge.getInstance().loginDialog != null) SdkBridge.getInstance().loginDialog.close();
            }
        });
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                PageNavigator.getInstance().onBackPressed();
            }
        });
        pwdHideButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (passwordVisible) {
                    passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    pwdHideButton.setImageResource(getResId("drawable", "lsdafjdsjs_ksksks_picture_lgame_visible_pwd"));
                } else {
                    passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    pwdHideButton.setImageResource(getResId("drawable", "lsdafjdsjs_ksksks_picture_lgame_gone_pwd"));
                }
                // Flipped only after the transformation and icon change, so the next tap takes the
                // other branch.
                passwordVisible = !passwordVisible;
            }
        });
        // onFastClick is left empty, so any click the base class routes there does nothing.
        confirmButton.setOnClickListener(new BaseActivity() {
            @Override
            public void onSafeClick(View view) {
                String username = usernameInput.getText().toString();
                String password = passwordInput.getText().toString();

                // Only the first failing check shows a toast. Lengths are taken on the untrimmed
                // text, so "abc" fails the 6 to 18 account rule, while " abcde" (6 characters with
                // the space) passes it.
                if (username == null || username.trim().equals("")) {
                    ToastUtil.showToast(context, getResources().getString(getResId("string", "lsdafjdsjs_ksksks_str_input_account")));
                } else if (username.length() > 18 || username.length() < 6) {
                    ToastUtil.showToast(context, getResources().getString(getResId("string", "lsdafjdsjs_ksksks_str_account_format")));
                } else if (password == null || password.trim().equals("")) {
                    ToastUtil.showToast(context, getResources().getString(getResId("string", "lsdafjdsjs_ksksks_str_input_password")));
                } else if (password.length() > 18 || password.length() < 6) {
                    ToastUtil.showToast(context, getResources().getString(getResId("string", "lsdafjdsjs_ksksks_str_password_no_correct")));
                } else {
                    // Looks up the saved entry matching both fields, removes it, then returns to
                    // the previous page. With no such entry the page stays.
                    LoginAccount find = LoginStore.findByUsernameAndPassword(context, username, password);
                    // A missing match is detected by a null passport on the returned entry, not by
                    // a null result.
                    if (find.getPassport() == null) {
                        ToastUtil.showToast(context, getResources().getString(getResId("string", "lsdafjdsjs_ksksks_str_delete_user_none")));
                        return;
                    }
                    LoginStore.removeLogin(context, find);
                    ToastUtil.showToast(context, getResources().getString(getResId("string", "lsdafjdsjs_ksksks_str_delete_user")));
                    // Runs only after a removal, so a failed lookup leaves the user on this page
                    // to retry.
                    PageNavigator.getInstance().onBackPressed();
                }
            }

            @Override
            public void onFastClick() {}
        });
    }

    @Override
    public void onStart() {
        // Only a root page toggles the close button with its lifecycle; a pushed page keeps close
        // hidden as set in init.
        if (initialized) {
            clearButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStop() {
        if (initialized) {
            clearButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void setFind() {

    }
}
