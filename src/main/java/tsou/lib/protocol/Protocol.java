/*
 * Fetches text over HTTP GET through a lazily created shared instance. Two entry points share one
 * private download routine. getJsonData prefixes the server base address and wraps any failure in
 * AppException. getHttpGep takes a full URL and returns null on failure. In both cases the body is
 * read fully, decoded as UTF-8 and trimmed.
 */
package tsou.lib.protocol;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import luki.base.AppException;

import tsou.lib.config.NetworkConstant;

/**
 * 访问服务器接口
 */
public class Protocol {

	private static Protocol instance;

	/**
	 * The context argument is not stored or used by this class.
	 */
	public static Protocol getInstance(Context context) {
		if (instance == null) {
			instance = new Protocol();
		}
		return instance;
	}

	/** 取接口数据，url 相对于服务器根地址；失败时抛出 AppException */
	public String getJsonData(String url) throws AppException {
		try {
			return get(NetworkConstant.sPortServe() + url);
		} catch (Exception e) {
			throw new AppException(url, e);
		}
	}

	/** 取完整地址的内容，失败时返回 null */
	public String getHttpGep(String url) {
		try {
			return get(url);
		} catch (Exception e) {
			return null;
		}
	}

	private String get(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(15000);
		try {
			// Any status other than 200, including redirects or 204, becomes an exception, so an
			// error page is never returned as data.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new Exception("HTTP " + conn.getResponseCode());
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			// read returns -1 at end of stream, and the loop stops on any count that is not above
			// zero.
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			return out.toString("UTF-8").trim();
		} finally {
			// disconnect sits in finally so the connection is released on both success and
			// failure.
			conn.disconnect();
		}
	}
}
