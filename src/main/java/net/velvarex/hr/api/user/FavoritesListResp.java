/*
 * Response for getFavorites. Its Data groups saved items into four lists: articleList,
 * positionList, skillTrainingList and videoList.
 */
package net.velvarex.hr.api.user;

import java.util.List;

import net.velvarex.hr.api.BaseResp;

public class FavoritesListResp extends BaseResp<FavoritesListResp.Data> {

    /**
     * articleList : [{"beginData":"string","companyInfoName":"string","lecturer":"string","positionName":"string","recordDate":"string","videoName":"string"}]
     * positionList : [{"beginData":"string","companyInfoName":"string","lecturer":"string","positionName":"string","recordDate":"string","videoName":"string"}]
     * skillTrainingList : [{"beginData":"string","companyInfoName":"string","lecturer":"string","positionName":"string","recordDate":"string","videoName":"string"}]
     * videoList : [{"beginData":"string","companyInfoName":"string","lecturer":"string","positionName":"string","recordDate":"string","videoName":"string"}]
     */

    public class Data {
        /**
         * All four lists share the element type SkillTrainingList. How an item is displayed
         * therefore depends on its types field, which stays TYPE_POSITION unless something
         * reassigns it after parsing.
         */
        public List<SkillTrainingList> articleList;
        public List<SkillTrainingList> positionList;
        public List<SkillTrainingList> skillTrainingList;
        public List<SkillTrainingList> videoList;

    }
}
