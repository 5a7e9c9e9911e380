/*
 * Describes one user in a feed's like list: avatar, name, attention type, introduction, user id,
 * the id and time of the like, and a role text. Every field is a String with its own getter and
 * setter.
 */
package com.peltevex.yuanchuangpai.beans;

import java.io.Serializable;

public class FeedUser implements Serializable {
    /**
     * Fields are package-private, so code outside this package reaches them only through the
     * accessors.
     */
    String headImage;
    String username;
    String attentionType;
    String introduction;
    String userId;
    String likeId;
    /**
     * likeTime is stored as text; nothing here parses or formats it as a date.
     */
    String likeTime;
    String roleTypeContent;

    public String getHeadImage() {
        return headImage;
    }

    /**
     * The setter is spelled setHeadimage while the getter is getHeadImage, and likewise
     * setAttentionType pairs with getAttentiontype. Callers must use these exact spellings.
     */
    public void setHeadimage(String headimage) {
        this.headImage = headimage;
    }

    public String getAttentiontype() {
        return attentionType;
    }

    public void setAttentionType(String attentiontype) {
        this.attentionType = attentiontype;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getLikeId() {
        return likeId;
    }

    public void setLikeId(String likeId) {
        this.likeId = likeId;
    }

    public String getLikeTime() {
        return likeTime;
    }

    public void setLikeTime(String likeTime) {
        this.likeTime = likeTime;
    }

    public String getRoleTypeContent() {
        return roleTypeContent;
    }

    public void setRoleTypeContent(String roleTypeContent) {
        this.roleTypeContent = roleTypeContent;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

}
