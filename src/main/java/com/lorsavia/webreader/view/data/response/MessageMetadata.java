/*
 * Response carrying a list of messages, stored by reference as given, plus the status and message
 * from WSBase.
 */
package com.lorsavia.webreader.view.data.response;

import java.util.List;

public class MessageMetadata extends WSBase {
	
	List<MessageData>	messages;
	
	public List<MessageData> getMessages() {
		return messages;
	}

	public void setMessages(List<MessageData> messages) {
		this.messages = messages;
	}

}
