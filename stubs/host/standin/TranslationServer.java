/*
 * Stand-in for the translation and speech server that GoogleTranslate and GoogleTextToSpeech call
 * (it can't be had): a small HTTP server on this machine. No served package translates these
 * languages, so /translate_a/t answers the request's text marked with its target language, in the
 * shape of the real answer; /translate_tts has Debian's espeak-ng speak the text in language tl
 * and returns the WAV audio.
 */
package standin;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;

public class TranslationServer {
	private HttpServer mServer;

	/** Starts on a free port of this machine and returns its address. */
	public String start() throws IOException {
		mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		mServer.createContext("/translate_a/t", this::translate);
		mServer.createContext("/translate_tts", this::speak);
		mServer.start();
		return "http://127.0.0.1:" + mServer.getAddress().getPort();
	}

	public void stop() {
		mServer.stop(0);
	}

	/** The text in the target language, e.g. "[ja] hello": one sentence segment [translation, source]. */
	static String translate(String text, String source, String target) {
		Object[] segment = { "[" + target + "] " + text, text };
		return new Gson().toJson(Arrays.asList(new Object[] { segment }, null, source));
	}

	private void translate(HttpExchange exchange) throws IOException {
		exchange.getRequestBody().readAllBytes();
		Map<String, String> query = query(exchange);
		String body = translate(query.getOrDefault("q", ""), query.get("sl"), query.get("tl"));
		ServiceManagerServer.send(exchange, 200, "application/json; charset=UTF-8", body.getBytes(StandardCharsets.UTF_8));
	}

	private void speak(HttpExchange exchange) throws IOException {
		Map<String, String> query = query(exchange);
		File wav = File.createTempFile("tts", ".wav");
		try {
			Process espeak = new ProcessBuilder("espeak-ng", "-v", query.getOrDefault("tl", ""), "-w", wav.getPath(),
					query.getOrDefault("q", "")).redirectErrorStream(true).start();
			String output = new String(espeak.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
			if (espeak.waitFor() != 0) {
				ServiceManagerServer.send(exchange, 400, "text/plain", output.getBytes(StandardCharsets.UTF_8));
			} else {
				ServiceManagerServer.send(exchange, 200, "audio/wav", Files.readAllBytes(wav.toPath()));
			}
		} catch (InterruptedException e) {
			throw new IOException(e);
		} finally {
			wav.delete();
		}
	}

	private static Map<String, String> query(HttpExchange exchange) {
		return ServiceManagerServer.params(exchange.getRequestURI().getRawQuery());
	}
}
