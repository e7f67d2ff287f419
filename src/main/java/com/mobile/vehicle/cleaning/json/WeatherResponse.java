/*
 * Response holding three String pairs for today and tomorrow: temp, weather and wash, each with a
 * Tomorrow counterpart. All six fields have pass-through getters and setters, so any numeric
 * temperature must be parsed by the caller.
 */
package com.mobile.vehicle.cleaning.json;

public class WeatherResponse extends BaseResponse {

    /**
     * Kept as String, so no unit or number format is enforced here.
     */
    private String temp;
    private String weather;
    private String wash;
    /**
     * The Tomorrow fields mirror the three fields above one for one.
     */
    private String tempTomorrow;
    private String weatherTomorrow;
    private String washTomorrow;

    public String getTemp() {
        return temp;
    }

    public void setTemp(String temp) {
        this.temp = temp;
    }

    public String getWeather() {
        return weather;
    }

    public void setWeather(String weather) {
        this.weather = weather;
    }

    public String getWash() {
        return wash;
    }

    public void setWash(String wash) {
        this.wash = wash;
    }

    public String getTempTomorrow() {
        return tempTomorrow;
    }

    public void setTempTomorrow(String tempTomorrow) {
        this.tempTomorrow = tempTomorrow;
    }

    public String getWeatherTomorrow() {
        return weatherTomorrow;
    }

    public void setWeatherTomorrow(String weatherTomorrow) {
        this.weatherTomorrow = weatherTomorrow;
    }

    public String getWashTomorrow() {
        return washTomorrow;
    }

    public void setWashTomorrow(String washTomorrow) {
        this.washTomorrow = washTomorrow;
    }
}
