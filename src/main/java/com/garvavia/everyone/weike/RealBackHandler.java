package com.garvavia.everyone.weike;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

//实时上传文件XML解析方法
public class RealBackHandler extends DefaultHandler {

	String tagName = "";

	String Success = "";

	String UpPoint = "";

	/**
	 * Returns the last DistributionPoint text, or "" if none was seen. The Success text is
	 * recorded but not returned.
	 */
	public String getValue() {
		return UpPoint;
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
		tagName = localName;
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// Each characters call overwrites the field rather than appending to it. A value the
		// parser splits into several chunks keeps only the last chunk.
		if (tagName.equals("Success")) {
			Success = new String(ch, start, length);
		}
		if (tagName.equals("DistributionPoint")) {
			UpPoint = new String(ch, start, length);
		}

	}
}
