package net.velvarex.hr.api.study;

import net.velvarex.hr.api.BaseResp;

/**
 * 获取文章详情的Response
 */
public class GetLearnDocumentInfoResp extends BaseResp<DocVideoItem> {
}
