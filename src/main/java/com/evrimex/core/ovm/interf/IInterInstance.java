package com.evrimex.core.ovm.interf;

/**
 * Registers interstitial ad IDs, one method per interstitial ad kind.
 */
public interface IInterInstance {

	/**
	 * 添加 普通插屏
	 */
	void addInterNormalInstance(String id);

	/**
	 * 添加 全屏插屏
	 */
	void addInterFullInstance(String id);

	/**
	 * 添加 原生模板插屏
	 */
	void addInterNativeTemplateInstance(String id);

	/**
	 * 添加 模板插屏
	 */
	void addInterNativeExpressInstance(String id);

}
