/*
 * Helpers that decide whether to show an update prompt, backed by the security_check
 * SharedPreferences file. A "noLonger_" flag per version suppresses prompts for that version, and
 * an integer keyed by today's yyyyMMdd date, once set, blocks prompts for the rest of the day.
 * generateVersionCode separately turns a dotted version name into a long that can be compared.
 */
package com.evrotro.zhugetestword.widget;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;

public class UpDatePresenter {
    /**
     * Weights the major part by 10^8, the minor by 10^4 and the patch by 1. For example, "2.13.5"
     * gives 200000000 + 130000 + 5 = 200130005. Null, empty or more than three parts give 0, and a
     * non-numeric part throws NumberFormatException. The ordering holds only while minor and patch
     * stay below 10000.
     */
    public static long generateVersionCode(String versionName){
        long versionCodeLong = 0;
        // The do/while(false) exists only so that empty input can break out early.
        do{
            if(versionName == null || versionName.length() <= 0)
            {
                break;
            }
            String[] versionParts = versionName.split("\\.");
            switch(versionParts.length) {
                case 1:
                    versionCodeLong = Integer.parseInt(versionParts[0])*100000000L;
                    break;
                case 2:
                    versionCodeLong = Integer.parseInt(versionParts[0])*100000000L + Integer.parseInt(versionParts[1])*10000L;
                    break;
                case 3:
                    versionCodeLong = Integer.parseInt(versionParts[0])*100000000L + Integer.parseInt(versionParts[1])*10000L
                            + Integer.parseInt(versionParts[2]);
                    break;
                default:
                    versionCodeLong = 0;
                    break;
            }
        }while(false);
        return versionCodeLong;
    }

    //判断当前是否需要显示更新对话框
    public static boolean canShowUpdateDialog(Context context,String newVersionName){

        boolean canShow = false;

        SharedPreferences sharedPreferences = context.getSharedPreferences("security_check", Context.MODE_PRIVATE);

        //判断是否选择过不再更新
        boolean showUpdateDialogNoLonger = sharedPreferences.getBoolean("noLonger_" + newVersionName, false);
        if (!showUpdateDialogNoLonger){

            //判断当天 是否显示过更新
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
            // SimpleDateFormat uses the device's default time zone, so "today" follows local time.
            String TodayString = sdf.format(new Date());
            // The default of 0 means nothing is stored for today; within this class only
            // showUpdateDialogNextDay writes 1.
            int showType = sharedPreferences.getInt(TodayString, 0);

            if (showType<1){
                canShow = true;
            }
        }

        return canShow;
    }

    //更新显示次数为 今天不再显示
    public static void showUpdateDialogNextDay(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "security_check", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String TodayString = sdf.format(new Date());
        // The key is only the date, so the mark applies to every version and stops matching once
        // the date changes. This class does not remove old date keys.
        editor.putInt(TodayString, 1);
        editor.commit();
    }

    //更新显示次数为 不再显示
    public static void showUpdateDialogNoLonger(Context context,String newVersionName){

        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "security_check", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // The flag is keyed by the exact version name, so a different newVersionName string is
        // prompted again.
        editor.putBoolean("noLonger_" + newVersionName, true);
        editor.commit();
    }


}
