/*
 * Full resume as returned by postFindResume and deleEducationResume. Data holds the base fields at
 * top level and the modules as lists of nested records. Work, education, intention and project
 * records are typed, while skills, certificates and internships are List<?>. Each typed record
 * carries resumeId and its own module id, matching the ids that the edit requests in ResumeApi
 * take.
 */
package net.velvarex.hr.api.resume;

import java.io.Serializable;
import java.util.List;

import net.velvarex.hr.api.BaseResp;

/**
 * 完整的个人简历信息
 */
public class PullResp extends  BaseResp<PullResp.Data> {


    /**
     * Data and each nested record implement Serializable, so they can be written with Java object
     * serialization.
     */
    public class Data implements Serializable {

        public List<WorkExperiences> workExperiences;
        public List<EducationBackgroundsBean> educationBackgrounds;
        public JobIntention jobIntention;
        /**
         * Skills, certificates and internships are untyped lists, so callers must check or cast
         * each element.
         */
        public List<?> professionalSkills;
        public List<ProjectExperience> projectExperiences;
        public List<?> certificates;
        public List<?> internExperiences;
        public String name;
        public String birthDate;
        public String gender;
        public String isMarried;
        public String isOverSeas;
        /**
         * census and addr hold the values InfoReq sends; censusName and addrName have no
         * counterpart in InfoReq.
         */
        public String census;
        public String censusName;
        public String hasInternExperience;
        public String addr;
        public String addrName;
        public String email;
        public String mobile;
        public String qqNo;
        public String wechatNo;
        public String participationDate;
        public String personalValuation;
        public String resumeId;
        public String resumeName;
    }

    // 工作经验
    public class WorkExperiences implements Serializable {

        public String startDate;
        public String endDate;
        public String positionName;
        public String performance;

        public String jobOccupationId;
        public String companyName;
        public String companyType;
        public String companyIndustry;
        public String companySize;
        public String resumeId;
        public String workExperienceId;

        /**
         * These four pair with jobOccupationId, companyType, companyIndustry and companySize
         * above.
         */
        public String jobOccupationName;
        public String companyTypeName;
        public String companyIndustryName;
        public String companySizeName;

    }

    //教育背景
    public class EducationBackgroundsBean implements Serializable{
        public String disciplineName;
        public String startDate;
        public String experience;
        public String degistLevelName;
        public String discipline;
        public String schoolName;
        public String educationBackgroundId;
        public String degistLevel;
        public String endDate;

        public String resumeId;

    }
    //求职意向
    public class JobIntention implements Serializable {

        /**
         * The fields without the Name suffix are exactly those JobWantReq sends, and each field
         * ending in Name pairs with one of them.
         */
        public String addr;
        public String addrName;
        public String companyType;
        public String companyTypeName;
        public String industryCategoryId;
        public String industryCategoryName;
        public String jobIntentionId;
        public String jobOccupationId;
        public String jobOccupationName;
        public String monthSalary;
        public String negotiable;
        public String resumeId;
        public String workNature;
        public String workNatureName;
        public String workingStatus;
        public String workingStatusName;

    }
    //项目经验
    public class ProjectExperience implements Serializable {

        /**
         * Same fields as ProjectReq, so an entry can be copied into one for editing.
         */
        public String endDate;
        public String projectExperienceId;
        public String projectDesc;
        public String projectDuty;
        public String projectName;
        public String resumeId;
        public String startDate;

    }
}
