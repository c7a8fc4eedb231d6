/*
 * Response bean that adds four lists to the advertisement fields: per-document advertisement
 * groups, nested advertisements of this same type, and offline variants of both. The type is
 * recursive, so an entry in advertisements can carry further lists of its own. Every list starts
 * null, and setters store the reference they are given.
 */
package com.lorsavia.webreader.view.data.response;

import java.util.List;

public class AdvertisementMetadata extends AdvertisementData {
	
	private List<DocumentAdvertisementMetadata> documentAdvertisementData;
	private List<AdvertisementMetadata> advertisements;
	private List<AdvertisementMetadata> offlineAdvertisements;
	private List<DocumentAdvertisementMetadata> offlineDocumentAdvertisements;
	
	public List<AdvertisementMetadata> getAdvertisements() {
		return advertisements;
	}
	
	public void setAdvertisements( List<AdvertisementMetadata> advertisements){
		this.advertisements = advertisements;
	}

	/**
	 * The bean property name follows these accessors, documentAdvertisementdata with a lower-case
	 * d, not the field name.
	 */
	public void setDocumentAdvertisementdata(
			List<DocumentAdvertisementMetadata> documentAdvertisementData) {
		this.documentAdvertisementData = documentAdvertisementData;
	}

	public List<DocumentAdvertisementMetadata> getDocumentAdvertisementdata() {
		return documentAdvertisementData;
	}
	
	public void setOfflineAdvertisements(
			List<AdvertisementMetadata> offlineAdvertisements) {
		this.offlineAdvertisements = offlineAdvertisements;
	}
	public List<AdvertisementMetadata> getOfflineAdvertisements() {
		return offlineAdvertisements;
	}
	public void setOfflineDocumentAdvertisements(
			List<DocumentAdvertisementMetadata> offlineDocumentAdvertisements) {
		this.offlineDocumentAdvertisements = offlineDocumentAdvertisements;
	}
	public List<DocumentAdvertisementMetadata> getOfflineDocumentAdvertisements() {
		return offlineDocumentAdvertisements;
	}
}
