/*
 * Immutable sitemap row holding a link, a priority string and an optional last-modified date that
 * is already formatted as text.
 */
package com.lorsavia.webreader.view.data;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SitemapEntry implements Serializable {

	private static final long serialVersionUID = 1661583824359798575L;
	
	private String link;
	private String priority;
	private String lastModified;
	
	public SitemapEntry(String link, String priority) {
		this.link = link;
		this.priority = priority;
		this.lastModified = null;
	}

	/**
	 * Formats the date as a four-digit year, two-digit month and two-digit day joined by hyphens,
	 * in the JVM default time zone. A null date leaves lastModified null, the same as the
	 * two-argument constructor.
	 */
	public SitemapEntry(String link, String priority, Date lastModified) {
		this.link = link;
		this.priority = priority;
		
		if (lastModified != null) {
			this.lastModified = new SimpleDateFormat("yyyy-MM-dd").format(lastModified);
		} else {
			this.lastModified = null;
		}
	}
	
	public String getLink() {
		return link;
	}

	public String getPriority() {
		return priority;
	}
	
	public String getLastModified() {
		return lastModified;
	}
}
