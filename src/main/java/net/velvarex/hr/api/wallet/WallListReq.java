/*
 * Trade-record list filter and paging, with the page size and page number sent as strings.
 */
package net.velvarex.hr.api.wallet;

public class WallListReq {

    public String monthType;
    public String type;
    public String pageSize;
    public String currentPage;
}
