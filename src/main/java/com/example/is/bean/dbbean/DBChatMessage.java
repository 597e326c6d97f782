/*
 * Holds one chat message record as three strings: a message id, a send state and a conversation
 * id. The only constructor sets all three together, and setters can replace each one later.
 */
package com.example.is.bean.dbbean;

public class DBChatMessage {
	private String msgid;
	private String sendState;
	private String conversationid;
	
	
	public DBChatMessage(String msgid, String sendState, String conversationid) {
		super();
		this.msgid = msgid;
		this.sendState = sendState;
		this.conversationid = conversationid;
	}
	
	public String getMsgid() {
		return msgid;
	}
	public void setMsgid(String msgid) {
		this.msgid = msgid;
	}
	public String getSendState() {
		return sendState;
	}
	public void setSendState(String sendState) {
		this.sendState = sendState;
	}
	public String getConversationid() {
		return conversationid;
	}
	public void setConversationid(String conversationid) {
		this.conversationid = conversationid;
	}
	
	
}
