package com.garvavia.everyone.weike;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Fills one RSSBean from one document. A repeated tag overwrites the earlier value, except
 * "video", whose texts are all collected, one entry per element.
 */
public class RSSHandler extends DefaultHandler {

	String tagName = "";
	String text = "";// 当前元素的文字，解析器可能分几次送来
	ArrayList list = new ArrayList();
	RSSBean bean = new RSSBean();

	public RSSBean getBean() {
		return bean;
	}

	@Override
	public void startDocument() throws SAXException {

	}

	@Override
	public void endDocument() throws SAXException {
		// The video list is attached to the bean only here, when the document ends.
		bean.setList(list);
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		tagName = localName;
		text = "";
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if (tagName.equals("video")) {
			list.add(text);
		}
		tagName = "";
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {

		// The chunks of one element are joined and stored untrimmed.
		text += new String(ch, start, length);
		if (tagName.equals("title")) {
			bean.setTitle(text);
		}
		if (tagName.equals("content")) {
			bean.setContent(text);
		}
		if (tagName.equals("kemu")) {
			bean.setSubject(text);
		}
		if (tagName.equals("pic")) {
			bean.setImgPath(text);
		}
		if (tagName.equals("grade")) {
			bean.setGrade(text);
		}

	}
}
