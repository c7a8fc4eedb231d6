/*
 * Response carrying an ArrayList of RaizContentMetadata items, stored by reference, plus the
 * status and message from WSBase.
 */
package com.lorsavia.webreader.view.data.response;

import java.util.ArrayList;

public class RaizContentListMetadata extends WSBase {

	private ArrayList<RaizContentMetadata> contentArray;
	
	public void setContentArray(ArrayList<RaizContentMetadata> contentArray) {
		this.contentArray = contentArray;
	}
	
	public ArrayList<RaizContentMetadata> getContentArray() {
		return this.contentArray;
	}
	
}
