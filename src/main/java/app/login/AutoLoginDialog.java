/*
 * Shows a full-screen countdown for a remembered account. Unless the user taps skip, it reports
 * that account's login to the SDK's init callback when the countdown ends. onFinish dismisses the
 * dialog and calls doLogin, which passes sitecode, passport, token and ck from the login JSON to
 * the callback, re-enables the SDK settings and then refreshes pay orders. Skip instead opens a
 * new LoginDialog through the shared SdkBridge and cancels the timer.
 */
package app.login;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import app.cache.pay.PayManager;
import app.login.storage.LoginAccount;
import com.lorbevel.xmlview.view.MyButton;
import game.sdk.pay.SdkBridge;
import org.json.JSONObject;
import sdk.config.SdkSettings;
import sdk.util.ResourceUtil;

public class AutoLoginDialog extends Dialog {

    public TextView usernameView;

    public TextView timeView;

    /**
     * Kept in a field so the skip handler can cancel the countdown before it reaches onFinish.
     */
    public CountDownTimer countDownTimer;

    public MyButton skipButton;
    public Context loginContext;

    /**
     * Value shown in the time label; each tick prints it and then decrements it.
     */
    public int secondsLeft = 3;

    public LoginAccount account;
    public JSONObject loginData = null;

    public AutoLoginDialog(Context context, LoginAccount account, JSONObject data) {
        super(context, ResourceUtil.getResourceId(context,"style","lsdafjdsjs_ksksks_style_AutoLoginDialog"));
        this.account = account;
        this.loginContext = context;
        this.loginData = data;
        // initView runs inside the constructor, so the countdown starts as soon as the dialog is
        // constructed, not when show() is called.
        initView();
    }

    public final void initView() {

        int orientation = loginContext.getResources().getConfiguration().orientation;

        View view;
        // Both layouts must define the username, time and skip ids looked up below, or the later
        // setText and setOnClickListener calls fail.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            view = LayoutInflater.from(loginContext).inflate(ResourceUtil.getResourceId(loginContext,"layout","lsdafjdsjs_ksksks_layout_auto_login_portraits"), null);
        } else {
            view = LayoutInflater.from(loginContext).inflate(ResourceUtil.getResourceId(loginContext,"layout","lsdafjdsjs_ksksks_layout_auto_login"), null);
        }

        usernameView = view.findViewById(ResourceUtil.getResourceId(loginContext,"id","lsdafjdsjs_ksksks_id_tv_username"));
        timeView = view.findViewById(ResourceUtil.getResourceId(loginContext,"id","lsdafjdsjs_ksksks_id_tv_time"));
        skipButton = view.findViewById(ResourceUtil.getResourceId(loginContext,"id","lsdafjdsjs_ksksks_id_tv_qie"));

        setContentView(view);

        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            this.getWindow().setGravity(Gravity.CENTER);
        } else {
            this.getWindow().setGravity(Gravity.CENTER);
        }

        // Tapping outside the dialog does not dismiss it.
        this.setCanceledOnTouchOutside(false);
        this.getWindow().setBackgroundDrawableResource(ResourceUtil.getResourceId(loginContext,"color","lsdafjdsjs_ksksks_color_translucent"));

        Window window = this.getWindow();
        if (window != null) {
            // The window is stretched to the whole screen. On API 28 and above it also extends
            // into the display cutout on short edges and lays out behind the system bars.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                WindowManager.LayoutParams params = window.getAttributes();
                params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                window.setAttributes(params);
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        }

        usernameView.setText(account.getUsername());

        // Ticks fire roughly once a second. Because secondsLeft is post-decremented, successive
        // ticks read (3), (2), (1). onFinish follows about 3 seconds after construction.
        countDownTimer = new CountDownTimer(3030, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                timeView.setText("(" + secondsLeft-- + ")");
            }
            @Override
            public void onFinish() {
                // onFinish is reached only if skip has not cancelled the timer first. The dialog
                // is closed before the login is reported.
                dismiss();
                doLogin();
            }
        }.start();

        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Skip puts a fresh LoginDialog into the bridge's loginDialog. The timer is
                // cancelled so onFinish cannot still report this account afterwards.
                SdkBridge.getInstance().loginDialog = new LoginDialog(loginContext, true);
                SdkBridge.getInstance().loginDialog.show();
                dismiss();
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
            }
        });

    }

    public final void doLogin() {
        // Credentials go to the game only when an init callback is registered, and optString
        // yields an empty string for any missing key. The settings flag and the order refresh
        // below run either way.
        if (SdkBridge.getInstance().getInitCallBack() != null) {
            String sitecode = loginData.optString("sitecode");
            String passport = loginData.optString("passport");
            String token = loginData.optString("t");
            String ck = loginData.optString("ck");
            SdkBridge.getInstance().getInitCallBack().onLoginSuccess(sitecode, passport, token, ck);
        }
        SdkSettings.getInstance().setEnabled(true);
        onClose();
        // Runs after the login callback, so order checks happen once the game has been told about
        // the login.
        refreshAccount();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);

    }

    /***
     * 登录成功后需要初始化订单缓存数据，及通知游戏支付结果
     */
    public final void refreshAccount() {
        //初始化订单中心
        PayManager.getInstance().init(loginContext);
        //检查游戏订单状态
        PayManager.getInstance().checkOrders(SdkBridge.getInstance().activity);
    }

    public final void onClose() {

    }
}
