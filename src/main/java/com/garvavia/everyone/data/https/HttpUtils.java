/*
 * Sends form POSTs and reads the replies as UTF-8 text. postByHttpURLConnection percent-encodes
 * non-ASCII runs, splits the query off into the request body, adds the session cookie and then
 * calls read. SendRequestManager also calls read.
 */
package com.garvavia.everyone.data.https;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 网络请求
 */
public class HttpUtils {

	/**
	 * POST请求：url里问号后的参数放进请求体发出，不进地址（账号密码不留在服务器日志里）；sessionId不为空时带上会话cookie。返回应答，请求失败时返回""
	 */
	public static String postByHttpURLConnection(String url, String sessionId, String auth) {
		try {
			// 同Android的HttpURLConnection：url里没编码的非ASCII字符（如title=问题回复）按UTF-8百分号编码后发出
			Matcher m = Pattern.compile("[^\\x00-\\x7f]+").matcher(url);
			// appendReplacement treats $ and \ specially, but URLEncoder output never contains
			// them, so each replacement is copied literally.
			StringBuffer sb = new StringBuffer();
			while (m.find()) {
				m.appendReplacement(sb, URLEncoder.encode(m.group(), "UTF-8"));
			}
			url = m.appendTail(sb).toString();
			// Limit 2 splits at the first ? only; any later ? stays in the body.
			String[] parts = url.split("\\?", 2);
			HttpURLConnection con = (HttpURLConnection) new URL(parts[0]).openConnection();
			con.setRequestMethod("POST");
			// Connect and read each time out after 5000 ms; a timeout throws and leads to the
			// empty-string return.
			con.setConnectTimeout(5000);
			con.setReadTimeout(5000);
			if (sessionId != null) {
				// The header value is JSESSIONID=<sessionId>;jchome_auth=<auth>, and it is skipped
				// only when sessionId is null.
				con.setRequestProperty("cookie", "JSESSIONID=" + sessionId + ";jchome_auth=" + auth);
			}
			if (parts.length > 1) {
				con.setDoOutput(true);
				con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				con.getOutputStream().write(parts[1].getBytes("UTF-8"));
			}
			return read(con);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * 读出应答：服务器按utf-8发，逐字节读进来后再按utf-8解码
	 */
	public static String read(HttpURLConnection con) throws IOException {
		InputStream is = con.getInputStream();
		StringBuffer buff = new StringBuffer();
		int ch = 0;
		while ((ch = is.read()) != -1) {
			buff.append((char) ch);
		}
		is.close();
		// Each byte became one char in the range 0-255, and ISO-8859-1 maps those chars back to
		// the same bytes. UTF-8 decoding then turns, for example, the three bytes E4 B8 AD into 中.
		return new String(buff.toString().getBytes("iso8859-1"), "utf-8");
	}
}
