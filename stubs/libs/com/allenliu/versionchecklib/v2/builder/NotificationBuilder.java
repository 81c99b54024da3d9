// Stand-in for versionchecklib v2 (com.allenliu.versionchecklib.v2.builder.NotificationBuilder),
// written from how this app calls it.
package com.allenliu.versionchecklib.v2.builder;

import android.support.annotation.DrawableRes;

/**
 * Settings of a download notification. The stand-in posts no notification, so they are only kept.
 */
public class NotificationBuilder {
    private boolean ringtone;
    private int icon;
    private String ticker;
    private String contentTitle;

    private NotificationBuilder() {
    }

    public static NotificationBuilder create() {
        return new NotificationBuilder();
    }

    public NotificationBuilder setRingtone(boolean ringtone) {
        this.ringtone = ringtone;
        return this;
    }

    public NotificationBuilder setIcon(@DrawableRes int icon) {
        this.icon = icon;
        return this;
    }

    public NotificationBuilder setTicker(String ticker) {
        this.ticker = ticker;
        return this;
    }

    public NotificationBuilder setContentTitle(String contentTitle) {
        this.contentTitle = contentTitle;
        return this;
    }
}
