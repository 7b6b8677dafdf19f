/*
 * Uploads a local file as the raw body of an HTTP POST and returns the server's reply decoded as
 * UTF-8, or null when the file is missing or any step throws.
 */
package com.garvavia.everyone.view.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HandPictuerService {
	
	/**
	 * 修改用户头像
	 */
	public static String UpHandPic(String filepath,String address){
		// 文件路径
		 String srcPath = filepath;
		File file = new File(srcPath);
		boolean exists = file.exists();

		try {
			if (exists) {
				URL url = new URL(address);

				HttpURLConnection con = (HttpURLConnection) url
						.openConnection();

				con.setDoInput(true);

				con.setDoOutput(true);

				con.setUseCaches(false);

				con.setRequestMethod("POST");

				con.setInstanceFollowRedirects(true);

				con.connect();

				OutputStream ds = con.getOutputStream();

				FileInputStream fStream = new FileInputStream(file);

				byte[] buffer = new byte[2048];

				int length = -1;

				// Copies the file in 2 KB chunks straight into the request body, with no multipart
				// framing.
				while ((length = fStream.read(buffer)) != -1) {
					ds.write(buffer, 0, length);
					ds.flush();
				}

				InputStream is = con.getInputStream();

				int ch;
				StringBuffer buff = new StringBuffer();
				while ((ch = is.read()) != -1) {
					buff.append((char) ch);
				}
				ds.close();
				// Each byte was stored as one char from 0 to 255, so encoding with ISO-8859-1
				// gives back the raw bytes, which are then read as UTF-8.
				return new String(buff.toString().getBytes("iso8859-1"),"utf-8");
			}
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("保存头像异常");
		}
		return null;
	}
}
