package com.peltevex.yuanchuangpai.beans.response;

import java.io.Serializable;

/**
 * Reply of the project publish call; data holds the new project id.
 */
public class CommonBean extends BaseVo {
	public Common data;

	public Common getData() {
		return data;
	}

	public static class Common implements Serializable {
		private static final long serialVersionUID = 1L;
		public String project_id;

		public String getProject_id() {
			return project_id;
		}
	}
}
