/*
 * A further reset-password page with a back arrow or close icon and a single send button. bindView
 * builds the layout through XmlViewFactory and fills the three view fields that init and
 * setListener then use, so it must run first. Close tells the host callback and cancels the login
 * dialog, and back pops the navigator. Send only shows a fixed toast, without reading input or
 * making any request.
 */
package com.lorbevel.solvatec.ui.widget;

import game.sdk.pay.SdkBridge;
import sdk.platform.bridge.XmlViewFactory;
import app.ui.PageNavigator;
import app.ui.BasePage;
import sdk.util.ToastUtil;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.lorbevel.solvatec.model.callback.InitCallBack;
import com.lorbevel.xmlview.view.MyButton;

public class LoginResetPassWordTwo extends BasePage {
    public ImageView clearIcon;
    public ImageView backIcon;
    public MyButton sendButton;

    public LoginResetPassWordTwo(Context context) {
        super(context);
    }

    public LoginResetPassWordTwo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoginResetPassWordTwo(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void init(Context context) {
        // Show the back arrow when there is a previous page, otherwise the close icon
        if (PageNavigator.getInstance().getStackSize() > 0) {
            // No initialized flag is set here, and onStart and onStop are empty, so the icon
            // choice made in init holds for as long as the page is shown.
            backIcon.setVisibility(View.VISIBLE);
            clearIcon.setVisibility(View.GONE);
        } else {
            backIcon.setVisibility(View.GONE);
            clearIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void bindView() {
        // The clear and back ids have the same names as on the first reset page, and each is
        // resolved within this page's own views.
        child = XmlViewFactory.getInstance().getResetPasswordTwoView(context, this);
        clearIcon = (ImageView) findViewById(getResId("id", "lsdafjdsjs_ksksks_id_iv_clear"));
        backIcon = (ImageView) findViewById(getResId("id", "lsdafjdsjs_ksksks_id_iv_back"));
        sendButton = (MyButton) findViewById(getResId("id", "lsdafjdsjs_ksksks_id_btn_send"));
    }

    @Override
    public void setListener() {
        clearIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The host callback is told before the login dialog is cancelled, and both are
                // null-checked.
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
                // This returns to the previous page on the navigator stack. The icon is only
                // visible when init saw a non-empty stack.
                PageNavigator.getInstance().onBackPressed();
            }
        });
        sendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toast text is a fixed literal. Nothing is read or sent before it shows.
                ToastUtil.showToast(context, "\u90ae\u4ef6\u53d1\u9001\u6210\u529f");
            }
        });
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
