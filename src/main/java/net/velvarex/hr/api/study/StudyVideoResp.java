/*
 * Reply carrying a document list and a video list of DocVideoItem; both the video and the document
 * list calls in StudyApi return this type.
 */
package net.velvarex.hr.api.study;

import java.util.List;

import net.velvarex.hr.api.BaseResp;

public class StudyVideoResp extends BaseResp<StudyVideoResp.Data> {

    public class Data {

        /**
         * 资料下载列表
         */
        public List<DocVideoItem> documentInfos;
        /**
         * 热门最新视频列表
         */
        public List<DocVideoItem> videoList;
    }
}
