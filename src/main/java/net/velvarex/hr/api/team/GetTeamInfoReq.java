/*
 * Paged request for team info, adding a request type and a mobile number as strings.
 */
package net.velvarex.hr.api.team;

import net.velvarex.hr.api.BasePageReq;

public class GetTeamInfoReq extends BasePageReq {

    /**
     * requestType : 1
     * mobile : 1
     */

    public String requestType;
    public String mobile;
}
