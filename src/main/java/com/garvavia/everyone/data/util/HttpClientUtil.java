/*
 * Sends a UTF-8, URL-encoded form POST and hands the connection to HttpUtils.read for the reply.
 * When the Application object holds a session id, it adds that id and an auth value as a cookie.
 * Any exception, from encoding through reading, is logged and becomes a null return.
 */
package com.garvavia.everyone.data.util;

import android.content.Context;

import com.garvavia.everyone.Application;
import com.garvavia.everyone.data.https.HttpUtils;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 表单方式的 POST 请求
 */
public class HttpClientUtil {

	/**
	 * 以 UTF-8 表单提交 params，带上会话 cookie；返回应答，出错时返回 null
	 */
	public String sendPost(String url, Map<String, String> params, Context context) {
		try {
			StringBuffer body = new StringBuffer();
			// Pairs are joined with & in the map's iteration order. A map holding a=1 and then
			// b="x y" gives a=1&b=x+y.
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (body.length() > 0) {
					body.append("&");
				}
				body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append("=")
						.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
			}
			HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
			Application myApp = (Application) context.getApplicationContext();
			String sessionid = myApp.getSessionid();
			// The cookie header is added only once a session id exists, and it carries the
			// Application's auth value in the same header.
			if (sessionid != null) {
				con.setRequestProperty("cookie", "JSESSIONID=" + sessionid + ";jchome_auth=" + myApp.getAuth());
			}
			// Output must be enabled and the method set before getOutputStream opens the request
			// body.
			con.setDoOutput(true);
			con.setRequestMethod("POST");
			con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
			OutputStream os = con.getOutputStream();
			os.write(body.toString().getBytes("UTF-8"));
			os.close();
			return HttpUtils.read(con);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
