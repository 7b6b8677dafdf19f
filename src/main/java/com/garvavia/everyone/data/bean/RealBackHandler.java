/*
 * SAX handler that keeps the text of Success and DistributionPoint elements. startElement resets
 * the buffer, characters appends each chunk and copies the buffer out under those tags, and
 * getValue returns the DistributionPoint text.
 */
package com.garvavia.everyone.data.bean;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class RealBackHandler  extends DefaultHandler{
	String tagName = "" ;
	String text = "";// 当前元素的文字，解析器可能分几次送来
	
	String Success = "";
	String UpPoint = "";
	/**
	 * Returns an empty string if no DistributionPoint text came; with several such elements the
	 * last one wins.
	 */
	public String getValue(){
		return UpPoint;
	}
	@Override
	public void startDocument() throws SAXException {
		System.out.println("================== START_Document =====================");
	}
	@Override
	public void endDocument() throws SAXException {
		System.out.println("=================== END_Document ====================");
	}
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		tagName = localName ;
		text = "";
	}
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		// text still grows after this, but with tagName empty nothing more is copied into Success
		// or UpPoint.
		tagName = "";
	}
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		text += new String(ch, start, length);
		if(tagName.equals("Success")){
			Success = text;
		}
		// The chunks of one element are joined, so UpPoint holds its whole text.
		if(tagName.equals("DistributionPoint")){
			UpPoint = text;
		}
	}
	

}
