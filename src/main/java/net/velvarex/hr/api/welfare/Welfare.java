/*
 * One welfare order row: ids, product name, amount, and status with its display description.
 */
package net.velvarex.hr.api.welfare;

public class Welfare {

    public String orderId;
    public String productName;
    public String statusDesc;
    public String amount;
    public String productId;
    public String status;
}
