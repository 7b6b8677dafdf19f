/*
 * Reads a draft stored as XML back into an RSSBean with a namespace-aware SAX parse driven by
 * RSSHandler. Any exception is logged and the method returns null.
 */
package com.garvavia.everyone.view.ui;

import com.garvavia.everyone.data.bean.RSSBean;
import com.garvavia.everyone.data.https.RSSHandler;

import java.io.File;

import javax.xml.parsers.SAXParserFactory;

/**
 * 读说说的草稿
 */
public class CommonActivity {

	/**
	 * 解析CommonUtil写的草稿xml，读不了返回null
	 */
	public static RSSBean getCaoGaoMsg(File file) {
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// RSSHandler按localName读标签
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
