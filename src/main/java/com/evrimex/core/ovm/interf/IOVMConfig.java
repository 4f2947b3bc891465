/*
 * Declares the configuration contract for the OVM module: it extends IBasicConfig and adds getters
 * for the default reward, interstitial, banner and splash ad IDs used at initialization.
 */
package com.evrimex.core.ovm.interf;

import com.evrimex.core.interf.IBasicConfig;

public interface IOVMConfig extends IBasicConfig {

	/**
	 * 默认激励广告ID，这个用来初始化的！所以也是需要开发者自己传输的。
	 */
	String getDefaultRewardId();

	/**
	 * 默认插屏广告ID，这个用来初始化的！所以也是需要开发者自己传输的。
	 */
	String getDefaultInterId();

	/**
	 * 默认banner广告ID，这个用来初始化的！所以也是需要开发者自己传输的。
	 */
	String getDefaultBannerId();

	/**
	 * 默认开屏广告ID，这个用来初始化的！所以也是需要开发者自己传输的。
	 */
	String getDefaultSplashId();

}
