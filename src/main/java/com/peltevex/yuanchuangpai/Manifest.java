/*
 * Declares two custom permission names as string constants.
 */
package com.peltevex.yuanchuangpai;

public final class Manifest {
    public static final class permission {
        public static final String SENDMAIL="oem.permission.SENDMAIL";
        public static final String yuanchuangpai="getui.permission.GetuiService.com.ycp.yuanchuangpai";
    }
}
