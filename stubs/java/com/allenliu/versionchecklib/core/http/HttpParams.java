// Stand-in for the version-check library (com.allenliu.versionchecklib, not served by any registry).
package com.allenliu.versionchecklib.core.http;

import java.util.LinkedHashMap;

/**
 * The fields a version request sends, in the order they were put.
 */
public class HttpParams extends LinkedHashMap<String, Object> {
}
