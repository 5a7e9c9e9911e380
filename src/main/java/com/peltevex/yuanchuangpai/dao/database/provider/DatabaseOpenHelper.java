/*
 * Creates and upgrades the local SQLite database "ycpdb" at schema version 1 through a single
 * process-wide helper. onCreate builds the msg_list table (via createTables and createLetter) and
 * the partner table (via createPartner, from the PartnerColumms names) inside one transaction.
 * onUpgrade recreates msg_list only if starting its transaction throws SQLiteException; otherwise
 * existing tables are left as they are.
 */
package com.peltevex.yuanchuangpai.dao.database.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.peltevex.yuanchuangpai.dao.database.table.PartnerColumms;

/**
 * 数据库操作帮助类
 * 创建数据库、升级数据库等操作
 */
public class DatabaseOpenHelper extends SQLiteOpenHelper {
    
    private static DatabaseOpenHelper sSingleton;
    private static Context mContext;
    
    @SuppressWarnings("unused")
	private static final String TAG = "DatabaseOpenHelper";
    
    private DatabaseOpenHelper(Context context) {
        super(context, "ycpdb", null, 1);
        mContext = context;
    }
    
    /**
     * 获取继承SQLiteOpenHelper的实例
     */
    public static synchronized DatabaseOpenHelper getInstance(Context context) {
        if (sSingleton == null) {
            sSingleton = new DatabaseOpenHelper(context);
        }
        return sSingleton;
    }
    
    @Override
    public void onCreate(SQLiteDatabase db) {
    	
        try {
    		// Any exception is caught below without rethrowing, so setTransactionSuccessful is
    		// skipped and endTransaction rolls back both tables together.
    		db.beginTransaction();
	        createTables(db);
			createPartner(db);
	        db.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
        	db.endTransaction();
        }
    }

	private void createPartner(SQLiteDatabase db) {
		StringBuilder partnerStr = new StringBuilder();
		// IF NOT EXISTS makes this a no-op when the table is already present; the ID column is the
		// integer key, separate from PARTNER_ID, which is stored as text.
		partnerStr.append("CREATE TABLE IF NOT EXISTS ").append(PartnerColumms.TABLE_NAME).append(" ( ")
				.append(PartnerColumms.ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT,")
				.append(PartnerColumms.PARTNER_ID).append(" varchar(100),")
				.append(PartnerColumms.PARTNER_NAME).append(" varchar(100),")
				.append(PartnerColumms.PARTNER_ROLE_TYPE).append(" varchar(100),")
				.append(PartnerColumms.PARTNER_LAST_LOGIN).append(" varchar(100),")
				.append(PartnerColumms.PARTNER_PRE_ACHIEVE).append(" varchar(300),")
				.append(PartnerColumms.PARTNER_IMAGEPATH).append(" varchar(100),")
				.append(PartnerColumms.PARTNER_ONLINE).append(" varchar(100),")
				.append(PartnerColumms.PARTNER_STATE_CITY).append(" varchar(100),")
				.append(PartnerColumms.PARTNER_TAGS).append(" varchar(300));");
		db.execSQL(partnerStr.toString());
	}

    /**
     * 升级数据库
     * */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The catch branch runs only when beginTransaction or setTransactionSuccessful throws
        // SQLiteException; it then drops msg_list and calls onCreate, which opens its own nested
        // transaction.
        try {
    		db.beginTransaction();
    		db.setTransactionSuccessful();
        } catch (SQLiteException e) {
            /**
             * 先删除所有的表，然后再新建所有表
             * */
            dropAllTables(db);
            onCreate(db);
        } finally{
        	db.endTransaction();
        }
    }
    
    /***
     * 初始化当前软件版本相关的表和字段
     * 
     * @param db:创建表的句柄
     * ****/
    private void createTables(SQLiteDatabase db) {
    	createLetter(db);
    }
    
    /**
     * 私信列表
     * */
    private void createLetter(SQLiteDatabase db) {
    	String msgList = " (_id"+ " integer primary key autoincrement," +
    			" sender_id text,"+
    			" message text,"+
    			" update_time text," +
    			" receiver_id text," +
    			" name text,"+
    			" realname text," +
    			" small_imgpath text," +
    			" have_view text," +
    			" connect_type text," +
    			" is_collection text" +
    			" );";
    	db.execSQL("create table if not exists msg_list"+msgList);
    }

    private static void createDataViesionTable(SQLiteDatabase db) {
    }
    
    /***
     * 删除当前软件版本相关的表和字段
     * 
     * @param db:创建表的句柄
     * ****/
    private static void dropAllTables(SQLiteDatabase db) {
    	db.execSQL("drop table if exists msg_list;");
    }
    
}
