package com.garvira.sportal.entry;

import java.util.LinkedHashMap;

/**
 * Named text values sent with a gateway request, kept in the order they were put.
 */
public class SPLiteBundle extends LinkedHashMap<String, String> {
}
