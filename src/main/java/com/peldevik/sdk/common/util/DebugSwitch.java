/*
 * Lazily created singleton whose flag starts false and has no setter in this class, so isEnabled
 * returns false.
 */
package com.peldevik.sdk.common.util;

/**
 * 日志开关, 默认关闭 (发布版不输出日志)
 */
public class DebugSwitch {

	private static DebugSwitch instance = null;
	private boolean enabled = false;

	public static synchronized DebugSwitch getInstance() {
		if (instance == null) {
			instance = new DebugSwitch();
		}
		return instance;
	}

	public boolean isEnabled() {
		return enabled;
	}
}
