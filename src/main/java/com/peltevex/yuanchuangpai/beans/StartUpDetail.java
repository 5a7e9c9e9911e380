/*
 * Holds four String fields with package access and no accessors, so only classes in this package
 * can read or set them.
 */
package com.peltevex.yuanchuangpai.beans;

import java.io.Serializable;

public class StartUpDetail implements Serializable{

    private static final long serialVersionUID = 1L;
    String startup_intro;



    String startup_type;
    String startup_name;
    String startup_role;
}
