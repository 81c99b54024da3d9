/*
 * Paged request for the skill training list, with type and order filters; the page fields are
 * strings too, as in pageSize 10 and currentPage 1.
 */
package net.velvarex.hr.api.study;

import net.velvarex.hr.api.BaseReq;

public class MarketListReq extends BaseReq {

    /**
     * type :
     * order :
     * pageSize : 10
     * currentPage : 1
     */


    public String type;
    public String order;
    public String pageSize;
    public String currentPage;
}
