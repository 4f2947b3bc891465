package com.evrimex.core.interf;

/**
 * Settings every game passes in.
 */
public interface IBasicConfig {

	/**
	 * 友盟 appKey，为空时不上报友盟
	 */
	String getUMengKey();

	/**
	 * 游戏是否竖屏
	 */
	boolean getGameIsShu();

}
