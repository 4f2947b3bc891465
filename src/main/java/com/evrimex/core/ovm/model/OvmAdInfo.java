/*
 * Immutable value for one placement, set once in the constructor. AppInitTest shows that a plan
 * leaves out units with state 0 and orders the rest by sort. An interstitial plan with sorts 3 and
 * 2 therefore lists the sort-2 unit first.
 */
package com.evrimex.core.ovm.model;

/**
 * One ad unit of a server plan: its kind, state (1 on), sort weight and placement ID.
 */
public class OvmAdInfo {

	public enum AdType {
		Banner_Normal, Banner_NativeExpress,
		Inter_Normal, Inter_Full, Inter_NativeTemplate, Inter_NativeExpress,
		Splash_Normal, Splash_Native,
		Reward
	}

	private final AdType type;
	private final int state;
	private final int sort;
	private final String placementId;

	public OvmAdInfo(AdType type, int state, int sort, String placementId) {
		this.type = type;
		this.state = state;
		this.sort = sort;
		this.placementId = placementId;
	}

	public AdType getType() {
		return type;
	}

	public int getState() {
		return state;
	}

	public int getSort() {
		return sort;
	}

	public String getPlacementId() {
		return placementId;
	}
}
