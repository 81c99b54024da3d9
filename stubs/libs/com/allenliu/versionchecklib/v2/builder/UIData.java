// Stand-in for versionchecklib v2 (com.allenliu.versionchecklib.v2.builder.UIData), written from how
// this app calls it.
package com.allenliu.versionchecklib.v2.builder;

/**
 * What the update dialog is about: here, the address of the new package.
 */
public class UIData {
    private String downloadUrl;

    private UIData() {
    }

    public static UIData create() {
        return new UIData();
    }

    public UIData setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
        return this;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
