package com.garvavia.everyone.weike;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for program lists. Names and ids are collected into two separate lists and paired
 * only by position.
 */
public class ProgramHandlet extends DefaultHandler {

	String tagName = "";
	String text = "";// 当前元素的文字，解析器可能分几次送来
	List list = new ArrayList();
	List programIdList = new ArrayList();

	/**
	 * Pairs the i-th name with the i-th id. The document must yield at least as many Pid values as
	 * Pname values, or get(i) throws IndexOutOfBoundsException.
	 */
	public List getValue() {
		for (int i = 0; i < list.size(); i++) {
			ProgramInfo pInfo = (ProgramInfo) list.get(i);
			pInfo.setpId((String) programIdList.get(i));

		}
		return list;
	}

	@Override
	public void startDocument() throws SAXException {

	}

	@Override
	public void endDocument() throws SAXException {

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

		// An entry is made once the element's text is whole, as the parser may send it in parts.
		// tagName is reset below, so whitespace after a closing tag is not read under it.
		ProgramInfo pInfo = null;
		if (tagName.equals("Pname")) {
			String value = text.trim();
			if (value != null && value != "null" && !"".equals(value)) {
				pInfo = new ProgramInfo();
				pInfo.setpName(value);
			}

		}

		if (tagName.equals("Pid")) {
			String value = text.trim();
			if (!"".equals(value) && value != null) {
				programIdList.add(value);
			}
		}
		if (pInfo != null) {
			list.add(pInfo);
		}
		tagName = "";
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		text += new String(ch, start, length);
	}
}
