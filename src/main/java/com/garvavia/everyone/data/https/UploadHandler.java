/*
 * SAX handler that collects the text of the Success and message elements while a parser walks the
 * reply.
 */
package com.garvavia.everyone.data.https;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 中断上传后的应答解析：Success 与 message 两项（按 qName 匹配，解析器不区分命名空间）
 */
public class UploadHandler extends DefaultHandler {

	String tagName = "";
	String success = "";
	String message = "";

	/**
	 * Index 0 holds success and index 1 holds message; each stays "" when its element never
	 * appeared.
	 */
	public List getValue() {
		List list = new ArrayList();
		list.add(success);
		list.add(message);
		return list;
	}

	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {
		tagName = qName;
	}

	public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
		// Clearing the tag here keeps whitespace after an end tag from being appended.
		tagName = "";
	}

	public void characters(char[] data, int offset, int length)
			throws SAXException {
		if (tagName.equals("Success")) {
			// The parser may split one element's text across several calls, so the pieces are
			// appended rather than assigned.
			success += new String(data, offset, length);
		}
		if (tagName.equals("message")) {
			message += new String(data, offset, length);
		}
	}

}
