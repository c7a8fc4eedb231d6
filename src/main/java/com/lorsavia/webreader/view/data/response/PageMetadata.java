/*
 * Describes one page for the reader view: folio label, page number, an image and two thumbnail
 * references, article ids, spread, image size, share URL, and a hasLinks flag. Media, popups and
 * links are each kept in two lists, a plain one and a landscape one, which callers fill separately
 * with MediaData and LinkData. Nothing here keeps those pairs in step or derives hasLinks from the
 * link lists.
 */
package com.lorsavia.webreader.view.data.response;

import com.lorsavia.webreader.util.Point;

import java.util.List;

public class PageMetadata extends WSBase {
	/**
	 * These list fields are package-private, so classes in this package can assign them directly
	 * without the setters.
	 */
	List<MediaData>	media;
	List<MediaData>	landscapeMedia;
	List<MediaData>	popups;
	List<MediaData>	landscapePopups;
	List<LinkData>	links;
	List<LinkData>	landscapeLinks;
	private String		folio;
	private int			pageNumber;
	private String			image;
	private String tnImage;
	
	private String			tnImage2;
	private String[]		articleIds;
	/**
	 * Boxed Integer elements, so individual entries may be null, and unboxing one throws
	 * NullPointerException.
	 */
	private Integer[]		spread;
	private Point imageSize;
	/**
	 * Independent of links and landscapeLinks; it must be set explicitly.
	 */
	private boolean hasLinks;
	
	private String shareUrl;

	public List<MediaData> getMedia() {
		return media;
	}

	public void setMedia(List<MediaData> media) {
		this.media = media;
	}

	public String getFolio() {
		return folio;
	}

	public void setFolio(String folio) {
		this.folio = folio;
	}


	public int getPageNumber() {
		return pageNumber;
	}

	public void setPageNumber(int pageNumber) {
		this.pageNumber = pageNumber;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}
	
	public String getTnImage() {
		return tnImage;
	}

	public void setTnImage(String tnImage) {
		this.tnImage = tnImage;
	}
	
	public String getTnImage2() {
		return tnImage2;
	}

	public void setTnImage2(String tnImage2) {
		this.tnImage2 = tnImage2;
	}
	
	public void setArticleIds(String[] articleIds) {
		this.articleIds = articleIds;
	}

	public String[] getArticleIds() {
		return this.articleIds;
	}
	
	public void setSpread(Integer[] spread) {
		this.spread = spread;
	}
	
	public Integer[] getSpread() {
		return this.spread;
	}

	public void setImageSize(Point imageSize) {
		this.imageSize = imageSize;
	}

	public Point getImageSize() {
		return imageSize;
	}

	public List<LinkData> getLinks() {
		return links;
	}

	public void setLinks(List<LinkData> links) {
		this.links = links;
	}
	
	public List<LinkData> getLandscapeLinks() {
		return landscapeLinks;
	}

	public void setLandscapeLinks(List<LinkData> landscapeLinks) {
		this.landscapeLinks = landscapeLinks;
	}
	
	public List<MediaData> getLandscapeMedia() {
		return landscapeMedia;
	}

	public void setLandscapeMedia(List<MediaData> landscapeMedia) {
		this.landscapeMedia = landscapeMedia;
	}

	public void setPopups(List<MediaData> popups) {
		this.popups = popups;
	}

	public List<MediaData> getPopups() {
		return popups;
	}

	public void setLandscapePopups(List<MediaData> landscapePopups) {
		this.landscapePopups = landscapePopups;
	}

	public List<MediaData> getLandscapePopups() {
		return landscapePopups;
	}
	
	/**
	 * Under the JavaBeans naming rule, the get prefix on getHasLinks exposes this flag as a
	 * property named hasLinks.
	 */
	public boolean getHasLinks() {
		return hasLinks;
	}
	
	public void setHasLinks(boolean hasLinks) {
		this.hasLinks = hasLinks;
	}
	
	public String getShareUrl() {
		return shareUrl;
	}
	
	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

}
