/*
 * Carries one picture URL string, set at construction and publicly writable.
 */
package net.velvarex.hr.events;

public class ImgUpdateEvent {

    public String picUrl;

    public ImgUpdateEvent(String picUrl) {
        this.picUrl = picUrl;
    }
}
