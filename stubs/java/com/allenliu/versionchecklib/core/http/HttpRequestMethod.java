// Stand-in for the version-check library (com.allenliu.versionchecklib, not served by any registry).
package com.allenliu.versionchecklib.core.http;

public enum HttpRequestMethod {
    /** The params go as a form in the request body. */
    POST
}
