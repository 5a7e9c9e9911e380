/*
 * Wraps a single Getuibean in the field aps, created up front so getAps returns a non-null object
 * until setAps replaces it.
 */
package com.peltevex.yuanchuangpai.beans;

import java.io.Serializable;

public class GetuibeanList implements Serializable {
    private static final long serialVersionUID = 101L;

    Getuibean aps = new Getuibean();

    public Getuibean getAps() {
        return aps;
    }

    public void setAps(Getuibean aps) {
        this.aps = aps;
    }
}
