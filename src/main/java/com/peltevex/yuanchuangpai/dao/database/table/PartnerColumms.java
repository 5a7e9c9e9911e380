/*
 * Table and column names for the local "partner" table, used by DatabaseOpenHelper.createPartner
 * to build its CREATE TABLE statement; "_id" is the autoincrement key, while "id" holds the
 * partner's own identifier as text.
 */
package com.peltevex.yuanchuangpai.dao.database.table;

/**
 * 本地数据表字段操作
 */
public class PartnerColumms {
    public static final String TABLE_NAME = "partner";

    public static final String ID = "_id";
    public static final String PARTNER_ID = "id";
    public static final String PARTNER_NAME = "name";
    public static final String PARTNER_ROLE_TYPE = "role_type";
	public static final String PARTNER_LAST_LOGIN = "last_login";
	public static final String PARTNER_PRE_ACHIEVE = "pre_achieve";
	public static final String PARTNER_IMAGEPATH = "imagepath";
	public static final String PARTNER_ONLINE = "online";
	public static final String PARTNER_STATE_CITY = "state_city";
	public static final String PARTNER_TAGS = "tags";
}
