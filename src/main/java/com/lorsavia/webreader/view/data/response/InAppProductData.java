/*
 * Response bean for one in-app product: its product type, product id, subscription term and
 * basename, plus a document id and document URL.
 */
package com.lorsavia.webreader.view.data.response;

public class InAppProductData extends WSBase {

	
	private String productType;
	private String productId;
	/**
	 * An int, so it is zero until set and cannot express an absent document.
	 */
	private int documentId;
	private String documentUrl;
	private String basename;
	/**
	 * Stored as free text; no format is checked.
	 */
	private String subscriptionTerm;

	public String getProductType() {
		return productType;
	}

	public void setProductType(String productType) {
		this.productType = productType;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public int getDocumentId() {
		return documentId;
	}
	
	public void setDocumentId(int documentId) {
		this.documentId = documentId;
	}
	
	public String getDocumentUrl() {
		return documentUrl;
	}

	public void setDocumentUrl(String documentUrl) {
		this.documentUrl = documentUrl;
	}

	public String getBasename() {
		return basename;
	}

	public void setBasename(String basename) {
		this.basename = basename;
	}

	public void setSubscriptionTerm(String subscriptionTerm) {
		this.subscriptionTerm = subscriptionTerm;
	}

	public String getSubscriptionTerm() {
		return subscriptionTerm;
	}

}
