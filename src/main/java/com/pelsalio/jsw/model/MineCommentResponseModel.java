/*
 * Holds one of the user's own evaluations as a plain bean: the two scores, the text, the store's
 * reply and the store's name and logo, with createTime kept as text rather than a parsed date.
 */
package com.pelsalio.jsw.model;

/**
 * An evaluation the user wrote for a store: item1 is the store score, item2 the service score.
 */
public class MineCommentResponseModel {

    private String createTime;
    // store name
    private String name;
    /**
     * Both scores are plain ints that the setters store without any range check.
     */
    private int item1;
    private int item2;
    private String content;
    /**
     * replyContent stays null until set, so a view must handle an evaluation that has no reply.
     */
    private String replyContent;
    private String storeLogo;

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getItem1() {
        return item1;
    }

    public void setItem1(int item1) {
        this.item1 = item1;
    }

    public int getItem2() {
        return item2;
    }

    public void setItem2(int item2) {
        this.item2 = item2;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public void setReplyContent(String replyContent) {
        this.replyContent = replyContent;
    }

    public String getStoreLogo() {
        return storeLogo;
    }

    public void setStoreLogo(String storeLogo) {
        this.storeLogo = storeLogo;
    }
}
