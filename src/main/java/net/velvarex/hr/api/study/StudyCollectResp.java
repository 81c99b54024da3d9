/*
 * Reply to the collect call; its Data has no fields, so only the BaseResp part carries content.
 */
package net.velvarex.hr.api.study;

import net.velvarex.hr.api.BaseResp;

public class StudyCollectResp extends BaseResp<StudyCollectResp.Data> {

    /**
     * status :
     * msg :
     */

    public class Data {
    }
}
