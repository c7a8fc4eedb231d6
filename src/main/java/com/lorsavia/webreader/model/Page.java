/*
 * Serializable page holding lists of Placement and PopupCard; the getters return the stored lists
 * themselves, which this class never initializes.
 */
package com.lorsavia.webreader.model;

import java.io.Serializable;
import java.util.List;

public class Page implements Serializable {

	private List<Placement> placements;
	private List<PopupCard> popupCards;

	public List<Placement> getPlacements() {
		return placements;
	}

	public List<PopupCard> getPopupCards() {
		return popupCards;
	}
}
