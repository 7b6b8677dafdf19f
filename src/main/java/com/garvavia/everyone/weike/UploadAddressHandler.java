/*
 * Takes the upload address from an XML reply. It stores the trimmed text found inside an
 * "uploadaddress" element, and getValue returns "" if none is found.
 */
package com.garvavia.everyone.weike;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

//获取上传地址的XML解析方法
public class UploadAddressHandler extends DefaultHandler {

	String tagName = "";

	String address = "";

	public String getValue() {
		return address;
	}

	@Override
	public void startDocument() throws SAXException {
		System.out.println("================== START_Document =====================");
	}

	@Override
	public void endDocument() throws SAXException {
		System.out
				.println("=================== END_Document ====================");
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// tagName is never cleared when an element ends, so text arriving after the closing tag is
		// still checked under the last element's name.
		tagName = localName;
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		if (tagName.equals("uploadaddress")) {

			String value = new String(ch, start, length).trim();

			// Each chunk is trimmed on its own and replaces the address only when it is non-blank,
			// so whitespace after the tag is ignored and the last non-blank chunk is kept.
			if (!"".equals(value) && value != null) {
				address = value;
			}
			
			System.out.println("address:"+address);
		}
	}
}
