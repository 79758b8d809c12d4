/*
 * Base view for pages shown by PageNavigator. Each constructor stores the context, which must be
 * an Activity, and then runs bindView, setFind, setListener and init in that order. A page exposes
 * its content through child, and the navigator calls onStart and onStop as pages switch.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import app.login.SmallDialog;
import sdk.util.ResourceUtil;

public abstract class BasePage extends RelativeLayout {
	
	public boolean initialized = false;
	public Bundle bundle;

	public Context context;
	public Activity activity;
	public SmallDialog loadingDialog;
	public View child;

	public BasePage(Context context) {
		super(context);
		attachContext(context);
	}

	public BasePage(Context context, AttributeSet attrs) {
		super(context, attrs);
		attachContext(context);
	}

	public BasePage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		attachContext(context);
	}
	
	public final void attachContext(Context context) {
		// The cast throws ClassCastException for any context that is not an Activity.
		this.activity = (Activity)context;
		this.context = context;
		context.getSharedPreferences("PreferencesLGamePlatform", Context.MODE_PRIVATE);
		// These hooks run from the superclass constructor, before a subclass's own field
		// initializers. Any field a hook assigns can therefore be overwritten by those
		// initializers afterwards.
		this.bindView();
		setFind();
		setListener();
		init(context);
	}
	/** 子类重写：绑定View */
	public abstract void bindView();
	/** 子类重写：布局的设置 */
	public abstract void setFind();
	/** 子类重写：控件事件的点击设置 */
	public abstract void setListener();
	/** 子类重写：初始化 */
	public abstract void init(Context context);
	/**开始*/
	public abstract void onStart();
	/**停止*/
	public abstract void onStop();
	
	public int getResId(String resType, String resName) {
		return ResourceUtil.getResourceId(context, resType, resName);
	}
	
	public View getChild(){
		// child must be set by now. A child without layout params gets MATCH_PARENT on both axes,
		// so it fills the navigator's container.
		if (child.getLayoutParams() == null) {
			LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
			child.setLayoutParams(lp);
		}
		return child;
	}

	public void setBundle(Bundle bundle) {
		this.bundle = bundle;
	}
	
	/** 显示进度对话框 */
	public void showDialog() {
		if (loadingDialog == null) {
			loadingDialog = new SmallDialog(this.activity, "请稍后");
		}
		loadingDialog.show();
	}
	/** 隐藏进度对话框 */
	public void closeDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			// Nulling the dialog makes the next showDialog build a fresh one.
			loadingDialog = null;
		}
	}
	
	/** 拉起Activity */
	public void launchActivity(Intent intent) {
		this.context.startActivity(intent);
	}
	/** 杀 */
	public void killMyself() {
		
		//强制关闭掉进程
		android.os.Process.killProcess(android.os.Process.myPid());
	}
	
	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		closeDialog();
	}

}
