/*
 * Shows a startup ad screen for a few seconds and then opens MainActivity. On create it requests
 * the phone-state permission, goes fullscreen, wires the skip button and the ad image, then either
 * asks the server for the ad when online or loads the cached ad image from disk when offline. Both
 * paths end by posting one Runnable on the main Handler, which ticks once per second using
 * countDownTime and isSuccess and calls goToMainUI at the end. Tapping the ad acts on the parsed
 * StartBean and reports the click, and goToH5UI and goToMainUI remove the pending Runnable before
 * finishing.
 */
package com.evrotro.zhugetestword.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.evrotro.zhugetestword.R;
import com.evrotro.zhugetestword.bean.DataBean;
import com.evrotro.zhugetestword.bean.StartBean;
import com.evrotro.zhugetestword.service.DownloadService;
import com.evrotro.zhugetestword.util.netutil.HttpConnect;
import com.evrotro.zhugetestword.util.netutil.NetWorkUtil;
import com.evrotro.zhugetestword.util.netutil.SetRequestParams;
import com.evrotro.zhugetestword.util.otherutil.AdCacheFile;
import com.evrotro.zhugetestword.util.otherutil.AppUtil;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.xutils.common.Callback;

public class WelcomeActivity extends Activity {

    private static final String TAG = "WelcomeActivity";

    /**
     * Seconds left on the countdown; the Runnable decrements it before checking, so starting from
     * 3 the button shows 2S and then 1S.
     */
    private int countDownTime = 3;
    private ImageView iv_startAd;
    private Button but_countDown_time;
    private HttpConnect httpConnect;
    private Context context;
    private int pxLevel;
    /**
     * Whether the ad image loaded; set by the Picasso callbacks and read on every tick, so it
     * picks between the three-tick and the two-tick countdown.
     */
    private boolean isSuccess;
    private AdCacheFile adCacheFile;
    private String startImgPath;
    /**
     * Parsed ad from the server; it stays null offline, and then a tap on the image performs no ad
     * action.
     */
    private StartBean startBean;
    /**
     * Ad id from the last parsed StartBean, sent with click reports; 0 until a reply has been
     * parsed.
     */
    private int advId;
    private static final int REQUEST_READ_PHONE_STATE = 0;

    //按钮监听
    private View.OnClickListener butListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //跳转到主界面
            goToMainUI();
        }
    };
    //图片监听
    private View.OnClickListener imgListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //进行点击图片的操作
            adImgOperation();
            //如果网络连接，向服务器发送图片的点击数
            if (NetWorkUtil.isConnected(context)) {
                // The tap is acted on first and then reported with 2 as appId and the current
                // advId, so a jump to the web view happens even when offline.
                requestAdClickData(2,advId);
            }
        }
    };

    private Handler handler = new Handler();
    /**
     * Each tick first decrements countDownTime. If the image loaded, from 3 it shows 2S, then 1S,
     * and at 0 opens the main screen, about three seconds in all; if not, it repeats only while
     * the count is above 1, leaving at 1, about two seconds in all.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            countDownTime--;
            if (isSuccess) {
                if (countDownTime > 0) {
                    //文字显示倒计时
                    but_countDown_time.setText(countDownTime + "S 跳过");
                    // Reposting itself keeps a single chain of ticks; posting the Runnable a
                    // second time would make the count drop twice per second.
                    handler.postDelayed(runnable,1000);
                } else {
                    //跳转到主界面
                    goToMainUI();
                }
            } else {
                if (countDownTime > 1) {
                    handler.postDelayed(runnable,1000);
                } else {
                    //跳转到主界面
                    goToMainUI();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        context = this;
        // The permission request is asynchronous, and the screen carries on without waiting for
        // the user's answer.
        initPermission();
        setHideStatusBarAndNavigationBar();
        initUI();
        // Must follow initUI, which sets pxLevel, httpConnect and startImgPath used here.
        judgeNetWork();
    }

    //请求读取手机状态的权限
    private void initPermission() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                //未获得权限
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_READ_PHONE_STATE);
            }
        }
    }

    //隐藏状态栏与虚拟按键
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void setHideStatusBarAndNavigationBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // 全屏显示
            setTranslucentStatus(true);
            hideNavigationBar();
        }
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        // Toggles FLAG_FULLSCREEN in the window attributes: true sets the bit, false clears it,
        // and other flags are left untouched.
        final int bits = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * 隐藏虚拟按键
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void hideNavigationBar() {
        View decorView = getWindow().getDecorView();
        // IMMERSIVE_STICKY lets a swipe show the bars briefly before they hide again; these flags
        // need KITKAT, hence the version check below.
        int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    private void initUI() {
        iv_startAd = findViewById(R.id.iv_startAd);
        but_countDown_time = findViewById(R.id.but_countDown_Time);

        pxLevel = AppUtil.getPhonePxLevel(context);
        httpConnect = new HttpConnect(context);
        adCacheFile = AdCacheFile.getInstance(context);
        startImgPath = adCacheFile.getAdImageFilePath();

        but_countDown_time.setOnClickListener(butListener);
        iv_startAd.setOnClickListener(imgListener);
    }

    /**
     * actType 1 opens the ad URL in WebViewActivity and finishes; 2 starts a DownloadService
     * download and leaves the countdown running; any other value, or a null startBean, does
     * nothing.
     */
    private void adImgOperation() {
        if (startBean != null) {
            int actType = startBean.getActType();
            switch (actType){
                case 1:
                    goToH5UI(startBean);
                    break;
                case 2:
                    downloadApp(startBean);
                    break;
                default:
                    break;
            }
        }

    }

    private void goToH5UI(StartBean startBean) {
        //终结runnable
        handler.removeCallbacks(runnable);
        Intent intent = new Intent(context,WebViewActivity.class);
        intent.putExtra("url",startBean.getUrl());
        intent.putExtra("title",startBean.getTitle());
        intent.putExtra("type",1);
        startActivity(intent);
        // The Runnable was removed first, so it cannot also open MainActivity after this screen
        // has handed off to the web view.
        finish();
    }

    //后台服务
    private void downloadApp(StartBean startBean) {
        DownloadService.safeStartService(this,R.mipmap.ic_launcher,startBean.getUrl(),startBean.getTitle());
    }

    private void judgeNetWork() {
        if (NetWorkUtil.isConnected(context)) {
                // Passes 0 as lastUpdateTime and 13 as appId; on this path the countdown is
                // started by the reply callback, not here.
                requestAdData(pxLevel,0,13);
            } else {
                Picasso.with(context)
                        .load("file://" + startImgPath)
                        .into(iv_startAd, new com.squareup.picasso.Callback() {
                            @Override
                            public void onSuccess() {
                                but_countDown_time.setVisibility(View.VISIBLE);
                                isSuccess = true;
                                but_countDown_time.setText(countDownTime + "S 跳过");
                            }

                            @Override
                            public void onError() {
                                but_countDown_time.setVisibility(View.GONE);
                                isSuccess = false;
                            }
                        });

                // Started right after the load is requested, not after it finishes; isSuccess is
                // read at each tick, so a Picasso result arriving before the last tick still sets
                // the countdown length.
                handler.postDelayed(runnable,1000);
            }
    }

    private void requestAdData(int pxLevel, int lastUpdateTime, int appId) {
        SetRequestParams params = new SetRequestParams(context, "http://api.example/api/index.php");
        params.addRequestParams("interfaceName", "getBootImage");
        params.addRequestParams("screen",pxLevel);
        params.addRequestParams("lastUpdateTime",lastUpdateTime);
        params.addRequestParams("appId",appId);
        params.commit();
        httpConnect.post(params,callback);
    }

    private void requestAdClickData(int appId,int adId) {
        SetRequestParams params = new SetRequestParams(context, "http://api.example/api/index.php");
        params.addRequestParams("interfaceName", "statisticsBootAd");
        params.addRequestParams("appId",appId);
        params.addRequestParams("adId",adId);
        params.commit();
        httpConnect.post(params,clickCallback);
    }

    /**
     * Handles the ad reply: parses data into StartBean, caches and shows its first image, then
     * starts the countdown; a failed result hides the skip button.
     */
    private Callback.CommonCallback<DataBean> callback = new Callback.CommonCallback<DataBean>() {
        @Override
        public void onSuccess(DataBean result) {
            if (result.getResult().isSuccess()) {
                startBean = JSON.parseObject(result.getData(),StartBean.class);
                if (startBean != null) {
                    List<String> imageList = startBean.getImage();
                    String imageUrl = imageList.get(0);
                    advId = startBean.getAdvId();

                    //下载后缓存图片
                    adCacheFile.downloadImg(imageUrl);

                    // A non-empty URL is shown from the network with callbacks; otherwise the
                    // cached file is shown with no callback, so isSuccess stays false and the
                    // two-tick countdown applies.
                    if (!TextUtils.isEmpty(imageUrl)) {
                        Picasso.with(context).load(imageUrl)
                                .into(iv_startAd, new com.squareup.picasso.Callback() {
                                    @Override
                                    public void onSuccess() {
                                        but_countDown_time.setVisibility(View.VISIBLE);
                                        isSuccess = true;
                                        but_countDown_time.setText(countDownTime + "S 跳过");
                                    }

                                    @Override
                                    public void onError() {
                                        but_countDown_time.setVisibility(View.GONE);
                                        isSuccess = false;
                                    }
                                });
                    } else {
                        //直接获取本地文件夹下的缓存图片
                        Picasso.with(context).load("file://" + startImgPath).into(iv_startAd);
                    }
                }

            } else {
                // A failed result hides the skip button and selects the two-tick countdown.
                but_countDown_time.setVisibility(View.GONE);
                isSuccess = false;
            }

            // The reply can arrive after the user has already left, for example by tapping the
            // image, so the countdown starts only while the activity is still running.
            if (!isFinishing()) {
                handler.postDelayed(runnable,1000);
            }

        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            if (ex != null) {
                ex.printStackTrace();
                // A network failure also falls back to the two-tick countdown, so the screen still
                // moves on.
                isSuccess = false;
                if (!isFinishing()) {
                    handler.postDelayed(runnable,1000);
                }
            }
        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {

        }

        @Override
        public void onFinished() {

        }
    };

    /**
     * Receives click-report replies; nothing in the screen's flow depends on their outcome.
     */
    private Callback.CommonCallback<DataBean> clickCallback = new Callback.CommonCallback<DataBean>() {
        @Override
        public void onSuccess(DataBean result) {
            if (result.getResult().isSuccess()) {

            }

        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            ex.printStackTrace();
        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {

        }

        @Override
        public void onFinished() {

        }
    };

    //跳转到MainActivity
    private void goToMainUI() {
        //终结runnable
        handler.removeCallbacks(runnable);
        Intent intent = new Intent(context, MainActivity.class);
        startActivity(intent);
        // finish() keeps the welcome screen out of the back stack, so back from MainActivity does
        // not return here.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Must stay paired with the MobclickAgent.onPause call in onPause for the analytics
        // session of this screen.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(handler!=null){
            // Removes a pending tick so goToMainUI cannot run after the activity is destroyed.
            handler.removeCallbacks(runnable);
        }

    }
}
