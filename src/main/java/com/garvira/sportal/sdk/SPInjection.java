/*
 * Holds one compile-time flag, SP_INJECTION, set to true.
 */
package com.garvira.sportal.sdk;

public final class SPInjection {

    public static final boolean SP_INJECTION = true;
}
