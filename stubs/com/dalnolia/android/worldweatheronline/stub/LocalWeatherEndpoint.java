/*
 * Stand-in for the WorldWeatherOnline local-weather endpoint, which this machine can't reach: a
 * small HTTP server on the JDK's com.sun.net.httpserver serving GET .../weather.ashx. Each answer
 * is worked out from the request and the nearest place in places.txt beside this file; a missing
 * key or a query that is not "lat,lon" gets the service's error body. Start it alone with a port:
 * java -cp target/classes com.dalnolia.android.worldweatheronline.stub.LocalWeatherEndpoint 8080
 */
package com.dalnolia.android.worldweatheronline.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class LocalWeatherEndpoint {

	public static final String PATH = "/free/v2/weather.ashx";

	private final List<List<String[]>> places = new ArrayList<>();
	private final HttpServer server;

	/** Starts serving on the loopback address; port 0 takes a free one. */
	public LocalWeatherEndpoint(int port) throws IOException {
		readPlaces();
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext(PATH, this::handle);
		server.start();
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
	}

	public void stop() {
		server.stop(0);
	}

	// Each place is its lines split into words: place, now, sky, then the days.
	private void readPlaces() throws IOException {
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(
				LocalWeatherEndpoint.class.getResourceAsStream("places.txt"), StandardCharsets.UTF_8))) {
			for (String line; (line = reader.readLine()) != null;) {
				String[] words = line.trim().split("\\s+");
				if (words[0].equals("place")) {
					places.add(new ArrayList<>());
				}
				if (!words[0].isEmpty() && !words[0].startsWith("#")) {
					places.get(places.size() - 1).add(words);
				}
			}
		}
	}

	private void handle(HttpExchange exchange) throws IOException {
		Map<String, String> params = new HashMap<>();
		String query = exchange.getRequestURI().getRawQuery();
		// Only key, q and num_of_days are read; other parameters such as lang change nothing here.
		// The real service uses lang to translate its reply.
		for (String pair : query == null ? new String[0] : query.split("&")) {
			String[] keyValue = pair.split("=", 2);
			params.put(keyValue[0], keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
		}
		byte[] body = answer(params).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private String answer(Map<String, String> params) {
		String key = params.get("key");
		// Any key that is present, non-empty and not "null" is accepted here. The real service
		// serves weather only for keys it has issued.
		if (key == null || key.isEmpty() || key.equals("null")) {
			return error("API key is invalid");
		}
		String[] latLon = params.getOrDefault("q", "").split(",", -1);
		try {
			if (latLon.length == 2) {
				List<String[]> place = nearest(Double.parseDouble(latLon[0]), Double.parseDouble(latLon[1]));
				int days = Math.min(place.size() - 3, Integer.parseInt(params.getOrDefault("num_of_days", "1")));
				return "{\"data\":{\"current_condition\":[" + current(place.get(1)) + "],\"weather\":["
						+ weather(place, days) + "]}}";
			}
		} catch (NumberFormatException e) {
		}
		return error("Unable to find any matching weather location to the query submitted!");
	}

	private List<String[]> nearest(double lat, double lon) {
		List<String[]> nearest = null;
		double best = Double.MAX_VALUE;
		for (List<String[]> place : places) {
			double dLat = Double.parseDouble(place.get(0)[1]) - lat;
			double dLon = (Double.parseDouble(place.get(0)[2]) - lon) * Math.cos(Math.toRadians(lat));
			double distance = dLat * dLat + dLon * dLon;
			if (distance < best) {
				best = distance;
				nearest = place;
			}
		}
		return nearest;
	}

	private static String current(String[] now) {
		return String.format(Locale.US, "{\"temp_C\":\"%s\",\"temp_F\":\"%d\",\"FeelsLikeC\":\"%s\",\"FeelsLikeF\":\"%d\","
				+ "\"weatherCode\":\"%s\",\"localObsDateTime\":\"%s %s %s\",\"humidity\":\"%s\",\"winddirDegree\":\"%s\","
				+ "\"windspeedKmph\":\"%s\",\"windspeedMiles\":\"%d\"}",
				now[2], fahrenheit(now[2]), now[3], fahrenheit(now[3]), now[1], LocalDate.now(), now[7], now[8], now[4],
				now[5], now[6], Math.round(Integer.parseInt(now[6]) / 1.609344));
	}

	private static String weather(List<String[]> place, int days) {
		String[] sky = place.get(2);
		StringBuilder weather = new StringBuilder();
		for (int i = 0; i < days; i++) {
			String[] day = place.get(3 + i);
			String hourlyC = String.valueOf(Math.round((Integer.parseInt(day[2]) + Integer.parseInt(day[3])) / 2.0));
			weather.append(i > 0 ? "," : "").append(String.format(Locale.US,
					"{\"date\":\"%s\",\"maxtempC\":\"%s\",\"maxtempF\":\"%d\",\"mintempC\":\"%s\",\"mintempF\":\"%d\","
					+ "\"astronomy\":[{\"sunrise\":\"%s %s\",\"sunset\":\"%s %s\",\"moonrise\":\"%s %s\",\"moonset\":\"%s %s\"}],"
					+ "\"hourly\":[{\"tempC\":\"%s\",\"tempF\":\"%d\",\"FeelsLikeC\":\"%s\",\"FeelsLikeF\":\"%d\","
					+ "\"weatherCode\":\"%s\",\"chanceofrain\":\"%s\"}]}",
					LocalDate.now().plusDays(i), day[3], fahrenheit(day[3]), day[2], fahrenheit(day[2]),
					sky[1], sky[2], sky[3], sky[4], sky[5], sky[6], sky[7], sky[8],
					hourlyC, fahrenheit(hourlyC), hourlyC, fahrenheit(hourlyC), day[1], day[4]));
		}
		return weather.toString();
	}

	private static long fahrenheit(String celsius) {
		return Math.round(Integer.parseInt(celsius) * 9 / 5.0 + 32);
	}

	private static String error(String message) {
		return "{\"data\":{\"error\":[{\"msg\":\"" + message + "\"}]}}";
	}

	public static void main(String[] args) throws IOException {
		System.out.println("Serving " + new LocalWeatherEndpoint(Integer.parseInt(args[0])).url());
	}
}
