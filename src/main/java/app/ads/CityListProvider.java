/*
 * Supplies a fixed list of seven city names, built as a new ArrayList on every call to
 * getLockedCities.
 */
package app.ads;

import adapi.RewardProvider;

import java.util.ArrayList;

/**
 * 城市列表
 */
public final class CityListProvider extends RewardProvider {
    @Override
    public ArrayList getLockedCities() {
        ArrayList<String> cityList = new ArrayList<>();

        cityList.add("北京");
        cityList.add("上海");
        cityList.add("武汉");
        cityList.add("南京");
        cityList.add("深圳");
        cityList.add("西安");
        cityList.add("苏州");
        return cityList;
    }
}
