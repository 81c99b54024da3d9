/*
 * Reply with one skill training's description, name, price as a string and large picture link.
 */
package net.velvarex.hr.api.study;

import net.velvarex.hr.api.BaseResp;

public class MarketDetailsResp extends BaseResp<MarketDetailsResp.Data> {
    public class Data {
        /**
         * trainingDesc : dafasdfasdf
         * trainingName :
         * price : 12
         */

        public String trainingDesc;
        public String trainingName;
        public String price;
        public String bigPicLink;
    }
}
