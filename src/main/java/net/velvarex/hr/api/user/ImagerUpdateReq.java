/*
 * Body for updatePhoto, pairing a picLink with a userId; both are strings.
 */
package net.velvarex.hr.api.user;

import net.velvarex.hr.api.BaseReq;

public class ImagerUpdateReq extends BaseReq {
    /**
     * picLink : 0000
     * userId : 0000
     */

    public String picLink;
    public String userId;
}
