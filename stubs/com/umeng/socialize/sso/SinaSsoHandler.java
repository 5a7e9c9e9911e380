/*
 * Stand-in for the Umeng Weibo handler (a sharing and sign-in service that can't be had here).
 */
package com.umeng.socialize.sso;

public class SinaSsoHandler extends UMSsoHandler {
}
