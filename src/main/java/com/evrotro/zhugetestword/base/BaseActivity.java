/*
 * Base activity whose subclasses get an HttpConnect made in onCreate, plus a helper that tints the
 * status bar.
 */
package com.evrotro.zhugetestword.base;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;

import com.evrotro.zhugetestword.util.netutil.HttpConnect;

public class BaseActivity extends Activity {

    protected HttpConnect mHttpConnect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stays null until this runs, so a subclass must call super.onCreate before it sends any
        // request.
        mHttpConnect = new HttpConnect(this);
    }

    /**
     * 设置状态栏颜色
     *
     * @param colorRes 颜色资源
     */
    protected void setStatusBarColor(int colorRes) {
        // Window.setStatusBarColor exists only from API 21, so on older devices this call has no
        // effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(colorRes));
        }
    }
}
