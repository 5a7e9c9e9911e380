/*
 * Holds four package-private strings with no accessors, serializable with a fixed version.
 */
package com.peltevex.yuanchuangpai.beans;

import java.io.Serializable;

public class ProjectUserInfo implements Serializable{

    private static final long serialVersionUID = 1L;
    String name, imagepath, id, pre_achieve;
}
