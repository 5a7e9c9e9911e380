/*
 * Reply envelope wrapping a single PartnerDetailData record in its data field.
 */
package com.peltevex.yuanchuangpai.beans.response;

public class PartnerDetailModle extends BaseVo {
	public PartnerDetailData data;

	public PartnerDetailData getData() {
		return data;
	}
}
