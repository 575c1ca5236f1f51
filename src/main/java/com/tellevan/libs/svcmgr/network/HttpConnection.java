/*
 * Performs one blocking HTTP GET or POST and returns the response body as text. request opens the
 * connection, adds the headers, writes the body for POST, then checks the status code and content
 * type before passing the input stream to readString, which decodes it as UTF-8. Every outcome
 * other than an HTTP 200 response with a JSON or octet-stream body ends in an exception. The conn
 * field holds the live connection only while a call runs and is reset to null in the finally
 * block.
 */
package com.tellevan.libs.svcmgr.network;

import android.util.Log;

import com.tellevan.libs.svcmgr.constant.Constant;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;

public class HttpConnection {

	/**
	 * Assigned at the start of each request and set back to null after disconnect, so it is null
	 * between calls.
	 */
	protected HttpURLConnection conn = null;

	/**
	 * method must be Constant.METHOD_TYPE_POST or METHOD_TYPE_GET; any other value throws before a
	 * response is read.
	 */
	public String request(String url, byte method, Map<String, String> header, StringBuffer param) throws Exception {

		String resp = "";

		URL wURL = null;

		InputStream is = null;
		DataOutputStream os = null;

		try {

			wURL = new URL(url);

			Log.d("Service Management API Library", "***********************************************************************************");
			Log.d("Service Management API Library", "* Request URL=" + wURL.toString());

			conn = (HttpURLConnection) wURL.openConnection();
			// The same TIME_OUT bounds both the connect and each read.
			conn.setConnectTimeout(Constant.TIME_OUT);
			conn.setReadTimeout(Constant.TIME_OUT);

			// A null map adds no headers; addRequestProperty appends to any existing value for a
			// key instead of replacing it.
			if (header != null) {
				Iterator<String> iter = header.keySet().iterator();
				String key = "";
				String value = "";

				while (iter.hasNext()) {
					key = iter.next();
					value = header.get(key);
					conn.addRequestProperty(key, value);
					Log.d("Service Management API Library", "* [Request Header]" + key + "=" + value);
				}
			}

			if (param != null) {
				Log.d("Service Management API Library", "* [Request Params]" + param.toString());
			}

			switch (method) {
			case Constant.METHOD_TYPE_POST:
				conn.setRequestMethod("POST");
				conn.setDoInput(true);
				conn.setDoOutput(true);
				conn.setUseCaches(false);

				// A POST with null param sends no body.
				if (param != null) {

					os = new DataOutputStream(conn.getOutputStream());
					// writeBytes writes only the low eight bits of each char, so param goes out as
					// one byte per character.
					os.writeBytes(param.toString());
					os.flush();
				}

				break;
			case Constant.METHOD_TYPE_GET:
				conn.setRequestMethod("GET");
				conn.setUseCaches(false);
				break;
			default:
				throw new Exception("Not supported method");
			}

			Log.d("Service Management API Library", "***********************************************************************************");
			
			// The first response getter sends the request, so the POST body has to be written
			// before this point.
			String cEnc = conn.getContentEncoding();
			int cLen = conn.getContentLength();
			String contType = conn.getContentType();
			// A missing content type becomes a placeholder, so the contains checks below never see
			// null and such a response is rejected as unsupported.
			contType = contType != null ? contType : "unknown type";

			Log.d("Service Management API Library", "***********************************************************************************");
			Log.d("Service Management API Library", "* Response URL=" + wURL.toString());
			Log.d("Service Management API Library", "* Response Code(HTTP Code)=" + conn.getResponseCode());
			Log.d("Service Management API Library", "* Response URL=" + wURL.toString());
			Log.d("Service Management API Library", "* Response Content-Encoding=" + cEnc);
			Log.d("Service Management API Library", "* Response Content-Lenght=" + cLen);
			Log.d("Service Management API Library", "* Response Content-Type=" + contType);
			Log.d("Service Management API Library", "***********************************************************************************");

			// Only 200 is accepted; for example, 201 or 204 throws with the code in the message.
			// The substring match also accepts types with parameters, such as "application/json;
			// charset=utf-8".
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new Exception("HTTP Status Code=" + String.valueOf(conn.getResponseCode()));
			} else if (contType.contains("application/json") == true || contType.contains("application/octet-stream") == true) {

				is = conn.getInputStream();
				resp = readString(is);

				Log.d("Service Management API Library", "***********************************************************************************");
				Log.d("Service Management API Library", resp);
				Log.d("Service Management API Library", "***********************************************************************************");

			} else {
				throw new Exception("Not supported Content-Type");
			}

		} catch (Exception e) {
			throw e;
		} finally {

			// Close failures are ignored so they cannot replace the result or the exception
			// already being thrown.
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
				}
			}

			if (conn != null) {
				conn.disconnect();
				// Clearing the field stops it from holding a disconnected connection.
				conn = null;
			}

			if (os != null) {
				try {
					os.close();
				} catch (Exception e) {
				}
			}
		}

		return resp;
	}

	/**
	 * Decodes as UTF-8 whatever charset the server declares, and reads until end of stream in
	 * 1024-char chunks; a 1500-char body is read as 1024 and then 476. Closing the reader also
	 * closes is.
	 */
	private String readString(InputStream is) throws Exception {

		Reader in = null;
		Writer out = null;

		char[] buffer = new char[1024];

		try {
			out = new StringWriter();
			in = new BufferedReader(new InputStreamReader(is, "UTF-8"));

			int read;
			while ((read = in.read(buffer)) > -1) {
				out.write(buffer, 0, read);
			}

			return out.toString();

		} catch (Exception e) {

			throw e;

		} finally {

			try {
				if (in != null) {
					in.close();
				}

				if (out != null) {
					out.close();
				}

			} catch (Exception e) {
			}
		}
	}

}
