/*
 * Stand-in for the service-manager server that SvcMgrAPI calls (it can't be had): a small HTTP
 * server on this machine. It serves the files under its data folder (service.json per package,
 * the icon files it names), registers members with new member numbers and updates the members it
 * registered, answering with the response codes of svcmgr's Constant.
 */
package standin;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class ServiceManagerServer {
	static final String SUCCESS = "0000";
	static final String DB_ERROR = "1000";
	static final String NOT_FOUND_PACKAGE = "3001";
	static final String SERVER_ERROR = "9000";

	private final File mDataDir;
	private final AtomicLong mLastMemberSeq = new AtomicLong();
	private final Map<Long, String> mMembers = new ConcurrentHashMap<>();
	private HttpServer mServer;

	public ServiceManagerServer(File dataDir) {
		mDataDir = dataDir;
	}

	/** Starts on a free port of this machine and returns its address, e.g. http://127.0.0.1:40123. */
	public String start() throws IOException {
		mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		mServer.createContext("/", this::serveFile);
		mServer.createContext("/api/registMember", this::registMember);
		mServer.createContext("/api/updateMember", this::updateMember);
		mServer.start();
		return "http://127.0.0.1:" + mServer.getAddress().getPort();
	}

	public void stop() {
		mServer.stop(0);
	}

	private void serveFile(HttpExchange exchange) throws IOException {
		File file = new File(mDataDir, exchange.getRequestURI().getPath());
		if (!file.isFile()) {
			send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			return;
		}
		String type = file.getName().endsWith(".json") ? "application/json; charset=UTF-8"
				: file.getName().endsWith(".png") ? "image/png" : "application/octet-stream";
		send(exchange, 200, type, Files.readAllBytes(file.toPath()));
	}

	private void registMember(HttpExchange exchange) throws IOException {
		String packageName = exchange.getRequestHeaders().getFirst("X-MTT-PACKAGE");
		Map<String, Object> resp = new LinkedHashMap<>();
		if (packageName == null || !serviceFile(packageName).isFile()) {
			code(resp, NOT_FOUND_PACKAGE, "no service for package " + packageName);
		} else {
			long seq = mLastMemberSeq.incrementAndGet();
			mMembers.put(seq, packageName);
			code(resp, SUCCESS, "registered");
			resp.put("memberSeq", seq);
		}
		sendJson(exchange, resp);
	}

	private void updateMember(HttpExchange exchange) throws IOException {
		Map<String, String> params = readForm(exchange);
		Map<String, Object> resp = new LinkedHashMap<>();
		try {
			long seq = Long.parseLong(params.get("memberSeq"));
			if (mMembers.containsKey(seq)) {
				code(resp, SUCCESS, "updated");
			} else {
				code(resp, DB_ERROR, "no member " + seq);
			}
		} catch (NumberFormatException e) {
			code(resp, SERVER_ERROR, "bad memberSeq");
		}
		sendJson(exchange, resp);
	}

	private File serviceFile(String packageName) {
		return new File(mDataDir, "files/" + packageName.replace('.', '_') + "/service.json");
	}

	private static void code(Map<String, Object> resp, String code, String message) {
		resp.put("responseCode", code);
		resp.put("responseMsg", message);
	}

	private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
		return params(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
	}

	/** The name=value pairs of a form body or a query string. */
	static Map<String, String> params(String raw) {
		Map<String, String> params = new HashMap<>();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return params;
	}

	private static void sendJson(HttpExchange exchange, Map<String, Object> resp) throws IOException {
		send(exchange, 200, "application/json; charset=UTF-8", new Gson().toJson(resp).getBytes(StandardCharsets.UTF_8));
	}

	static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
