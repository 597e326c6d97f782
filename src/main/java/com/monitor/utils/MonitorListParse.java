/*
 * Builds a list of MonitorInfo from XML through SAX callbacks. Each VideoMonitor element starts a
 * new entry, and the text of known child tags goes to the matching setter. Text of any other tag
 * inside a monitor is joined into one URL string, which is stored when the VideoMonitor element
 * closes. getMonitors returns the list filled during parsing; it is null before startDocument.
 */
package com.monitor.utils;

import com.monitor.entity.MonitorInfo;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class MonitorListParse  extends DefaultHandler {
	
	private List<MonitorInfo>monitors = null;
	private MonitorInfo currentMonitor;

	/**
	 * tagName is cleared in endElement, so text between elements is ignored. tagNamelast and
	 * datalast join text that SAX splits across several characters calls, so "ab" then "c" gives
	 * "abc" for the same tag.
	 */
	private String tagName = null;
	private String datalast = null;
	private String fullURL = new String();
	private String tagNamelast = null;
	public List<MonitorInfo> getMonitors() {
	   return monitors;
	  }
	@Override
	public void startDocument() throws SAXException {
		  monitors = new ArrayList<MonitorInfo>();
		 }
	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {
		// Matches on localName, which SAX fills in only when namespace processing is on.
		if (localName.equals("VideoMonitor")) {
			currentMonitor = new MonitorInfo();
		}
		this.tagName = localName;
	}
	
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		if (tagName != null) {
			String data = new String(ch, start, length);
			if (tagName.equals("VMID")){
				if (tagNamelast != null && tagNamelast.equals(tagName)) {
					datalast += data;
				} else {
					datalast = data;
				}
				currentMonitor.setMonitorID(datalast);
				tagNamelast = tagName;
			} else if (tagName.equals("VMNM")){
				if (tagNamelast != null&&tagNamelast.equals(tagName)){
					datalast +=data;
				}else{
				datalast = data;
				}
				currentMonitor.setMonitorName(datalast);
				tagNamelast = tagName;
			   }else if (tagName.equals("DirID")){
				if (tagNamelast != null&&tagNamelast.equals(tagName)){
					datalast +=data;
				}else{
				datalast = data;
				}
				currentMonitor.setMonitorDirID(datalast);
				tagNamelast = tagName;
			}else if (tagName.equals("Stream_url")){
				if (tagNamelast != null&&tagNamelast.equals(tagName)){
					datalast +=data;
				}else{
				datalast = data;
				}
				currentMonitor.setStreamUrl(datalast);
				tagNamelast = tagName;
			}else if (tagName.equals("Show")){
				if (tagNamelast != null&&tagNamelast.equals(tagName)){
					datalast +=data;
				}else{
				datalast = data;
				}
				currentMonitor.setShow(datalast);
				tagNamelast = tagName;
		   }else if (tagName.equals("video_bitstream")){
				if (tagNamelast != null&&tagNamelast.equals(tagName)){
					datalast +=data;
				}else{
				datalast = data;
				}
				currentMonitor.setBitStream(datalast);
				tagNamelast = tagName;
			}else if (currentMonitor != null && !tagName.equals("VideoMonitor")){
				//否则一直添加到fullURL里面
				fullURL += data;
				// Text from unrecognised tags is appended, so chunks "a" and "b" build "ab" in
				// fullURL.
				tagNamelast = tagName;
				datalast = data;
			}
		}
	}
	
	@Override
	   public void endElement(String uri, String localName, String name)
	     throws SAXException {
		
	    // fullURL is reset to "" so the next monitor starts empty. currentMonitor is set to null
	    // so text outside any monitor is not added to a URL.
	    if (localName.equals("VideoMonitor")) {
	    	currentMonitor.setMonitorUrl(fullURL);
	    	fullURL = "";
	    	monitors.add(currentMonitor);
	    	currentMonitor= null;
	   }
	    this.tagName = null;
	   }

}
