// Stand-in for the Hyphenate chat SDK's EMCallBack: the outcome of a call that runs in the background.
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);
}
