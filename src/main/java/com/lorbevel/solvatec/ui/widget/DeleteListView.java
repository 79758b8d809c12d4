/*
 * Lists the kinds of stored login a user can delete and sends the user to the matching delete
 * page. bindView inflates the layout and looks up the icons and buttons by resource id, init picks
 * which icon shows, and setListener wires the clicks. Two buttons search LoginStore's saved list
 * for an entry with a given sdk tag and pass its passport in a Bundle to DeleteOneView, showing a
 * toast when none exists. The third opens DeleteTwoView with no arguments.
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
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.lorbevel.solvatec.model.callback.InitCallBack;
import com.lorbevel.xmlview.view.MyButton;

import java.util.List;

/**
 * Page for deleting a stored login: a Facebook login, a visitor login, or an account through
 * DeleteTwoView. Whether the back icon or the close icon shows depends on the navigator's stack
 * size.
 */
public class DeleteListView extends BasePage {

    public MyButton fbDeleteButton;
    public MyButton accountDeleteButton;
    public MyButton visitorDeleteButton;
    public ImageView clearImageView;
    public ImageView backImageView;

    public DeleteListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DeleteListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DeleteListView(Context context) {
        super(context);
    }


    @Override
    public void bindView() {
        // child must be inflated before the lookups below, because findViewById searches the views
        // it creates; each id is resolved by name at runtime through getResId.
        child = XmlViewFactory.getInstance().getDeleteListView(context, this);
        clearImageView = (ImageView) findViewById(getResId("id", "lsdafjdsjs_ksksks_id_iv_clear"));
        backImageView = (ImageView) findViewById(getResId("id", "lsdafjdsjs_ksksks_id_iv_back"));
        accountDeleteButton = (MyButton) findViewById(getResId("id", "lsdafjdsjs_ksksks_id_btn_account_delete"));
        fbDeleteButton = (MyButton) findViewById(getResId("id", "lsdafjdsjs_ksksks_id_btn_fb_delete"));
        visitorDeleteButton = (MyButton) findViewById(getResId("id", "lsdafjdsjs_ksksks_id_btn_visitor_delete"));
    }

    @Override
    public void setFind() {

    }

    @Override
    public void init(Context context) {
        // Reads the navigator's stack when init runs and relies on bindView having already
        // assigned both image views. A stack size of 0 marks this page as the root and sets
        // initialized to true, which onStart and onStop read later; any larger size shows the back
        // icon instead.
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
        // Closing reports a cancelled login to the init callback and then closes the login dialog.
        // Each step is skipped when its target is null.
        clearImageView.setOnClickListener(v -> {
            InitCallBack callBack = SdkBridge.getInstance().getInitCallBack();
            if (callBack != null) {
                callBack.onLoginCancel();
            }
            if (SdkBridge.getInstance().loginDialog != null) {
                SdkBridge.getInstance().loginDialog.close();
            }
        });
        // Pops this page off the navigator and returns to whichever page pushed it; the icon is
        // visible only when the stack was non-empty in init.
        backImageView.setOnClickListener(v -> {
            PageNavigator.getInstance().onBackPressed();
        });
        fbDeleteButton.setOnClickListener(v -> {
                    // The saved list is reloaded on every click, so logins added or removed since
                    // the page opened are seen.
                    List<LoginAccount> loginAccountList = LoginStore.loadLoginList(activity);
                    LoginAccount loginAccount = null;
                    // The loop has no break, so when several entries share the tag the last one
                    // wins: for tags [other, match, match] at indexes 0, 1, 2, the entry at index
                    // 2 is used.
                    for (int i = 0; i < loginAccountList.size(); i++) {
                        if (loginAccountList.get(i).getSdk().equals("facebook")) {
                            loginAccount = loginAccountList.get(i);
                        }
                    }
                    if (loginAccount != null) {
                        Bundle bundle = new Bundle();
                        // Only the passport string is handed on, and DeleteOneView looks the
                        // account up again from it.
                        bundle.putString("passport", loginAccount.getPassport());
                        PageNavigator.getInstance().navigateTo(DeleteOneView.class, bundle);
                    } else {
                        // No saved entry carries this tag, so the page stays where it is and a
                        // toast explains why.
                        ToastUtil.showToast(context, getResources().getString(getResId("string", "lsdafjdsjs_ksksks_str_login_fb_account_toast")));
                    }
                }
        );
        visitorDeleteButton.setOnClickListener(v -> {
            // Same search as the button above, with a different sdk tag and a different toast
            // text.
            List<LoginAccount> loginAccountList = LoginStore.loadLoginList(activity);
            LoginAccount loginAccount = null;
            for (int i = 0; i < loginAccountList.size(); i++) {
                if (loginAccountList.get(i).getSdk().equals("visitor")) {
                    loginAccount = loginAccountList.get(i);
                }
            }
            if (loginAccount != null) {
                Bundle bundle = new Bundle();
                bundle.putString("passport", loginAccount.getPassport());
                PageNavigator.getInstance().navigateTo(DeleteOneView.class, bundle);
            } else {
                ToastUtil.showToast(context, getResources().getString(getResId("string", "lsdafjdsjs_ksksks_str_login_visitor_account_toast")));
            }
        });
        accountDeleteButton.setOnClickListener(v -> {
            // Opens DeleteTwoView without a Bundle, unlike the other two buttons.
            PageNavigator.getInstance().navigateTo(DeleteTwoView.class);
        });
    }

    @Override
    public void onStart() {
        // Only the root page toggles the close icon, restoring it here after onStop hid it; pages
        // reached through the stack keep it hidden.
        if (initialized) clearImageView.setVisibility(VISIBLE);
    }

    @Override
    public void onStop() {
        if (initialized) clearImageView.setVisibility(GONE);
    }


}
