/*
 * Response for updatePhoto; its Data returns the picture URL as a string.
 */
package net.velvarex.hr.api.user;

import net.velvarex.hr.api.BaseResp;

public class ImageUpdateResp extends BaseResp<ImageUpdateResp.Data> {

    public class Data {

        public String picUrl;
    }
}
