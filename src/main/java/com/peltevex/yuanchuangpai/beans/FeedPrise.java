/*
 * Holds the likes on a feed item: a total count and the owner's like flag, both as strings, plus
 * the list of users who liked it.
 */
package com.peltevex.yuanchuangpai.beans;

import java.io.Serializable;
import java.util.concurrent.CopyOnWriteArrayList;

public class FeedPrise implements Serializable {
    /**
     * Count kept as a String; no numeric parsing happens here.
     */
    String totalCount;
    String ownerLike;

    public String getTotalCount() {
        return totalCount;
    }

    public void setTotalcount(String totalcount) {
        this.totalCount = totalcount;
    }

    public String getOwnerlike() {
        return ownerLike;
    }

    public void setOwnerlike(String ownerlike) {
        this.ownerLike = ownerlike;
    }

    public CopyOnWriteArrayList<FeedUser> getUsers() {
        return users;
    }

    public void setUsers(CopyOnWriteArrayList<FeedUser> users) {
        this.users = users;
    }

    /**
     * Each write to a CopyOnWriteArrayList copies the whole array. Iterating while another thread
     * adds or removes users therefore never throws, but every change costs a full copy.
     */
    CopyOnWriteArrayList<FeedUser> users;
}
