/*
 * Serializable type that holds no fields apart from its version id.
 */
package com.peltevex.yuanchuangpai.beans;

import java.io.Serializable;

public class Getuibean implements Serializable {
	private static final long serialVersionUID = 1L;
}
