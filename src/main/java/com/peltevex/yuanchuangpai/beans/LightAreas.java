/*
 * Wraps a list of LightAreaBean entries in the public data field of a BaseRequestBean result; the
 * list is null until set.
 */
package com.peltevex.yuanchuangpai.beans;

import java.util.ArrayList;

public class LightAreas extends BaseRequestBean{

    public ArrayList<LightAreaBean> data;

    public ArrayList<LightAreaBean> getData() {
        return data;
    }

    public void setData(ArrayList<LightAreaBean> data) {
        this.data = data;
    }
}
