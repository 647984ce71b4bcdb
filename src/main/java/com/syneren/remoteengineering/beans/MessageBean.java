/*
 * Holds one message as five text fields: ID, body, status, time and sender, each with a plain
 * getter and setter. There is no constructor or validation, so any field not set reads null.
 */
package com.syneren.remoteengineering.beans;

public class MessageBean {

    private String MessageID;
    private String Message;
    private String MessageStatus;
    /**
     * The time is kept as text, so ordering messages by it compares characters unless a caller
     * parses it first.
     */
    private String MessageTime;
    private String MessageSender;

    public String getMessageID() {
        return MessageID;
    }

    public void setMessageID(String messageID) {
        MessageID = messageID;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public String getMessageStatus() {
        return MessageStatus;
    }

    public void setMessageStatus(String messageStatus) {
        MessageStatus = messageStatus;
    }

    public String getMessageTime() {
        return MessageTime;
    }

    public void setMessageTime(String messageTime) {
        MessageTime = messageTime;
    }

    public String getMessageSender() {
        return MessageSender;
    }

    public void setMessageSender(String messageSender) {
        MessageSender = messageSender;
    }

}
