// Stand-in for the Hyphenate chat SDK's EMOptions: the address of the chat server's REST service.
package com.hyphenate.chat;

public class EMOptions {
    String restServer;

    public void setRestServer(String restServer) {
        this.restServer = restServer;
    }
}
