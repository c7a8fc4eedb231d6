/*
 * Adapts a PopupCard and its Page into the values a popup view reads. The constructor builds one
 * PopupLink for each hotspot tag, and a link whose href is close sets this popup's closable flag.
 * Positions and sizes are computed on every call through Scaling.scaleOrRound against the page's
 * adjusted width and height. Each PopupLink in turn scales its own box against this popup's width
 * and height. Getters that read the card throw NullPointerException when the card was null.
 */
package com.lorsavia.webreader.view.data;

import com.lorsavia.webreader.model.Hotspot;
import com.lorsavia.webreader.model.PopupCard;
import com.lorsavia.webreader.util.Values;
import com.lorsavia.webreader.util.Scaling;
import com.lorsavia.webreader.util.RegexUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Popup implements Serializable {

	private static final long serialVersionUID = 2551395397609243413L;

	private PopupCard popupData;
	private Page page;
	private List<PopupLink> links;
	private boolean closable = false;
	private String closeButtonPosition;
	private String moduleType = "";

	/**
	 * popupData and page must both be assigned before the loop, because each new PopupLink calls
	 * getW, getH and getPopupName on this popup. A null card leaves the link list empty,
	 * closeButtonPosition null and moduleType empty.
	 */
	public Popup(PopupCard popupData, Page page, String purchasedIssue) {
		this.links = new ArrayList<PopupLink>();
		this.popupData = popupData;
		this.page = page;
		this.closable = false;

		if (popupData != null) {
			for (Hotspot link : popupData.getTags()) {
				links.add(new PopupLink(link, purchasedIssue, this));
			}

			closeButtonPosition = popupData.getCaption();
			moduleType = popupData.getFooter();
		}
	}

	public int getAutoplay() {
		return popupData.getZIndex();
	}

	public String getBgcolor() {
		return popupData.getColor();
	}

	public String getBorder() {
		return popupData.getBackground();
	}

	public String getCloseButton() {
		return popupData.getBorder();
	}

	public String getCloseButtonBgcolor() {
		return popupData.getBadge();
	}

	public String getCloseButtonImg() {
		return popupData.getIcon();
	}

	public int getFlashversion() {
		return popupData.getPriority();
	}

	/**
	 * Passes the card's width with the page's adjusted height and only the scale flag. getX and
	 * getY also take the anchor flag into account.
	 */
	public float getH() {
		return Scaling.scaleOrRound(popupData.getWidth(), page.getAdjH(), isScaleToPage());	}

	public List<PopupLink> getLinks() {
		return links;
	}

	public Page getPage() {
		return page;
	}

	public int getPopupcardId() {
		return popupData.getId();
	}

	/**
	 * Falls back to brc_w when the card has no script. Close links embed this name in their
	 * javascript call.
	 */
	public String getPopupName() {
		return popupData.getScript() == null ? "brc_w" : popupData.getScript();
	}

	public String getPopupType() {
		return popupData.getType() == null ? "" : popupData.getType();
	}

	public String getPreviewimg() {
		return popupData.getCssClass();
	}

	public Boolean getReverse() {
		return popupData.getEnabled();
	}

	/**
	 * A leading ../include becomes /include, so ../include/a.html gives /include/a.html.
	 * startsWith has already matched the prefix literally, so the regex in replaceFirst first
	 * matches at index 0.
	 */
	public String getSrc() {
		String src = popupData.getTarget();

		if (src.startsWith("../include")) {
			return src.replaceFirst("../include", "/include");
		} else {
			return src;
		}
	}

	public String getTitle() {
		return popupData.getStyle();
	}

	public float getW() {
		return Scaling.scaleOrRound(popupData.getHeight(), page.getAdjW(), isScaleToPage());
	}

	public float getX() {
		return Scaling.scaleOrRound(popupData.getLeft(), page.getAdjW(), isScaleToPage() || isAnchorToPage());
	}

	public float getY() {
		return Scaling.scaleOrRound(popupData.getTop(), page.getAdjH(), isScaleToPage() || isAnchorToPage());
	}

	public boolean isAnchorToPage() {
		return Values.boolOrFalse(popupData.getLocked());
	}

	public boolean isClosable() {
		return closable;
	}

	public boolean isScaleToPage() {
		return Values.boolOrFalse(popupData.getHidden());
	}

	public void setClosable(boolean closable) {
		this.closable = closable;
	}

	public String getCloseButtonPosition() {
		return closeButtonPosition;
	}

	public void setCloseButtonPosition(String closeButtonPosition) {
		this.closeButtonPosition = closeButtonPosition;
	}

	public String getModuleType() {
		return moduleType;
	}

	public void setModuleType(String moduleType) {
		this.moduleType = moduleType;
	}

	/**
	 * This is an inner class, so each link is tied to its enclosing Popup: it sets that popup's
	 * closable field and reads its popup name.
	 */
	public class PopupLink implements Serializable {

		private static final long serialVersionUID = -4051974420594161656L;

		private Hotspot linkData;
		private String alt;
		private String href;
		private String target;
		private float xPos;
		private float yPos;
		private float width;
		private float height;

		public PopupLink(Hotspot linkData, String purchasedIssue, Popup popup) {
			this.linkData = linkData;

			alt = this.linkData.getLabel();
			if (alt == null) {
				alt = "";
			}

			href = this.linkData.getTarget().getHref();

			// A close href, in any letter case, becomes a closePopup javascript call with the
			// popup name quoted as &quot;, and it gets an empty target. Any other href opens in
			// _blank. When the purchased issue has text, both placeholders in such an href are
			// replaced with it.
			if ("close".equalsIgnoreCase(href)) {
				href = "javascript:closePopup(&quot;" + getPopupName() + "&quot;)";
				closable = true;
				target = "";
			} else {
				target = "_blank";

				if (Values.hasText(purchasedIssue)) {
					href = RegexUtils.replace(RegexUtils.u1Placeholder, href, purchasedIssue);
					href = RegexUtils.replace(RegexUtils.trackingPlaceholder, href, purchasedIssue);
				}
			}

			// This step runs after the placeholder replacement, so getHref never returns null.
			if (href == null) {
				href = "";
			}

			// Horizontal values scale against the popup's width and vertical ones against its
			// height. The hotspot's bottom feeds the width and its right feeds the height.
			xPos = Scaling.scaleOrRound(this.linkData.getLeft(), popup.getW(), popup.isScaleToPage());
			yPos = Scaling.scaleOrRound(this.linkData.getTop(), popup.getH(), popup.isScaleToPage());
			width = Scaling.scaleOrRound(this.linkData.getBottom(), popup.getW(), popup.isScaleToPage());
			height = Scaling.scaleOrRound(this.linkData.getRight(), popup.getH(), popup.isScaleToPage());
		}

		public String getAlt() {
			return alt;
		}

		public float getH() {
			return height;
		}

		public String getHref() {
			return href;
		}

		public String getTarget() {
			return target;
		}

		public float getW() {
			return width;
		}

		public float getX() {
			return xPos;
		}

		public float getY() {
			return yPos;
		}
	}
}
