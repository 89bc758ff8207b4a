package com.cymemex.eboxlibrary.data;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * Fields of one message of /index/msgdetail. message_type: 1 official (system) message, 3 sent by
 * the courier (outgoing), anything else sent by the terminal or shop (incoming).
 */
public abstract class BaseMessage<T> implements IBaseMessage, Comparable<T>, Serializable {
    public int message_type;
    public String message_title;
    public String message_content;
    public String message_url;

    @Override
    public MessageType getMessageType() {
        switch (message_type) {
            case 1:
                return MessageType.system;
            case 3:
                return MessageType.outgoing;
            default:
                return MessageType.incoming;
        }
    }

    @Override
    public String getContent() {
        return message_content;
    }

    public String getTitle() {
        return message_title;
    }

    public String getUrl() {
        return message_url;
    }

    /**
     * Lets the message serve as an EboxEvent: a message without a title is titled by its text.
     */
    public void initEboxEvent() {
        if (TextUtils.isEmpty(message_title)) {
            message_title = message_content;
        }
        if (message_url == null) {
            message_url = "";
        }
    }
}
