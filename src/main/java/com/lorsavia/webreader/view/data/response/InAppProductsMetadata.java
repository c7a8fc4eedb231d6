/*
 * Response bean for the in-app products of a collection, which is named by a string. It holds a
 * flat product list plus per-document groups of DocumentProductData, each with its own product
 * list. Both lists start null and are stored as passed.
 */
package com.lorsavia.webreader.view.data.response;

import java.util.List;

public class InAppProductsMetadata extends WSBase {
	private List <InAppProductData> products;
	private String collection;
	private List<DocumentProductData> documentData;
	
	
	public void setProducts(List <InAppProductData> products ){
		this.products = products;
	}
	
	public List <InAppProductData> getProducts() {
		return products;
	}
	
	public void setCollection(String collection){
		this.collection = collection;
	}
	
	public String getCollection() {
		return collection;
	}
	
	public void setDocumentData(List<DocumentProductData> documentData) {
		this.documentData = documentData;
	}
	
	public List<DocumentProductData> getDocumentData() {
		return documentData;
	}
}
