package com.evrimex.core.interf;

/**
 * Optional settings of the game.
 */
public interface IOptionalConfig {

	/**
	 * 隐私政策地址，为空时不弹隐私政策
	 */
	String getUserPrivacy();

}
