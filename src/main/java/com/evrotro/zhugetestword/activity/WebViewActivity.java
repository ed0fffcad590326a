/*
 * Shows one web page in a WebView, taking its address, heading and mode from the starting intent's
 * extras "url", "title" and "type". Pressing back always closes this screen, and in mode 1 it
 * first opens MainActivity.
 */
package com.evrotro.zhugetestword.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.evrotro.zhugetestword.R;

/**
 * 网页界面，type 为 1 时由启动页打开，离开时进入主界面
 */
public class WebViewActivity extends Activity {
    /**
     * Read once in onCreate and 0 when the extra is absent, so only an explicit 1 opens
     * MainActivity on back.
     */
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        Intent intent = getIntent();
        type = intent.getIntExtra("type", 0);
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText(intent.getStringExtra("title"));
        WebView wv_content = findViewById(R.id.wv_content);
        // A plain WebViewClient keeps links the user taps loading inside this WebView instead of
        // passing them to another app.
        wv_content.setWebViewClient(new WebViewClient());
        wv_content.loadUrl(intent.getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        if (type == 1) {
            startActivity(new Intent(this, MainActivity.class));
        }
        // Runs in both branches, so back closes the screen at once even after the user has
        // followed links inside the page.
        finish();
    }
}
