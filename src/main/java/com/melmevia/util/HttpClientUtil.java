/*
 * Collects form parameters, then syncConnectNew builds one request from them and blocks until the
 * reply is read. GET appends the encoded parameters to the URL, while POST writes them as a
 * fixed-length body. The reply code is mapped to status 1 for 2xx and 4 for anything else,
 * including exceptions. The connection is always disconnected before returning.
 */
package com.melmevia.util;

import android.util.Log;

import com.melmevia.pojo.X2HttpResultVo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Blocking HTTP request; run it off the main thread (e.g. inside a KstThread). GET sends the params
 * in the query, POST sends them form-encoded in the body, both UTF-8.
 */
public class HttpClientUtil {

	public static final int METHOD_GET = 0;
	public static final int METHOD_POST = 1;

	private static final int CONNECT_TIMEOUT = 15 * 1000;
	private static final int READ_TIMEOUT = 30 * 1000;

	private final String url;
	private final int method;
	/**
	 * Insertion-ordered, so the encoded string keeps the order of addParam calls; adding a key
	 * again replaces its value but keeps its first position.
	 */
	private final Map<String, String> params = new LinkedHashMap<String, String>();

	public HttpClientUtil(String url, int method) {
		this.url = url;
		this.method = method;
	}

	public void addParam(String key, String value) {
		params.put(key, value);
	}

	/**
	 * Sends the request and reads the reply.
	 *
	 * @param headers extra request headers, or null
	 * @return status 1 and the body for a 2xx reply; status 4 (network failure, or another HTTP
	 *         status with its body if any) otherwise
	 */
	public X2HttpResultVo syncConnectNew(Map<String, String> headers) {
		X2HttpResultVo result = new X2HttpResultVo();
		HttpURLConnection conn = null;
		try {
			String query = encodeParams();
			String target = url;
			if (method == METHOD_GET && query.length() > 0) {
				// For example, "p?a=1" with param b=2 becomes "p?a=1&b=2". With no params the URL
				// is used unchanged.
				target = url + (url.contains("?") ? "&" : "?") + query;
			}
			conn = (HttpURLConnection) new URL(target).openConnection();
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			if (headers != null) {
				for (Map.Entry<String, String> header : headers.entrySet()) {
					conn.setRequestProperty(header.getKey(), header.getValue());
				}
			}
			if (method == METHOD_POST) {
				byte[] body = query.getBytes("UTF-8");
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				// Fixed-length mode sends a Content-Length and streams the body instead of
				// buffering it; the byte count must match what is written next.
				conn.setFixedLengthStreamingMode(body.length);
				OutputStream out = conn.getOutputStream();
				out.write(body);
				out.close();
			}
			int code = conn.getResponseCode();
			// Replies of 400 and above arrive on the error stream, which may be null when there is
			// no body. 3xx codes read the input stream but still get status 4.
			InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
			result.setResponseString(in == null ? null : readAll(in));
			result.setStatus(code >= 200 && code < 300 ? 1 : 4);
			LogUtil.d("HttpClientUtil", target + " -> " + code);
		} catch (Exception e) {
			LogUtil.e(Log.getStackTraceString(e));
			// No response string is set on this path, so callers must check the status before
			// reading the body.
			result.setStatus(4);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return result;
	}

	private String encodeParams() throws Exception {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> param : params.entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=');
			// A null value encodes as "key=" with nothing after the equals sign.
			if (param.getValue() != null) {
				sb.append(URLEncoder.encode(param.getValue(), "UTF-8"));
			}
		}
		return sb.toString();
	}

	private static String readAll(InputStream in) throws Exception {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) != -1) {
			bos.write(buf, 0, n);
		}
		in.close();
		// Decoded as UTF-8, whatever charset the reply declares.
		return bos.toString("UTF-8");
	}
}
