// Stand-in for versionchecklib v2 (com.allenliu.versionchecklib.v2.builder.NotificationBuilder),
// written from how this app calls it.
package com.allenliu.versionchecklib.v2.builder;

import android.support.annotation.DrawableRes;

/**
 * Settings of a download notification. The stand-in posts no notification, so they are not used.
 */
public class NotificationBuilder {

    private NotificationBuilder() {
    }

    public static NotificationBuilder create() {
        return new NotificationBuilder();
    }

    public NotificationBuilder setRingtone(boolean ringtone) {
        return this;
    }

    public NotificationBuilder setIcon(@DrawableRes int icon) {
        return this;
    }

    public NotificationBuilder setTicker(String ticker) {
        return this;
    }

    public NotificationBuilder setContentTitle(String contentTitle) {
        return this;
    }
}
