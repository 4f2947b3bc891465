package com.evrimex.dev.config;

import com.evrimex.core.ovm.interf.IOVMConfig;

/**
 * <p>
 * 小米广告配置协议
 *
 */
public interface XMAdConfig extends IOVMConfig {
}
