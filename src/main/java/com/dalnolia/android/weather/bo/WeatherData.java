/*
 * A serializable holder for one weather reading, with a getter and setter per field. Setters store
 * the text exactly as given, with no parsing, checking or defaults. A field that was never set
 * reads back as null.
 */
package com.dalnolia.android.weather.bo;

import java.io.Serializable;

/**
 * One weather reading, current or forecast; every value is kept as the text the endpoint sent.
 */
public class WeatherData implements Serializable {

	/**
	 * Fixed so that a stored reading can still be read back by Java serialization after the class
	 * is recompiled. Changing it, or changing a field's type incompatibly, makes older streams
	 * fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Each unit pair (C and F, Kmph and Mph) is filled separately, and nothing here derives one
	 * from the other. A reader asking for Fahrenheit gets null if only the Celsius setter was
	 * called.
	 */
	private String temperatureC;
	private String temperatureF;
	private String feelsLikeC;
	private String feelsLikeF;
	/**
	 * The condition code as text, such as "113"; turning it into an icon is left to the caller.
	 */
	private String weatherCode;
	private String observationTime;
	private String humidity;
	private String windDirection;
	private String windSpeedKmph;
	private String windSpeedMph;
	/**
	 * Kept as clock text, such as "07:10 AM", with no date or time zone attached; any comparison
	 * with observationTime must parse both.
	 */
	private String sunrise;
	private String sunset;
	private String moonrise;
	private String moonset;
	private String chanceOfRain;
	/**
	 * A current reading and a forecast day use the same class, so the fields that one kind doesn't
	 * fill simply stay null.
	 */
	private String date;
	private String maxTempC;
	private String maxTempF;
	private String minTempC;
	private String minTempF;

	public String getTemperatureC() {
		return temperatureC;
	}
	public void setTemperatureC(String temperatureC) {
		this.temperatureC = temperatureC;
	}
	public String getTemperatureF() {
		return temperatureF;
	}
	public void setTemperatureF(String temperatureF) {
		this.temperatureF = temperatureF;
	}
	public String getFeelsLikeC() {
		return feelsLikeC;
	}
	public void setFeelsLikeC(String feelsLikeC) {
		this.feelsLikeC = feelsLikeC;
	}
	public String getFeelsLikeF() {
		return feelsLikeF;
	}
	public void setFeelsLikeF(String feelsLikeF) {
		this.feelsLikeF = feelsLikeF;
	}
	public String getWeatherCode() {
		return weatherCode;
	}
	public void setWeatherCode(String weatherCode) {
		this.weatherCode = weatherCode;
	}
	public String getObservationTime() {
		return observationTime;
	}
	public void setObservationTime(String observationTime) {
		this.observationTime = observationTime;
	}
	public String getHumidity() {
		return humidity;
	}
	public void setHumidity(String humidity) {
		this.humidity = humidity;
	}
	public String getWindDirection() {
		return windDirection;
	}
	public void setWindDirection(String windDirection) {
		this.windDirection = windDirection;
	}
	public String getWindSpeedKmph() {
		return windSpeedKmph;
	}
	public void setWindSpeedKmph(String windSpeedKmph) {
		this.windSpeedKmph = windSpeedKmph;
	}
	public String getWindSpeedMph() {
		return windSpeedMph;
	}
	public void setWindSpeedMph(String windSpeedMph) {
		this.windSpeedMph = windSpeedMph;
	}
	public String getSunrise() {
		return sunrise;
	}
	public void setSunrise(String sunrise) {
		this.sunrise = sunrise;
	}
	public String getSunset() {
		return sunset;
	}
	public void setSunset(String sunset) {
		this.sunset = sunset;
	}
	public void setMoonrise(String moonrise) {
		this.moonrise = moonrise;
	}
	public void setMoonset(String moonset) {
		this.moonset = moonset;
	}
	public String getChanceOfRain() {
		return chanceOfRain;
	}
	public void setChanceOfRain(String chanceOfRain) {
		this.chanceOfRain = chanceOfRain;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getMaxTempC() {
		return maxTempC;
	}
	public void setMaxTempC(String maxTempC) {
		this.maxTempC = maxTempC;
	}
	public String getMaxTempF() {
		return maxTempF;
	}
	public void setMaxTempF(String maxTempF) {
		this.maxTempF = maxTempF;
	}
	public String getMinTempC() {
		return minTempC;
	}
	public void setMinTempC(String minTempC) {
		this.minTempC = minTempC;
	}
	public String getMinTempF() {
		return minTempF;
	}
	public void setMinTempF(String minTempF) {
		this.minTempF = minTempF;
	}
}
