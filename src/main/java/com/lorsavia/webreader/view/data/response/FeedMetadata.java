/*
 * Response bean carrying a LinkedList of CMS feeds. The field has package access and starts null.
 */
package com.lorsavia.webreader.view.data.response;

import com.lorsavia.cms.data.FeedData;

import java.util.LinkedList;

public class FeedMetadata extends WSBase {
	LinkedList<FeedData> feeds;

	public LinkedList<FeedData> getFeeds() {
		return feeds;
	}

	public void setFeeds(LinkedList<FeedData> feeds) {
		this.feeds = feeds;
	}
}
