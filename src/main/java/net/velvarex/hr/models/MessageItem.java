package net.velvarex.hr.models;

/**
 * One row of message/getMessageList (title, time, content) or of the common-problem list
 * (problemTitle, idCommonProblem).
 */
public class MessageItem {

    public String title;
    public String time;
    public String content;

    public String problemTitle;
    public String idCommonProblem;
}
