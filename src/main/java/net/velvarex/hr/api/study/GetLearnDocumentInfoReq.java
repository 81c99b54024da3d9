/*
 * Request body naming, by documentID, the document whose details are fetched.
 */
package net.velvarex.hr.api.study;

import net.velvarex.hr.api.BaseReq;

public class GetLearnDocumentInfoReq extends BaseReq {

    /**
     * documentID : 1000021
     */

    public String documentID;
}
