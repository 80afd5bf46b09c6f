package com.dalnolia.android.worldweatheronline.message;

/**
 * What a local weather request asks for: the place as "lat,lon" and the reply's language.
 */
public class LocalWeatherRequest {

	private String query;
	private String lang;

	public String getQuery() {
		return query;
	}
	public void setQuery(String query) {
		this.query = query;
	}
	public String getLang() {
		return lang;
	}
	public void setLang(String lang) {
		this.lang = lang;
	}
}
