import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Stand-in for the app's content server: answers the protocol of tsou.lib.util.ServersPort from
 * stubs/data.json and serves the images in stubs/img/.
 */
public class StubServer {
	/** Starts the server on localhost:port; the data's logos become absolute URLs on it. */
	public static void start(int port) throws IOException {
		JsonObject data = JsonParser.parseString(Files.readString(Paths.get("stubs/data.json"))
				.replace("\"img/", "\"http://localhost:" + port + "/img/")).getAsJsonObject();
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", exchange -> answer(data, exchange));
		server.start();
	}

	private static void answer(JsonObject data, HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().substring(1);
		String query = exchange.getRequestURI().getQuery();
		// id=C, or id=C&size=N
		String[] params = (query == null ? "=" : query).split("[=&]", -1);
		JsonElement json = data.get(path);
		if (path.equals("Pro_List")) {
			JsonArray products = new JsonArray();
			for (JsonElement product : json.getAsJsonArray()) {
				if (products.size() < Integer.parseInt(params[3])
						&& product.getAsJsonObject().get("chid").getAsString().equals(params[1])) {
					products.add(product);
				}
			}
			json = products;
		} else if (path.endsWith("_List")) {
			json = json.getAsJsonObject().has(params[1]) ? json.getAsJsonObject().get(params[1]) : new JsonArray();
		}
		Path file = Paths.get("stubs", path);
		byte[] body = json != null ? json.toString().getBytes(StandardCharsets.UTF_8)
				: Files.isRegularFile(file) ? Files.readAllBytes(file) : new byte[0];
		exchange.sendResponseHeaders(body.length == 0 ? 404 : 200, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}
}
