package net.velvarex.hr.api.study;

import net.velvarex.hr.api.BaseResp;

/**
 * Video details; watchCount is a string such as 999, and the sample pairs status 0000 with a
 * success msg.
 */
public class StudyDetailsResp extends BaseResp<StudyDetailsResp.Data> {

    /**
     * status : 0000
     * msg : 成功
     * watchCount : 999
     * videoDesc : adsfadsfadsffdsf
     * videoLabel : 运营
     * videoName : asf
     * picLink :
     * videoAddr :
     * videoID : 1000007
     * videoAuthor : 标题
     */

    public class Data {
        public String videoName;
        public String picLink;
        public String videoAddr;
        public String videoID;
        public String watchCount;
        public String videoDesc;
        public String videoLabel;
        public String videoAuthor;
        /**
         * lecturer, videoOrder and videoSize do not appear in the sample and may stay null.
         */
        public String lecturer;
        public String videoOrder;
        public String videoSize;
    }
}
