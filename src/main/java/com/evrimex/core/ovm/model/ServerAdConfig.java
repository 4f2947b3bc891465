/*
 * Holds the process-wide ad plan lists fetched from the server. request reads ZY_DOMAIN from the
 * app's manifest metadata, sends the package name as query parameter p, and passes the response
 * body to create. create parses four arrays and rebuilds each list of plan beans on the single
 * shared instance. A failed request, an empty body or a body that fails to parse replaces all four
 * lists with empty ones. generateObj is the reflection helper that each plan bean uses to copy
 * JSON keys onto its fields.
 */
package com.evrimex.core.ovm.model;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.evrimex.core.util.common.ZyLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.common.StringUtils;
import app.http.HttpCallback;
import app.http.RequestParams;

public final class ServerAdConfig {

	/**
	 * Each list starts empty, so getters return an empty list, not null, before the first response
	 * arrives.
	 */
	private List<OvmPlanInterBean> OvmPlanInter = new ArrayList<>();
	private List<OvmPlanSplashBean> OvmPlanSplash = new ArrayList<>();
	private List<OvmPlanBannerBean> OvmPlanBanner = new ArrayList<>();
	private List<OvmPlanRewardBean> OvmPlanReward = new ArrayList<>();

	private static void create(String content) {
		if (StringUtils.isEmpty(content)) {
			defaultData();
			return;
		}
		// Every = in the body becomes :, so a response written with = between keys and values can
		// parse; an = inside a string value is changed as well.
		content = content.replace("=",":");
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(content);
			JSONArray OvmPlanInter = jsonObject.optJSONArray("OvmPlanInter");
			JSONArray OvmPlanSplash = jsonObject.optJSONArray("OvmPlanSplash");
			JSONArray OvmPlanBanner = jsonObject.optJSONArray("OvmPlanBanner");
			JSONArray OvmPlanReward = jsonObject.optJSONArray("OvmPlanReward");
			// Each list is replaced separately, in this order, so an exception thrown partway
			// leaves the earlier lists already replaced until request's catch resets all four.
			generateInterList(OvmPlanInter);
			generateBannerList(OvmPlanBanner);
			generateRewardList(OvmPlanReward);
			generateSplashList(OvmPlanSplash);
		} catch (JSONException e) {
			// Only the parse above throws JSONException, so on this path no list has been replaced
			// before the reset.
			ZyLog.showException("server json exception:", e);
			defaultData();
		}
	}

	private static void defaultData() {
		ServerAdConfig config = getConfig();
		config.setOvmPlanInter(new ArrayList<>());
		config.setOvmPlanBanner(new ArrayList<>());
		config.setOvmPlanReward(new ArrayList<>());
		config.setOvmPlanSplash(new ArrayList<>());
	}

	private static void generateBannerList(JSONArray data) {
		ServerAdConfig config = getConfig();
		List<OvmPlanBannerBean> list = new ArrayList<>();
		// A missing or empty array still installs a fresh empty list, dropping the previous plans.
		if (data == null || data.length() == 0) {
			config.setOvmPlanBanner(list);
			return;
		}
		for (int i = 0; i < data.length(); i++) {
			JSONObject jsonObject = data.optJSONObject(i);
			// optJSONObject gives null for an element that is not an object, and toString then
			// throws NullPointerException, which escapes create and makes request reset every
			// list.
			OvmPlanBannerBean asb = OvmPlanBannerBean.create(jsonObject.toString());
			list.add(asb);
		}
		config.setOvmPlanBanner(list);
	}

	private static void generateInterList(JSONArray data) {
		ServerAdConfig config = getConfig();
		List<OvmPlanInterBean> list = new ArrayList<>();
		if (data == null || data.length() == 0) {
			config.setOvmPlanInter(list);
			return;
		}
		for (int i = 0; i < data.length(); i++) {
			JSONObject jsonObject = data.optJSONObject(i);
			OvmPlanInterBean asb = OvmPlanInterBean.create(jsonObject.toString());
			list.add(asb);
		}
		config.setOvmPlanInter(list);
	}

	/**
	 * Copies each JSON value onto the field of obj with the same name, private fields included.
	 * Keys without a matching field are ignored, and fields without a key keep their value. Only
	 * fields declared on obj's own class are seen, not inherited ones. A value whose type does not
	 * fit the field, such as a string for an int, makes Field.set throw IllegalArgumentException,
	 * which is not caught here.
	 */
	public static <T> void generateObj(T obj, JSONObject jsonObj) {
		try {
			Field[] fields = Class.forName(obj.getClass().getName()).getDeclaredFields();
			for (Field field : fields) {
				String fieldName = field.getName();
				if (jsonObj.has(fieldName)) {
					field.setAccessible(true);
					field.set(obj, jsonObj.opt(fieldName));
				}
			}
		} catch (ClassNotFoundException | IllegalAccessException e) {
			ZyLog.showException("ServerAdConfig#create", e);
		}
	}

	private static void generateRewardList(JSONArray data) {
		ServerAdConfig config = getConfig();
		List<OvmPlanRewardBean> list = new ArrayList<>();
		if (data == null || data.length() == 0) {
			config.setOvmPlanReward(list);
			return;
		}
		for (int i = 0; i < data.length(); i++) {
			JSONObject jsonObject = data.optJSONObject(i);
			OvmPlanRewardBean asb = OvmPlanRewardBean.create(jsonObject.toString());
			list.add(asb);
		}
		config.setOvmPlanReward(list);
	}

	private static void generateSplashList(JSONArray data) {
		ServerAdConfig config = getConfig();
		List<OvmPlanSplashBean> list = new ArrayList<>();
		if (data == null || data.length() == 0) {
			config.setOvmPlanSplash(list);
			return;
		}
		for (int i = 0; i < data.length(); i++) {
			JSONObject jsonObject = data.optJSONObject(i);
			OvmPlanSplashBean asb = OvmPlanSplashBean.create(jsonObject.toString());
			list.add(asb);
		}
		config.setOvmPlanSplash(list);
	}

	public static ServerAdConfig getConfig() {
		return SingleTon.config;
	}

	public List<OvmPlanBannerBean> getOvmPlanBanner() {
		return OvmPlanBanner;
	}

	public List<OvmPlanInterBean> getOvmPlanInter() {
		return OvmPlanInter;
	}

	public List<OvmPlanRewardBean> getOvmPlanReward() {
		return OvmPlanReward;
	}

	public List<OvmPlanSplashBean> getOvmPlanSplash() {
		return OvmPlanSplash;
	}

	public void setOvmPlanBanner(List<OvmPlanBannerBean> ovmPlanBanner) {
		OvmPlanBanner = ovmPlanBanner;
	}

	public void setOvmPlanInter(List<OvmPlanInterBean> ovmPlanInter) {
		OvmPlanInter = ovmPlanInter;
	}

	public void setOvmPlanReward(List<OvmPlanRewardBean> ovmPlanReward) {
		OvmPlanReward = ovmPlanReward;
	}

	public void setOvmPlanSplash(List<OvmPlanSplashBean> ovmPlanSplash) {
		OvmPlanSplash = ovmPlanSplash;
	}

	/**
	 * 从服务器请求广告配置，域名取自 manifest 中的 ZY_DOMAIN
	 *
	 * @param ac context
	 */
	public static void request(Context ac) {
		final Map<String, Object> queryParam = new HashMap<>();
		Map<String, String> param = new HashMap<>();
		ApplicationInfo appInfo;
		Bundle md = null;
		try {
			appInfo = ac.getPackageManager().getApplicationInfo(ac.getPackageName(), PackageManager.GET_META_DATA);
			md = appInfo.metaData;
		} catch (PackageManager.NameNotFoundException e) {
			ZyLog.showLog("ManifestUtil#getApplicationMetaInfo is null");
		}
		// baseUrl is empty when the package lookup failed, and null when the metadata has no
		// ZY_DOMAIN entry.
		String baseUrl = md != null ? (String) md.get("ZY_DOMAIN") : "";
		queryParam.put("p", ac.getPackageName());
		RequestParams requestParams = new RequestParams();
		requestParams.path = "patch_cp_ovm/";
		requestParams.queryParams = queryParam;
		requestParams.headers = param;
		requestParams.baseUrl = baseUrl;
		requestParams.send(new HttpCallback() {
			@Override
			public void onSuccess(String result) {
				try {
					ServerAdConfig.create(result);
				} catch (Exception exception) {
					// Any exception escaping create leads to create(null), which resets all four
					// lists to empty.
					ZyLog.showException("获取服务器广告配置失败 JSONException", exception);
					ServerAdConfig.create(null);
				}
			}

			@Override
			public void onFailed(int code, String msg) {
				ServerAdConfig.create(null);
				ZyLog.showError("获取服务器广告配置失败 code=" + code + ";msg=" + msg);
			}
		});
	}

	public static final class SingleTon {

		/**
		 * Created the first time SingleTon is touched, through getConfig; defaultData and the
		 * generate…List methods all write to this one instance.
		 */
		private static final ServerAdConfig config = new ServerAdConfig();

		private SingleTon() {
		}

	}

}
