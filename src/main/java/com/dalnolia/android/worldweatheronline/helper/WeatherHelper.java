/*
 * Maps weather data to drawable resource ids for display. getIdFromCode picks a condition icon
 * from a condition code string, and uses a separate night table only when it is told plainly that
 * it is not day. isDay can supply that flag by comparing the observation time with sunrise and
 * sunset. getIdWindDirection maps a heading in degrees to one of eight compass-direction icons.
 * None of the methods keeps state, and each returns 0 (or null, for isDay) when it finds no match.
 */
package com.dalnolia.android.worldweatheronline.helper;

import com.dalnolia.android.weather.bo.WeatherData;
import com.dalnolia.android.weatherwidget.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class WeatherHelper {

    /**
     * Looks up the icon for a condition code by exact string match, and codes outside the listed
     * set, including null, give 0. The night table is used only when isDayFlag is Boolean.FALSE,
     * so a null flag, which isDay returns when it cannot decide, falls through to the day table.
     * For example, code "113" yields weather_02 with false but weather_01 with true or null.
     */
    public static int getIdFromCode(String code, Boolean isDayFlag) {
        int id = 0;

        // The null check has to come first, because evaluating !isDayFlag on a null Boolean would
        // unbox it and throw NullPointerException.
        if (isDayFlag != null && !isDayFlag) {
            // Night table. Several codes share one icon here, e.g. both "113" and "116" give
            // weather_02, and some entries are the same as in the day table, such as "119" giving
            // weather_04 in both.
            if ("113".equals(code)) {
                id = R.mipmap.weather_02;
            } else if ("116".equals(code)) {
                id = R.mipmap.weather_02;
            } else if ("119".equals(code)) {
                id = R.mipmap.weather_04;
            } else if ("122".equals(code)) {
                id = R.mipmap.weather_05;
            } else if ("143".equals(code)) {
                id = R.mipmap.weather_08;
            } else if ("176".equals(code)) {
                id = R.mipmap.weather_31;
            } else if ("179".equals(code)) {
                id = R.mipmap.weather_36;
            } else if ("182".equals(code)) {
                id = R.mipmap.weather_26;
            } else if ("185".equals(code)) {
                id = R.mipmap.weather_26;
            } else if ("200".equals(code)) {
                id = R.mipmap.weather_37;
            } else if ("227".equals(code)) {
                id = R.mipmap.weather_34;
            } else if ("230".equals(code)) {
                id = R.mipmap.weather_35;
            } else if ("248".equals(code)) {
                id = R.mipmap.weather_09;
            } else if ("260".equals(code)) {
                id = R.mipmap.weather_09;
            } else if ("263".equals(code)) {
                id = R.mipmap.weather_31;
            } else if ("266".equals(code)) {
                id = R.mipmap.weather_21;
            } else if ("281".equals(code)) {
                id = R.mipmap.weather_26;
            } else if ("284".equals(code)) {
                id = R.mipmap.weather_26;
            } else if ("293".equals(code)) {
                id = R.mipmap.weather_21;
            } else if ("296".equals(code)) {
                id = R.mipmap.weather_21;
            } else if ("299".equals(code)) {
                id = R.mipmap.weather_32;
            } else if ("302".equals(code)) {
                id = R.mipmap.weather_22;
            } else if ("305".equals(code)) {
                id = R.mipmap.weather_32;
            } else if ("308".equals(code)) {
                id = R.mipmap.weather_22;
            } else if ("311".equals(code)) {
                id = R.mipmap.weather_26;
            } else if ("314".equals(code)) {
                id = R.mipmap.weather_26;
            } else if ("317".equals(code)) {
                id = R.mipmap.weather_26;
            } else if ("320".equals(code)) {
                id = R.mipmap.weather_24;
            } else if ("323".equals(code)) {
                id = R.mipmap.weather_34;
            } else if ("326".equals(code)) {
                id = R.mipmap.weather_34;
            } else if ("329".equals(code)) {
                id = R.mipmap.weather_25;
            } else if ("332".equals(code)) {
                id = R.mipmap.weather_25;
            } else if ("335".equals(code)) {
                id = R.mipmap.weather_35;
            } else if ("338".equals(code)) {
                id = R.mipmap.weather_25;
            } else if ("350".equals(code)) {
                id = R.mipmap.weather_26;
            } else if ("353".equals(code)) {
                id = R.mipmap.weather_31;
            } else if ("356".equals(code)) {
                id = R.mipmap.weather_32;
            } else if ("359".equals(code)) {
                id = R.mipmap.weather_22;
            } else if ("362".equals(code)) {
                id = R.mipmap.weather_36;
            } else if ("365".equals(code)) {
                id = R.mipmap.weather_36;
            } else if ("368".equals(code)) {
                id = R.mipmap.weather_34;
            } else if ("371".equals(code)) {
                id = R.mipmap.weather_35;
            } else if ("374".equals(code)) {
                id = R.mipmap.weather_36;
            } else if ("377".equals(code)) {
                id = R.mipmap.weather_26;
            } else if ("386".equals(code)) {
                id = R.mipmap.weather_37;
            } else if ("389".equals(code)) {
                id = R.mipmap.weather_27;
            } else if ("392".equals(code)) {
                id = R.mipmap.weather_37;
            } else if ("395".equals(code)) {
                id = R.mipmap.weather_35;
            }
        } else {
            // Day table, reached for true or null. It lists the same codes as the night table in
            // the same order, so a code added to one branch must also be added to the other, or it
            // will map to 0 on that side.
            if ("113".equals(code)) {
                id = R.mipmap.weather_01;
            } else if ("116".equals(code)) {
                id = R.mipmap.weather_03;
            } else if ("119".equals(code)) {
                id = R.mipmap.weather_04;
            } else if ("122".equals(code)) {
                id = R.mipmap.weather_05;
            } else if ("143".equals(code)) {
                id = R.mipmap.weather_08;
            } else if ("176".equals(code)) {
                id = R.mipmap.weather_11;
            } else if ("179".equals(code)) {
                id = R.mipmap.weather_16;
            } else if ("182".equals(code)) {
                id = R.mipmap.weather_26;
            } else if ("185".equals(code)) {
                id = R.mipmap.weather_26;
            } else if ("200".equals(code)) {
                id = R.mipmap.weather_17;
            } else if ("227".equals(code)) {
                id = R.mipmap.weather_14;
            } else if ("230".equals(code)) {
                id = R.mipmap.weather_15;
            } else if ("248".equals(code)) {
                id = R.mipmap.weather_09;
            } else if ("260".equals(code)) {
                id = R.mipmap.weather_09;
            } else if ("263".equals(code)) {
                id = R.mipmap.weather_11;
            } else if ("266".equals(code)) {
                id = R.mipmap.weather_21;
            } else if ("281".equals(code)) {
                id = R.mipmap.weather_26;
            } else if ("284".equals(code)) {
                id = R.mipmap.weather_26;
            } else if ("293".equals(code)) {
                id = R.mipmap.weather_21;
            } else if ("296".equals(code)) {
                id = R.mipmap.weather_21;
            } else if ("299".equals(code)) {
                id = R.mipmap.weather_12;
            } else if ("302".equals(code)) {
                id = R.mipmap.weather_22;
            } else if ("305".equals(code)) {
                id = R.mipmap.weather_12;
            } else if ("308".equals(code)) {
                id = R.mipmap.weather_22;
            } else if ("311".equals(code)) {
                id = R.mipmap.weather_26;
            } else if ("314".equals(code)) {
                id = R.mipmap.weather_26;
            } else if ("317".equals(code)) {
                id = R.mipmap.weather_26;
            } else if ("320".equals(code)) {
                id = R.mipmap.weather_24;
            } else if ("323".equals(code)) {
                id = R.mipmap.weather_14;
            } else if ("326".equals(code)) {
                id = R.mipmap.weather_14;
            } else if ("329".equals(code)) {
                id = R.mipmap.weather_25;
            } else if ("332".equals(code)) {
                id = R.mipmap.weather_25;
            } else if ("335".equals(code)) {
                id = R.mipmap.weather_15;
            } else if ("338".equals(code)) {
                id = R.mipmap.weather_25;
            } else if ("350".equals(code)) {
                id = R.mipmap.weather_26;
            } else if ("353".equals(code)) {
                id = R.mipmap.weather_11;
            } else if ("356".equals(code)) {
                id = R.mipmap.weather_12;
            } else if ("359".equals(code)) {
                id = R.mipmap.weather_22;
            } else if ("362".equals(code)) {
                id = R.mipmap.weather_16;
            } else if ("365".equals(code)) {
                id = R.mipmap.weather_16;
            } else if ("368".equals(code)) {
                id = R.mipmap.weather_14;
            } else if ("371".equals(code)) {
                id = R.mipmap.weather_15;
            } else if ("374".equals(code)) {
                id = R.mipmap.weather_16;
            } else if ("377".equals(code)) {
                id = R.mipmap.weather_26;
            } else if ("386".equals(code)) {
                id = R.mipmap.weather_17;
            } else if ("389".equals(code)) {
                id = R.mipmap.weather_27;
            } else if ("392".equals(code)) {
                id = R.mipmap.weather_17;
            } else if ("395".equals(code)) {
                id = R.mipmap.weather_15;
            }
        }
        // 0 means no code matched, and Android never assigns 0 as a resource id.
        return id;
    }

    /**
     * Returns true when the observation time lies between sunrise and sunset with both ends
     * inclusive, and false outside that span. It returns null when weatherData is null or when any
     * of the three strings fails to parse.
     */
    public static Boolean isDay(WeatherData weatherData) {
        Boolean result = null;
        if (weatherData != null) {
            Calendar observationTimeCalendar = Calendar.getInstance();
            Calendar sunriseCalendar = Calendar.getInstance();
            Calendar sunsetCalendar = Calendar.getInstance();
            // Each string is parsed as a 12-hour clock time with an AM/PM marker, and Locale.US
            // makes the marker match English AM and PM whatever the device locale.
            SimpleDateFormat sdfIn = new SimpleDateFormat("h:mm a", Locale.US);
            try {
                // The parsed dates carry no day part, so all three land on the same calendar date
                // and the comparison below reduces to time of day.
                observationTimeCalendar.setTime(sdfIn.parse(weatherData.getObservationTime()));
                sunriseCalendar.setTime(sdfIn.parse(weatherData.getSunrise()));
                sunsetCalendar.setTime(sdfIn.parse(weatherData.getSunset()));
                // For example, with sunrise "6:02 AM" and sunset "7:15 PM", an observation at
                // "7:15 PM" counts as day because both compareTo results are 0 or more, while
                // "7:16 PM" counts as night.
                result = sunsetCalendar.compareTo(observationTimeCalendar) >= 0
                        && observationTimeCalendar.compareTo(sunriseCalendar) >= 0;

            } catch (ParseException e) {
                // A parse failure leaves result null, which getIdFromCode then treats the same as
                // day.
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Maps a heading string in degrees to one of eight 45-degree sectors centred on the compass
     * points. Each sector is open at its lower bound and closed at its upper bound.
     * Float.parseFloat throws on null or non-numeric input, and that exception is not caught here.
     */
    public static int getIdWindDirection(String windDirection) {
        int result = 0;
        float windDirectionDegrees = Float.parseFloat(windDirection);
        // North wraps around zero, so it is the one test joined by "or", and it also catches
        // values outside 0 to 360: -10 and 400 both give north. A value on a boundary goes to the
        // lower sector, so 22.5 is north and 22.6 is north-east.
        if (windDirectionDegrees > 337.5 || windDirectionDegrees <= 22.5) {
            result = R.mipmap.weather_wind_dir_n;
        } else if (windDirectionDegrees > 22.5 && windDirectionDegrees <= 67.5) {
            result = R.mipmap.weather_wind_dir_ne;
        } else if (windDirectionDegrees > 67.5 && windDirectionDegrees <= 112.5) {
            result = R.mipmap.weather_wind_dir_e;
        } else if (windDirectionDegrees > 112.5 && windDirectionDegrees <= 157.5) {
            result = R.mipmap.weather_wind_dir_se;
        } else if (windDirectionDegrees > 157.5 && windDirectionDegrees <= 202.5) {
            result = R.mipmap.weather_wind_dir_s;
        } else if (windDirectionDegrees > 202.5 && windDirectionDegrees <= 247.5) {
            result = R.mipmap.weather_wind_dir_sw;
        } else if (windDirectionDegrees > 247.5 && windDirectionDegrees <= 292.5) {
            result = R.mipmap.weather_wind_dir_w;
        } else if (windDirectionDegrees > 292.5 && windDirectionDegrees <= 337.5) {
            // This last range closes the circle at 337.5, where north begins, so only NaN, which
            // fails every comparison, gets through to the end with 0.
            result = R.mipmap.weather_wind_dir_nw;
        }
        return result;
    }

}
