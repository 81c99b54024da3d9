package net.velvarex.hr.api.study;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Shared by document and video rows; getItemType returns type, which picks the row layout.
 */
public class DocVideoItem implements MultiItemEntity {
    public static final int TYPE_DOC = 0;
    public static final int TYPE_VEDIO = 1;


    /**
     * documentID : 1000008
     * documentLabel : 菜鸟站长的SEO优化
     * picLink :
     * documentName : SEO: 如何获取大量免费的外链
     * content : SEO: 如何获取大量免费的外链SEO: 如何获取大量免费的外链
     * watchCount : 10
     * collectCount : 50
     * videoID : 1000006
     * videoName : 普通员工的年终目标
     * videoLabel : 新媒体运营
     * videoSize : 10M
     * videoAddr :
     */


    public String documentID;
    public String documentName;
    public String picLink;
    public String content;
    public String watchCount;
    public String collectCount;
    public String videoID;
    public String videoName;
    public String videoSize;
    public String videoAddr;
    public String videoLabel;
    public String documentLabel;
    /**
     * Defaults to TYPE_DOC; video rows must set TYPE_VEDIO or they are laid out as documents.
     */
    public int type = TYPE_DOC;

    /**
     * item布局类型, 取值为TYPE_DOC或TYPE_VEDIO
     */

    @Override
    public int getItemType() {
        return type;
    }
}
