// Stand-in for the iFlytek speech SDK's RecognizerResult: one piece of a dictation, as JSON
// {"sn":n,"ws":[{"cw":[{"w":text}]}]} (sn numbers the pieces, ws/cw/w hold the words).
package com.iflytek.cloud;

public class RecognizerResult {
    private final String json;

    public RecognizerResult(String json) {
        this.json = json;
    }

    public String getResultString() {
        return json;
    }
}
