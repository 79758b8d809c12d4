/*
 * Shows a page with a clear icon and cancel and confirm buttons. bindView inflates the layout
 * through the view factory and looks up each child by resource name. setListener then attaches
 * click handlers, so bindView must have run first. Clear and cancel both ask the page navigator to
 * go back, while the confirm handler's body is empty. init, setFind, onStart and onStop do
 * nothing.
 */
package com.lorbevel.solvatec.ui.widget;

import sdk.platform.bridge.XmlViewFactory;
import app.ui.BasePage;
import app.ui.PageNavigator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.lorbevel.xmlview.view.MyButton;

public class RemoveAccountView extends BasePage{
    public ImageView clearIcon;
    public MyButton cancelButton,confirmButton;
    public RemoveAccountView(Context context) {
        super(context);
    }

    public RemoveAccountView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RemoveAccountView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void init(Context context) {

    }

    @Override
    public void bindView() {
        // child comes from the factory with this page passed in. The findViewById calls below
        // resolve ids by name through getResId, and a cast throws if the found view has another
        // type.
        child = XmlViewFactory.getInstance().getRemoveAccountView(context, this);
        clearIcon = (ImageView) findViewById(
            getResId("id", "lsdafjdsjs_ksksks_id_iv_clear"));
        cancelButton = (MyButton) findViewById(
                getResId("id", "lsdafjdsjs_ksksks_id_btn_cencel"));
        confirmButton = (MyButton) findViewById(
                getResId("id", "lsdafjdsjs_ksksks_id_btn_affirm"));
    }
    @Override
    public void setFind() {

    }
    @Override
    public void setListener() {
        clearIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                PageNavigator.getInstance().onBackPressed();
            }
        });
        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                PageNavigator.getInstance().onBackPressed();
            }
        });
        confirmButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }
    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }
}
