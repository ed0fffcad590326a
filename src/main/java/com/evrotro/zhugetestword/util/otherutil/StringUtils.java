/*
 * isEmpty returns true for both null and a zero-length string, through TextUtils.
 */
package com.evrotro.zhugetestword.util.otherutil;

import android.text.TextUtils;

public class StringUtils {

    public static boolean isEmpty(String str) {
        return TextUtils.isEmpty(str);
    }
}
