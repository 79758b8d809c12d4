package app.cache.listener;

/**
 * 回调
 *
 */
public abstract class ResultCallback {

	/**
	 * 成功回调
	 * 
	 * @param result   返回的结果
	 */
	public abstract  void onSuccess(String result);
	
	/**
	 * 失败回调
	 * 
	 * @param code   返回的代码
	 * @param msg 异常的信息
	 */
	public abstract void onFailed(int code, String msg);
}
