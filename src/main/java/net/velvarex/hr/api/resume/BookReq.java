/*
 * Body for postBook: resumeId and certificateId plus the certificate's name, issuing agency and
 * date, all as strings.
 */
package net.velvarex.hr.api.resume;

import net.velvarex.hr.api.BaseReq;

/**
 * @program: HR
 * description: 证书
 * url ：resume/editresumcertificate.dox
 */

public class BookReq extends BaseReq {

    public String resumeId;
    public String certificateId;
    public String name;
    public String issuingAgency;
    public String issuingDate;
}
