/*
 * Finds layout resources by name at run time and either inflates them or returns their ids,
 * through one lazily created shared instance. Each public method passes a fixed layout name to
 * getResId. That goes through getResIdFromFileName to Resources.getIdentifier, which looks in the
 * package name that getMyPackageName reads from PackageManager. Methods that take a root inflate
 * the layout into it. agreementActivity, gmWebActivity and loginActivity only return the id.
 */
package com.lorbevel.xmlview;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class XmlViewManager {
    /**
     * Public and null until the first getInstance call; every call after that returns the same
     * object.
     */
    public static XmlViewManager instance = null;

    /**
     * Double-checked creation: the outer test skips the lock once the instance exists. The inner
     * test, made while holding the class lock, stops two threads that both saw null from each
     * building their own instance.
     */
    public static XmlViewManager getInstance() {
        if (instance == null) {
            synchronized (XmlViewManager.class) {
                if (instance == null) {
                    instance = new XmlViewManager();
                }
            }
        }

        return instance;
    }

    /**
     * With a non-null root, inflate attaches the new views to root and returns root itself; with a
     * null root it returns the layout's top view unattached. Every inflating method here behaves
     * the same way.
     */
    public View loginResetPassWord(Context context, ViewGroup root) {
        return LayoutInflater.from(context).inflate(getResId(context, "layout", "lsdafjdsjs_ksksks_layout_lgoin_reset_pwd"), root);
    }

    public View loginResetPassWordTwo(Context context, ViewGroup root) {
        return LayoutInflater.from(context).inflate(getResId(context, "layout", "lsdafjdsjs_ksksks_layout_login_reset_pwd_two"), root);
    }

    public View loginChangePassWord(Context context, ViewGroup root) {
        return LayoutInflater.from(context).inflate(getResId(context, "layout", "lsdafjdsjs_ksksks_layout_login_change_pwd"), root);
    }

    /**
     * Returns the id without inflating anything; getIdentifier gives 0 when the package has no
     * layout of this name, so the caller receives 0 rather than an exception.
     */
    public int agreementActivity(Context context) {
        return getResId(context, "layout", "lsdafjdsjs_ksksks_layout_activity_xieyi");
    }

    public int gmWebActivity(Context context) {
        return getResId(context, "layout", "lsdafjdsjs_ksksks_layout_activity_gm_web_activity");
    }
    public int loginActivity(Context context) {
        return getResId(context, "layout", "lsdafjdsjs_ksksks_layout_activity_login_web");
    }

    public View popupContainer(Context context, ViewGroup root) {
        return LayoutInflater.from(context).inflate(getResId(context, "layout", "lsdafjdsjs_ksksks_layout_popup_container"), root);
    }

    public View userLoginAdapter(Context context, ViewGroup root) {
        return LayoutInflater.from(context).inflate(getResId(context, "layout", "lsdafjdsjs_ksksks_layout_adapter_login"), root);
    }

    public View popupAlertDialog(Context context, ViewGroup root) {
        return LayoutInflater.from(context).inflate(getResId(context, "layout", "lsdafjdsjs_ksksks_layout_popup_alert_dialog"), root);
    }

    public View accountRegister(Context context, ViewGroup root) {
        return LayoutInflater.from(context).inflate(getResId(context, "layout", "lsdafjdsjs_ksksks_layout_login_account_register"), root);
    }

    public View selectLogin(Context context, ViewGroup root) {
        return LayoutInflater.from(context).inflate(getResId(context, "layout", "lsdafjdsjs_ksksks_layout_select_login"), root);
    }

    public View removeAccount(Context context, ViewGroup root) {
        return LayoutInflater.from(context).inflate(getResId(context, "layout", "lsdafjdsjs_ksksks_layout_remove_account"), root);
    }

    public View userCenter(Context context, ViewGroup root) {
        return LayoutInflater.from(context).inflate(getResId(context, "layout", "lsdafjdsjs_ksksks_layout_user_center"), root);
    }

    public View deleteList(Context context, ViewGroup root) {
        return LayoutInflater.from(context).inflate(getResId(context, "layout", "lsdafjdsjs_ksksks_layout_delete_list"), root);
    }

    public View deleteOne(Context context, ViewGroup root) {
        return LayoutInflater.from(context).inflate(getResId(context, "layout", "lsdafjdsjs_ksksks_layout_delete_one"), root);
    }

    public View deleteTwo(Context context, ViewGroup root) {
        return LayoutInflater.from(context).inflate(getResId(context, "layout", "lsdafjdsjs_ksksks_layout_delete_two"), root);
    }

    private int getResId(Context context, String type, String name) {
        return getResIdFromFileName(context,type,name);
    }

    /**
     * Static, so it can be used without the shared instance; type is the resource kind such as
     * layout, and name is the resource file name without its extension.
     */
    public static int getResIdFromFileName(Context context,String type,String name){
        return context.getResources().getIdentifier(name, type, getMyPackageName(context));//与getIdentifier("app_name", "string", context.getPackageName())功能一样。
    }
    public static String getMyPackageName(Context context){
        try {
            // Asks PackageManager for this app's own package info under its own name and returns
            // the packageName it reports.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).packageName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

}
