/*
 * Response bean grouping the advertisements for one document: the document's URL and a list of
 * DocumentAdvertisementData. Each item in the list also carries a page number and its own size
 * string.
 */
package com.lorsavia.webreader.view.data.response;

import java.util.List;

public class DocumentAdvertisementMetadata extends WSBase {
	private String documentUrl;
	private List<DocumentAdvertisementData> documentAdvertisements;

	public void setDocumentUrl(String documentUrl) {
		this.documentUrl = documentUrl;
	}
	
	public String getDocumentUrl() {
		return documentUrl;
	}
	
	public void setDocumentAdvertisements(List<DocumentAdvertisementData> documentAdvertisements) {
		this.documentAdvertisements = documentAdvertisements;
	}

	public List<DocumentAdvertisementData> getDocumentAdvertisements() {
		return documentAdvertisements;
	}
}
