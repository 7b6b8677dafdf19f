package com.garvavia.everyone.data.bean;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Collects Pname and Pid text into two lists and pairs them only when getValue is called.
 */
public class ProgramHandlet extends DefaultHandler {

	String tagName = "";
	String text = "";// 当前元素的文字，解析器可能分几次送来

	List list = new ArrayList();
	List programIdList = new ArrayList();

	/**
	 * Pairs by position: the i-th Pname gets the i-th Pid. If there are fewer Pid values than
	 * names, get throws IndexOutOfBoundsException. Each call sets the ids again on the same
	 * objects.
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
		// Cleared again at element end, so whitespace after a closing tag is not read under it.
		tagName = localName;
		text = "";
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		// An entry is made once the element's text is whole, as the parser may send it in parts.
		ProgramInfo pInfo = null;
		if (tagName.equals("Pname")) {
			String value = text.trim();

			// The literal text "null" is also skipped, so no entry is created for it.
			if (value != null && !"null".equals(value) && !"".equals(value)) {
				pInfo = new ProgramInfo();
				pInfo.setpName(value);
			}
		}
		if (tagName.equals("Pid")) {
			String value = text.trim();
			if (!"".equals(value)&&value!=null)
				{programIdList.add(value);}
		}
		if (pInfo != null){
			list.add(pInfo);
		}
		tagName = "";
	}

	public void characters(char[] ch, int start, int length)
			throws SAXException {
		text += new String(ch, start, length);
	}

}
