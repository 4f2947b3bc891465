/*
 * Turns one interstitial plan JSON object into a bean the same way as the banner plan, but over
 * four units: normal, full-screen, native template and express template. create first copies
 * top-level keys such as delay_time and inter_force onto same-named fields with
 * ServerAdConfig.generateObj. buildAdInfo then collects the enabled units into ovmAdInfoList,
 * which is sorted by sort value only when the enabled units disagree on it.
 */
package com.evrimex.core.ovm.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import common.CollectionUtils;
import app.common.StringUtils;

public class OvmPlanInterBean {

	/**
	 * Filled by generateObj through name matching, so each name must equal its JSON key.
	 */
	private int fakeX, plan_state, delay_time, inter_force, lock_city;
	private String plan_name;
	private List<OvmAdInfo> ovmAdInfoList;
	private boolean allSameSort;

	private static void buildAdInfo(final OvmPlanInterBean bean, String jsonStr) throws JSONException {
		List<OvmAdInfo> ovmAdInfoList = new ArrayList<>();
		List<Integer> ovmSortList = new ArrayList<>();
		JSONObject jsonObject = new JSONObject(jsonStr);
		//普通插屏
		String inter_com_id = jsonObject.optString("inter_com_id");
		int inter_com_sort = jsonObject.optInt("inter_com_sort");
		int inter_com_state = jsonObject.optInt("inter_com_state");
		// A unit is added only with state exactly 1 and a present id; missing keys read as 0 and
		// an empty string, so an absent unit is skipped.
		if (inter_com_state == 1 && StringUtils.isNotEmpty(inter_com_id)) {
			ovmAdInfoList.add(new OvmAdInfo(OvmAdInfo.AdType.Inter_Normal, inter_com_state, inter_com_sort, inter_com_id));
			ovmSortList.add(inter_com_sort);
		}
		//全屏广告
		String inter_full_id = jsonObject.optString("inter_full_id");
		int inter_full_sort = jsonObject.optInt("inter_full_sort");
		int inter_full_state = jsonObject.optInt("inter_full_state");
		if (inter_full_state == 1 && StringUtils.isNotEmpty(inter_full_id)) {
			ovmAdInfoList.add(new OvmAdInfo(OvmAdInfo.AdType.Inter_Full, inter_full_state, inter_full_sort, inter_full_id));
			ovmSortList.add(inter_full_sort);
		}
		//原生（模板）
		String inter_native_id = jsonObject.optString("inter_native_id");
		int inter_native_sort = jsonObject.optInt("inter_native_sort");
		int inter_native_state = jsonObject.optInt("inter_native_state");
		if (inter_native_state == 1 && StringUtils.isNotEmpty(inter_native_id)) {
			ovmAdInfoList.add(new OvmAdInfo(OvmAdInfo.AdType.Inter_NativeTemplate, inter_native_state, inter_native_sort, inter_native_id));
			ovmSortList.add(inter_native_sort);
		}
		//模板广告
		String o_inter_nt_id = jsonObject.optString("o_inter_nt_id");
		int o_inter_nt_sort = jsonObject.optInt("o_inter_nt_sort");
		int o_inter_nt_state = jsonObject.optInt("o_inter_nt_state");
		if (o_inter_nt_state == 1 && StringUtils.isNotEmpty(o_inter_nt_id)) {
			ovmAdInfoList.add(new OvmAdInfo(OvmAdInfo.AdType.Inter_NativeExpress, o_inter_nt_state, o_inter_nt_sort, o_inter_nt_id));
			ovmSortList.add(o_inter_nt_sort);
		}
		// allSameSort is set to true when no unit was enabled or all enabled units share one sort.
		// Otherwise it keeps whatever value it already had.
		if (CollectionUtils.isEmpty(ovmSortList) || Collections.frequency(ovmSortList, ovmSortList.get(0)) == ovmSortList.size()){
			// Example: enabled sorts [2, 2] give a frequency of 2 out of 2, so the list keeps its
			// build order of normal, full-screen, native template, express template.
			bean.allSameSort = true;
		}else {
			//默认排序平台配置（权重设置）
			Collections.sort(ovmAdInfoList, new Comparator<OvmAdInfo>() {
				@Override
				public int compare(OvmAdInfo o1, OvmAdInfo o2) {
					// Ascending and stable: sorts 3, 1 and 3 for normal, full-screen and express
					// give full-screen, normal, express, with the tie keeping build order.
					return o1.getSort() - o2.getSort();
				}
			});
		}
		// Set whenever buildAdInfo completes; it is an empty list, not null, when no unit is
		// enabled.
		bean.setOvmAdInfoList(ovmAdInfoList);
	}

	public static OvmPlanInterBean create(String content) {
		OvmPlanInterBean bean = new OvmPlanInterBean();
		// Empty content yields default values and a null ovmAdInfoList, which callers of
		// getOvmAdInfoList must allow for.
		if (StringUtils.isEmpty(content)) return bean;
		try {
			JSONObject jsonObject = new JSONObject(content);
			ServerAdConfig.generateObj(bean, jsonObject);
			//构建广告数据
			buildAdInfo(bean, content);
		} catch (JSONException e) {
			// A JSONException can only come from the first parse here, since buildAdInfo re-parses
			// the same text; the bean is then returned untouched.
			return bean;
		}
		return bean;
	}

	public int getDelay_time() {
		return delay_time;
	}

	public int getFakeX() {
		return fakeX;
	}

	public int getInter_force() {
		return inter_force;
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

	public boolean isAllSameSort() {
		return allSameSort;
	}

	public void setAllSameSort(boolean allSameSort) {
		this.allSameSort = allSameSort;
	}

	public void setDelay_time(int delay_time) {
		this.delay_time = delay_time;
	}

	public void setFakeX(int fakeX) {
		this.fakeX = fakeX;
	}

	public void setInter_force(int inter_force) {
		this.inter_force = inter_force;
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
		// Leaves out inter_force, lock_city and allSameSort.
		return "OvmPlanInterBean{" +
				"fakeX=" + fakeX +
				", plan_name='" + plan_name + '\'' +
				", plan_state=" + plan_state +
				", delay_time=" + delay_time +
				", ovmAdInfoList=" + ovmAdInfoList +
				'}';
	}
}
