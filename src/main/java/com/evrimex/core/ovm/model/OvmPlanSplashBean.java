/*
 * Turns one splash plan JSON object into a bean the same way as the banner plan. generateObj fills
 * same-named fields from the JSON. buildAdInfo then keeps the normal and template splash units
 * whose state is 1 and whose id is present, and sorts them ascending by sort value only when the
 * two enabled units have different sorts.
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

public class OvmPlanSplashBean {

	/**
	 * Names must equal the JSON keys, because generateObj matches by field name.
	 */
	private int fakeX, plan_state, lock_city;
	private String plan_name;
	private List<OvmAdInfo> ovmAdInfoList;
	private boolean allSameSort;

	private static void buildAdInfo(final OvmPlanSplashBean bean, String jsonStr) throws JSONException {
		List<OvmAdInfo> ovmAdInfoList = new ArrayList<>();
		List<Integer> ovmSortList = new ArrayList<>();
		JSONObject jsonObject = new JSONObject(jsonStr);
		String splash_id = jsonObject.optString("splash_id");
		int splash_sort = jsonObject.optInt("splash_sort");
		int splash_state = jsonObject.optInt("splash_state");
		//普通 开屏
		if (splash_state == 1 && StringUtils.isNotEmpty(splash_id)) {
			// Inclusion needs a state of exactly 1; a missing state reads as 0 through optInt.
			ovmAdInfoList.add(new OvmAdInfo(OvmAdInfo.AdType.Splash_Normal, splash_state, splash_sort, splash_id));
			ovmSortList.add(splash_sort);
		}
		String o_splash_id = jsonObject.optString("o_splash_id");
		int o_splash_sort = jsonObject.optInt("o_splash_sort");
		int o_splash_state = jsonObject.optInt("o_splash_state");
		//模板 开屏
		if (o_splash_state == 1 && StringUtils.isNotEmpty(o_splash_id)) {
			ovmAdInfoList.add(new OvmAdInfo(OvmAdInfo.AdType.Splash_Native, o_splash_state, o_splash_sort, o_splash_id));
			ovmSortList.add(o_splash_sort);
		}
		// allSameSort is set to true when no unit was enabled or all enabled units share one sort.
		// Otherwise it keeps whatever value it already had.
		if (CollectionUtils.isEmpty(ovmSortList) || Collections.frequency(ovmSortList, ovmSortList.get(0)) == ovmSortList.size()) {
			// With one enabled unit, none, or two with equal sort, the order stays normal splash,
			// then template splash.
			bean.allSameSort = true;
		} else {
			//默认排序平台配置（权重设置）
			Collections.sort(ovmAdInfoList, new Comparator<OvmAdInfo>() {
				@Override
				public int compare(OvmAdInfo o1, OvmAdInfo o2) {
					// Example: splash_sort 5 and o_splash_sort 2 put the template splash first.
					return o1.getSort() - o2.getSort();
				}
			});
		}
		// An empty list here means no splash unit is enabled, unlike null, which means create
		// never reached this step.
		bean.setOvmAdInfoList(ovmAdInfoList);
	}

	public static OvmPlanSplashBean create(String content) {
		OvmPlanSplashBean bean = new OvmPlanSplashBean();
		// Empty content returns defaults with a null ovmAdInfoList.
		if (StringUtils.isEmpty(content)) return bean;
		try {
			JSONObject jsonObject = new JSONObject(content);
			ServerAdConfig.generateObj(bean, jsonObject);
			//构建广告数据
			buildAdInfo(bean, content);
		} catch (JSONException e) {
			// Parse failure happens before any field is assigned, so the returned bean holds only
			// defaults.
			return bean;
		}
		return bean;
	}

	public int getFakeX() {
		return fakeX;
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

	public void setFakeX(int fakeX) {
		this.fakeX = fakeX;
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
		return "OvmPlanSplashBean{" +
				"fakeX=" + fakeX +
				", plan_state=" + plan_state +
				", plan_name='" + plan_name + '\'' +
				", ovmAdInfoList=" + ovmAdInfoList +
				'}';
	}
}
