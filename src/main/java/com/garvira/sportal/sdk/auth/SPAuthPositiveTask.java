package com.garvira.sportal.sdk.auth;

/** The extra button of SPAuthViewKit's message box: its label, and what it does. */
public abstract class SPAuthPositiveTask implements Runnable {
    public final String mText;

    public SPAuthPositiveTask(String text) {
        mText = text;
    }
}
