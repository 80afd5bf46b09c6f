/*
 * Fetches a five-day local weather forecast over HTTP and turns the JSON reply into a
 * LocalWeatherResponse. The public getLocalWeather builds the query URL from the request and from
 * an API key read from the application's manifest meta-data. It then hands the URL to the private
 * overload, which reads the body, parses it and returns the parsed response, or null when any step
 * throws.
 */
package com.dalnolia.android.worldweatheronline.dao;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.dalnolia.android.worldweatheronline.message.LocalWeatherRequest;
import com.dalnolia.android.worldweatheronline.message.LocalWeatherResponse;
import com.dalnolia.android.worldweatheronline.parser.LocalWeatherParser;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class FreeLocalWeatherDao {

    private static final String TAG = FreeLocalWeatherDao.class.getCanonicalName();

    private static final String WWO_LOCALWEATHER_SERVICE =
            "https://api.worldweatheronline.com/free/v2/weather.ashx";

    public static LocalWeatherResponse getLocalWeather(Context context, LocalWeatherRequest request) {
        StringBuilder url = new StringBuilder();

        // A system property named worldweatheronline.url, when set, replaces the default service
        // address, and the query string is appended to whichever base is used.
        url.append(System.getProperty("worldweatheronline.url", WWO_LOCALWEATHER_SERVICE));

        url.append("?q=");
        url.append(request.getQuery());

        url.append("&format=json");
        url.append("&num_of_days=5");
        url.append("&extra=localObsTime");
        url.append("&includelocation=yes");
        url.append("&showlocaltime=yes");
        url.append("&sensor=false");
        url.append("&tp=24");

        url.append("&lang=");
        url.append(request.getLang());

        // The key goes last so that the logging line below can cut the URL at the last "&key="
        // occurrence.
        url.append("&key=");
        url.append(getApiKey(context));

        // Print the request URL without the API key
        System.out.println(url.substring(0, url.lastIndexOf("&key=")));

        return getLocalWeather(url);
    }

    private static LocalWeatherResponse getLocalWeather(StringBuilder url) {
        LocalWeatherResponse result = null;
        HttpURLConnection httpURLConnection = null;
        try {
            StringBuilder stringBuilder = new StringBuilder();
            URL wwoURL = new URL(url.toString());

            httpURLConnection = (HttpURLConnection) wwoURL.openConnection();
            // The whole body is read in 1024-character chunks before parsing, and the reader
            // decodes with the platform default charset because none is given.
            InputStreamReader inputStreamReader = new InputStreamReader(httpURLConnection.getInputStream());

            char[] buff = new char[1024];
            int read;

            while ((read = inputStreamReader.read(buff)) != -1) {
                stringBuilder.append(buff, 0, read);
            }

            inputStreamReader.close();

            Log.d(TAG, stringBuilder.toString());

            JSONObject jObject = new JSONObject(stringBuilder.toString());

            result = LocalWeatherParser.parse(jObject);

            Log.d(TAG, result.getStatus());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Released on every path, also when the status or the reading throws.
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }

        return result;
    }

    private static String getApiKey(Context context) {
        String result = null;
        try {
            // The key comes from the manifest meta-data entry worldweatheronline_api_key, and
            // GET_META_DATA is required because without it the metaData bundle is not filled in.
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            result = ai.metaData.getString("worldweatheronline_api_key");
        } catch (PackageManager.NameNotFoundException e) {
        } catch (NullPointerException e) {
        } catch (NumberFormatException e) {
        }
        // Null when the entry is absent, the package lookup fails or the application has no
        // meta-data bundle, since those exceptions are swallowed above.
        return result;
    }

}
