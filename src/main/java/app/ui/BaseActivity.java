/*
 * Template for full-screen activities. onCreate configures the window, then calls the abstract
 * hooks in a fixed order: readArguments with the intent extras, getLayoutId to inflate the root
 * view, initView, loadData and finally bindContext. Subclasses supply those five methods and can
 * add cleanup through onDestroyExtra. A touch outside a focused EditText hides the soft keyboard.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import sdk.util.ResourceUtil;

public abstract class BaseActivity extends Activity {
	public boolean transparentStatusBarEnabled = true;
	public View rootView = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		// requestWindowFeature has to come before setContentView, or the platform throws. Here it
		// also runs before super.onCreate.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		Log.e("弹出来", "onCreate");
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			//p刘海全屏（隐藏状态栏）
			WindowManager.LayoutParams mLayoutParams = getWindow().getAttributes();
			mLayoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
			getWindow().setAttributes(mLayoutParams);
		}
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		//获取Bundle
		Bundle bundle = getIntent().getExtras();
		//读取Bundle
		readArguments(bundle);
		
		LayoutInflater inflater = LayoutInflater.from(this);
		rootView = inflater.inflate(getLayoutId(), null);
		// The flag is read only here, so setTransparentStatusBarEnabled has an effect only when it
		// is called before this point, for example from readArguments.
		if (transparentStatusBarEnabled) {
			applyTransparentStatusBar();
		}
		setContentView(rootView);
		
		// initView receives the root after it has become the content view, so view lookups on the
		// activity already work there. loadData runs once the views exist.
		initView(rootView);
		loadData();
		bindContext(this);
		
	}
	
	public final void applyTransparentStatusBar() {
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// On API 19 and up, both the status bar and the navigation bar become translucent, so
			// content is drawn beneath them.
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}
		
	}
	
	/** 获取资源ID  */
	public int getResId(String resType, String resName) {
		return ResourceUtil.getResourceId(this, resType, resName);
	}
	/** 是否开启透明状态栏功能 */
	public void setTransparentStatusBarEnabled(boolean enabled) {
		transparentStatusBarEnabled = enabled;
	}
	
	@Override
	public void finish() {
			super.finish();
	}
	//点击输入框以外的区域关闭键盘或收回软键盘
		@Override
		public boolean dispatchTouchEvent(MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				View v = getCurrentFocus();
				if (isTouchOutsideEditText(v, event)) {
					hideKeyboard(v.getWindowToken());
				}
			}
			return super.dispatchTouchEvent(event);
		}
		/**
		 * 判断当前触摸点是否在输入框之外
		 */
		public final boolean isTouchOutsideEditText(View v, MotionEvent event) {
			if (v != null && (v instanceof EditText)) {
				int[] l = { 0, 0 };
				v.getLocationInWindow(l);
				// Example: an EditText at (40, 100) that is 200 wide and 50 high spans x 40 to 240
				// and y 100 to 150. A touch at (300, 120) is outside and returns true. Points
				// exactly on an edge also count as outside.
				int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left + v.getWidth();
				if (event.getRawX() > left && event.getRawX() < right && event.getRawY() > top && event.getRawY() < bottom) { 
					return false;
				} else {
					return true;
				}
			} else {
				return false;
			}
		}
		/**
		 * 关闭键盘
		 */
		public final void hideKeyboard(IBinder token) {
			if (token != null) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// onDestroyExtra does nothing by default. Subclasses override it for their own cleanup,
		// which then runs after the framework's teardown.
		onDestroyExtra();
	}

	public void onDestroyExtra(){}
	
	public abstract int getLayoutId();
	public abstract void initView(View view);
	public abstract void bindContext(Context context);
	public abstract void readArguments(Bundle arguments);
	public abstract void loadData();
	
}
