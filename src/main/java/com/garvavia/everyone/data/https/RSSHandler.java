package com.garvavia.everyone.data.https;

import com.garvavia.everyone.data.bean.RSSBean;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class RSSHandler extends DefaultHandler {

	String tagName = "";
	ArrayList list = new ArrayList();
	RSSBean bean = new RSSBean();

	public RSSBean getBean() {
		return bean;
	}

	public void startDocument() throws SAXException {

	}

	public void endDocument() throws SAXException {
		bean.setList(list);
	}

	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {
		tagName = localName;
	}

	public void characters(char[] data, int offset, int length)
			throws SAXException {

		if (tagName.equals("action")) {
			bean.setAction(new String(data, offset, length));
		}
		if (tagName.equals("mode")) {
			bean.setMode(new String(data, offset, length));
		}
		if (tagName.equals("title")) {
			bean.setTitle(new String(data, offset, length));
		}
		if (tagName.equals("node")) {
			bean.setType(new String(data, offset, length));
		}
		if (tagName.equals("content")) {
			bean.setContent(new String(data, offset, length));
		}
		if (tagName.equals("username")) {
			bean.setAuthor(new String(data, offset, length));
		}
		if (tagName.equals("datetime")) {
			bean.setDatetime(new String(data, offset, length));
		}
		if (tagName.equals("path")) {
			String path = new String(data, offset, length);
			list.add(path);
		}

	}
}
