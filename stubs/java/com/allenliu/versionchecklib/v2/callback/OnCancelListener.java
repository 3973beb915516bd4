// Stand-in for the version-check library (com.allenliu.versionchecklib, not served by any registry).
package com.allenliu.versionchecklib.v2.callback;

/** The update dialog was cancelled. */
public interface OnCancelListener {
    void onCancel();
}
