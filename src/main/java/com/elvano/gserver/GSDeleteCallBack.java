package com.elvano.gserver;

/**
 * Callback for deleteRole. GServerSDK reports argument failures through onComplete(false, ...)
 * with UNINITIALIZED or PARAMS_FAILURE.
 */
public interface GSDeleteCallBack {

	/**
	 * 删除完成
	 * 
	 * @param success
	 *            是否删除成功
	 * @param code
	 *            返回码，成功为1
	 * @param msg
	 *            具体描述
	 */
	public void onComplete(boolean success, int code, String msg);
}
