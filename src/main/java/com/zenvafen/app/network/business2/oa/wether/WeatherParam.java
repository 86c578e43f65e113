/*
 * Builds the POST body for the weather service from one city name. params() puts it into a new map
 * on each call, and a name never set is sent as a null value.
 */
package com.zenvafen.app.network.business2.oa.wether;

import com.zenvafen.app.network.data.FetchDataParam;

import java.util.HashMap;
import java.util.Map;

/**
 * A city's weather, from the company API.
 */
public class WeatherParam implements FetchDataParam {
    private String cityName;

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    @Override
    public String url() {
        return "/api/v1/weather";
    }

    @Override
    public Map params() {
        Map map = new HashMap();
        map.put("cityName", cityName);
        return map;
    }

    @Override
    public String method() {
        return "POST";
    }
}
