/*
 * Carries one media item or popup placed on a page. It holds a source url, a position and size
 * inherited from CoordinateData, and flags and strings for popup behaviour, the close button,
 * autoplay and mode. The positional constructor fills only the url, the portrait position and
 * size, the two page flags, the popup name and the module type; every other field keeps Java's
 * default of false or null until it is set. The copy constructor duplicates every field, including
 * the landscape coordinates, so the copy can be changed without touching the source.
 */
package com.lorsavia.webreader.view.data.response;

import java.io.Serializable;

public class MediaData extends CoordinateData implements Serializable {
	/**
	 * These fields are package-private, so other classes in this package can read and write them
	 * directly and bypass the setters.
	 */
	String		url;
	boolean		scaleToPage;
	boolean		anchorToPage;
	boolean		reversePopup;
	boolean		closeButton;
	boolean		autoPlay;
	String		popupType;
	String		closeButtonImage;
	String		closeButtonPosition;
	String		popupName;
	String		moduleType;
	String title;
	String defaultMode;
	String folioPage;
	
	public MediaData() {
		super();
	}

	/**
	 * x and y go into posX and posY. The landscape coordinates are not set here and keep whatever
	 * CoordinateData's no-arg constructor leaves.
	 */
	public MediaData(String url,
					 float x,
					 float y,
					 float width,
					 float height,
					 boolean scaleToPage,
					 boolean anchorToPage,
					 String popupName,
					 String moduleType) {
		this.url = url;
		this.posX = x;
		this.posY = y;
		this.width = width;
		this.height = height;
		this.scaleToPage = scaleToPage;
		this.anchorToPage = anchorToPage;
		this.popupName = popupName;
		this.moduleType = moduleType;
	}

	/**
	 * Field-by-field copy. Strings are shared references, which is harmless because String is
	 * immutable, and primitives are copied by value. A null md throws NullPointerException on the
	 * first read. Any field added here or to CoordinateData must also be added to this
	 * constructor, or copies will drop it.
	 */
	public MediaData(MediaData md) {
		this.url = md.url;
		this.posX = md.posX;
		this.posY = md.posY;
		this.width = md.width;
		this.height = md.height;
		this.landscapeX = md.landscapeX;
		this.landscapeY = md.landscapeY;
		this.landscapeW = md.landscapeW;
		this.landscapeH = md.landscapeH;
		this.scaleToPage = md.scaleToPage;
		this.anchorToPage = md.anchorToPage;
		this.reversePopup = md.reversePopup;
		this.closeButton = md.closeButton;
		this.autoPlay = md.autoPlay;
		this.popupType = md.popupType;
		this.closeButtonImage = md.closeButtonImage;
		this.closeButtonPosition = md.closeButtonPosition;
		this.popupName = md.popupName;
		this.moduleType = md.moduleType;
		this.title = md.title;
		this.defaultMode = md.defaultMode;
		this.folioPage = md.folioPage;
	}

	public boolean isScaleToPage() {
		return scaleToPage;
	}

	public void setScaleToPage(boolean scaleToPage) {
		this.scaleToPage = scaleToPage;
	}

	public boolean isAnchorToPage() {
		return anchorToPage;
	}

	public void setAnchorToPage(boolean anchorToPage) {
		this.anchorToPage = anchorToPage;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public boolean isCloseButton() {
		return closeButton;
	}

	public void setCloseButton(boolean closeButton) {
		this.closeButton = closeButton;
	}

	public boolean isReversePopup() {
		return reversePopup;
	}

	public void setReversePopup(boolean reversePopup) {
		this.reversePopup = reversePopup;
	}

	public boolean isAutoPlay() {
		return autoPlay;
	}

	public void setAutoPlay(boolean autoPlay) {
		this.autoPlay = autoPlay;
	}

	public void setPopupType(String popupType) {
		this.popupType = popupType;
	}

	public String getPopupType() {
		return popupType;
	}

	public String getCloseButtonImage() {
		return closeButtonImage;
	}

	public void setCloseButtonImage(String closeButtonImage) {
		this.closeButtonImage = closeButtonImage;
	}

	public String getCloseButtonPosition() {
		return closeButtonPosition;
	}

	public void setCloseButtonPosition(String closeButtonPosition) {
		this.closeButtonPosition = closeButtonPosition;
	}

	public String getPopupName() {
		return popupName;
	}

	public void setPopupName(String popupName) {
		this.popupName = popupName;
	}

	public String getModuleType() {
		return moduleType;
	}

	public void setModuleType(String moduleType) {
		this.moduleType = moduleType;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getFolioPage() {
		return folioPage;
	}

	public void setFolioPage(String folioPage) {
		this.folioPage = folioPage;
	}

	public String getDefaultMode() {
		return defaultMode;
	}

	public void setDefaultMode(String defaultMode) {
		this.defaultMode = defaultMode;
	}
}
