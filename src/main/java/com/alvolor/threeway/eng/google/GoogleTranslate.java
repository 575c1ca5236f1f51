/*
 * Translates a source TransData's message into a target TransData's language through an HTTP GET
 * and writes the joined result into the target object. requestTranslate returns only the first
 * line of the response body, or null for any non-200 status. translateParser then reads that line
 * as a nested JSON array. A null or malformed response fails in parsing, and getTransData turns
 * that failure into an empty message.
 */
package com.alvolor.threeway.eng.google;

import com.alvolor.threeway.eng.data.TransData;
import com.alvolor.threeway.eng.utils.Logger;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;

public class GoogleTranslate {
	
	public GoogleTranslate() {
		
	}
	
	/**
	 * On any failure toData comes back with an empty message rather than an exception.
	 */
	public TransData getTransData(TransData fromData, TransData toData){
		try {
			String message = fromData.getMessage();
			String stream = requestTranslate(message, 
					fromData.getLanguage(), toData.getLanguage());
			String result = translateParser(stream);

			toData.setMessage(result);
		} catch (Exception e) {
			e.printStackTrace();
			toData.setMessage("");
		}
		return toData;
	}
	
	private String requestTranslate(String message, 
			String nativeCode, String translateCode) throws Exception {
        HttpURLConnection conn = null;
        String msg = URLEncoder.encode(message, "UTF-8");

        String host = System.getProperty("translate.server", "https://translate.google.com") + "/translate_a/t";
        StringBuffer params = new StringBuffer("?client=t&sc=2&ssel=0&tsel=0&");

        params.append("ie=").append("UTF-8").append("&");
        params.append("oe=").append("UTF-8").append("&");
        params.append("sl=").append(nativeCode).append("&");
        params.append("tl=").append(translateCode).append("&");
        params.append("hl=").append(translateCode).append("&");
        params.append("q=").append(msg);

        URL url = new URL(host+params.toString());
        Logger.debug("[GoogleTranslate] REQUEST API : " + url.toString());
        conn = (HttpURLConnection) url.openConnection();
        conn.setDoOutput(true);
		conn.setUseCaches(false);
        // The Host header stays translate.google.com even when translate.server names another
        // host.
        conn.setRequestProperty("Host", "translate.google.com");
        conn.setRequestProperty("Connection", "keep-alive");
        conn.setRequestMethod("GET");
        
        OutputStream out = conn.getOutputStream();
        out.close();

        int responseCode = conn.getResponseCode();
        String responseLine = null;
        
        // success
        if (responseCode == HttpURLConnection.HTTP_OK) {
            InputStreamReader isr = new InputStreamReader(conn.getInputStream());
            BufferedReader br = new BufferedReader(isr);
            // Reads just one line, so a body that spans several lines is cut at the first line
            // break.
            responseLine = br.readLine();
            br.close();
        }
        conn.disconnect();

        return responseLine;
	}
	
	/**
	 * Expects element 0 to be an array of segments, each an array whose first string is a piece of
	 * the translation; e.g. [[["Hello ","x"],["world","y"]]] yields "Hello world".
	 */
	private String translateParser(String stream) throws JSONException{
		JSONArray array = streamToJSONArray(stream);
		JSONArray sub = (JSONArray) array.get(0);
		StringBuffer sb = new StringBuffer();

		for (int i = 0; i < sub.length(); i++) {
			// optJSONArray gives null for a non-array entry, and the getString call on it then
			// throws, failing the whole translation.
			JSONArray segment = sub.optJSONArray(i);
			sb.append(segment.getString(0));
		}

		return sb.toString();
	}

	private JSONArray streamToJSONArray(String stream) throws JSONException{
		return new JSONArray(stream);
	}
}
