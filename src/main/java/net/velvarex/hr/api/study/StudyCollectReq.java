/*
 * Request body to collect an item, given by id plus a type string such as 1.
 */
package net.velvarex.hr.api.study;

import net.velvarex.hr.api.BaseReq;

public class StudyCollectReq extends BaseReq {

    /**
     * type : 1
     * id : 1000000
     */

    public String type;
    public String id;
}
