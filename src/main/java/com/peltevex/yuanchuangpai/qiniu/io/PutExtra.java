package com.peltevex.yuanchuangpai.qiniu.io;

import java.util.Map;

/**
 * Extra fields of an upload: custom variables ("x:name") the storage echoes in its reply.
 */
public class PutExtra {

	public Map<String, String> params;
}
