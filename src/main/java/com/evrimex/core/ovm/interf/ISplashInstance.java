package com.evrimex.core.ovm.interf;

/**
 * Registers splash ad IDs, one method per splash ad kind.
 */
public interface ISplashInstance {

	/**
	 * 添加 开屏 普通信息流
	 */
	void addSplashNormalInstance(String id);

	/**
	 * 添加 开屏 模板信息流
	 */
	void addSplashNativeInstance(String id);

}
