package com.evrimex.core.ovm.interf;

/**
 * Registers banner ad IDs, one method per banner ad kind.
 */
public interface IBannerInstance {

	/**
	 * 添加 Banner 普通
	 */
	void addBannerNormalInstance(String id);

	/**
	 * 添加 Banner 模板
	 */
	void addBannerNativeInstance(String id);

}
