/*
 * A SAX handler that fills one RSSBean from a reply document. Text inside action, mode, title,
 * node, content, username and datetime elements goes to the matching bean setters, while the text
 * of each path element is collected into a list attached to the bean at endDocument.
 */
package com.garvavia.everyone.data.https;

import com.garvavia.everyone.data.bean.RSSBean;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class RSSHandler extends DefaultHandler {

	String tagName = "";
	String text = "";// 当前元素的文字，解析器可能分几次送来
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
		text = "";
	}

	public void endElement(String namespaceURI, String localName, String qName)
			throws SAXException {
		// Adding at element end ensures every piece of the text has been collected.
		if (tagName.equals("path")) {
			list.add(text);
		}
		tagName = "";
	}

	public void characters(char[] data, int offset, int length)
			throws SAXException {
		// Because text accumulates, each later call passes the longer text to the setter, so the
		// bean ends up with the whole element text.
		text += new String(data, offset, length);
		if (tagName.equals("action")) {
			bean.setAction(text);
		}
		if (tagName.equals("mode")) {
			bean.setMode(text);
		}
		if (tagName.equals("title")) {
			bean.setTitle(text);
		}
		if (tagName.equals("node")) {
			bean.setType(text);
		}
		if (tagName.equals("content")) {
			bean.setContent(text);
		}
		if (tagName.equals("username")) {
			bean.setAuthor(text);
		}
		if (tagName.equals("datetime")) {
			bean.setDatetime(text);
		}

	}
}
