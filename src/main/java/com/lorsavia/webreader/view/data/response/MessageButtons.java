/*
 * Holds one button of a message: its label text and the link it leads to, both plain strings with
 * no checks.
 */
package com.lorsavia.webreader.view.data.response;

public class MessageButtons {

	private String	text;
	private String	link;
	
	public String getText() {
		return text;
	}
	
	public void setText(String text) {
		this.text = text;
	}
	
	public String getLink() {
		return link;
	}
	
	public void setLink(String link) {
		this.link = link;
	}
	
}
