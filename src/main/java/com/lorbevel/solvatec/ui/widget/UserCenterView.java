/*
 * Shows an account page with icons to close or go back, buttons to bind a visitor or facebook
 * account, and a button that opens account deletion. bindView inflates the layout through the view
 * factory and looks up each view by resource name. init and setListener dereference those fields,
 * so bindView has to run first. The navigator's stack size, read in init, decides whether the
 * visible icon ends the login flow or steps back. The bind buttons reload the stored login list on
 * each tap.
 */
package com.lorbevel.solvatec.ui.widget;

import game.sdk.pay.SdkBridge;
import sdk.platform.bridge.XmlViewFactory;
import app.ui.BasePage;
import app.ui.PageNavigator;
import sdk.util.ToastUtil;
import app.login.storage.LoginAccount;
import app.login.storage.LoginStore;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.lorbevel.solvatec.model.callback.InitCallBack;
import com.lorbevel.xmlview.view.MyButton;

import java.util.List;

public class UserCenterView extends BasePage {
    /**
     * clearIcon and backIcon show in turn: init makes exactly one of them visible, based on the
     * page stack.
     */
    public ImageView clearIcon,backIcon;
    public MyButton visitorBindButton, fbBindButton,deleteButton;
    public UserCenterView(Context context) {
        super(context);
    }

    public UserCenterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UserCenterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    /**
     * This reads backIcon and clearIcon, so bindView must have run first. With one or more
     * pages on the stack, only the back icon shows and initialized stays false. With none, only the
     * clear icon shows and initialized becomes true.
     */
    @Override
    public void init(Context context) {
        if (PageNavigator.getInstance().getStackSize() > 0){
            initialized = false;
            backIcon.setVisibility(VISIBLE);
            clearIcon.setVisibility(GONE);
        }else{
            initialized = true;
            backIcon.setVisibility(GONE);
            clearIcon.setVisibility(VISIBLE);
        }
    }
    /**
     * The clear icon is toggled on start and stop only when the stack was empty at init.
     */
    @Override
    public void onStart() {
        if (initialized) {
            clearIcon.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onStop() {
        if (initialized) {
            clearIcon.setVisibility(GONE);
        }
    }

    @Override
    public void bindView() {
        // child is set from the factory before any lookup, and each id is resolved by name. A view
        // of a different type makes its cast throw.
        child = XmlViewFactory.getInstance().getUserCenterView(context, this);
        clearIcon = (ImageView) findViewById(
                getResId("id", "lsdafjdsjs_ksksks_id_iv_clear"));
        backIcon = (ImageView) findViewById(
                getResId("id", "lsdafjdsjs_ksksks_id_iv_back"));
        visitorBindButton = (MyButton) findViewById(
                getResId("id", "lsdafjdsjs_ksksks_id_btn_visitor_bind"));
        fbBindButton = (MyButton) findViewById(
                getResId("id", "lsdafjdsjs_ksksks_id_btn_fb_bind"));
        deleteButton = (MyButton) findViewById(
                getResId("id", "lsdafjdsjs_ksksks_id_btn_delete"));
    }

    @Override
    public void setFind() {

    }

    @Override
    public void setListener() {
        clearIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The two steps are guarded separately. The login-cancel callback fires only when
                // one is registered, and the dialog is closed only when it exists, so either can
                // run without the other.
                InitCallBack initCallBack = SdkBridge.getInstance().getInitCallBack();
                if (initCallBack != null) {
                    initCallBack.onLoginCancel();
                }
                if (SdkBridge.getInstance().loginDialog != null) {
                    SdkBridge.getInstance().loginDialog.close();
                }
            }
        });
        backIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                PageNavigator.getInstance().onBackPressed();
            }
        });
        deleteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the deletion page through the navigator; no extras are passed.
                PageNavigator.getInstance().navigateTo(DeleteListView.class);
            }
        });
        visitorBindButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The list is read fresh on each tap. The loop keeps the last match, not the
                // first: for entries facebook, visitor, visitor, the account at index 2 wins. Only
                // whether a match exists is used below.
                List<LoginAccount> list = LoginStore.loadLoginList(context);
                LoginAccount visitorAccount=null;
                for (int i=0;i<list.size();i++) {
                    if (list.get(i).getSdk().equals("visitor")){
                        visitorAccount=list.get(i);
                    }
                }
                if (visitorAccount != null) {
                    Bundle bundle = new Bundle();
                    // The register page receives isLoginBind set to true and no other extras.
                    bundle.putBoolean("isLoginBind", true);
                    PageNavigator.getInstance().navigateTo(LoginAccountRegisterView.class, bundle);
                } else {
                    // With no visitor entry, the toast text comes from a string resource looked up
                    // by name, and no navigation happens.
                    ToastUtil.showToast(context,getResources().getString(getResId("string", "lsdafjdsjs_ksksks_str_login_visitor_account_toast")));
                }
            }
        });
        fbBindButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Works like the visitor scan but matches sdk equal to facebook. Both buttons lead
                // to the same register page with the same bundle.
                List<LoginAccount> list = LoginStore.loadLoginList(context);
                LoginAccount fbAccount=null;
                for (int i=0;i<list.size();i++) {
                    if (list.get(i).getSdk().equals("facebook")){
                        fbAccount=list.get(i);
                    }
                }
                if (fbAccount != null) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isLoginBind", true);
                    PageNavigator.getInstance().navigateTo(LoginAccountRegisterView.class, bundle);
                } else {
                    ToastUtil.showToast(context,getResources().getString(getResId("string", "lsdafjdsjs_ksksks_str_login_fb_account_toast")));
                }
            }
        });
    }
}
