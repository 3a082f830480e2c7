// Stand-in for the iFlytek speech SDK's ErrorCode: the codes this stand-in reports.
package com.iflytek.cloud;

public class ErrorCode {
    public static final int SUCCESS = 0;
    /** Nothing was typed in place of speech. */
    public static final int ERROR_NO_INPUT = 1;
}
