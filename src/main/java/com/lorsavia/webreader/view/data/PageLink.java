/*
 * A Link whose reference string comes from one of two factories. For a link inside the issue it is
 * the target placement's order as text. For an external link it is the block's own text.
 */
package com.lorsavia.webreader.view.data;

import com.lorsavia.webreader.model.Block;
import com.lorsavia.webreader.model.Placement;

public class PageLink extends Link {

	private String reference;

	private PageLink(Block block, int index) {
		super(block, index);
	}

	/**
	 * Concatenating with the empty string turns the order into text, so order 7 gives "7".
	 */
	public static PageLink createInternalPageLink(Placement page, Block block, int index) {
		PageLink link = new PageLink(block, index);
		link.setReference("" + page.getOrder());
		return link;
	}

	public static PageLink createExternalPageLink(Block block, int index) {
		PageLink link = new PageLink(block, index);
		link.setReference(block.getText());
		return link;
	}
	
	/**
	 * Returns the same value as getReference.
	 */
	public String getLink() {
		return reference;
	}

	public String getReference() {
		return reference;
	}

	public void setReference(String reference) {
		this.reference = reference;
	}
}
