/*
 * Handles the player-city HTTP response by parsing JSON shaped like the sample below and copying
 * data.city into the shared CityHolder. An empty body, a nonzero code, a missing data object or
 * malformed JSON leaves the previous city in place, and onFailed only logs.
 */
package app.secure;

import app.common.StringUtils;
import app.http.HttpCallback;

import com.evrimex.core.util.common.ZyLog;

import org.json.JSONException;
import org.json.JSONObject;

public final class CityFetchCallback implements HttpCallback {

    public final CityHolder cityHolder = CityHolder.Holder.instance;

    /**
     * {
     * "code":0,
     * "data":{
     * "city":"四川省"
     * }
     * }
     *
     * @param response 返回数据
     */
    @Override
    public void onSuccess(String response) {
        if (StringUtils.isEmpty(response)) {
            ZyLog.showError("当前城市 获取失败。");
        } else {
            try {
                JSONObject outJson = new JSONObject(response);
                int code = outJson.optInt("code");
                if (code == 0) {
                    JSONObject dataJson = outJson.optJSONObject("data");
                    if (dataJson != null) {
                        // optString gives an empty string when city is absent, which overwrites
                        // any earlier value.
                        cityHolder.city = dataJson.optString("city");
                    }
                }
            } catch (JSONException e) {
                ZyLog.showException("Bili Bili City exception", e);
            }
        }
        // Logged on every path, so it may print null before any successful fetch.
        ZyLog.showLog("player city is ->" + cityHolder.city);
    }

    @Override
    public void onFailed(int responseCode, String msg) {
        ZyLog.showLog("getPlayerCity Failed ->" + msg);
    }
}
