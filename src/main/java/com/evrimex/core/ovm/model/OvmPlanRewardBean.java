/*
 * Turns one reward plan JSON object into a bean. create copies plan_state, plan_name and lock_city
 * by key through ServerAdConfig.generateObj. buildAdInfo then adds the single reward unit when its
 * state is 1 and its id is present.
 */
package com.evrimex.core.ovm.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.common.StringUtils;

public class OvmPlanRewardBean {

	/**
	 * Filled by generateObj, which matches these names against the JSON keys.
	 */
	private int plan_state, lock_city;
	private String plan_name;
	private List<OvmAdInfo> ovmAdInfoList;

	/**
	 * No sorting or allSameSort flag is needed, since the list holds at most one entry.
	 */
	private static void buildAdInfo(final OvmPlanRewardBean bean, String jsonStr) throws JSONException {
		List<OvmAdInfo> ovmAdInfoList = new ArrayList<>();
		JSONObject jsonObject = new JSONObject(jsonStr);
		//激励视频广告
		String reward_id = jsonObject.optString("reward_id");
		int reward_sort = jsonObject.optInt("reward_sort");
		int reward_state = jsonObject.optInt("reward_state");
		// Missing keys read as 0 and an empty string, so an absent unit leaves the list empty
		// rather than null.
		if (reward_state == 1 && StringUtils.isNotEmpty(reward_id)) {
			ovmAdInfoList.add(new OvmAdInfo(OvmAdInfo.AdType.Reward, reward_state, reward_sort, reward_id));
		}
		bean.setOvmAdInfoList(ovmAdInfoList);
	}

	public static OvmPlanRewardBean create(String content) {
		OvmPlanRewardBean bean = new OvmPlanRewardBean();
		// Empty content, or JSON that fails to parse, returns a bean whose ovmAdInfoList is null.
		if (StringUtils.isEmpty(content)) return bean;
		try {
			JSONObject jsonObject = new JSONObject(content);
			ServerAdConfig.generateObj(bean, jsonObject);
			//构建广告数据
			buildAdInfo(bean, content);
		} catch (JSONException e) {
			return bean;
		}
		return bean;
	}

	public int getLock_city() {
		return lock_city;
	}

	public List<OvmAdInfo> getOvmAdInfoList() {
		return ovmAdInfoList;
	}

	public String getPlan_name() {
		return plan_name;
	}

	public int getPlan_state() {
		return plan_state;
	}

	public void setLock_city(int lock_city) {
		this.lock_city = lock_city;
	}

	public void setOvmAdInfoList(List<OvmAdInfo> ovmAdInfoList) {
		this.ovmAdInfoList = ovmAdInfoList;
	}

	public void setPlan_name(String plan_name) {
		this.plan_name = plan_name;
	}

	public void setPlan_state(int plan_state) {
		this.plan_state = plan_state;
	}

	@Override
	public String toString() {
		// Leaves out lock_city.
		return "OvmPlanRewardBean{" +
				"plan_state=" + plan_state +
				", plan_name='" + plan_name + '\'' +
				", ovmAdInfoList=" + ovmAdInfoList +
				'}';
	}
}
