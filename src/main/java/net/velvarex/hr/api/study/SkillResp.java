/*
 * Reply to the skill collection call; its Data has no fields, leaving only the BaseResp part.
 */
package net.velvarex.hr.api.study;

import net.velvarex.hr.api.BaseResp;

public class SkillResp extends BaseResp<SkillResp.Data> {

    public class Data {
    }
}
