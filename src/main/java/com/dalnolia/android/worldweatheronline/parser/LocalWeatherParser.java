/*
 * Turns a local weather JSON reply into a LocalWeatherResponse. parse reads
 * data.current_condition[0] for the current conditions. It adds astronomy times and the rain
 * chance from the first day's first astronomy and hourly entries, then builds one forecast entry
 * for each element of data.weather. Each forecast day takes its weather code from its first hourly
 * entry, read through getHourlyData and parseHourlyCondition. The helpers throw JSONException, but
 * parse catches every exception and reports it only as a status code.
 */
package com.dalnolia.android.worldweatheronline.parser;

import com.dalnolia.android.weather.bo.WeatherData;
import com.dalnolia.android.worldweatheronline.message.LocalWeatherResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocalWeatherParser {
	
	/**
	 * 解析出需要的本地天气信息
	 * @param jObject
	 */
	public static LocalWeatherResponse parse(JSONObject jObject){
		LocalWeatherResponse localWeatherResponse = new LocalWeatherResponse();
		// Every value is read before any setter on the response runs, so on failure the response
		// carries only a status, with null weather fields.
		try {

			WeatherData nowWeatherData = parseWeatherCondition(jObject.getJSONObject("data").getJSONArray("current_condition").getJSONObject(0));
			// The first element of data.weather supplies the astronomy times here and the rain
			// chance below; an empty weather or astronomy array makes get(0) throw JSONException.
			JSONObject astronomyJsonObject = (JSONObject)((JSONObject)jObject.getJSONObject("data").getJSONArray("weather").get(0)).getJSONArray("astronomy").get(0);
			nowWeatherData.setSunrise(astronomyJsonObject.getString("sunrise"));//日出
			nowWeatherData.setSunset(astronomyJsonObject.getString("sunset"));//日落
			nowWeatherData.setMoonrise(astronomyJsonObject.getString("moonrise"));//月出
			nowWeatherData.setMoonset(astronomyJsonObject.getString("moonset"));//月落
			
			JSONObject hourlyJsonObject = (JSONObject)((JSONObject)jObject.getJSONObject("data").getJSONArray("weather").get(0)).getJSONArray("hourly").get(0);
			// The rain chance comes only from the first hourly slot of the first day, whatever the
			// current hour is.
			nowWeatherData.setChanceOfRain(hourlyJsonObject.getString("chanceofrain"));//降雨率
			
			List<WeatherData> forecastWeatherDataList = getWeatherForecast(jObject.getJSONObject("data").getJSONArray("weather"));
			localWeatherResponse.setNowWeatherData(nowWeatherData);
			localWeatherResponse.setForecastWeatherDataList(forecastWeatherDataList);
			localWeatherResponse.setStatus(LocalWeatherResponse.RESULT_OK);
		} catch (JSONException e) {
			e.printStackTrace();
			// Missing keys and wrong JSON types end here with status "1" after the stack trace is
			// printed.
			localWeatherResponse.setStatus(LocalWeatherResponse.RESULT_JSON_PARSER_ERROR);
		}catch (Exception e) {
			// Other failures, such as a ClassCastException from the casts or an index error in the
			// helpers, give status "2" and are not printed.
			localWeatherResponse.setStatus(LocalWeatherResponse.RESULT_EXCEPTION);
		}
		return localWeatherResponse;
	}
	
	/**
	 * 解析当前天气信息
	 * @param jObject
	 * @throws JSONException
	 */
	private static WeatherData parseWeatherCondition(JSONObject jObject) throws JSONException {
		WeatherData actualWeather = new WeatherData();
		actualWeather.setTemperatureC(jObject.getString("temp_C"));
		actualWeather.setTemperatureF(jObject.getString("temp_F"));
		
		actualWeather.setFeelsLikeC(jObject.getString("FeelsLikeC"));
		actualWeather.setFeelsLikeF(jObject.getString("FeelsLikeF"));
		
		actualWeather.setWeatherCode(jObject.getString("weatherCode"));
		
		// localObsDateTime is split on whitespace and its first token is dropped: a value of a
		// date, "09:15" and "AM" gives "09:15 AM". Any tokens after the third are dropped. Fewer
		// than three tokens throw ArrayIndexOutOfBoundsException, which parse reports as
		// RESULT_EXCEPTION.
		String[] textStr=jObject.getString("localObsDateTime").split("\\s+");
		actualWeather.setObservationTime(textStr[1] + " " + textStr[2]);
		
		actualWeather.setHumidity(jObject.getString("humidity"));
		// The wind direction is stored as the degree string, not as a compass point.
		actualWeather.setWindDirection(jObject.getString("winddirDegree"));
		actualWeather.setWindSpeedKmph(jObject.getString("windspeedKmph"));
		actualWeather.setWindSpeedMph(jObject.getString("windspeedMiles"));
		return actualWeather;
	}
	/**
	 * 解析天气预测信息
	 * @param jsonArray
	 * @throws JSONException
	 */
	private static List<WeatherData> getWeatherForecast(JSONArray jsonArray) throws JSONException {
		List<WeatherData> forecast = new ArrayList<WeatherData>();
		// One entry is made for each day, in input order; an empty array gives an empty list.
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jObject = (JSONObject) jsonArray.get(i);
			WeatherData weatherData = new WeatherData();
			weatherData.setDate(jObject.getString("date"));
			weatherData.setMaxTempC(jObject.getString("maxtempC"));
			weatherData.setMaxTempF(jObject.getString("maxtempF"));
			weatherData.setMinTempC(jObject.getString("mintempC"));
			weatherData.setMinTempF(jObject.getString("mintempF"));
			// Every hourly entry of the day is parsed, but only the first one's weatherCode is
			// used. An empty hourly array makes get(0) throw IndexOutOfBoundsException, which
			// parse reports as RESULT_EXCEPTION.
			weatherData.setWeatherCode(getHourlyData(jObject.getJSONArray("hourly")).get(0).getWeatherCode());

			forecast.add(weatherData);
		}
		return forecast;
	}
	
	/**
	 * 解析每小时天气预测信息
	 * @param jsonArray
	 * @throws JSONException
	 */
	private static List<WeatherData> getHourlyData(JSONArray jsonArray) throws JSONException {
		List<WeatherData> hourly = new ArrayList<WeatherData>();
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jObject = (JSONObject) jsonArray.get(i);
			WeatherData weatherData = parseHourlyCondition(jObject);
			hourly.add(weatherData);
		}
		return hourly;
	}
	
	/**
	 * 使用Json解析 每小时天气预测信息
	 * @param jObject
	 * @throws JSONException
	 */
	private static WeatherData parseHourlyCondition(JSONObject jObject) throws JSONException {
		WeatherData actualWeather = new WeatherData();
		
		// Hourly entries use the keys tempC and tempF, unlike temp_C and temp_F in
		// current_condition.
		actualWeather.setTemperatureC(jObject.getString("tempC"));
		actualWeather.setTemperatureF(jObject.getString("tempF"));
		
		actualWeather.setFeelsLikeC(jObject.getString("FeelsLikeC"));
		actualWeather.setFeelsLikeF(jObject.getString("FeelsLikeF"));
		
		actualWeather.setWeatherCode(jObject.getString("weatherCode"));
		return actualWeather;
	}

}
