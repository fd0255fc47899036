package com.calnenia.display2;

/**
 * String keys for messages sent to or received from the server.
 */
public class ThreadMessageKeys {
    public static final String SEND_TO_SERVER = "THREAD_SEND_MSG_2_SERVER";
    public static final String RECEIVE_FROM_SERVER = "THREAD_RECEIVE_SERVER_MSG";
}
