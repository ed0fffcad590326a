/*
 * Copies a bundled raw SQLite resource into the app's databases directory as laohuangliv32.sqlite.
 * Before copying, it deletes two older laohuangli.sqlite files, one in the data directory and one
 * in its databases subdirectory.
 */
package com.evrotro.zhugetestword.util.otherutil;

import android.content.Context;
import android.util.Log;

import com.evrotro.zhugetestword.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DataBaseUtil {



    public static void initLaoHuangLiDataBase(Context context) {
        // mustInit is fixed to true, so each call deletes the old files and overwrites the target
        // with a fresh copy of the resource.
        boolean mustInit = true;
        final String mDatabaseName_LaoHuangLi = context.getApplicationInfo().dataDir + "/databases/laohuangliv32.sqlite";

        initLaoHuangLiDb(context, mustInit, mDatabaseName_LaoHuangLi);
    }


    private static void initLaoHuangLiDb(Context context, boolean mustInit, String mDatabaseName_LaoHuangLi) {
        Log.i("DataBaseUtil", "###initLaoHuangLiDb: "+mDatabaseName_LaoHuangLi);
        if (mustInit) {
            File file = new File(context.getApplicationInfo().dataDir + "/laohuangli.sqlite");
            if (file.exists()) {
                file.delete();
            }
            file = new File(context.getApplicationInfo().dataDir + "/databases/laohuangli.sqlite");
            if (file.exists()) {
                file.delete();
            }
            InputStream is = context.getResources().openRawResource(R.raw.laohuangliv32);
            FileOutputStream fos = null;
            try {
                // FileOutputStream throws FileNotFoundException here if the databases directory
                // does not exist yet.
                fos = new FileOutputStream(mDatabaseName_LaoHuangLi);
                // The data is copied 8 KB at a time, and each write uses only the count bytes that
                // were read, so the last partial block is not padded.
                byte[] buffer = new byte[8192];
                int count;
                while ((count = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, count);
                }
                is.close();
                fos.close();
            } catch (FileNotFoundException e) {
                Log.e("LaoHuangLiDbHelper", "File not found");
                e.printStackTrace();
            } catch (IOException e) {
                Log.e("LaoHuangLiDbHelper", "IO exception");
                e.printStackTrace();
            } catch (Exception e) {
                Log.e("LaoHuangLiDbHelper", "exception " + e.toString());
            }
        }
    }
}
