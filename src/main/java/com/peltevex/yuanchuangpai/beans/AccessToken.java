/*
 * Holds a user id and its access token as two public string fields, with no checks on either
 * value.
 */
package com.peltevex.yuanchuangpai.beans;

public class AccessToken {
    public String uid;
    public String access_token;
}
