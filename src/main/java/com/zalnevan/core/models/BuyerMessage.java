/*
 * Deprecated immutable holder of a header, message text and optional message type, set only
 * through constructors.
 */
package com.zalnevan.core.models;

import java.io.Serializable;

@Deprecated
public class BuyerMessage implements Serializable {

    private String header;
    private String message;
    private String messageType;

    /**
     * Leaves all three fields null.
     */
    public BuyerMessage() {
    }

    /**
     * Leaves messageType null.
     */
    public BuyerMessage(String header, String message) {
        this.header = header;
        this.message = message;
    }

    /**
     * Argument order differs from the field order: type comes second and message text third.
     */
    public BuyerMessage(String header, String messageType, String message) {
        this.header = header;
        this.messageType = messageType;
        this.message = message;
    }

    public String getHeader() {
        return header;
    }

    public String getMessage() {
        return message;
    }

    public String getMessageType() {
        return messageType;
    }


}
