package com.lorsavia.webreader.view.data;

import com.lorsavia.webreader.model.Block;
import com.lorsavia.webreader.model.Placement;
import com.lorsavia.webreader.util.RegexUtils;
import com.lorsavia.webreader.util.Scaling;
import com.lorsavia.webreader.util.Values;

import java.io.Serializable;

/**
 * Serializable view of one clickable area on a page, built from a Block through one of two
 * factories. The protected constructor scales the block's geometry by the zoom percentage and
 * copies its ref as alt text. createInternalLink then points href at a page through a JavaScript
 * call, while createExternalLink substitutes a URL into the block's text. needCustomizeFolio
 * decides which factory fits a given block.
 */
public class Link implements Serializable 
{
    private static final long serialVersionUID = 801791967489214217L;

    /** Determines whether a link is an internal link whose reference contains a folio 
     * placeholder ('[%folio%]').
     */
	public static boolean needCustomizeFolio(Block linkData){
		String type = linkData.getType().getTitle();
		if("internal".equalsIgnoreCase(type)){
			// matches needs the whole ref to be the placeholder, so "[% folio %]" qualifies but
			// "p[%folio%]" does not; a null ref gives false.
			return RegexUtils.matches(RegexUtils.folioPlaceholder, linkData.getRef());
		}else{
			return false;
		}
	}
	
	/** Intended for use when {@link #needCustomizeFolio(Block)} returns <tt>true</tt>. */
	public static Link createInternalLink(Placement page, Block linkData, String folioPlaceholder, String folio, int zoom, String target)
	{
		Link link = new Link(linkData, zoom);
		// The target page comes from the placement's order, not from the block's ref.
		int providedPageNum = page.getOrder();
		link.setHrefToPage(providedPageNum);
		link.setTarget(target);
		// Runs after the constructor copied the raw ref into alt, so it can overwrite it; a folio
		// without text leaves alt as the raw ref.
		link.addFolioParam(providedPageNum, folio, linkData.getRef());
		link.setTargetPageNumber(providedPageNum);
		link.setTargetFolio(page.getLabel());
		
		return link;
	}
	
	private void addFolioParam(int providedPageNum, String folio, String href)
	{
		if (Values.hasText(folio))
		{
			// Every placeholder occurrence becomes the page number; for example, ref "[%folio%]"
			// with order 12 gives alt "12".
			this.alt = RegexUtils.replace(RegexUtils.folioPlaceholder, href, "" + providedPageNum);
		}
	}
	
	private void setTarget(String target)
	{
		// A blank or null target falls back to the same frame, "_self".
		this.target = (Values.hasText(target) ? target : "_self");
	}
	
	private void setHrefToPage(int providedPageNum)
	{
		// For page 12 this yields javascript:internalLinkToPage('12');
		this.href = "javascript:internalLinkToPage('" + providedPageNum + "');";
	}
	
	private void setTargetPageNumber(int targetPageNumber)
	{
		this.targetPageNumber = targetPageNumber;
	}
	
	private void setTargetFolio(String targetFolio)
	{
		this.targetFolio = targetFolio;
	}

    /** Intended for use when {@link #needCustomizeFolio(Block)} returns <tt>false</tt>. */
	public static Link createExternalLink(Block linkData, String folio, String url, int zoom, String target)
	{
		Link link = new Link(linkData, zoom);
		// The href is built from the block's text, not its ref; the folio argument is not used
		// here.
		link.setHrefWithPlaceholders(linkData.getText(), url);
		link.resolveTarget(linkData.getText(), target);
		
		return link;
	}
	
    private void resolveTarget(String ref, String target)
	{
		// An explicit target wins. Otherwise a javascript: reference opens in the same frame and
		// anything else in a new one.
		this.target = (Values.hasText(target) ? target : (ref.startsWith("javascript:") ? "_self" : "_blank"));
	}
	
	private void setHrefWithPlaceholders(String ref, String url)
	{
		this.href = ref;
		// Both placeholders get the same url. A null url leaves the text untouched, because
		// RegexUtils.replace returns the input when the replacement is null.
		this.href = RegexUtils.replace(RegexUtils.u1Placeholder, this.href, url);
		this.href = RegexUtils.replace(RegexUtils.trackingPlaceholder, this.href, url);
	}

	protected Link(Block linkData, int zoom)
	{
		super();
		this.linkData = linkData;
		this.zoom = zoom;

		if (linkData == null)
		{
			throw new IllegalArgumentException("link can not be null");
		}
		
		this.alt = linkData.getRef();
		// Each value is round(value * zoom / 100); for example, x 200 at zoom 150 gives left 300.
		this.left = Scaling.scaleToInt(linkData.getX(), zoom);
		this.top = Scaling.scaleToInt(linkData.getY(), zoom);
		this.width = Scaling.scaleToInt(linkData.getHeight(), zoom);
		this.height = Scaling.scaleToInt(linkData.getWidth(), zoom);
		
		this.adjWidth = Scaling.scaleToInt(linkData.getHeight() - linkData.getX(), zoom);
		this.adjHeight = Scaling.scaleToInt(linkData.getWidth() - linkData.getY(), zoom);
	}

	private Block linkData;
	private String alt;
	private int left, top, width, height;
	private float adjWidth, adjHeight;
	private String href, target;
	private int zoom;
	private int targetPageNumber;
	private String targetFolio;
	
	public float getAdjH() { return adjHeight; }
	public float getAdjW() { return adjWidth; }
	public String getAlt() { return alt; }
	/**
	 * Reports "0" in place of a missing value, as getStyle does.
	 */
	public String getColor() { return (linkData.getHref() == null ? "0" : linkData.getHref()); }
	public int getH() { return height; }
	public String getHref() { return href; }
	public int getLinkId() { return linkData.getId(); }
	public String getLinkType() { return linkData.getType().getTitle(); }
	public String getStyle() { return (linkData.getAlt() == null ? "0" : linkData.getAlt()); }
	public String getTarget() { return target; }
	public int getW() { return width; }
	public int getX() { return left; }
	public int getY() { return top; }
	public int getZoom() { return zoom; }
	
	/** Page value that the link targets. Only set for internal links. */
	public int getTargetPageNumber() { return targetPageNumber; }
	
	/** Folio that the link targets. Only set for internal links. */
	public String getTargetFolio() { return targetFolio; }
}
