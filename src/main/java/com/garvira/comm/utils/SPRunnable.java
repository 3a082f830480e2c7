package com.garvira.comm.utils;

/** A task that is handed a value (e.g. the verified PIN) before it runs. */
public abstract class SPRunnable<T> implements Runnable {
    protected T userObject;

    public void setUserObject(T object) {
        userObject = object;
    }
}
