/*
 * Wraps one Smack Message, reading body, sender, subject and type straight from it. It adds a
 * received-time string and a read flag, which the chat manager sets when it stores the message.
 */
package com.calletro.util.facebook.xmpp;

import org.jivesoftware.smack.packet.Message;

public class FacebookMessage {
    private Message message;
    /**
     * A 12-hour hour-and-minute string such as "02:05 ", with a trailing space.
     */
    private String timeReceived;
    private boolean read;

    public FacebookMessage(Message message) {
        this.message = message;
    }

    public String getBody() {
        return message.getBody();
    }

    public String getFrom() {
        return message.getFrom();
    }

    public String getSubject() {
        return message.getSubject();
    }

    public Message.Type getType() {
        return message.getType();
    }

    public void setTimeReceived(String timeReceived) {
        this.timeReceived = timeReceived;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    @Override
    public String toString() {
        return "Type: " + getType() + " ; Subject: " + getSubject() + " ; From: " + getFrom() + " ; Body: " + getBody();
    }

}
