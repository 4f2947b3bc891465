/*
 * Receives the unlocked item's ID, or a code and message on failure.
 */
package com.evrimex.core.interf.listener;

/**
 * 看激励视频解锁道具的回调
 */
public interface IUnlockRewardListener {

	void onUnlockReward(String gameItemId);

	void onUnlockFailed(int code, String msg);

}
