/*
 * Stand-in for the Umeng share result entity (a sharing service that can't be had here). Nothing is shared, so none
 * is ever made.
 */
package com.umeng.socialize.bean;

public class SocializeEntity {
}
