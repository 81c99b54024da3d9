package net.velvarex.hr.api.home;

import java.util.List;

import net.velvarex.hr.api.BaseResp;

/**
 * 首页轮播图
 */
public class BannerResp extends BaseResp<BannerResp.Data> {

    public class Data {
        public List<BannerItem> list;
    }

    public static class BannerItem {
        /**
         * Image URL.
         */
        public String img;
        /**
         * Link opened on a tap; empty means the slide is not clickable.
         */
        public String action;

        public String getImg() {
            return img;
        }

        public String getAction() {
            return action;
        }
    }
}
