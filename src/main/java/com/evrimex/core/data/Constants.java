package com.evrimex.core.data;

/**
 * Error codes reported to the game's ad listeners.
 */
public final class Constants {
    // 广告播放失败
    public static final int ERR_CODE = -1;
    // 已有广告正在播放
    public static final int ERR_CODE_REPEAT = -2;
}
