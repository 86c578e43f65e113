/*
 * Read-only holders for a weather reply. WeatherInfoData carries the PM2.5 value as text and a
 * list of days, each a WeatherDataBean made of text fields.
 */
package com.zenvafen.app.network.business;

import java.util.List;

/**
 * The company API's weather of a city.
 */
public class WeatherInfo {

    /**
     * With no setters, the fields are filled only by reflection such as Gson. weatherData is null,
     * not empty, when the reply has no such field, so iterating it needs a null check.
     */
    public static class WeatherInfoData {
        private String pm25;
        private List<WeatherDataBean> weatherData;

        public String getPm25() {
            return pm25;
        }

        public List<WeatherDataBean> getWeatherData() {
            return weatherData;
        }
    }

    /**
     * A day: date reads like "周一 今天：25℃)", temperature like "18 ~ 27℃".
     */
    public static class WeatherDataBean {
        private String weather;
        private String wind;
        private String date;
        private String temperature;

        public String getWeather() {
            return weather;
        }

        public String getWind() {
            return wind;
        }

        public String getDate() {
            return date;
        }

        public String getTemperature() {
            return temperature;
        }
    }
}
