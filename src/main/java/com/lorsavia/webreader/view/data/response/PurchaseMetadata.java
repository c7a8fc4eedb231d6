/*
 * Extends the subscriber response with a purchase start date and end date, both held as plain
 * strings with no parsing or range checks.
 */
package com.lorsavia.webreader.view.data.response;

public class PurchaseMetadata extends SubscriberMetadata {

	private String	startDate;
	private String	endDate;
	
	public String getStartDate() {
		return startDate;
	}
	
	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}
	
	public String getEndDate() {
		return endDate;
	}
	
	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}
	
}
