/*
 * Turns one banner plan JSON object into a bean. create copies top-level keys onto same-named
 * fields through ServerAdConfig.generateObj. buildAdInfo then reads the normal and template banner
 * units, keeps those with state 1 and a present id, and stores them in ovmAdInfoList, ordered by
 * sort value when those values differ. ServerAdConfig builds one bean per element of the server's
 * OvmPlanBanner array.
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

public class OvmPlanBannerBean {

	/**
	 * These names must match the JSON keys exactly, because generateObj assigns values by field
	 * name; renaming a field silently stops it being filled.
	 */
	private int fakeX, trigger_chance, trigger_limit, refresh_time, trigger_cooldown, should_bigger, plan_state, lock_city;
	private String plan_name;
	private List<OvmAdInfo> ovmAdInfoList;
	/**
	 * Starts false; besides buildAdInfo, a JSON key named allSameSort would also set it through
	 * generateObj.
	 */
	private boolean allSameSort;

	private static void buildAdInfo(final OvmPlanBannerBean bean, String jsonStr) throws JSONException {
		List<OvmAdInfo> ovmAdInfoList = new ArrayList<>();
		List<Integer> ovmSortList = new ArrayList<>();
		JSONObject jsonObject = new JSONObject(jsonStr);
		//普通 banner
		String banner_id = jsonObject.optString("banner_id");
		int banner_sort = jsonObject.optInt("banner_sort");
		int banner_state = jsonObject.optInt("banner_state");
		// optString yields an empty string and optInt yields 0 for a missing key, so a unit counts
		// only when its state is exactly 1 and its id is present.
		if (banner_state == 1 && StringUtils.isNotEmpty(banner_id)) {
			ovmAdInfoList.add(new OvmAdInfo(OvmAdInfo.AdType.Banner_Normal, banner_state, banner_sort, banner_id));
			ovmSortList.add(banner_sort);
		}
		//模板 banner
		String o_banner_id = jsonObject.optString("o_banner_id");
		int o_banner_sort = jsonObject.optInt("o_banner_sort");
		int o_banner_state = jsonObject.optInt("o_banner_state");
		if (o_banner_state == 1 && StringUtils.isNotEmpty(o_banner_id)) {
			ovmAdInfoList.add(new OvmAdInfo(OvmAdInfo.AdType.Banner_NativeExpress, o_banner_state, o_banner_sort, o_banner_id));
			ovmSortList.add(o_banner_sort);
		}
		// allSameSort is set to true when no unit was enabled or all enabled units share one sort.
		// Otherwise it keeps whatever value it already had.
		if (CollectionUtils.isEmpty(ovmSortList) || Collections.frequency(ovmSortList, ovmSortList.get(0)) == ovmSortList.size()){
			// Skipping the sort leaves units in insertion order, normal banner before template
			// banner; the isEmpty test also keeps get(0) from running on an empty list.
			bean.allSameSort = true;
		}else {
			//默认排序平台配置（权重设置）
			Collections.sort(ovmAdInfoList, new Comparator<OvmAdInfo>() {
				@Override
				public int compare(OvmAdInfo o1, OvmAdInfo o2) {
					// Ascending by sort: with banner_sort 2 and o_banner_sort 1 the list becomes
					// template banner, then normal banner.
					return o1.getSort() - o2.getSort();
				}
			});
		}
		bean.setOvmAdInfoList(ovmAdInfoList);
	}

	public static OvmPlanBannerBean create(String content) {
		OvmPlanBannerBean bean = new OvmPlanBannerBean();
		// Empty content returns a bean with every int 0, allSameSort false, plan_name null and
		// ovmAdInfoList null.
		if (StringUtils.isEmpty(content)) return bean;
		try {
			JSONObject jsonObject = new JSONObject(content);
			ServerAdConfig.generateObj(bean, jsonObject);
			//构建广告数据
			buildAdInfo(bean, content);
		} catch (JSONException e) {
			// Malformed JSON fails at the first parse, before any field is set, so the bean comes
			// back as it does for empty content.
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

	public int getRefresh_time() {
		return refresh_time;
	}

	public int getShould_bigger() {
		return should_bigger;
	}

	public int getTrigger_chance() {
		return trigger_chance;
	}

	public int getTrigger_cooldown() {
		return trigger_cooldown;
	}

	public int getTrigger_limit() {
		return trigger_limit;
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

	public void setRefresh_time(int refresh_time) {
		this.refresh_time = refresh_time;
	}

	public void setShould_bigger(int should_bigger) {
		this.should_bigger = should_bigger;
	}

	public void setTrigger_chance(int trigger_chance) {
		this.trigger_chance = trigger_chance;
	}

	public void setTrigger_cooldown(int trigger_cooldown) {
		this.trigger_cooldown = trigger_cooldown;
	}

	public void setTrigger_limit(int trigger_limit) {
		this.trigger_limit = trigger_limit;
	}

	@Override
	public String toString() {
		return "OvmPlanBannerBean{" +
				"fakeX=" + fakeX +
				", trigger_chance=" + trigger_chance +
				", trigger_limit=" + trigger_limit +
				", plan_name='" + plan_name + '\'' +
				", refresh_time=" + refresh_time +
				", trigger_cooldown=" + trigger_cooldown +
				", should_bigger=" + should_bigger +
				", plan_state=" + plan_state +
				", ovmAdInfoList=" + ovmAdInfoList +
				'}';
	}
}
