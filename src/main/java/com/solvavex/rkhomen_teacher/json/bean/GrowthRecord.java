/*
 * Carries five totals and a list of Journal entries, each with a plain getter and setter. Unlike
 * the other beans here, it has no myStatus field, and its lower camel case field names match its
 * accessors.
 */
package com.solvavex.rkhomen_teacher.json.bean;

import java.util.List;

public class GrowthRecord {

    /**
     * 访问总数
     */
    private String visitorTotalNum;
    /**
     * 点赞总数
     */
    private String likeTotalNum;
    /**
     * 评论总数
     */
    private String commentTotalNum;
    /**
     * 分享总数
     */
    private String shareTotalNum;
    /**
     * 日志总数
     */
    private String journalTotalNum;
    /**
     * 日志列表
     */
    private List<Journal> journals;


    public String getVisitorTotalNum() {
        return visitorTotalNum;
    }

    public void setVisitorTotalNum(String visitorTotalNum) {
        this.visitorTotalNum = visitorTotalNum;
    }

    public String getLikeTotalNum() {
        return likeTotalNum;
    }

    public void setLikeTotalNum(String likeTotalNum) {
        this.likeTotalNum = likeTotalNum;
    }

    public String getCommentTotalNum() {
        return commentTotalNum;
    }

    public void setCommentTotalNum(String commentTotalNum) {
        this.commentTotalNum = commentTotalNum;
    }

    public String getShareTotalNum() {
        return shareTotalNum;
    }

    public void setShareTotalNum(String shareTotalNum) {
        this.shareTotalNum = shareTotalNum;
    }

    public String getJournalTotalNum() {
        return journalTotalNum;
    }

    public void setJournalTotalNum(String journalTotalNum) {
        this.journalTotalNum = journalTotalNum;
    }

    /**
     * journalTotalNum is stored separately from journals and is never checked against
     * journals.size(), so the two can disagree.
     */
    public List<Journal> getJournals() {
        return journals;
    }

    public void setJournals(List<Journal> journals) {
        this.journals = journals;
    }

    @Override
    public String toString() {
        return "GrowthRecord [visitorTotalNum=" + visitorTotalNum + ", likeTotalNum=" + likeTotalNum
                + ", commentTotalNum=" + commentTotalNum + ", shareTotalNum=" + shareTotalNum
                + ", journalTotalNum=" + journalTotalNum + ", journals=" + journals + "]";
    }

}
