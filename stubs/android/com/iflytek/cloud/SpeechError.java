// Stand-in for the iFlytek speech SDK's SpeechError: a failed recognition.
package com.iflytek.cloud;

public class SpeechError extends Exception {
    private final int code;

    public SpeechError(int code, String description) {
        super(description);
        this.code = code;
    }

    public int getErrorCode() { return code; }
}
