/*
 * Init result: success, or a failure with an error code and message.
 */
package com.evrimex.core.interf.normal;

/**
 * 初始化的回调
 */
public interface IInitListener {

	void onInitSuccess();

	void onInitFailed(int errCode, String msg);

}
