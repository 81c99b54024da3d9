/*
 * Response to getJobDetailsList: Data holds the requested job plus a list of recommended jobs,
 * both of type JobBeans. A JobBeans nests its company, bonus and welfare tags as inner types.
 * These types are separate from the like-named ones in JobListResp, so values cannot move between
 * the two responses without copying field by field.
 */
package net.velvarex.hr.api.job;

import java.util.List;

import net.velvarex.hr.api.BaseResp;

/**
 * @program: HR
 * description: 职位详情
 */

public class JobDetailsResp extends BaseResp<JobDetailsResp.Data> {


    public class JobBeans {

        public String name;
        public String publishDate;
        public String workNature;
        public String workYear;
        public String degistLevel;
        public String degistName;
        public String ageRequire;
        public String picLink;
        public String locationName;
        public String experienceRequire;
        public String desc;
        public String id;
        /**
         * Starts as an empty CompanyBean when a JobBeans is constructed, unlike recommendedBonus
         * and the lists, which start null.
         */
        public CompanyBean company = new CompanyBean();
        public RecommendedBonusBean recommendedBonus;
        public String monthSalary;
        public String workYearName;
        public String location;
        public String workAddr;
        public String workAddrName;
        public String recruitsNum;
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

        public JobBeans job;
        public List<JobBeans> recommendjobs;
    }
}
