/*
 * Response bean gathering what a client shows about a collection: its identifier, titles and
 * description, its documents, several service URLs, subscriber details, publisher and contact
 * text, and the login type. All fields are plain mutable properties with no checks. The strings
 * and the document list start null, the two boolean flags start false, and the authentication type
 * stays null until set.
 */
package com.lorsavia.webreader.view.data.response;

import com.lorsavia.webreader.view.data.DocumentDetails;

import java.io.Serializable;
import java.util.List;

/**
 * Class to contain the metadata of a collection.
 *
 */
public class CollectionMetadata extends WSBase implements Serializable {
	/**
	 * Identifier of the collection as a string, kept separate from the display title and short
	 * title.
	 */
	private String collection;
	private String title;
	private String shortTitle;
	private String subscribeUrl;
	private String description;
	/**
	 * Subscriber identifier kept as text. Nothing here links it to currentInAppSubscriber.
	 */
	private String subscriberId;
	private String digitalSupportUrl;
	/**
	 * Stored by reference: the getter returns the very list that was passed to the setter.
	 */
	private List<DocumentDetails> documents;
	/**
	 * Read through isSubscribeRequired, so the bean property is named subscribeRequired. It is
	 * false until set.
	 */
	private boolean subscribeRequired;
	private String mobileCommerceUrl;
	private String manageAccountUrl;
	private String publisherInfo;
	private String contactUs;
	/**
	 * False until set. Read through isCurrentInAppSubscriber.
	 */
	private boolean currentInAppSubscriber;
	/**
	 * The enum type is nested in DocumentDetails. No login type is reported unless
	 * setAuthenticationType is called.
	 */
	private DocumentDetails.LOGIN_TYPE authenticationType = null;

	public String getCollection() {
		return collection;
	}

	public void setCollection(String collection) {
		this.collection = collection;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getShortTitle() {
		return shortTitle;
	}

	public void setShortTitle(String shortTitle) {
		this.shortTitle = shortTitle;
	}

	public String getSubscribeUrl() {
		return subscribeUrl;
	}

	public void setSubscribeUrl(String subscribeUrl) {
		this.subscribeUrl = subscribeUrl;
	}

	public List<DocumentDetails> getDocuments() {
		return documents;
	}

	public void setDocuments(List<DocumentDetails> documents) {
		this.documents = documents;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDigitalSupportUrl() {
		return digitalSupportUrl;
	}

	public void setDigitalSupportUrl(String digitalSupportUrl) {
		this.digitalSupportUrl = digitalSupportUrl;
	}

	public void setSubscriberId(String subscriberId) {
		this.subscriberId = subscriberId;
	}

	public String getSubscriberId() {
		return subscriberId;
	}

	public void setSubscribeRequired(boolean subscribeRequired) {
		this.subscribeRequired = subscribeRequired;
	}

	public boolean isSubscribeRequired() {
		return subscribeRequired;
	}

	public String getMobileCommerceUrl() {
		return mobileCommerceUrl;
	}

	public void setMobileCommerceUrl(String mobileCommerceUrl) {
		this.mobileCommerceUrl = mobileCommerceUrl;
	}

	public void setManageAccountUrl(String manageAccountUrl) {
		this.manageAccountUrl = manageAccountUrl;
	}

	public String getManageAccountUrl() {
		return manageAccountUrl;
	}

	public String getPublisherInfo() {
		return publisherInfo;
	}

	public void setPublisherInfo(String publisherInfo) {
		this.publisherInfo = publisherInfo;
	}

	public String getContactUs() {
		return contactUs;
	}

	public void setContactUs(String contactUs) {
		this.contactUs = contactUs;
	}

	public void setCurrentInAppSubscriber(boolean currentInAppSubscriber) {
		this.currentInAppSubscriber = currentInAppSubscriber;
	}

	public boolean isCurrentInAppSubscriber() {
		return currentInAppSubscriber;
	}

	public void setAuthenticationType(DocumentDetails.LOGIN_TYPE authenticationType) {
		this.authenticationType = authenticationType;
	}

	public DocumentDetails.LOGIN_TYPE getAuthenticationType() {
		return authenticationType;
	}
}
