/*
 * Holds one partner record as public String fields with no accessors, so callers read and write
 * them directly and any field may be null.
 */
package com.peltevex.yuanchuangpai.beans;

import java.io.Serializable;

/**
 * 合伙人信息bean
 *
 */
public class Partners implements Serializable
{
	
	private static final long serialVersionUID = 1L;
	public String id;
	public String user_id;
	public String imagepath;
    public String p_id;
    public String name;
    public String join_type;
    public String salary_level;
    public String partner_type;
    public String job_type;
    public String time;
    public String repay_type;
    public String description;
    public String pre_achieve;
    public String index_id;

}
