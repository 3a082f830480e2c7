// Stand-in for the secure-portal SDK's native library loader (vendor SDK, not served): the stand-in
// bridge is plain Java, so there is no native library to load.
package com.garvira.sportal.jni;

import com.garvira.PLog;

public class LibSecurePortal {
    @Deprecated
    public static void systemLoadLibrary(String libPath) {
        PLog.i("native library not needed: %s", libPath);
    }
}
