/*
 * SQLiteOpenHelper for the local database file "userinfo.db" at schema version 13. On first
 * creation and on every upgrade it runs the same statements, read from seven raw resources.
 * loadSqlFile reads a whole resource as UTF-8 and splits it on semicolons, and initDataTable runs
 * fixed indexes from each result. Each resource must therefore hold at least as many statements as
 * are indexed: two, six or four.
 */
package com.peltevex.yuanchuangpai.ui.activitys.tabproject.createproject;

import android.content.Context;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.peltevex.yuanchuangpai.R;

import java.io.InputStream;

import org.apache.http.util.EncodingUtils;

public class UserDetailDB extends SQLiteOpenHelper {
    /** 数据库版本 */
    private static final int DATABASE_VERSION = 13;
    /**
     * Kept so that loadSqlFile can reach the app's raw resources.
     */
    private Context context;

    public UserDetailDB(Context context) {
        super(context, "userinfo.db", null, DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        initDataTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    	// Reruns the creation statements without dropping anything first, so whether existing
    	// tables and rows survive depends on the SQL text itself.
    	initDataTable(db);
    }
    
    private void initDataTable(SQLiteDatabase db) {
        String[] userSql = loadSqlFile(R.raw.user);
        String[] userSqlJudge = loadSqlFile(R.raw.user_judge);
        String[] userSqlProject = loadSqlFile(R.raw.user_project);
        String[] msgSqlList= loadSqlFile(R.raw.msg_list);
        String[] userSqlFriend= loadSqlFile(R.raw.user_contact);
        String[] projectDetailSql = loadSqlFile(R.raw.projectdetail);
        String[] createProjectSql = loadSqlFile(R.raw.create_project);
        // The statements run in this fixed order, so a statement that refers to another table
        // needs that table created earlier.
        db.execSQL(userSql[0]);
        db.execSQL(userSql[1]);
        db.execSQL(userSqlJudge[0]);
        db.execSQL(userSqlJudge[1]);
        db.execSQL(userSqlProject[0]);
        db.execSQL(userSqlProject[1]);
        
        db.execSQL(msgSqlList[0]);
        db.execSQL(msgSqlList[1]);
        db.execSQL(userSqlFriend[0]);
        db.execSQL(userSqlFriend[1]);
        
        db.execSQL(projectDetailSql[0]);
        db.execSQL(projectDetailSql[1]);
        db.execSQL(projectDetailSql[2]);
        db.execSQL(projectDetailSql[3]);
        db.execSQL(projectDetailSql[4]);
        db.execSQL(projectDetailSql[5]);   
        db.execSQL(createProjectSql[0]);   
        db.execSQL(createProjectSql[1]);   
        db.execSQL(createProjectSql[2]);   
        db.execSQL(createProjectSql[3]);
    }

    private String[] loadSqlFile(int resid) {
        Resources res = context.getResources();
        String temp = "";
        try {
            InputStream is = res.openRawResource(resid);
            // Takes available() as the full size and reads once, so the whole resource is expected
            // to arrive in that single read.
            int length = is.available();
            byte[] buffer = new byte[length];
            is.read(buffer);
            temp = EncodingUtils.getString(buffer, "UTF-8");
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If reading failed, temp is "" and the split gives one empty element, so index 1 in
        // initDataTable throws. A semicolon inside a string literal would also cut a statement in
        // two.
        return temp.split(";");
    }
}
