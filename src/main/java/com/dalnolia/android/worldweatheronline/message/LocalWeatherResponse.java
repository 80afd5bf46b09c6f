/*
 * Holds the outcome of one local weather lookup: a status string from the three constants, the
 * current conditions and a list of per-day forecasts. The parser sets the weather fields only
 * after every value has been read, so any status other than RESULT_OK comes with null weather
 * fields.
 */
package com.dalnolia.android.worldweatheronline.message;

import com.dalnolia.android.weather.bo.WeatherData;

import java.io.Serializable;
import java.util.List;

public class LocalWeatherResponse implements Serializable{

	private static final long serialVersionUID = -6423777619526601393L;
	
	/**
	 * Status codes are strings, so callers compare them with equals, as the task does.
	 */
	public static final String RESULT_OK = "0";//返回成功
	public static final String RESULT_JSON_PARSER_ERROR = "1";//返回消息Json解析错误
	public static final String RESULT_EXCEPTION = "2";//解析时发生其他异常
	
	private String status;
	private WeatherData nowWeatherData;
	private List<WeatherData> forecastWeatherDataList;
	
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public WeatherData getNowWeatherData() {
		return nowWeatherData;
	}
	public void setNowWeatherData(WeatherData nowWeatherData) {
		this.nowWeatherData = nowWeatherData;
	}
	public List<WeatherData> getForecastWeatherDataList() {
		return forecastWeatherDataList;
	}
	public void setForecastWeatherDataList(List<WeatherData> forecastWeatherDataList) {
		this.forecastWeatherDataList = forecastWeatherDataList;
	}
}
