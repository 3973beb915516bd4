// Stand-in for the version-check library (com.allenliu.versionchecklib, not served by any registry).
package com.allenliu.versionchecklib.v2.callback;

/** A required update was cancelled. */
public interface ForceUpdateListener {
    void onShouldForceUpdate();
}
