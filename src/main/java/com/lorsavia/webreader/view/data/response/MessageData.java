/*
 * Describes one message to show: its text, a numeric id, a view count, and a list of buttons that
 * stays null until set. It does not extend WSBase, so it has no status of its own and is carried
 * inside MessageMetadata.
 */
package com.lorsavia.webreader.view.data.response;

import java.util.List;

public class MessageData {

	private String					message;
	private int						messageId;
	private int						numberViews;
	private List<MessageButtons>	buttons;
	
	public String getMessage() {
		return message;
	}
	
	public void setMessage(String message) {
		this.message = message;
	}
	
	public int getMessageId() {
		return messageId;
	}
	
	public void setMessageId(int messageId) {
		this.messageId = messageId;
	}
	
	public int getNumberViews() {
		return numberViews;
	}
	
	public void setNumberViews(int numberViews) {
		this.numberViews = numberViews;
	}
	
	public List<MessageButtons> getButtons() {
		return buttons;
	}
	
	public void setButtons(List<MessageButtons> buttons) {
		this.buttons = buttons;
	}
	
}
