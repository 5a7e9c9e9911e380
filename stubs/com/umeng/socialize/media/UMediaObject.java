/*
 * Stand-in for the Umeng share media type (a sharing service that can't be had here): whatever a controller takes
 * as share media.
 */
package com.umeng.socialize.media;

public interface UMediaObject {
}
