/*
 * Paging fields that list requests extend; the page size defaults to 10.
 */
package net.velvarex.hr.api;

public class BasePageReq {
    /**
     * 	当前页
     */
    public int currentPage;
    /**
     * 	每页大小
     */
    public int pageSize = 10;

}
