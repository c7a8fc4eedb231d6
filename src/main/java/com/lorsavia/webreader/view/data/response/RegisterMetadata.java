/*
 * Response holding a subscriber id, a portal member id, a screen name and a password as strings,
 * on top of the status and message from WSBase.
 */
package com.lorsavia.webreader.view.data.response;

public class RegisterMetadata extends WSBase {
	private String	subscriberId;
	private String	portalMemberId;
	private String	screenName;
	/**
	 * Stored and returned as given, with no masking, like every other field here.
	 */
	private String	password;
	
	public String getSubscriberId() {
		return subscriberId;
	}
	
	public void setSubscriberId(String subscriberId) {
		this.subscriberId = subscriberId;
	}
	
	public String getPortalMemberId() {
		return portalMemberId;
	}
	
	public void setPortalMemberId(String portalMemberId) {
		this.portalMemberId = portalMemberId;
	}
	
	public String getScreenName() {
		return screenName;
	}
	
	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}
	
	public String getPassword() {
		return password;
	}
	
	public void setPassword(String password) {
		this.password = password;
	}
	
}
