/*
 * Fetches spoken audio for a TransData's message over HTTP and saves it to a local file whose path
 * is put back into the same object. getTransData calls requestTranslateTTS, which builds a GET URL
 * from the language and the URL-encoded text, then writeFileFromStream, which copies the response
 * body into a file named from the data's id. The host comes from the translate.server system
 * property, falling back to the public Google Translate site.
 */
package com.alvolor.threeway.eng.google;

import android.content.Context;

import com.alvolor.threeway.eng.data.TransData;
import com.alvolor.threeway.eng.utils.Logger;
import com.alvolor.threeway.eng.utils.Util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class GoogleTextToSpeech {

	private final String TTS_FILE_NAME = "TTS";
	private Context mContext;

	public GoogleTextToSpeech(Context context) {
		super();
		this.mContext = context;
	}

	/**
	 * Failures are printed; reqData is returned with no speech path.
	 */
	public TransData getTransData(TransData reqData) {
		String speechPath = null;
		try {
			speechPath = requestTranslateTTS(reqData);
			reqData.setSpeechPath(speechPath);
			Logger.debug("[GoogleTextToSpeech] REQUEST API RESULT : " + speechPath);
		} catch (Exception e) {
			e.printStackTrace();
			reqData.setSpeechPath(null);
		}

		return reqData;
	}
	
	private String requestTranslateTTS(TransData reqData) throws Exception {
		HttpURLConnection conn = null;
		// Only the message is encoded; the language code goes into the query as given, e.g.
		// tl=en&q=hello+world.
		String msg = URLEncoder.encode(reqData.getMessage(), "UTF-8");

		String host = System.getProperty("translate.server", "https://translate.google.com") + "/translate_tts?";
		StringBuffer params = new StringBuffer();

		params.append("tl=").append(reqData.getLanguage()).append("&");
		params.append("q=").append(msg);

		URL url = new URL(host+params.toString());
		Logger.debug("[GoogleTextToSpeech] REQUEST API : " + url.toString());
		conn = (HttpURLConnection) url.openConnection();
		conn.setRequestMethod("GET");
		conn.setDoOutput(true);
		conn.setUseCaches(false);
		conn.setRequestProperty("User-Agent", 
				"Mozilla/5.0 (compatible; MSIE 9.0; Windows NT 6.1; Trident/5.0");
		conn.setRequestProperty("Accept-Charset", "UTF-8");
		conn.connect();

		// getInputStream throws for an HTTP error status, so a failed request never reaches the
		// file write.
		File f = writeFileFromStream(reqData.getId(), conn.getInputStream());
		return f.getAbsolutePath();
	}

	private File writeFileFromStream(String id, InputStream inputStream) throws 
				IOException, Exception{

		File ttsFile = null;
		FileOutputStream outFileStream = null;
		BufferedInputStream bufInputStream = null;

		try {

			// Copies in 1024-byte chunks until read returns -1 at the end of the stream.
			byte[] byteBuffer = new byte[1024];
			int bufferLength = 0;

			// output stream
			ttsFile = Util.makeFile(mContext, TTS_FILE_NAME+"_" +id);
			bufInputStream = new BufferedInputStream(inputStream);
			outFileStream = new FileOutputStream(ttsFile);
			while ((bufferLength = bufInputStream.read(byteBuffer)) > -1) {
				outFileStream.write(byteBuffer, 0, bufferLength);
			}
		} catch (IOException e) {
			Logger.error(e.getMessage());
			e.printStackTrace();
			// Errors are logged and rethrown, so getTransData sees them and clears the speech
			// path.
			throw e;
		} catch (Exception e) {
			Logger.error(e.getMessage());
			e.printStackTrace();
			throw e;
		} finally {
			if(outFileStream != null){
				try {
					outFileStream.flush();
					outFileStream.close();
				} catch (IOException e) { }
			}

			if(bufInputStream != null){
				try {
					bufInputStream.close();
				} catch (IOException e) { }
			}

			if(inputStream != null){
				try {
					inputStream.close();
				} catch (IOException e) { }
			}
		}

		return ttsFile;
	}
}
