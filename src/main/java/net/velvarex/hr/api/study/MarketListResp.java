/*
 * Reply holding one page of skill trainings. Each entry carries its type, name, id, two price
 * strings, picture links, lecturer, description and begin date, all as strings.
 */
package net.velvarex.hr.api.study;

import java.util.List;

import net.velvarex.hr.api.BaseResp;

public class MarketListResp extends BaseResp<MarketListResp.Data> {

    public class Data {
        public List<MarketList> trainingList;
    }

    public class MarketList {
        /**
         * trainingName : adsf
         * trainingID : 1000000
         * price : 123
         * picLink : asdf
         * beginDate : 2018-3-17
         */
        public String type;
        public String trainingName;
        public String trainingID;
        public String price;
        /**
         * A second price string beside price; neither price is parsed into a number here.
         */
        public String memberPrice;
        public String picLink;
        public String bigPicLink;
        public String lecturer;
        public String skillTrainDesc;
        public String beginDate;
    }
}
