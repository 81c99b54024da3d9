/*
 * Request body naming one video by videoID for the video detail call.
 */
package net.velvarex.hr.api.study;

import net.velvarex.hr.api.BaseReq;

public class StudyDetailsReq extends BaseReq {

    /**
     * videoID : 1000007
     */

    public String videoID;
}
