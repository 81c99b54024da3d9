/*
 * Holds a job application entry as public string fields, with a nested position that links a
 * company, a bonus and a list of welfare categories. Salary, dates, age and experience stay plain
 * strings; nothing here parses or checks them.
 */
package net.velvarex.hr.models;

import java.util.List;

public class EmployItem {


    public String title;
    public String time;
    public String status;
    public String content;

    public String dateUpdated;
    public String appliedDate;

    public PositionInfo positionInfo;

    /**
     * The nested types are non-static inner classes, so code that builds one needs an enclosing
     * instance, as in item.new PositionInfo().
     */
    public class WelfareCategorList {

        public String name;
        public String id;
    }

    public class RecommendedBonusBean {

        public String unitName;
        public String bouns;
        public String bonusUnit;
    }

    public class PositionInfo {
        public CompanyBean company;
        public String degistLevel;
        public String monthSalary;
        public String id;
        public RecommendedBonusBean recommendedBonus;
        public String name;
        public String ageRequire;
        /**
         * Stays null unless assigned or filled during deserialization.
         */
        public List<WelfareCategorList> welfareCategories;
        public String location;
        public String workYear;
        public String locationName;
        public String experienceRequire;
    }

    public class CompanyBean {
        public String simpleName;
        public String id;
        public String icon;
    }
}
