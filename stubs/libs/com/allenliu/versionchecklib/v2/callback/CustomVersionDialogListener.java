// Stand-in for versionchecklib v2 (com.allenliu.versionchecklib.v2.callback.CustomVersionDialogListener),
// written from how this app calls it.
package com.allenliu.versionchecklib.v2.callback;

import android.app.Dialog;
import android.content.Context;

import com.allenliu.versionchecklib.v2.builder.UIData;

/**
 * Supplies the update dialog. Its confirm view has the id dialog_commit and
 * its cancel view the id dialog_cancel.
 */
public interface CustomVersionDialogListener {
    Dialog getCustomVersionDialog(Context context, UIData versionBundle);
}
