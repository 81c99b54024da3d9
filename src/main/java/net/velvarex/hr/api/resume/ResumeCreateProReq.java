/*
 * Request body for creating a resume entry. It carries a resume id, the intern-experience flag as
 * a string, one job intention, one work experience and an email.
 */
package net.velvarex.hr.api.resume;

import net.velvarex.hr.api.BaseReq;

public class ResumeCreateProReq extends BaseReq {

    /**
     * resumeId : 2000004
     * hasInternExperience : 0
     * jobIntention : {"jobOccupationId":"520"}
     * workExperience : {"companyName":"","positionName":"","startDate":"","endDate":""}
     * email :
     */

    public String resumeId;
    public String hasInternExperience;
    /**
     * Both nested beans are built when the request is built, so callers can assign
     * jobIntention.jobOccupationId or workExperience fields directly without creating the bean
     * first.
     */
    public JobIntentionBean jobIntention = new JobIntentionBean();
    public WorkExperienceBean workExperience = new WorkExperienceBean();
    public String email;

    public class JobIntentionBean {
        /**
         * jobOccupationId : 520
         */

        public String jobOccupationId;
    }

    public class WorkExperienceBean {
        /**
         * companyName :
         * positionName :
         * startDate :
         * endDate :
         */

        public String companyName;
        public String positionName;
        public String startDate;
        public String endDate;
    }
}
