/*
 * Login result: success, or a failure with an error code and message.
 */
package com.evrimex.core.interf.normal;

/**
 * 登录的回调
 */
public interface ILoginListener {

	void onLoginSuccess();

	void onLoginFailed(int errCode, String msg);

}
