package com.garvavia.everyone.weike;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Fills one RSSBean from one document. A repeated tag overwrites the earlier value, except
 * "video", whose texts are all collected.
 */
public class RSSHandler extends DefaultHandler {

	String tagName = "";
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
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {

		// Text chunks are stored untrimmed, exactly as the parser delivers them.
		if (tagName.equals("title")) {
			bean.setTitle(new String(ch, start, length));
		}
		if (tagName.equals("content")) {
			bean.setContent(new String(ch, start, length));
		}
		if (tagName.equals("kemu")) {
			bean.setSubject(new String(ch, start, length));
		}
		if (tagName.equals("pic")) {
			bean.setImgPath(new String(ch, start, length));
		}
		if (tagName.equals("grade")) {
			bean.setGrade(new String(ch, start, length));
		}
		if (tagName.equals("video")) {
			String videopath = new String(ch, start, length);
			list.add(videopath);
		}

	}
}
