/*
 * Process-wide holder of one SQLiteDatabase opened on laohuangliv32.sqlite in the app's databases
 * directory. getDbHelper builds it once under a class lock, and the first caller's Context fixes
 * the path. insert and update then run on that same shared handle, which both database getters
 * return, until closeDatabase closes it.
 */
package com.evrotro.zhugetestword.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.evrotro.zhugetestword.R;

/**
 *
 * 创建老黄历数据库操作类
 * 使用单例模式
 */
public class LaoHuangLiDbHelper {
    public static final String DB_NAME = "laohuangliv32.sqlite";
    public static final int RAW = R.raw.laohuangliv32;
    private static String DB_PATH = "";
    private SQLiteDatabase database;
    private static LaoHuangLiDbHelper dbHelper;
    public Context context;

    public static LaoHuangLiDbHelper getDbHelper(Context context) {
        if (dbHelper == null) {
            synchronized (LaoHuangLiDbHelper.class) {
                if (dbHelper == null) {
                    dbHelper = new LaoHuangLiDbHelper(context);
                }
            }
        }
        return dbHelper;
    }

    private LaoHuangLiDbHelper(Context context) {
        this.DB_PATH = context.getApplicationInfo().dataDir + "/databases";
        // openOrCreateDatabase makes an empty database when the file is absent, so the file
        // prepared at startup has to exist before the first getDbHelper call.
        database = SQLiteDatabase.openOrCreateDatabase(DB_PATH + "/" + DB_NAME, null);
        this.context = context;
        Log.i("LaoHuangLiDbHelper","###LaoHuangLiDbHelper: this.database = "+database);
    }

    /**
     * 根据表名对表进行插入操作
     */
    public long insert(ContentValues values, String tbName) {
        SQLiteDatabase db = getWritableDatabase();
        return db.insert(tbName, null, values);
    }

    /**
     * 根据id对数据库表进行修改
     */
    public long update(ContentValues values, String tbName, int id) {
        SQLiteDatabase db = getWritableDatabase();
        // The id is placed straight into the where clause; for example, id 7 gives "id=7". The
        // returned value is the number of rows changed.
        return db.update(tbName, values, "id=" + id, null);
    }

    public SQLiteDatabase getReadableDatabase() {
        return database;
    }

    public SQLiteDatabase getWritableDatabase() {
        return database;
    }


    public void closeDatabase() {
        if (database != null)
            database.close();
    }
}
