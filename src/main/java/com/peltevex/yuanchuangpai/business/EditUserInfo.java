/*
 * Maps the seven role names in userlevel to icon resources and 1-based ids by array position, so
 * userlevel and imageIds must keep the same length and order.
 */
package com.peltevex.yuanchuangpai.business;

import android.content.Context;

import com.peltevex.android.lib.commons.FileUtils;
import com.peltevex.yuanchuangpai.R;

import java.io.FileNotFoundException;

public class EditUserInfo {


	/**
	 * Linear scan by position; for example the second name gives R.drawable.icon2. A null or
	 * unknown role matches nothing and returns 0, which is never a valid resource id.
	 */
	public static  int getRoleTypeImageByRoleType(String roletype){
		int imgid = 0;
		for (int i = 0; i < userlevel.length; i++) {
			if (userlevel[i].equals(roletype)) {
				imgid = imageIds[i];
			}
		}
		return imgid;
	}
	/**
	 * Returns index plus one, so the first name gives 1. The default is also 1, so an unknown role
	 * cannot be told apart from the first.
	 */
	public static int getRoleTypeID(String roletype){
		int  roletypeid = 1;
		for (int i = 0; i < userlevel.length; i++) {
			if (userlevel[i].equals(roletype)) {
				roletypeid = (i+1) ;
			}
		}
		return roletypeid;
	}
	public static String getCoWillById(Context context,int id){
		try {
			FileUtils.getFromAssets(context, "public_data.txt");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}
	public static int[] imageIds = new int[]{
			R.drawable.icon1,
			R.drawable.icon2,
			R.drawable.icon3,
			R.drawable.icon4,
			R.drawable.icon5,
			R.drawable.icon6,
			R.drawable.icon7
	};
    public static String[] userlevel = new String[]{
    	"创始人","技术合伙人","营销合伙人","运营合伙人","设计合伙人","产品合伙人","其他"
    };
}
