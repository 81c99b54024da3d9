/*
 * Request body that orders a training by trainingID for peopleCount people, both sent as strings.
 */
package net.velvarex.hr.api.study;

import net.velvarex.hr.api.BaseReq;

public class CreateTrainingOrderReq extends BaseReq {


    /**
     * trainingID : 2000000
     * peopleCount : 1
     */

    public String trainingID;
    public String peopleCount;
}
