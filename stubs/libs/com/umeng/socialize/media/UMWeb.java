// Stand-in for Umeng share (com.umeng.socialize.media.UMWeb), written from how this app calls it.
package com.umeng.socialize.media;

/**
 * A web link to share, with its title and description; the thumbnail is not used (the share sheet
 * carries text only).
 */
public class UMWeb {
    private final String url;
    private String title;
    private String description;

    public UMWeb(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setThumb(UMImage thumb) {
    }

    public String toUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
