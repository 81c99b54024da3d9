/*
 * Response holding separate document and video lists, both typed as DocVideoItem, whose type field
 * starts as the document layout.
 */
package net.velvarex.hr.api.study;

import java.util.List;

import net.velvarex.hr.api.BaseResp;

/**
 * 获取热门视频和文章列表的Response
 */
public class GetHotVideoArticlesListResp extends BaseResp<GetHotVideoArticlesListResp.Data> {
    public class Data {
        public List<DocVideoItem> documentList;
        public List<DocVideoItem> videoList;
    }
}
