package com.garvavia.everyone.data.https;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网络请求
 */
public class HttpUtils {

	/**
	 * POST请求，参数都在url里；sessionId不为空时带上会话cookie。返回应答，请求失败时返回""
	 */
	public static String postByHttpURLConnection(String url, String sessionId, String auth) {
		try {
			HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
			con.setRequestMethod("POST");
			con.setConnectTimeout(5000);
			con.setReadTimeout(5000);
			if (sessionId != null) {
				con.setRequestProperty("cookie", "JSESSIONID=" + sessionId + ";jchome_auth=" + auth);
			}
			InputStream is = con.getInputStream();
			StringBuffer buff = new StringBuffer();
			int ch = 0;
			while ((ch = is.read()) != -1) {
				buff.append((char) ch);
			}
			is.close();
			return new String(buff.toString().getBytes("iso8859-1"), "utf-8");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
