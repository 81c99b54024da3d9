/*
 * Paged request, through BasePageReq, for video or document lists, adding a sort type and a learn
 * module such as hot and operate.
 */
package net.velvarex.hr.api.study;

import net.velvarex.hr.api.BasePageReq;

public class StudyVideoReq extends BasePageReq {

    /**
     * sortType : hot
     * learnModule : operate
     */

    public String sortType;
    public String learnModule;
}
