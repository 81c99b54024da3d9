/*
 * Job recommendation response whose data splits jobs into a hot list and a quality list. Each
 * JobEntity carries its company, display fields, salary text, a float rating, a flag for showing
 * the recommendation bonus, the bonus itself, restriction tags, welfare categories and a welfare
 * string. The nested helper types hold only String fields.
 */
package net.velvarex.hr.api.home;

import java.util.List;

import net.velvarex.hr.api.BaseResp;

/**
 * 职位推荐的数据结构
 */
public class JobRecommendationResp extends BaseResp<JobRecommendationResp.Data> {
    public class Data {
        public List<JobEntity> hotJobs;
        public List<JobEntity> qualityJobs;
    }

    public class JobEntity {
        public String id;
        public String name;
        public Company company;
        public String img;
        public String degistLevel;
        public String degistName;
        public String experienceRequire;
        public String location;
        public String locationName;
        public String monthSalary;
        public String salary;
        public float rating;
        /**
         * Decides whether recommendedBonus is shown; as a primitive it can never be null and stays
         * false unless it is set.
         */
        public boolean isShowRecommendBonus;
        /*"recommendedBonus": {
                        "unitName": "职位推荐",
                "bonusUnit": "RMB",
                "bouns": "900.00",
                "recommendBonusDesc": "900-1500"
                    }*/
        public RecommendedBonus recommendedBonus;
        /**
         * Restriction tags and welfare categories each hold only an id and a name.
         */
        public List<SpecialRestriction> specialRestrictions;
        public List<WelfareCategory> welfareCategories;
        public String welfare;
    }

    public class Company {
        public String id, simpleName, icon;
    }

    public class RecommendedBonus {
        public String unitName, bonusUnit, bouns, recommendBonusDesc;
    }

    public class SpecialRestriction {
        public String id, name;
    }

    public class WelfareCategory {
        public String id, name;
    }
}
