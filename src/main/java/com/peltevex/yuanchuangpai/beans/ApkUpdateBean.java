/*
 * Holds the details of an app update as plain strings: a path, a version number, an info text and
 * code, a title, a prompt text and a force flag. It implements BaseType and Serializable, and
 * every accessor reads or writes one field with no conversion or checks, so unset values come back
 * as null.
 */
package com.peltevex.yuanchuangpai.beans;

import com.peltevex.android.lib.network.BaseType;

import java.io.Serializable;

public class ApkUpdateBean implements BaseType, Serializable {

    /**
     * The UID is fixed, so instances written with Java serialization still read back after fields
     * are added; a new field just reads as null from older data.
     */
    private static final long serialVersionUID = 1L;

    private String mPath;
    /**
     * The version number is text, so comparing two versions as strings puts "10" before "9" ('1'
     * sorts before '9'); parse the parts as numbers before ordering them.
     */
    private String mVersionnumber;
    private String mInfotext;
    private String mInfocode;
    private String title;//标题
    private String promptText;//提示信息
    /**
     * The force flag is a String, not a boolean: test it with equals rather than ==, and allow for
     * null, since nothing here sets a default.
     */
    private String isForce;//是否强制更新

    public String getPromptText() {
        return promptText;
    }

    public void setPromptText(String promptText) {
        this.promptText = promptText;
    }

    public String getIsForce() {
        return isForce;
    }

    public void setIsForce(String isForce) {
        this.isForce = isForce;
    }

    public String getInfocode() {
        return mInfocode;
    }

    public void setInfocode(String infocode) {
        this.mInfocode = infocode;
    }

    public String getInfotext() {
        return mInfotext;
    }

    public void setInfotext(String infotext) {
        this.mInfotext = infotext;
    }

    public String getPath() {
        return mPath;
    }

    public void setPath(String path) {
        this.mPath = path;
    }

    public String getVersionnumber() {
        return mVersionnumber;
    }

    public void setVersionnumber(String versionnumber) {
        this.mVersionnumber = versionnumber;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
