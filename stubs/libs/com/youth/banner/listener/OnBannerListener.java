// Stand-in for youth banner 1.4 (com.youth.banner.listener.OnBannerListener), written from how this app calls it.
package com.youth.banner.listener;

public interface OnBannerListener {
    /**
     * @param position index of the tapped element in the list given to Banner.setImages
     */
    void OnBannerClick(int position);
}
