package com.obdera.accmobile.personal.view.area;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 省、市、区县数据，取自 assets/area.json：
 * [{"id":..,"name":..,"cities":[{"id":..,"name":..,"areas":[{"id":..,"name":..}]}]}]，
 * 展开为每个区县一项。没有数据时为空列表
 */
public class AreaData {

    private static List<AreaItem> areas;

    public static class AreaItem {
        public int provinceId;
        public String provinceName;
        public int cityId;
        public String cityName;
        public int areaId;
        public String areaName;

        @Override
        public String toString() {
            return provinceName + " " + cityName + " " + areaName;
        }
    }

    public static synchronized List<AreaItem> getAreas(Context context) {
        if (areas == null) {
            areas = new ArrayList<>();
            try {
                InputStream in = context.getAssets().open("area.json");
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    bytes.write(buffer, 0, n);
                }
                in.close();
                JSONArray provinces = new JSONArray(bytes.toString("UTF-8"));
                for (int i = 0; i < provinces.length(); i++) {
                    JSONObject province = provinces.getJSONObject(i);
                    JSONArray cities = province.optJSONArray("cities");
                    for (int j = 0; cities != null && j < cities.length(); j++) {
                        JSONObject city = cities.getJSONObject(j);
                        JSONArray list = city.optJSONArray("areas");
                        for (int k = 0; list != null && k < list.length(); k++) {
                            JSONObject area = list.getJSONObject(k);
                            AreaItem item = new AreaItem();
                            item.provinceId = province.optInt("id");
                            item.provinceName = province.optString("name");
                            item.cityId = city.optInt("id");
                            item.cityName = city.optString("name");
                            item.areaId = area.optInt("id");
                            item.areaName = area.optString("name");
                            areas.add(item);
                        }
                    }
                }
            } catch (Exception e) {
                // 没有地区数据
            }
        }
        return areas;
    }
}
