/*
 * Fetches local weather off the main thread and hands the result to a registered callback. The
 * caller passes a map keyed by the three constants. doInBackground builds a request with the
 * language and a "lat,long" query and stores what FreeLocalWeatherDao returns. onPostExecute then
 * calls the listener with that stored response, or with null when an exception was caught, so
 * setListener must be called before execute.
 */
package com.dalnolia.android.worldweatheronline.task;

import android.content.Context;
import android.os.AsyncTask;

import com.dalnolia.android.worldweatheronline.dao.FreeLocalWeatherDao;
import com.dalnolia.android.worldweatheronline.message.LocalWeatherRequest;
import com.dalnolia.android.worldweatheronline.message.LocalWeatherResponse;

import java.util.Map;

public class GetLocalWeatherTask extends AsyncTask<Map<String, String>,Object,LocalWeatherResponse>{
	public static final String LOCAL_WEATHER_LANG = "LOCAL_WEATHER_LANG";//语言
	public static final String LOCAL_WEATHER_LAT = "LOCAL_WEATHER_LAT";//纬度
	public static final String LOCAL_WEATHER_LONG = "LOCAL_WEATHER_LONG";//经度
	
	private Context context;
	private Exception exception;
	private LocalWeatherResponse localWeatherResponse;
	private GetLocalWeatherCallback mListener;
	
	public interface GetLocalWeatherCallback {
		public void OnGetLocalWeatherCompleted(LocalWeatherResponse localWeatherResponse);
	}
	
	public GetLocalWeatherTask(Context context) {
		this.context = context;
	}
	
	@Override
	public void onPreExecute() {
	}
	
	@Override
	protected LocalWeatherResponse doInBackground(Map<String, String>... params) {
		// The returned value is non-null only for a RESULT_OK response, but onPostExecute ignores
		// it and passes the field, which can hold a non-OK response.
		LocalWeatherResponse localWeatherResponse = null;
		// Only the first map is used; calling execute with no map throws here, outside the try.
		Map<String, String> paramsInMap = params[0];
		try {
			//构造获取天气请求信息
			LocalWeatherRequest localWeatherRequest = new LocalWeatherRequest();
			localWeatherRequest.setLang(paramsInMap.get(LOCAL_WEATHER_LANG));
			// Latitude 31.2 and longitude 121.5 give "31.2,121.5"; a missing key puts the text
			// "null" in its place.
			localWeatherRequest.setQuery(paramsInMap.get(LOCAL_WEATHER_LAT) + "," + paramsInMap.get(LOCAL_WEATHER_LONG));
			this.localWeatherResponse = FreeLocalWeatherDao.getLocalWeather(this.context, localWeatherRequest);
			if (this.localWeatherResponse != null && LocalWeatherResponse.RESULT_OK.equals(this.localWeatherResponse.getStatus())) {
				//获取天气信息成功
				localWeatherResponse = this.localWeatherResponse;
			}
		} catch (Exception e) {
			this.exception = e;
			localWeatherResponse = null;
		} 
		return localWeatherResponse;
	}
	
	@Override
	public void onPostExecute(LocalWeatherResponse result) {
		if (this.exception == null) {
			// The listener gets the field as returned by the DAO, whatever its status.
			mListener.OnGetLocalWeatherCompleted(this.localWeatherResponse);
		} else {
			processException();
		}
	}

	private void processException() {
		mListener.OnGetLocalWeatherCompleted(null);
	}
	
	public void setListener(GetLocalWeatherCallback listener) {
		this.mListener = listener;
	}
}
