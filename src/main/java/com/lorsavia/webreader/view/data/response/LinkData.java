/*
 * Builds a serializable link rectangle for a page view from a model Block. Each constructor copies
 * the block's id, text and ref, maps its coordinates into view pixels using scaling factors and a
 * horizontal offset, and then looks up the page number the link points to. The three constructors
 * differ only in their arithmetic: integer scaling through Scaling.scaleToInt, float scaling with
 * truncating casts, or float scaling with floor and ceil plus a vertical offset. The setters also
 * let the object be filled field by field after the no-arg constructor.
 */
package com.lorsavia.webreader.view.data.response;

import com.lorsavia.webreader.util.Scaling;
import com.lorsavia.webreader.model.Block;
import com.lorsavia.webreader.model.Placement;
import com.lorsavia.webreader.model.Publication;

import java.io.Serializable;
import java.util.List;

public class LinkData implements Serializable {
	private int		linkId;
	private String	link;
	private int		x;
	private int		y;
	private int		x2;
	private int		y2;
	private String	alt;
	
	/**
	 * Boxed so it stays null when the block has no target page or when no placement matches the
	 * publication's revision.
	 */
	private Integer	destPageNumber;
	
	public int getX2() {
		return x2;
	}
	
	public void setX2(int x2) {
		this.x2 = x2;
	}
	
	public int getY2() {
		return y2;
	}
	
	public void setY2(int y2) {
		this.y2 = y2;
	}
	
	public LinkData() {}
	
	public LinkData(Block link, int scalingFactorX, int scalingFactorY, int offsetX, Publication pub) {

		// A null block is rejected before any field is read; all three constructors do this.
		if (link == null) {
			throw new IllegalArgumentException("PageLink: links can not be null");
		}

		this.copyPageFields(link);
		
		// The offset is added after scaling, so it is in view units; y gets no offset in this
		// overload.
		this.x = Scaling.scaleToInt(link.getX(), scalingFactorX) + offsetX;
		this.y = Scaling.scaleToInt(link.getY(), scalingFactorY);
		
		this.x2 = Scaling.scaleToInt(link.getHeight(), scalingFactorX) + offsetX;
		this.y2 = Scaling.scaleToInt(link.getWidth(), scalingFactorY);
		
		this.resolveDestPage(link, pub);

	}
	
	public LinkData(Block link, float scalingFactorX, float scalingFactorY, float offsetX, Publication pub) {
		
		if (link == null) {
			throw new IllegalArgumentException("PageLink: links can not be null");
		}

		this.copyPageFields(link);
		
		// The (int) cast truncates toward zero: a scaled 10.6 plus offset 0 gives 10, and -0.4
		// gives 0 rather than -1.
		this.x = (int) (Scaling.scale(link.getX(), scalingFactorX) + offsetX);
		this.y = (int) Scaling.scale(link.getY(), scalingFactorY);
		
		this.x2 = (int) (Scaling.scale(link.getHeight(), scalingFactorX) + offsetX);
		this.y2 = (int) Scaling.scale(link.getWidth(), scalingFactorY);
		
		this.resolveDestPage(link, pub);
	}
	
	public LinkData(Block link, float scalingFactorX, float scalingFactorY, float offsetX, float offsetY, Publication pub) {
		
		if (link == null) {
			throw new IllegalArgumentException("PageLink: links can not be null");
		}
		
		this.copyPageFields(link);
		
		// Floor on the start corner and ceil on the far corner round the box outward, so a scaled
		// span from 10.6 to 20.2 becomes 10 to 21 and no partial pixel is lost.
		this.x = (int) Math.floor(Scaling.scale(link.getX(), scalingFactorX) + offsetX);
		this.y = (int) Math.floor(Scaling.scale(link.getY(), scalingFactorY) + offsetY);
		
		this.x2 = (int) Math.ceil(Scaling.scale(link.getHeight(), scalingFactorX) + offsetX);
		this.y2 = (int) Math.ceil(Scaling.scale(link.getWidth(), scalingFactorY) + offsetY);
		
		this.resolveDestPage(link, pub);
	}
	
	private void copyPageFields(Block link) {
		this.linkId = link.getId();
		this.link = link.getText();
		this.alt = link.getRef();
	}
	
	/**
	 * Leaves destPageNumber untouched when the block has no page. A single placement is taken as
	 * it is, whatever its revision. With several placements, the first one whose page revision
	 * equals pub's wins; if none matches, nothing is set. An empty list reaches the loop and sets
	 * nothing. pub is dereferenced only in the loop, so a null pub there throws
	 * NullPointerException.
	 */
	private void resolveDestPage(Block link, Publication pub) {
		List<Placement> destPages;
		
		if (link.getPage() != null) {
			destPages = link.getPage().getPlacements();
			if (destPages.size() == 1) {
				this.setDestPageNumber(destPages.get(0).getPosition());
			}
			else {
				// several destinations: take the one whose revision matches the given publication

				for (Placement placement: destPages) {
					if (placement.getPage().getRevision() == pub.getRevision()) {
						this.setDestPageNumber(placement.getPosition());
						break;
					}
				}
			}
		}
	}
	
	public void setAlt(String alt) {
		this.alt = alt;
	}
	
	public String getAlt() {
		return alt;
	}
	
	public String getLink() {
		return this.link;
	}

	public int getLinkId() {
		return this.linkId;
	}
	
	public int getX() {
		return x;
	}
	
	public int getY() {
		return y;
	}
	
	/**
	 * Takes a primitive, so once a value is set this method cannot reset it to null.
	 */
	public void setDestPageNumber( int destPageNumber ){
		this.destPageNumber = destPageNumber;
	}
	
	public Integer getDestPageNumber(){
		return this.destPageNumber;
	}

	public void setLinkId(int linkId) {
		this.linkId = linkId;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public void setX(int x) {
		this.x = x;
	}

	public void setY(int y) {
		this.y = y;
	}
	
}
