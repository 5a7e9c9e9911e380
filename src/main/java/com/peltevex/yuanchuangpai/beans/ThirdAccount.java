/*
 * Holds three string-to-string maps, one each for weixin_grant, user_id and qq_grant, and each is
 * null until set. The getters return the stored map itself, not a copy. Serialization only
 * succeeds if the map instances placed here are themselves serializable, because the Map interface
 * guarantees nothing.
 */
package com.peltevex.yuanchuangpai.beans;

import java.io.Serializable;
import java.util.Map;

public class ThirdAccount implements Serializable{

    private static final long serialVersionUID = -347226801069817024L;
    private Map<String, String> weixin_grant;
    private Map<String, String> user_id;
    private Map<String, String>qq_grant;
    public Map<String, String> getWeixin_grant() {
        return weixin_grant;
    }

    public void setWeixin_grant(Map<String, String> weixin_grant) {
        this.weixin_grant = weixin_grant;
    }
    public Map<String, String> getUser_id() {
        return user_id;
    }

    public void setUser_id(Map<String, String> user_id) {
        this.user_id = user_id;
    }

    public Map<String, String> getQq_grant() {
        return qq_grant;
    }

    public void setQq_grant(Map<String, String> qq_grant) {
        this.qq_grant = qq_grant;
    }

}
