/*
 * A click listener filters out rapid repeat taps. A click goes to onSafeClick only when more than
 * clickInterval milliseconds have passed since the last accepted click, and otherwise it goes to
 * onFastClick.
 */
package sdk.core.base.view;

import android.view.View;

public abstract class BaseActivity implements View.OnClickListener {

    //防止快速点击的时间间隔
    public long clickInterval = 800;

    public long lastClickTime;

    public BaseActivity() {
    }

    public BaseActivity(long clickInterval) {
        this.clickInterval = clickInterval;
    }

    @Override
    public void onClick(View v) {
        long time = System.currentTimeMillis();
        // With the default 800 ms, clicks at times 1000 and 1500 make the second one fast.
        // Rejected clicks do not update lastClickTime, so a click at 1900 is accepted.
        if (time - lastClickTime > clickInterval) {
            onSafeClick(v);
            lastClickTime = time;
        } else {
            onFastClick();
        }
    }

    /**
     * 快速点击事件（无法处理的点击都会走此方法）
     */
    public abstract void onFastClick();

    /**
     * 需要过滤的点击事件
     *
     * @param v
     */
    public abstract void onSafeClick(View v);

}
