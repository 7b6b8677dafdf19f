/*
 * Builds upload-control URLs, attaches a cookie, POSTs the request and maps the JSON reply's
 * Success, FileID, Breakpoints and message into a ServerMsgInfo. Both overloads end in send, which
 * returns null on any failure.
 */
package com.garvavia.everyone.data.https;

import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * 上传的控制请求（RequestUp 取断点，UpFileOver 结束上传），应答为 JSON
 */
public class SendRequestManager {

	/**
	 * serverAddress 以 "&function" 结尾，cookie 已是整个 cookie 串或 null
	 */
	public static ServerMsgInfo sendUpRequest(String serverAddress, String fileName, long fileLength,
			String function, String cookie) {
		// With function RequestUp, the address gains
		// =RequestUp&filename=<name>&filelength=<bytes>, and the name is appended as given.
		return send(serverAddress + "=" + function + "&filename=" + fileName + "&filelength=" + fileLength, cookie);
	}

	/**
	 * url 为完整地址；sessionId 已是整个 cookie 串时不再拼接
	 */
	public static ServerMsgInfo sendUpRequest(String url, String fileName, String sessionId, String auth) {
		String cookie = sessionId;
		// A plain id such as abc becomes JSESSIONID=abc;jchome_auth=<auth>; a value already
		// starting with JSESSIONID=, or null, passes through unchanged.
		if (sessionId != null && !sessionId.startsWith("JSESSIONID=")) {
			cookie = "JSESSIONID=" + sessionId + ";jchome_auth=" + auth;
		}
		return send(url, cookie);
	}

	// 发送请求并解析应答，出错时返回 null
	private static ServerMsgInfo send(String url, String cookie) {
		try {
			HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
			if (cookie != null) {
				con.setRequestProperty("cookie", cookie);
			}
			con.setRequestMethod("POST");
			JSONObject jo = new JSONObject(HttpUtils.read(con));
			ServerMsgInfo info = new ServerMsgInfo();
			// optString yields "" for a missing key, so absent fields end up empty rather than
			// null.
			info.setSuccess(jo.optString("Success"));
			info.setFileID(jo.optString("FileID"));
			info.setBreakpoints(jo.optString("Breakpoints"));
			info.setMessage(jo.optString("message"));
			return info;
		} catch (Exception e) {
			e.printStackTrace();
			// null also covers a reply that is not a JSON object.
			return null;
		}
	}
}
