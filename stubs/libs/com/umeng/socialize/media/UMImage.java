// Stand-in for Umeng share (com.umeng.socialize.media.UMImage), written from how this app calls it.
package com.umeng.socialize.media;

import android.content.Context;
import android.support.annotation.DrawableRes;

/**
 * A thumbnail for a shared card. The system share sheet used by the stand-in carries text only,
 * so the image is not used.
 */
public class UMImage {

    public UMImage(Context context, @DrawableRes int resId) {
    }
}
