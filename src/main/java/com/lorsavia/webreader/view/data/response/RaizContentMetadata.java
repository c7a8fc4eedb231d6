/*
 * Positions one content item through CoordinateData and carries its content as an XML string.
 */
package com.lorsavia.webreader.view.data.response;

public class RaizContentMetadata extends CoordinateData {

	private String contentXml;
	
	public String getContentXml() {
		return contentXml;
	}

	public void setContentXml(String contentXml) {
		this.contentXml = contentXml;
	}
	
}
