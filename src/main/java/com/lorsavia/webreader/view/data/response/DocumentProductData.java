/*
 * Plain pair of a document URL and the in-app products listed for it. Unlike most response types
 * here, it does not extend WSBase.
 */
package com.lorsavia.webreader.view.data.response;

import java.util.List;

public class DocumentProductData {
	private String documentUrl;
	private List<InAppProductData> products;

	public String getDocumentUrl() {
		return documentUrl;
	}

	public void setDocumentUrl(String documentUrl) {
		this.documentUrl = documentUrl;
	}
	
	public List<InAppProductData> getProducts() {
		return products;
	}

	public void setProducts(List<InAppProductData> products) {
		this.products = products;
	}

}
