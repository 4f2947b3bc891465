package com.evrimex.core.ovm.interf;

/**
 * Registers rewarded-video ad IDs.
 */
public interface IRewardInstance {

	/**
	 * 添加 激励视频
	 */
	void addRewardInstance(String id);

}
