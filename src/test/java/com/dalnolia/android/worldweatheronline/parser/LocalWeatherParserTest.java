/*
 * Feeds hand-written JSON replies to LocalWeatherParser.parse and checks the status it reports
 * when a reply can't be used.
 */
package com.dalnolia.android.worldweatheronline.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dalnolia.android.worldweatheronline.message.LocalWeatherResponse;

import org.json.JSONObject;
import org.junit.Test;

public class LocalWeatherParserTest {

	@Test
	public void unusableRepliesGiveAnErrorStatusAndNoData() throws Exception {
		// The error body, as the stub sends for a refused key, gives RESULT_JSON_PARSER_ERROR and
		// no current reading.
		LocalWeatherResponse refused = LocalWeatherParser.parse(new JSONObject("{\"data\":{\"error\":[{\"msg\":\"API key is invalid\"}]}}"));
		assertEquals(LocalWeatherResponse.RESULT_JSON_PARSER_ERROR, refused.getStatus());
		assertNull(refused.getNowWeatherData());

		// A current condition whose localObsDateTime is a bare time, shorter than the date-time
		// form the stub sends, gives RESULT_EXCEPTION instead.
		LocalWeatherResponse shortTime = LocalWeatherParser.parse(new JSONObject("{\"data\":{\"current_condition\":[{\"temp_C\":\"24\","
				+ "\"temp_F\":\"75\",\"FeelsLikeC\":\"25\",\"FeelsLikeF\":\"77\",\"weatherCode\":\"113\",\"localObsDateTime\":\"03:15\"}]}}"));
		assertEquals(LocalWeatherResponse.RESULT_EXCEPTION, shortTime.getStatus());
	}
}
