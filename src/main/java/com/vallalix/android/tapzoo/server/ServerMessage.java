package com.vallalix.android.tapzoo.server;

/**
 * A leading "##NOAMAZON" hides the message from Amazon clients.
 * A leading "##ONLYAMAZON" (after any "##NOAMAZON") hides it from Google clients.
 * With both prefixes the message is relevant to neither client.
 */
public class ServerMessage {
    
    private final String message;
    private boolean isAmazonMessage = true;
    private boolean isGoogleMessage = true;
    
    /**
     * A null message becomes empty, so it is never present or relevant.
     */
    public ServerMessage(final String messageFromServer) {
        String messageValue = messageFromServer == null ? "" : messageFromServer;
        if (messageValue.startsWith("##NOAMAZON")) {
            messageValue = messageValue.substring("##NOAMAZON".length());
            isAmazonMessage = false;
        }
        if (messageValue.startsWith("##ONLYAMAZON")) {
            messageValue = messageValue.substring("##ONLYAMAZON".length());
            isGoogleMessage = false;
        }
       // Trimmed after the prefixes are stripped, so spaces before a prefix keep it from being
       // recognized.
       message = messageValue.trim();
    }
    
    public String getText() {
        return message;
    }

    public boolean isAmazon() {
        return isPresent() && isAmazonMessage;
    }

    public boolean isGoogle() {
        return isPresent() && isGoogleMessage;
    }

    /**
     * Whitespace-only messages count as absent.
     */
    public boolean isPresent() {
        return message.length() > 0;
    }

    public boolean isRelevant(boolean googleClient) {
        return googleClient ? isGoogle() : isAmazon();
    }
}
