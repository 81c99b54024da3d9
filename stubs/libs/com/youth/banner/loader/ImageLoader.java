// Stand-in for youth banner 1.4 (com.youth.banner.loader.ImageLoader), written from how this app calls it.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * The caller's way to put one banner element (whatever was given to Banner.setImages) into a page.
 */
public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
