/*
 * A SAX handler that keeps the trimmed text of an uploadaddress element, and getValue returns it,
 * or an empty string when no such element holds text.
 */
package com.garvavia.everyone.data.https;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 *  文件上传返回数据解析处理
 * */
public class UploadAddressHandler  extends DefaultHandler {
	

	String tagName = "";
	String address="";


	public String getValue() {
		return address;
	}

	public void startDocument() throws SAXException {
		System.out.println("================== START_Document =====================");
	}

	public void endDocument() throws SAXException {
		System.out.println("=================== END_Document ====================");
	}

	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {
		tagName = localName;
	}

	public void characters(char[] data, int offset, int length)
			throws SAXException {
		// tagName is not cleared at element end, so whitespace after the closing tag also arrives
		// here; trimming and the empty check keep it from replacing the address.
		if (tagName.equals("uploadaddress")) {
			String value = new String(data, offset, length).trim();

			if (!"".equals(value) && value != null)
				address = value;
			System.out.println("address:"+address);
		}
	}

}
