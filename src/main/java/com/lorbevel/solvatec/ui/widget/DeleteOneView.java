/*
 * Confirms and performs the removal of one stored login chosen on a previous page. That page
 * passes a passport string in the page bundle, and onStart resolves it to a LoginAccount through
 * LoginStore. The result is kept in account, which the delete button's handler reads at click
 * time. Deleting removes the login, shows a toast and goes back to the previous page, while the
 * close and back icons follow the navigator's stack size.
 */
package com.lorbevel.solvatec.ui.widget;

import game.sdk.pay.SdkBridge;
import sdk.platform.bridge.XmlViewFactory;
import app.ui.PageNavigator;
import app.ui.BasePage;
import sdk.util.ToastUtil;
import app.login.storage.LoginAccount;
import app.login.storage.LoginStore;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.lorbevel.solvatec.model.callback.InitCallBack;
import com.lorbevel.xmlview.view.MyButton;

public class DeleteOneView extends BasePage {

    /**
     * Null until onStart finds a passport in the bundle; while it is null, the delete button does
     * nothing.
     */
    public LoginAccount account;
    public MyButton accountDeleteButton;
    public ImageView clearImageView;
    public ImageView backImageView;

    public DeleteOneView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DeleteOneView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DeleteOneView(Context context) {
        super(context);
    }


    @Override
    public void bindView() {
        child = XmlViewFactory.getInstance().getDeleteOneView(context, this);
        clearImageView = (ImageView) findViewById(getResId("id", "lsdafjdsjs_ksksks_id_iv_clear"));
        backImageView = (ImageView) findViewById(getResId("id", "lsdafjdsjs_ksksks_id_iv_back"));
        accountDeleteButton = (MyButton) findViewById(getResId("id", "lsdafjdsjs_ksksks_id_btn_account_delete"));
    }

    @Override
    public void setFind() {

    }

    @Override
    public void init(Context context) {
        // A stack size of 0 marks this page as the root, so it shows the close icon and sets
        // initialized to true; otherwise the back icon is shown.
        if (PageNavigator.getInstance().getStackSize() > 0) {
            initialized = false;
            backImageView.setVisibility(VISIBLE);
            clearImageView.setVisibility(GONE);
        } else {
            initialized = true;
            backImageView.setVisibility(GONE);
            clearImageView.setVisibility(VISIBLE);
        }
    }

    @Override
    public void setListener() {
        // Reports a cancelled login to the init callback, then closes the login dialog; each step
        // is skipped when its target is null.
        clearImageView.setOnClickListener(v -> {
            InitCallBack callBack = SdkBridge.getInstance().getInitCallBack();
            if (callBack != null) {
                callBack.onLoginCancel();
            }
            if (SdkBridge.getInstance().loginDialog != null) {
                SdkBridge.getInstance().loginDialog.close();
            }
        });
        backImageView.setOnClickListener(v -> {
            PageNavigator.getInstance().onBackPressed();
        });
        accountDeleteButton.setOnClickListener(v -> {
            // removeLogin runs before onBackPressed, so a later click on the list page, which
            // reloads the store, no longer finds this account.
            if (account != null) {
                LoginStore.removeLogin(context, account);
                ToastUtil.showToast(context, getResources().getString(getResId("string", "lsdafjdsjs_ksksks_str_delete_user")));
                PageNavigator.getInstance().onBackPressed();
            }
        });
    }

    @Override
    public void onStart() {
        // Runs on every start, so account follows the current bundle; when the key is absent,
        // account keeps its previous value.
        if (bundle.containsKey("passport")) {
            String passport = bundle.getString("passport", null);
            account = LoginStore.findByPassport(context, passport);
        }
        if (initialized) clearImageView.setVisibility(VISIBLE);
    }

    @Override
    public void onStop() {
        // Hides the close icon while the page is stopped, but only on the root page; onStart shows
        // it again.
        if (initialized) clearImageView.setVisibility(GONE);
    }


}
