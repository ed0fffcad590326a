/*
 * Application subclass that, when the process starts, configures MobclickAgent and x, then makes
 * sure laohuangliv32.sqlite exists under the app's databases directory. onCreate stores the
 * context first, because initDB hands it to DataBaseUtil. initDataBase creates the directory if
 * needed and overwrites an existing file in place when it is smaller than the bundled raw
 * resource. It passes the missing-file case on to initDB.
 */
package com.evrotro.zhugetestword.base;

import android.app.Application;
import android.content.Context;

import com.evrotro.zhugetestword.R;
import com.evrotro.zhugetestword.util.otherutil.DataBaseUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.xutils.x;

public class BaseApplication extends Application {
    private Context context;

    @Override
    public void onCreate() {
        super.onCreate();

        // This field must be set before initDataBase runs, since initDB passes it to DataBaseUtil.
        context = this; //应用上下文获取
        MobclickAgent.setDebugMode(true);
        MobclickAgent.openActivityDurationTrack(false);
        x.Ext.init(this);
        initDataBase();
    }

    /**
     * 准备本地老黄历数据库文件，
     * 若已存在的文件比 res/raw 中的数据库小，则用 res/raw 中的数据库覆盖
     */
    private void initDataBase() {

        /**
         * 获取本应用数据库文件
         */
        boolean mustInit = false;
        String DB_PATH = this.getApplicationInfo().dataDir + "/databases";
        String DATABASE_FILENAME = DB_PATH + "/laohuangliv32.sqlite";
        // 判断目录是否存在，不存在则创建该目录
        File dbDirPath = new File(DB_PATH);
        if (!dbDirPath.exists()) {
            dbDirPath.mkdirs();
        }
        // 数据库文件是否存在
        File f = new File(DATABASE_FILENAME);
        if (!f.exists()) {
            mustInit = true;
        } else {
            // 如果数据库文件存在，当数据库更新的时候，要删除
            InputStream is = getResources().openRawResource(R.raw.laohuangliv32);
            try {
                // The copy runs only when the existing file is shorter than the count
                // is.available() reports. For example, a 100 KB file against a 200 KB resource is
                // overwritten, while an equal or larger file is kept untouched.
                if (f.length() < is.available()) {
                    f.delete();
                    FileOutputStream fos = new FileOutputStream(f);
                    byte[] buffer = new byte[8192];
                    int count;
                    while ((count = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, count);
                    }
                    fos.close();
                }
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // mustInit is true only when no file existed. A replaced or kept file leaves it false, so
        // initDB does nothing in that case.
        initDB(mustInit);
    }

    //初始化数据库

    private void initDB(boolean mustInit) {
        /**
         * 获取老黄历数据库文件
         */
        if (mustInit) {
            Thread mThread = new Thread() {
                @Override
                public void run() {
                    DataBaseUtil.initLaoHuangLiDataBase(context);
                }
            };
            mThread.start();
            DataBaseUtil.initLaoHuangLiDataBase(context);
        }
    }
}
