/*
 * Reads the reply to a real-time upload request. It keeps the text of the Success and
 * DistributionPoint elements, and getValue returns only the DistributionPoint text, or "" if that
 * element never appears. The start and end of the document are printed to standard output.
 */
package com.garvavia.everyone.weike;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

//实时上传文件XML解析方法
public class RealBackHandler extends DefaultHandler {

	String tagName = "";

	String text = "";// 当前元素的文字，解析器可能分几次送来

	String Success = "";

	String UpPoint = "";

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
		// The text is reset for each element so that values from different elements are never
		// joined together.
		text = "";
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		// tagName is cleared so that whitespace after a closing tag does not overwrite the last
		// captured value.
		tagName = "";
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// The chunks of one element are joined, so a value the parser splits keeps all of them.
		text += new String(ch, start, length);
		if (tagName.equals("Success")) {
			Success = text;
		}
		if (tagName.equals("DistributionPoint")) {
			// The value is stored untrimmed, including any surrounding whitespace from the
			// document.
			UpPoint = text;
		}

	}
}
