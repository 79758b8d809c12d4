/*
 * A full-screen, transparent login dialog that hosts the pages of the shared PageNavigator. The
 * constructor builds the window. It then gives the navigator the dialog's middle layout as the
 * page container, and opens LoginMainView when asked to or when no login type is stored. The back
 * key is handed to the navigator, and dismiss clears the navigator's shared state so the next
 * dialog starts with an empty stack.
 */
package app.login;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.lorbevel.solvatec.ui.widget.LoginMainView;

import app.ui.PageNavigator;
import sdk.platform.bridge.LoginBridge;
import sdk.config.SdkSettings;
import sdk.util.ResourceUtil;

public class LoginDialog extends Dialog {
	public boolean showMainView = false;
	public Context context;
	public RelativeLayout middleLayout;
	
	public LoginDialog(Context context,boolean showMainView) {
		super(context,ResourceUtil.getResourceId(context, "style", "lsdafjdsjs_ksksks_style_LGameLoginDialog"));
		this.context = context;
		this.showMainView = showMainView;
		// initLayout runs inside the constructor, so context and showMainView must be assigned
		// before this call.
		initLayout();
	}
	

	public final void initLayout() {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(ResourceUtil.getResourceId(context, "layout", "lsdafjdsjs_ksksks_layout_activity_login"), null);
		setContentView(view);
				
		Window mWindow = getWindow();
		//设置对齐方式
		mWindow.setGravity(Gravity.CENTER);
		//点击外部不可取消
		setCanceledOnTouchOutside(false);
		//背景透明
		mWindow.setBackgroundDrawableResource(ResourceUtil.getResourceId(context, "color", "lsdafjdsjs_ksksks_color_transparent"));
		// MATCH_PARENT on both axes makes the window cover the screen, and the transparent
		// background leaves only the inflated layout visible.
		mWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		//刘海屏适配
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			Window window = getWindow();
			if (window != null) {
				//刘海全屏
				WindowManager.LayoutParams mLayoutParams = window.getAttributes();
				mLayoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
				window.setAttributes(mLayoutParams);
				View decorView = window.getDecorView();
				// On API 28 and up, content may extend into the cutout at the short edges, and it
				// is laid out as full-screen and stable while the system bars change.
				decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			}
		}
		
		
		//初始化
		LoginBridge.getInstance().init(context);
		//正文区
		middleLayout = findViewById(ResourceUtil.getResourceId(context, "id", "lsdafjdsjs_ksksks_id_ii_middle"));
		// The container must be set before navigateTo, which returns at once while it is null. The
		// page itself is added later, when the posted task runs.
		PageNavigator.getInstance().setContainer(middleLayout);
		if (showMainView) {
			PageNavigator.getInstance().navigateTo(LoginMainView.class);
		}else{
			// Without showMainView, the main page opens only when no login type is stored (null or
			// empty); otherwise the container stays empty.
			if (TextUtils.isEmpty(SdkSettings.getInstance().getLoginType())) {
				PageNavigator.getInstance().navigateTo(LoginMainView.class);
			}
		}
	}
	
	public void close() {
		dismiss();
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// Clearing after super.dismiss drops the stack, the cached pages, the current page and the
		// container, all of which are held by the navigator singleton and would otherwise carry
		// over to a later dialog.
		PageNavigator.getInstance().clear();
		middleLayout = null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// The back key counts as handled only when the navigator consumed it, by closing a
			// loading dialog or popping a page. Other keys return false without calling the
			// superclass.
			return PageNavigator.getInstance().onBackPressed();
		}
		return false;
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			// isTouchOutsideEditText returns false when nothing has focus, so v is non-null
			// whenever hideKeyboard is reached.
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
			InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
}
