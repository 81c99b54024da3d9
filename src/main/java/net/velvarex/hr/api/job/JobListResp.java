/*
 * Response shape for getJobList, getSouAddress and getHotList: Data.jobs is a list of JobsBean
 * summaries. JobsBean mirrors JobDetailsResp.JobBeans without the publish date, picture link and
 * work address fields, and its nested company, bonus and welfare types are its own.
 */
package net.velvarex.hr.api.job;

import java.util.List;

import net.velvarex.hr.api.BaseResp;

/**
 * @program: HR
 * description: 职位列表
 */

public class JobListResp extends BaseResp<JobListResp.Data> {


    public class JobsBean {

        public String name;
        public String recruitsNum;
        public String workNature;
        public String workYear;
        public String degistLevel;
        public String degistName;
        public String ageRequire;
        public String locationName;
        public String experienceRequire;
        public String desc;
        public String id;
        /**
         * Unlike the details response, company starts null, so reading company fields needs a null
         * check.
         */
        public CompanyBean company;
        public RecommendedBonusBean recommendedBonus;
        public String monthSalary;
        public String workYearName;
        public String location;
        /**
         * Typed List<?>, so items carry no declared element type.
         */
        public List<?> specialRequirements;
        public List<WelfareCategorList> welfareCategories;


        public class WelfareCategorList {

            public String name;
            public String id;

        }


        public class CompanyBean {

            public String id;
            public String simpleName;
            public String icon;

        }

        public class RecommendedBonusBean {

            public String bouns;
            public String unitName;
            public String bonusUnit;
            public String recommendBonusDesc;

        }
    }

    public class Data {
        public List<JobsBean> jobs;
    }
}
