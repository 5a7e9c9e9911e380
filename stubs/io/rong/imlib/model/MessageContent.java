/*
 * Stand-in for the RongCloud IM library's message body base type (the messaging cloud can't be had here).
 */
package io.rong.imlib.model;

public abstract class MessageContent {
}
