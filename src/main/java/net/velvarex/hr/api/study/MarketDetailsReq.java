/*
 * Request body naming one skill training by trainingID to load its details.
 */
package net.velvarex.hr.api.study;

import net.velvarex.hr.api.BaseReq;

public class MarketDetailsReq extends BaseReq {
    /**
     * trainingID : 1000004
     */

    public String trainingID;
}
