/*
 * Uploads one file by POSTing its raw bytes to a given URL, attaching the session cookie held by
 * the app's Application object, then reads the whole response and returns it decoded as UTF-8. It
 * returns null when the file does not exist or when any step throws.
 */
package com.garvavia.everyone.data.util;

import android.content.Context;

import com.garvavia.everyone.Application;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 上传图片
 */
public class HandPictuerService {

    /**
     * 上传图片，返回服务端的应答
     */
    public static String UpHandPic(String filepath,String address,Context context){

        File file = new File(filepath);// 要上传的文件

        boolean exists = file.exists();
        try {
            // A missing file skips the request and ends at the final return null.
            if (exists) {

                HttpURLConnection con = null;

                URL mURL = new URL(address);
                con = (HttpURLConnection) mURL.openConnection();

                // The application context must be this app's Application class; otherwise the cast
                // throws and the catch returns null.
                Application myApp = (Application) context.getApplicationContext();
                String sessionid = myApp.getSessionid();
                String auth = myApp.getAuth();

                // The cookie is sent only with a session id; auth is appended as is, becoming the
                // text null when it is null.
                if (sessionid != null) {
                    String cookie = "JSESSIONID=" + sessionid + ";jchome_auth=" + auth;
                    con.setRequestProperty("cookie", cookie);
                }
                con.setDoInput(true);
                con.setDoOutput(true);
                con.setUseCaches(false);
                con.setRequestMethod("POST");
                con.setInstanceFollowRedirects(true);
                con.setRequestProperty("Connection", "Keep-Alive");
                con.setRequestProperty("Charset", "UTF-8");
                con.setRequestProperty("Content-Type",
                        "multipart/form-data");

                // The connection is opened before the output stream is taken, and the whole body
                // is written before the response is read.
                con.connect();

                OutputStream ds = con.getOutputStream();
                FileInputStream fStream = new FileInputStream(file);
                int length;
                /* 设定每次传输的buffer大小 */
                int bufferSize = 1024;
                // The file is copied in 1024-byte chunks, e.g. a 2500-byte file goes out as writes
                // of 1024, 1024 and 452 bytes.
                byte[] buffer = new byte[bufferSize];


                // 从文件读取数据至缓冲区
                while ((length = fStream.read(buffer)) != -1) {
                    ds.write(buffer, 0, length);

                    ds.flush();
                }
                fStream.close();
                ds.flush();
                ds.close();
                // 以下代码并不可少
                InputStream is = con.getInputStream();
                StringBuffer buff = new StringBuffer();
                int ch = 0;
                // Each response byte becomes one char of value 0 to 255, so re-encoding as
                // ISO-8859-1 below restores the original bytes before they are decoded as UTF-8.
                while ((ch = is.read()) != -1) {
                    buff.append((char) ch);
                }
                ds.close();
                return new String(buff.toString().getBytes("iso8859-1"), "utf-8");
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("保存头像异常");
            return null;
        }
        return null;

    }
}
