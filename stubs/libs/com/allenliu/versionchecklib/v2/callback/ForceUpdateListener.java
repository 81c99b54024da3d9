// Stand-in for versionchecklib v2 (com.allenliu.versionchecklib.v2.callback.ForceUpdateListener),
// written from how this app calls it.
package com.allenliu.versionchecklib.v2.callback;

/**
 * Called when the user cancels a forced update.
 */
public interface ForceUpdateListener {
    void onShouldForceUpdate();
}
