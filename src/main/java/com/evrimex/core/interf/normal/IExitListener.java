/*
 * Two outcomes of an exit request, success or cancel, with no data.
 */
package com.evrimex.core.interf.normal;

/**
 * 退出游戏的回调
 */
public interface IExitListener {

	void onExitSuccess();

	void onExitCancel();

}
