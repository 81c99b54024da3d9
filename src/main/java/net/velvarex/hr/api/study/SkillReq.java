/*
 * Request body pairing a trainingID with a userinfoID for the skill training collection call.
 */
package net.velvarex.hr.api.study;

import net.velvarex.hr.api.BaseReq;

public class SkillReq extends BaseReq {


    /**
     * trainingID : 1000004
     * userinfoID : 1000003
     */

    public String trainingID;
    public String userinfoID;
}
