/*
 * Static debug switches, both off; only the upload-location one can change at runtime.
 */
package com.peltevex.android.lib.network;

public class UtilLibSetting
{

    public static boolean DEBUG_UPlOAD_LOCATION_LOG = false;

    public static final boolean DEBUG_LOCATION = false;
}
