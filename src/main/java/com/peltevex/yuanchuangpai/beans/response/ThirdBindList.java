/*
 * Models a reply with an int status, a msg and a ThirdBindBean whose weixin, qq and sina entries
 * each hold a public int has and a public String id, with no accessors. ThirdBindBean and the
 * three entry classes are non-static inner classes. Each instance therefore keeps a reference to
 * its enclosing object and must be created through one, for example list.new ThirdBindBean().
 * Serializing an entry also serializes that enclosing chain.
 */
package com.peltevex.yuanchuangpai.beans.response;

import java.io.Serializable;

public class ThirdBindList  implements Serializable{

	private static final long serialVersionUID = 1L;
	private int status;
	private String msg;
	private ThirdBindBean data;

	public class ThirdBindBean  implements Serializable{
		
		private static final long serialVersionUID = 12311L;
		private  Weixin weixin;
		private  Qq  qq;
		private  Sina  sina;
		
		
		public Weixin getWeixin() {
			return weixin;
		}
		public void setWeixin(Weixin weixin) {
			this.weixin = weixin;
		}
		public Qq getQq() {
			return qq;
		}
		public void setQq(Qq qq) {
			this.qq = qq;
		}
		public Sina getSina() {
			return sina;
		}
		public void setSina(Sina sina) {
			this.sina = sina;
		}
		
		
		public  class Weixin implements Serializable{
			private static final long serialVersionUID = 12411L;
			public  int has;
			public  String id;
		}
		public  class Qq implements Serializable{
			private static final long serialVersionUID = 12511L;
			public int has;
			public String id;
		}
		public  class Sina implements Serializable{
			private static final long serialVersionUID = 12521L;
			public int has;
			public String id;
		}
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public ThirdBindBean getData() {
		return data;
	}

	public void setData(ThirdBindBean data) {
		this.data = data;
	}

}
