/*
 * Answers each local request with the place nearest to q by squared degree distance, its first
 * num_of_days weather entries (five when that parameter is absent), its current condition and an
 * echoed request, all under data.
 */
package weather;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the weather service, on 127.0.0.1. It answers q=LAT,LONG&num_of_days=N with the
 * readings of the place nearest to q, its first N days, in the service's reply shape. The readings
 * file is a JSON array of places: {"lat", "lon", "current_condition": {...}, "weather": [{...}]}.
 */
public class WeatherService {

	final JsonArray places;
	HttpServer server;

	public WeatherService(File readings) throws IOException {
		try (Reader reader = new FileReader(readings, java.nio.charset.StandardCharsets.UTF_8)) {
			places = new Gson().fromJson(reader, JsonArray.class);
		}
	}

	/**
	 * Starts on a free port of 127.0.0.1 and returns the service's URL with a key.
	 */
	public String start() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::answer);
		server.start();
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/weather.ashx?key=stand-in";
	}

	public void stop() {
		server.stop(0);
	}

	void answer(HttpExchange exchange) throws IOException {
		Map<String, String> query = new HashMap<>();
		for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
			String[] kv = pair.split("=", 2);
			query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
		}
		String[] q = query.get("q").split(",");
		double lat = Double.parseDouble(q[0].trim()), lon = Double.parseDouble(q[1].trim());
		JsonObject nearest = null;
		double best = Double.MAX_VALUE;
		for (int i = 0; i < places.size(); i++) {
			JsonObject place = places.get(i).getAsJsonObject();
			double dLat = place.get("lat").getAsDouble() - lat, dLon = place.get("lon").getAsDouble() - lon;
			double distance = dLat * dLat + dLon * dLon;
			if (distance < best) {
				best = distance;
				nearest = place;
			}
		}
		int days = query.containsKey("num_of_days") ? Integer.parseInt(query.get("num_of_days")) : 5;
		JsonArray weather = new JsonArray();
		JsonArray all = nearest.getAsJsonArray("weather");
		for (int i = 0; i < days && i < all.size(); i++)
			weather.add(all.get(i));
		JsonObject request = new JsonObject();
		request.addProperty("query", "Lat " + lat + " and Lon " + lon);
		request.addProperty("type", "LatLon");
		JsonArray requests = new JsonArray();
		requests.add(request);
		JsonArray current = new JsonArray();
		current.add(nearest.get("current_condition"));
		JsonObject data = new JsonObject();
		data.add("current_condition", current);
		data.add("request", requests);
		data.add("weather", weather);
		JsonObject reply = new JsonObject();
		reply.add("data", data);

		byte[] body = reply.toString().getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
