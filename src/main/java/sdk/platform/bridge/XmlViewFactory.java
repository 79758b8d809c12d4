/*
 * Supplies screen layouts from XmlViewManager. Password reset and change, registration, account
 * removal, user center, the deletion steps and a popup alert come back as Views built against a
 * given parent. The agreement, web and login screens come back as int ids instead. The factory
 * keeps no state beyond its singleton and fetches XmlViewManager.getInstance() on every call, so
 * it adds no caching.
 */
package sdk.platform.bridge;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lorbevel.xmlview.XmlViewManager;

/**
 * Unlike the other bridges, nothing here checks for null, so any failure from XmlViewManager
 * reaches the caller.
 */
public class XmlViewFactory {
    public static XmlViewFactory instance;
    public static final byte[] lock = new byte[0];
    /**
     * Checks, locks, then checks again, so concurrent first calls create one factory.
     */
    public static XmlViewFactory getInstance(){
        if(instance == null){
            synchronized (lock){
                if(instance == null){
                    instance = new XmlViewFactory();
                }
            }
        }
        return instance;
    }
    /**
     * The parent ViewGroup is passed straight through; XmlViewManager decides whether the View is
     * attached to it.
     */
    public View getResetPasswordView(Context context, ViewGroup parent){
        return XmlViewManager.getInstance().loginResetPassWord(context, parent);
    }

    public View getResetPasswordTwoView(Context context, ViewGroup parent){
        return XmlViewManager.getInstance().loginResetPassWordTwo(context, parent);
    }

    public View getChangePasswordView(Context context, ViewGroup parent){
        return XmlViewManager.getInstance().loginChangePassWord(context, parent);
    }

    /**
     * Returns an int rather than a View, and the meaning of that id comes from XmlViewManager.
     */
    public int getAgreementActivityId(Context context){
        return XmlViewManager.getInstance().agreementActivity(context);
    }

    public int getGmWebActivityId(Context context){
        return XmlViewManager.getInstance().gmWebActivity(context);
    }

    public int getLoginActivityId(Context context){
        return XmlViewManager.getInstance().loginActivity(context);
    }

    public View getPopupAlertView(Context context, ViewGroup parent){
        return XmlViewManager.getInstance().popupAlertDialog(context, parent);
    }

    public View getAccountRegisterView(Context context, ViewGroup parent){
        return XmlViewManager.getInstance().accountRegister(context, parent);
    }

    public View getRemoveAccountView(Context context, ViewGroup parent){
        return XmlViewManager.getInstance().removeAccount(context, parent);
    }

    public View getUserCenterView(Context context, ViewGroup parent){
        return XmlViewManager.getInstance().userCenter(context, parent);
    }

    public View getDeleteListView(Context context, ViewGroup parent){
        return XmlViewManager.getInstance().deleteList(context, parent);
    }

    public View getDeleteOneView(Context context, ViewGroup parent){
        return XmlViewManager.getInstance().deleteOne(context, parent);
    }

    public View getDeleteTwoView(Context context, ViewGroup parent){
        return XmlViewManager.getInstance().deleteTwo(context, parent);
    }
}
