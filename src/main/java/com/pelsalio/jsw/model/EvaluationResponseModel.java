package com.pelsalio.jsw.model;

/**
 * One row of a store's evaluation list (getStoreEvaluation). item1 is the business score and item2
 * the service score, 1 to 5 stars, as in MineCommentResponseModel. When anonymous is true the
 * row hides the writer's nickname and avatar.
 */
public class EvaluationResponseModel {

    private String nickname;
    private String avatar;
    private boolean anonymous;
    private String createTime;
    private int item1;
    private int item2;
    private String content;
    private String replyContent;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public boolean isAnonymous() {
        return anonymous;
    }

    public void setAnonymous(boolean anonymous) {
        this.anonymous = anonymous;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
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
}
