// Plain stand-in for RongCloud's Conversation (the chat service is not rebuilt): only the
// conversation types the app opens.
package io.rong.imlib.model;

public class Conversation {

    public enum ConversationType {
        PRIVATE
    }
}
