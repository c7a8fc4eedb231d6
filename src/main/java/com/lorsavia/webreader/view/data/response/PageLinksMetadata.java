/*
 * Response carrying the LinkData rectangles for a page, plus the status and message from WSBase.
 */
package com.lorsavia.webreader.view.data.response;

import java.util.List;

public class PageLinksMetadata extends WSBase {

	private List<LinkData>	pageLinksList;
	
	public List<LinkData> getPageLinksList() {
		return pageLinksList;
	}

	public void setPageLinksList(List<LinkData> pageLinksList) {
		this.pageLinksList = pageLinksList;
	}

}
