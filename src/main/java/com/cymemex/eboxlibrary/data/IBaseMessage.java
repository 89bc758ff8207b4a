package com.cymemex.eboxlibrary.data;

/**
 * One message of a conversation with a terminal or shop.
 */
public interface IBaseMessage {
    /**
     * incoming: from the terminal or shop; outgoing: from the courier; system: official notice.
     */
    enum MessageType {
        incoming, outgoing, system
    }

    MessageType getMessageType();

    /**
     * Text of the message body.
     */
    String getContent();

    String getDateString();

    String getImageUrl();

    /**
     * Time in milliseconds.
     */
    long getTime();

    int getRequestId();
}
