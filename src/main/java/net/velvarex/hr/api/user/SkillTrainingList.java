/*
 * One list entry reused for positions, training courses, videos and documents; each kind fills
 * only its own subset of fields. It implements the adapter library's MultiItemEntity, so a
 * multi-type adapter reads the view type from getItemType, which returns the types field.
 */
package net.velvarex.hr.api.user;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class SkillTrainingList implements MultiItemEntity {
    /**
     * positionName : string
     * companyInfoName : string
     * beginData : string
     * recordDate : string
     *           "positionSalary":"7.5 - 15.0",
     *           "experienceRequire":"应届生",
     *           "educationRequire":"本科",
     *           "recordDate":"10天前"

     'trainingName':"专业技能培训名称",
     'trainingId':"专业技能培训标识",
     'picLink':"专业技能培训图片标识",
     'lecturer':"专业技能培训讲师",
     'skillTrainName':"专业技能名称",
     'price':"专业技能培训价格",
     'type':"类型",
     'beginDate':"开课日期"

     'videoName':"技能培训视频名称",
     'videoid':"技能培训视频标识",
     'documentid':"技能培训文档标识",
     'documentName':"技能培训文档名称",
     'documentLabel':"技能培训文档标签"
     */

    public String companyInfoName;

    public String workAddr;
    public String recordDate;

    /**
     * These view-type codes are what getItemType reports. They must stay distinct so the adapter
     * can tell the four kinds apart.
     */
    public static final int TYPE_VIDEO = 1;
    public static final int TYPE_DOC = 2;
    public static final int TYPE_POSITION = 3;
    public static final int TYPE_SKILL = 4;

    /**
     * Defaults to TYPE_POSITION, which is 3. For example, an entry parsed into videoList reports
     * type 3 until code sets types to TYPE_VIDEO.
     */
    public int types = TYPE_POSITION;

    public String videoName;
    public String lecturer;

    public String videoid;
    public String documentName;
    public String documentLabel;
    public String documentid;
    public String trainingName;
    public String trainingId;
    /**
     * picLink, price and type are declared as Object rather than String. Whatever JSON value
     * arrives is kept uncast, so readers must check its runtime type before using it.
     */
    public Object picLink;
    public String skillTrainName;
    public Object price;
    /**
     * This is a separate field from types: it holds the payload's own type value, while types
     * selects the view.
     */
    public Object type;
    public String beginDate;

    public String educationRequire;
    public String experienceRequire;
    public String positionSalary;
    public String positionId;
    public String positionName;
    @Override
    public int getItemType() {
        return types;
    }
}
