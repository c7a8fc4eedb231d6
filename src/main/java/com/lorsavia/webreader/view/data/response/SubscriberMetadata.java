/*
 * Response holding a subscriber id and whether an existing subscriber was found, on top of WSBase;
 * PurchaseMetadata extends it.
 */
package com.lorsavia.webreader.view.data.response;

public class SubscriberMetadata extends WSBase {

	private String	subscriberId;
	private boolean foundExistingSubscriber;
	
	public String getSubscriberId() {
		return subscriberId;
	}

	public void setSubscriberId(String subscriberId) {
		this.subscriberId = subscriberId;
	}
	
	public void setFoundExistingSubscriber(boolean foundExistingSubscriber) {
		this.foundExistingSubscriber = foundExistingSubscriber;
	}
	
	/**
	 * Named without an is or get prefix, so JavaBeans-style property lookup does not treat it as a
	 * getter.
	 */
	public boolean foundExistingSubscriber() {
		return this.foundExistingSubscriber;
	}
	
}
