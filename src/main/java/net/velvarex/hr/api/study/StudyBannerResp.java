/*
 * Reply body for the study page banner: a list of slides, each holding just an image URL.
 */
package net.velvarex.hr.api.study;

import java.util.List;

import net.velvarex.hr.api.BaseResp;

/**
 * 学习页轮播图
 */
public class StudyBannerResp extends BaseResp<StudyBannerResp.Data> {

    public class Data {
        public List<StudyBannerItem> list;
    }

    public static class StudyBannerItem {
        /**
         * Image URL.
         */
        public String img;

        public String getImg() {
            return img;
        }
    }
}
