/*
 * Fetches version data with a GET that has 5-second connect and read timeouts, parses the body as
 * a JSON object and copies version, url and description from the first element of its
 * updateversion array into a VersionInfo. It returns null for a non-200 response or an empty body,
 * and rethrows every exception to the caller.
 */
package com.garvavia.everyone.data.util;

import com.garvavia.everyone.data.bean.VersionInfo;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 版本更新
 */
public class LoadingService {
	/**
	 * 解析数据
	 */
	public static VersionInfo getUpdateInfo(String path) throws Exception{
		System.out.println("版本更新:  "+path);
		try{
			URL url = new URL(path);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			conn.setRequestMethod("GET");
			if(conn.getResponseCode()==200){
				InputStream is=conn.getInputStream();
				StringBuffer buffer = new StringBuffer();
				int ch = 0;
				while ((ch = is.read()) != -1) {
					buffer.append((char) ch);
				}
				// Bytes were read one per char, so ISO-8859-1 round-trips them before UTF-8
				// decoding.
				String code = new String(buffer.toString().getBytes(
						"iso8859-1"), "utf-8");
				System.out.println("version code:  " + code);
				if (code != null && !"".equals(code)) {
					
					JSONObject jsonobject = new JSONObject(code);
					JSONArray array = jsonobject.getJSONArray("updateversion");
					// Only the first entry is read; an empty array makes get(0) throw, which
					// reaches the caller.
					jsonobject = (JSONObject) array.get(0);
					
					// version must be a JSON string, or the cast throws ClassCastException.
					String ver = (String) jsonobject.get("version");
					String downPath = jsonobject.getString("url"); 
					
					VersionInfo info=new VersionInfo();
					info.setVersionName(ver);
					info.setDownPath(downPath);
					info.setDescription(jsonobject.getString("description"));
					System.out.println("");
					return info;

				}
			}
		}catch (Exception e) {
			throw e;
		}
		return null;
	}
}
