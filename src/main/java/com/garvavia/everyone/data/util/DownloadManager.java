/*
 * Streams the body at a URL into update.apk at the root of external storage and moves a
 * ProgressDialog forward by bytes written. The call blocks until the whole body has been read.
 */
package com.garvavia.everyone.data.util;

import android.app.ProgressDialog;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本的 apk
 */
public class DownloadManager {

	/**
	 * 下载到外部存储，进度显示在 pd 上，返回下载的文件
	 */
	public static File downloadApk(String url, ProgressDialog pd) throws Exception {
		HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
		con.setConnectTimeout(5000);
		// The dialog's maximum is the reported body length, so progress equals the bytes written
		// so far. For a 3000-byte body, full reads give 1024, 2048, then 3000.
		pd.setMax(con.getContentLength());
		InputStream is = con.getInputStream();
		File file = new File(Environment.getExternalStorageDirectory(), "update.apk");
		FileOutputStream fos = new FileOutputStream(file);
		byte[] buffer = new byte[1024];
		int len;
		int total = 0;
		while ((len = is.read(buffer)) != -1) {
			fos.write(buffer, 0, len);
			total += len;
			pd.setProgress(total);
		}
		fos.close();
		is.close();
		return file;
	}
}
