package com.dravafen.sas.gallery;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads videohash.xml for one video: the url it downloads from, the MD5 hash of the file and the
 * file name, from the attributes of the video element whose id is the item id.
 */
public class VideoFileHandler extends DefaultHandler {
	private String itemId;
	private String url;
	private String hash;
	private String fileName;

	public void setItemId(int itemid) {
		itemId = String.valueOf(itemid);
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes atts) {
		if (qName.equals("video") && itemId.equals(atts.getValue("id"))) {
			url = atts.getValue("url");
			hash = atts.getValue("hash");
			fileName = atts.getValue("filename");
		}
	}

	public String getUrl() {
		return url;
	}

	public String getHash() {
		return hash;
	}

	public String getFileName() {
		return fileName;
	}
}
