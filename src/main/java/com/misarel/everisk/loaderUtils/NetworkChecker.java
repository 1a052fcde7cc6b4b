/*
 * Sends one HTTP GET or POST with HttpURLConnection and keeps the outcome in public instance
 * fields, which the caller reads after request returns. request checks connectivity with
 * hasNetwork, applies one millisecond timeout both JVM-wide and per connection, and reads the
 * whole response into memory. Each failure stage is passed to ErrorReporter.report with its own
 * code.
 */
package com.misarel.everisk.loaderUtils;

import android.content.Context;

import com.misarel.andJni.JniLib1512723589;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

import org.json.JSONObject;

public class NetworkChecker {
	public static final String TAG = "EveriskLog-Loader:HttpComm";

	private static String digits = "00123456789";

	/**
	 * responseBody and responseCode keep their previous values when a request fails before assigning
	 * them.
	 */
	public byte[] responseBody = new byte[] { 0 };
	public int responseCode = 400;
	public JSONObject resultJson = new JSONObject();
	

	public static void init() {
		JniLib1512723589.cV(new Object[]{105});
	}

	public boolean checkNetwork(Context context) {
		return JniLib1512723589.cZ(new Object[]{this, context, 104});
	}

	public boolean hasNetwork() {
		return JniLib1512723589.cZ(new Object[]{this, 103});
	}
	
	/**
	 * Sends GET when data is null and POST otherwise, then stores the body in responseBody and the
	 * status in responseCode. The inner catches report and carry on, so only an exception that
	 * reaches the outer catch makes the result false.
	 */
	public boolean request(String url, byte[] data, int timeout) {
		
		boolean ret = true;
		InputStream input = null;
		OutputStream output = null;
		
		try {
			// timeout is in milliseconds, as setConnectTimeout uses it; the log shows whole
			// seconds, so 15000 logs as 15.
			Logger.debug("hash url is: "+ url + " data:[" + (data == null ? "GET" :"POST")+ "] timeout:"+ timeout / 1000);
			
			if (!hasNetwork()) {
				ErrorReporter.report(-101113, "network issue, no network connection."
						+ "errno:[" + ErrorDescriptions.describe(com.misarel.everisk.plugin.RiskLoader.getInstance().appContext) + "].");
			}
			
			HttpURLConnection connection = null;
			// These System properties are process-wide, so later connections elsewhere in the JVM
			// also pick up this timeout.
			System.setProperty("sun.net.client.defaultConnectTimeout", String.valueOf(timeout));
			System.setProperty("sun.net.client.defaultReadTimeout", String.valueOf(timeout));
			try {
				URL urlObject = new URL(url);
				connection = (HttpURLConnection) (urlObject.openConnection());
			} catch (MalformedURLException e) {
				ErrorReporter.report(-101114, "parse URL error:["
						+ e.getMessage() + "].");
			} catch (IOException e) {
				ErrorReporter.report(-101115, "create connection error:["
						+ e.getMessage() + "].");
			}
			
			connection.setDoInput(true);
			connection.setUseCaches(false);
			connection.setConnectTimeout(timeout);
			connection.setReadTimeout(timeout);
			try {
				if (data == null) {// GET mode
					connection.setRequestMethod("GET");
				} else {// POST mode
					connection.setDoOutput(true);
					connection.setRequestMethod("POST");
					// Content-Length is the byte count of data, so an empty array still sends a
					// POST with length 0.
					connection.setRequestProperty("Content-Length", "" + data.length);
					connection.setRequestProperty("Content-Type", "application/text");
					connection.setRequestProperty("Charset", "UTF-8");
					output = connection.getOutputStream();
					output.write(data);
				}
				
				// getResponseCode sends the request if it has not been sent yet. For error
				// statuses, getInputStream below usually throws IOException, which ends up in the
				// -101118 handler.
				responseCode = connection.getResponseCode();
				if (HttpURLConnection.HTTP_OK != responseCode) {
					ErrorReporter.report(-101116, "error code from server side:["
							+ (responseCode) + "].");
				}
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				input = connection.getInputStream();
				byte[] buffer = new byte[1 * 1024];
				int size = 0;
				while ((size = input.read(buffer, 0, buffer.length)) != -1) {
					bos.write(buffer, 0, size);
				}
				// responseBody is replaced only after the stream has been read to the end; a
				// failure partway through keeps the previous value.
				responseBody = bos.toByteArray();
			} catch (ProtocolException e) {
				ErrorReporter.report(-101117, "setup http Method error,error msg:["
						+ e.getMessage() + "].");
			} catch (IOException e) {
				ErrorReporter.report(-101118, "detect I/O issue,error msg:["
						+ e.getMessage() + "].");
			}
		} catch (Exception e) {
			Logger.fatal("description error mesg:" + e.getMessage());
			Logger.debug(e);
			// Only exceptions that the inner ProtocolException and IOException handlers do not
			// catch reach this point.
			ret = false;
		} finally {
			try {
				if (output != null) {
					output.close();
				}
				if (input != null) {
					input.close();
				}
			} catch (IOException e) {
				// Close failures are ignored; if output.close throws, input.close is skipped.
				;
			}
		}
		
		return ret;
	}
}
