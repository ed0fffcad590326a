/*
 * Shows the given text in a short toast.
 */
package com.evrotro.zhugetestword.util.otherutil;

import android.content.Context;

public class ToastUtil {

    public static void Toast(Context context, String text) {
        android.widget.Toast.makeText(context, text, android.widget.Toast.LENGTH_SHORT).show();
    }
}
