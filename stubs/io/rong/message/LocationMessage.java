/*
 * Stand-in for the RongCloud IM location message body (the messaging cloud can't be had here). The stand-in sends no
 * locations, so none is ever made.
 */
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class LocationMessage extends MessageContent {
}
