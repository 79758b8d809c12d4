/*
 * Switches BasePage views inside one RelativeLayout container. navigateTo creates or reuses a page
 * by its class's simple name and makes it current. onBackPressed pops the top page and restores
 * the one below it. clear resets everything. The page map, the name stack and the current page are
 * static, and setContainer must be called before navigateTo.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import app.cache.SoftValueMap;
import app.cache.StorageUtils;
import sdk.util.ResourceUtil;
import sdk.util.ToastUtil;

public class PageNavigator {

	/*用于存储打开的Page的Map索引*/
	public static Map<String, BasePage> pageMap = StorageUtils.hasEnoughSpace()
			? new HashMap<String, BasePage>() : new SoftValueMap<String, BasePage>();
	/*存储打开Page的容器，用于添加主Layout的栈结构*/
	public static LinkedList<String> pageStack = new LinkedList<String>();
	/*当前的Page*/
	public static BasePage currentPage = null;
	/*对外的唯一实例*/
	public static PageNavigator instance = new PageNavigator();

	public static BasePage getCurrentPage() {
		return currentPage;
	}

	public PageNavigator(){}
	
	public static BasePage setCurrentPage(BasePage page) {
		currentPage = page;
		return page;
	}

	public static LinkedList getPageStack() {
		return pageStack;
	}

	public static Map getPageMap() {
		return pageMap;
	}

	public static PageNavigator getInstance() {
		return instance;
	}

	public void setContainer(RelativeLayout container) {
		this.container = container;
	}

	public int getStackSize() {
		return this.pageStack.size();
	}

	/*存放Page的容器*/
	public RelativeLayout container;

	public void navigateTo(final Class<? extends BasePage> activityClazz, final Bundle bundle) {
		if (container == null) {
			return;
		}
		
		// The switch is posted to the container's message queue, so it runs later on the UI
		// thread, after navigateTo has returned.
		container.post(new Runnable() {
			@Override
			public void run() {
				
				/*当前Page与目标Page相同时不跳转*/
				if(PageNavigator.getCurrentPage()!=null){
					if(PageNavigator.getCurrentPage().getClass() == activityClazz){
						return;
					}
				}
				
				
				BasePage page = null;
				String pageName = activityClazz.getSimpleName();
				if (pageMap.containsKey(pageName)) {
					page = pageMap.get(pageName);
				} else {
					try {
						// A page that is not cached needs a public constructor taking only a
						// Context. Any reflection failure ends in the RuntimeException below,
						// which is thrown inside the posted task.
						Constructor<? extends BasePage> constructor = activityClazz.getConstructor(Context.class);
						page = constructor.newInstance(getContext());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (page != null) {
					page.setBundle(bundle);
					
				} else {
					throw new RuntimeException("界面加载失败");
				}
				if (currentPage != null) {
					currentPage.onStop();
				}
				View rootView = page.getChild();
				// A page kept in the map may still be in the container: it is moved to the top.
				container.removeView(rootView);
				container.addView(rootView);
				page.onStart();
				pageMap.put(pageName, page);
				setCurrentPage(page);
				// A name already in the stack keeps its position, so returning to an earlier page
				// changes only the view order and not the stack order.
				if (!pageStack.contains(pageName)) {
					pageStack.addFirst(pageName);
				}
			}
		});
	}
	
	public void navigateTo(final Class<? extends BasePage> activityClazz) {
		this.navigateTo(activityClazz, null);
	}

	public Context getContext() {
		return container.getContext();
	}

	public boolean onBackPressed() {
		if (currentPage == null) {
			return false;
		}
		
		if (currentPage.loadingDialog != null && currentPage.loadingDialog.isShowing()) {
			currentPage.closeDialog();
			return true;
		}
		
		// With one page or none left, the key is not consumed.
		if (pageStack.size() < 2) {
			/*栈中只剩一个Page时不处理*/
			return false;
		}
		
		String curPageName = pageStack.getFirst();
		BasePage curPage = pageMap.get(curPageName);
		
		final Animation animation = AnimationUtils.loadAnimation(getContext(), 
				ResourceUtil.getResourceId(getContext(), "anim", "lsdafjdsjs_ksksks_anim_ia_view_goback"));
		curPage.getChild().startAnimation(animation);
		curPage.onStop();
		container.removeView(curPage.getChild());
		pageStack.removeFirst();
		pageMap.remove(curPageName);
		// Example: with the stack [B, A], B is popped and removed from the map, and A becomes
		// current. B is rebuilt on its next navigateTo. If A is missing from the map, the activity
		// finishes instead.
		BasePage targetPage = pageMap.get(pageStack.getFirst());
		currentPage = targetPage;
		if (currentPage == null) {
			// 上一个Page不存在时结束Activity并提示
			((Activity)getContext()).finish();
			ToastUtil.showToast(getContext().getApplicationContext(), 
					getContext().getResources().getString(ResourceUtil.getResourceId(getContext(), "string", "lsdafjdsjs_ksksks_str_yingyong_dineicun")));
			return true;
		}
		targetPage.onStart();
		return true;
	}

	public void clear() {
		pageStack.clear();
		currentPage = null;
		container = null;
		pageMap.clear();
	}
}
