/*
 * Page view data built from a Placement. It collects the page's links and popups in lists the
 * caller fills through add, and holds two float adjustment values. These start as the placement's
 * layout scale and ratio, and an offset given to a constructor replaces them. The rounded getters
 * expose them as ints.
 */
package com.lorsavia.webreader.view.data;

import com.lorsavia.webreader.model.Placement;
import com.lorsavia.webreader.model.PageOffset;
import com.lorsavia.webreader.model.PopupCard;
import com.lorsavia.webreader.util.Point;

import java.util.ArrayList;
import java.util.List;

public class Page extends PageBase 
{
	private List<Popup> popups;
	private List<Link> links;
	private float adjH;
	private float adjW;
	
	public Page(Placement page)
	{
		super(page);
		this.popups = new ArrayList<Popup>();
		this.links = new ArrayList<Link>();
		// Assigns the page field inherited from PageBase, which the getPage override returns.
		this.page = page;
		// The height adjustment comes from the layout scale and the width adjustment from the
		// layout ratio.
		this.adjH = page.getLayoutScale();
		this.adjW = page.getLayoutRatio();
	}
	
	public Page(Placement page, PageOffset offset)
	{
		this(page);

		// A null offset keeps the layout-derived values; otherwise Y feeds adjH and X feeds adjW.
		if (offset != null)
		{
	        this.adjH = offset.getOffsetY();
	        this.adjW = offset.getOffsetX();
		}
	}
	
	public Page(Placement page, Point offset)
	{
		this(page);
		
		if (offset != null)
		{
	        // The Point's int coordinates widen to float here.
	        this.adjH = offset.getY();
	        this.adjW = offset.getX();
		}
	}
	
	public boolean add(Link link)
	{
		return this.links.add(link);
	}
	
	public boolean add(Popup popup)
	{
		return this.popups.add(popup);
	}
	
	public float getAdjH() { return this.adjH; }
	public float getAdjW() { return this.adjW; }
	public List<Link> getLinks() { return this.links; }
	@Override
	public Placement getPage() { return this.page; }
	/**
	 * Read through the placement's layout on every call, not stored here.
	 */
	public List<PopupCard> getPopupcards() { return page.getLayout().getPopupCards(); }
	public List<Popup> getPopups() { return this.popups; }
	@Override
	public int getRoundedH() { return Math.round(this.adjH); }
	@Override
	public int getRoundedW() { return Math.round(this.adjW); }
	
    private static final long serialVersionUID = -2352387651680623663L;

	public void setLinks(List<Link> links) { this.links = links; }
	public void setPopups(List<Popup> popups) { this.popups = popups; }
}
