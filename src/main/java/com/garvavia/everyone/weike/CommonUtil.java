/*
 * Writes a draft as an XML file of title, content, subject, picture, grade and videos, and reads
 * one back into an RSSBean through RSSHandler and a SAX parser. A normal save names the file with
 * a fresh UUID and keeps it in lastName. A following "copy" save reuses that name with a -copy.xml
 * suffix and keeps only the file names of the picture and videos, so a copy has to come after a
 * normal save.
 */
package com.garvavia.everyone.weike;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import javax.xml.parsers.SAXParserFactory;

/**
 * 微课草稿的读写
 */
public class CommonUtil {

	// 上一次写的草稿名，"copy" 用同一个名字
	private static String lastName;

	/* 去掉分隔符的uuid */
	public static String getUUID() {
		return com.garvavia.everyone.data.util.CommonUtil.getUUID();
	}

	/**
	 * 保存草稿xml，返回文件路径；"copy" 写同名的 -copy.xml，只保留文件名；出错时返回空串
	 */
	public static String addCaoGao(String type, String basePath, String grade, String title, String content,
			String imgPath, String subject, ArrayList<String> videos) {
		boolean copy = "copy".equals(type);
		String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Mobile>"
				+ "<title><![CDATA[" + title + "]]></title>"
				+ "<content><![CDATA[" + content + "]]></content>"
				+ "<kemu><![CDATA[" + subject + "]]></kemu>"
				+ "<pic><![CDATA[" + (copy ? new File(imgPath).getName() : imgPath) + "]]></pic>"
				+ "<grade><![CDATA[" + grade + "]]></grade>";
		for (String video : videos) {
			// In copy mode each path is cut to its file name, e.g. /sdcard/a/v1.mp4 becomes
			// v1.mp4.
			xml += "<video><![CDATA[" + (copy ? new File(video).getName() : video) + "]]></video>";
		}
		xml += "</Mobile>";
		try {
			// Missing folders are made first so the FileOutputStream below can create the file.
			new File(basePath).mkdirs();
			if (!copy) {
				lastName = getUUID();
			}
			File file = new File(basePath, lastName + (copy ? "-copy.xml" : ".xml"));
			FileOutputStream os = new FileOutputStream(file);
			os.write(xml.getBytes("UTF-8"));
			os.close();
			return file.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure during the write returns an empty string instead of throwing.
			return "";
		}
	}

	/**
	 * 读取草稿xml，读不出时返回 null
	 */
	public static RSSBean getCaoGaoMsg(File file) {
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			RSSHandler handler = new RSSHandler();
			factory.newSAXParser().parse(file, handler);
			return handler.getBean();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
