/*
 * Request body for postCollection, carrying a type and a user id.
 */
package net.velvarex.hr.api.job;

public class CollectionReq    {

    public String type;
    public String userinfoID;
}
