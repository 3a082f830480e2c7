// Stand-in for the iFlytek speech SDK's SpeechConstant: the parameter names the code sets.
package com.iflytek.cloud;

public class SpeechConstant {
    /** "1" keeps punctuation in the result, "0" drops it. */
    public static final String ASR_PTT = "asr_ptt";
}
