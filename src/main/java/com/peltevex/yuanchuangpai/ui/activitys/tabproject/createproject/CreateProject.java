/*
 * Stores draft projects and their partners in the SQLite tables create_project and
 * create_partners, opened through UserDetailDB. Reads select a user's project rows, then attach to
 * each the partner rows whose p_id equals that project's index_id. Writes insert or update one
 * project row, replace one project's partners, or empty both tables, each inside a transaction.
 * Partners are turned into columns by reflection over their declared fields. With a null Context
 * db stays null, and every method then throws NullPointerException.
 */
package com.peltevex.yuanchuangpai.ui.activitys.tabproject.createproject;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.peltevex.yuanchuangpai.MyApplication;
import com.peltevex.yuanchuangpai.beans.Partners;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

public class CreateProject {
	/** SQLite数据库 */
	private UserDetailDB db;
	
	public CreateProject(Context context) {
		if (context != null) {
			db = new UserDetailDB(context);
		}
	}
	
	
	public List<ProjectDetailInfo> getCreateProject(String owner_id){
		List<ProjectDetailInfo> myProInfo = null;
		SQLiteDatabase sd = db.getReadableDatabase();
		Cursor result = sd.query("create_project", null, "owner_id=?", new String[]{owner_id}, null, null, null);
		try {
			// Maps each row onto a fresh ProjectDetailInfo, matching columns to fields.
			List<ProjectDetailInfo> tmp = Util.cursorToClass(result, new ProjectDetailInfo());
            // No rows, or any exception, falls through to return null rather than an empty list,
            // so callers must check for null.
            if (tmp.size() != 0){
            	 for (ProjectDetailInfo projectDetailInfo : tmp) {
                     // index_id is the link to create_partners.p_id, the same key that
                     // cachePartnersData writes.
                     projectDetailInfo.partner = getPartners(projectDetailInfo.index_id);
                 }
            	 return tmp;
 			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (result != null) {
				result.close();
			}
		}
		
		return myProInfo;
	}
	
	/**
	 * 获取未发布项目
	 */
	public ProjectDetailInfo getFirst(String owner_id){
		List<ProjectDetailInfo> list = getCreateProject(owner_id);
		// The first row in query order is returned; no ORDER BY is given, so SQLite decides which
		// row that is.
		if(list!=null&&list.size()>0){
			return list.get(0);
		}else{
			return null;
		}
	}
	
	/**
	 * 获取所有未发布项目
	 */
	public List<ProjectDetailInfo> getAllMyNoPublicProject(String owner_id){
		return getCreateProject(owner_id);
	}
	
    public void cacheProjectDetailData(ContentValues projectDetail ,String index_id) {
    	SQLiteDatabase sd = db.getWritableDatabase();
    	boolean isSuccess = false;
        Cursor cursor = null;
        try {
            sd.beginTransaction();
            // An empty index_id means a new row, and owner_id defaults to MyApplication.userId
            // unless the caller set it. Otherwise the row with that index_id is updated; if none
            // matches, nothing changes and nothing is inserted.
            if (TextUtils.isEmpty(index_id)) {
            	if(!projectDetail.containsKey("owner_id")){
            		projectDetail.put("owner_id", MyApplication.userId);
            	}
            	sd.insert("create_project", null, projectDetail);
            } else {
            	sd.update("create_project", projectDetail, "index_id = ?", new String[]{index_id});
            }
            sd.setTransactionSuccessful();
            isSuccess = true;
        } finally {
            if (isSuccess && cursor != null) {
                cursor.close();
            }
            // Changes commit only if setTransactionSuccessful was reached; otherwise they roll
            // back.
            sd.endTransaction();
        }
    }
    
    public void clearProjectInfo() {
    	SQLiteDatabase sd = db.getWritableDatabase();
        try {
            sd.beginTransaction();
            // Deletes rows for every owner, not just the current user, along with all their
            // partners.
            sd.delete("create_project", null, null);
            sd.delete("create_partners", null, null);
            sd.setTransactionSuccessful();
        } finally {
            sd.endTransaction();
        }
    }
    
    public Partners[] getPartners(String p_id){
    	SQLiteDatabase read = db.getReadableDatabase();
        Cursor result = read.query("create_partners", null, "p_id = ?", new String[]{p_id}, null, null, null);
        try {
            List<Partners> partners = Util.cursorToClass(result, new Partners());
            // An empty match returns null, the same as an exception does.
            if (partners.size() == 0) {
                return null;
            } else {
                Partners[] res = new Partners[partners.size()];
                return partners.toArray(res);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (result != null) {
                result.close();
            }
        }
        return null;
    }
    
    public void cachePartnersData(Partners[] partners, String p_id){
    	// A null or empty array returns at once, so it leaves the project's old partners in place
    	// instead of clearing them.
    	if (partners == null || partners.length == 0) {
            return;
        }
        if (TextUtils.isEmpty(p_id)) {
            throw new IllegalArgumentException("项目ID为空!"); 
        }
        
        SQLiteDatabase write = this.db.getWritableDatabase();
        Cursor existing = null;
        boolean cached = false;
        try {
            write.beginTransaction();
            // Deleting before inserting in one transaction makes this a full replace: two saved
            // partners followed by one new one leaves one row.
            write.delete("create_partners", "p_id = ?", new String[]{p_id});
            for (Partners p : partners) {
                ContentValues comments = object2ContentValues(Partners.class, p);
                // Put after the reflected values, so it overrides any field of the same name.
                comments.put("p_id", p_id);
                write.insert("create_partners", null, comments);
            }
            write.setTransactionSuccessful();
            cached = true;
        } finally {
            if (cached && existing != null) {
                existing.close();
            }
            write.endTransaction();
        }
    }
    
    /**
     * Copies every field declared directly on clazz (inherited fields are not included) into
     * ContentValues keyed by field name. It skips serialVersionUID, userinfo and partner, which
     * have no column. An IllegalAccessException ends the loop and returns the values collected so
     * far.
     */
    private ContentValues object2ContentValues(Class clazz, Object projectDetail) {
        ContentValues cv = new ContentValues();
        Field[] fs = clazz.getDeclaredFields();
        try {
            for (Field f : fs) {
                if ("serialVersionUID".equalsIgnoreCase(f.getName()) || "userinfo".equalsIgnoreCase(f.getName()) || "partner".equalsIgnoreCase(f.getName())) {
                    continue;
                }

                // String.valueOf turns a null field into the text "null"; Util.isNullStr below
                // decides whether that is stored.
                String value = String.valueOf(f.get(projectDetail));

                if ("pic".equalsIgnoreCase(f.getName()) && f.get(projectDetail) != null) {
                    // Joins an array field named pic: {"a.jpg","b.jpg"} becomes "[a.jpg, b.jpg]",
                    // then "a.jpg, b.jpg" once the brackets are cut.
                    value = Arrays.toString((Object[]) f.get(projectDetail));
                    value = value.substring(1, value.length() - 1);
                }

                if ("cache_time".equalsIgnoreCase(f.getName())) {
                    // Any cache_time field is replaced with the current time in whole seconds, not
                    // milliseconds.
                    long now = System.currentTimeMillis() / 1000;
                    value = String.valueOf(now);
                }

                if (!Util.isNullStr(value)) {
                    cv.put(f.getName(), value);
                }
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return cv;
    }
}
