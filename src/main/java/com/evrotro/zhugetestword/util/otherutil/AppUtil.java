/*
 * Static helpers for the app's version name, the device id and a size level derived from the
 * screen width.
 */
package com.evrotro.zhugetestword.util.otherutil;

import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

public class AppUtil {

    /**
     * 应用的版本名
     */
    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package name gives an empty string instead of an exception.
            return "";
        }
    }

    /**
     * 设备号，没有读取手机状态的权限时为空串
     */
    public static String getDeviceId(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            return tm.getDeviceId();
        } catch (SecurityException e) {
            // A SecurityException from a missing permission gives an empty string.
            return "";
        }
    }

    /**
     * 屏幕宽度的等级，服务器据此选择启动图：720 像素以下为 1，1080 以下为 2，1440 以下为 3，其余为 4
     */
    public static int getPhonePxLevel(Context context) {
        int width = context.getResources().getDisplayMetrics().widthPixels;
        // The bounds are exclusive; for example a width of 1080 fails the test for 2 and falls
        // into level 3, while 1079 gives level 2.
        if (width < 720) {
            return 1;
        } else if (width < 1080) {
            return 2;
        } else if (width < 1440) {
            return 3;
        }
        return 4;
    }
}
