/*
 * Shows the about screen: the installed version name in the title and, when the device is online,
 * an introduction, a download link and a list of recommended apps fetched from the server.
 * onCreate inflates the layout, binds views in initUI, writes the version, then calls
 * judgeNetWork. judgeNetWork either posts the getAbout request or swaps the scroll view for the
 * no-network view. The response callback fills the views and stores appUrl, which the download
 * button later hands to DownloadService. The no-network view's retry button routes back through
 * onClick to judgeNetWork.
 */
package com.evrotro.zhugetestword.activity;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evrotro.zhugetestword.R;
import com.evrotro.zhugetestword.adapter.RecyclerViewAdapter;
import com.evrotro.zhugetestword.base.BaseActivity;
import com.evrotro.zhugetestword.bean.DataBean;
import com.evrotro.zhugetestword.bean.DataHomeBean;
import com.evrotro.zhugetestword.bean.MainAppBean;
import com.evrotro.zhugetestword.bean.OtherAppBean;
import com.evrotro.zhugetestword.service.DownloadService;
import com.evrotro.zhugetestword.util.netutil.NetWorkUtil;
import com.evrotro.zhugetestword.util.netutil.SetRequestParams;
import com.evrotro.zhugetestword.widget.NotNetworkView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.xutils.common.Callback;

public class AboutActivity extends BaseActivity implements View.OnClickListener {
    private Context mContext;
    private ImageButton ib_back;
    private ScrollView sv_about;
    private LinearLayout ll_aboutView;
    private TextView tv_appTitle;
    private TextView tv_appIntroduce;
    private Button but_appDownload;
    private View view_line;
    private TextView tv_softwareRecommendation;
    private RelativeLayout rl_software;
    private RecyclerView rv_appList;
    private RecyclerViewAdapter adapter;
    /**
     * Download link from the last successful getAbout reply; it stays null until then, so a
     * download tap before the data arrives does nothing.
     */
    private String appUrl;
    private NotNetworkView view_notNet;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor(R.color.color1);
        mContext=this;
        setContentView(R.layout.activity_about);
        // initUI must run before getVersion and judgeNetWork, because both write to views that it
        // looks up.
        initUI();
        getVersion();
        judgeNetWork();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports the page's resume to Umeng analytics; it is paired with the
        // MobclickAgent.onPause call in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void initUI() {
        ib_back= findViewById(R.id.ib_back);
        ib_back.setOnClickListener(this);
        sv_about= findViewById(R.id.sv_about);
        ll_aboutView= findViewById(R.id.ll_aboutView);
        tv_appTitle= findViewById(R.id.tv_appTitle);
        tv_appIntroduce= findViewById(R.id.tv_appIntroduce);
        but_appDownload= findViewById(R.id.but_appDownload);
        but_appDownload.setOnClickListener(this);
        view_line=findViewById(R.id.view_line);
        tv_softwareRecommendation= findViewById(R.id.tv_softwareRecommendation);
        rl_software= findViewById(R.id.rl_software);
        rv_appList= findViewById(R.id.rv_appList);
        rv_appList.setLayoutManager(new LinearLayoutManager(mContext));
        adapter=new RecyclerViewAdapter(mContext);
        rv_appList.setAdapter(adapter);
        adapter.setActivity(this);
        view_notNet= findViewById(R.id.view_notNet);
        // Passes this activity as the click listener for the no-network view; onClick handles
        // R.id.but_refresh, the one id there not bound in initUI, by running judgeNetWork again.
        view_notNet.retry(this);
    }
    /**
     获取当前软件版本
     */
    private void getVersion(){
        // 获取packagemanager的实例
        PackageManager packageManager = mContext.getPackageManager();
     // getPackageName()是当前应用的包名
        PackageInfo packInfo = null;
        try {
            // Flags 0 asks only for the basic package info; with an installed version name of 1.0
            // the title reads "诸葛测字 V1.0".
            packInfo = packageManager.getPackageInfo(mContext.getPackageName(), 0);
            String version = packInfo.versionName;
            tv_appTitle.setText("诸葛测字 V"+version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
    /**
     *判断网络状态
     */
    private void judgeNetWork() {
        // This method is also re-entered from the retry button, so both branches set the
        // visibility of both views explicitly rather than relying on the layout's initial state.
        if (NetWorkUtil.isConnected(mContext)){
            sv_about.setVisibility(View.VISIBLE);
            view_notNet.setVisibility(View.GONE);
            // Requests the about data for app id 13, the same id that MainActivity sends with its
            // own requests.
            initAboutData(13);
        }else {
            sv_about.setVisibility(View.GONE);
            view_notNet.setVisibility(View.VISIBLE);
        }
    }
    /**
     *请求网络数据
     */
    private void initAboutData(int appId) {
        SetRequestParams params = new SetRequestParams(mContext, "http://api.example/lhl_new_api/index.php");
        params.addRequestParams("interfaceName", "getAbout");
        params.addRequestParams("appId",appId);
        // Parameters are always committed after the last addRequestParams call and before the
        // post; the reply arrives in callback.
        params.commit();
        mHttpConnect.post(params, callback);
    }
    /**
     * Handles the getAbout reply: the data string is parsed with fastjson into DataHomeBean, and
     * each part is applied only if present, so a reply without an app block leaves appUrl unset
     * and the download button inert.
     */
    private Callback.CommonCallback<DataBean> callback = new Callback.CommonCallback<DataBean>() {
        @Override
        public void onSuccess(DataBean result) {
            if (result.getResult().isSuccess()) {
                DataHomeBean dataHomeBean = JSON.parseObject(result.getData(), DataHomeBean.class);
                if (dataHomeBean != null) {
                    MainAppBean mainAppBean = dataHomeBean.getApp();
                    if (mainAppBean!=null){
                        String introduction = mainAppBean.getIntroduction();
                        appUrl = mainAppBean.getAndroidDownloadUrl();
                        tv_appIntroduce.setText(introduction);
                    }
                    List<OtherAppBean> softwareList = dataHomeBean.getSoftware();
                    // The divider, heading and list container are hidden together when the server
                    // sends no recommended apps (a null or empty list) and shown together
                    // otherwise, so they never appear partially.
                    if (softwareList==null||softwareList.size()==0){
                        view_line.setVisibility(View.GONE);
                        tv_softwareRecommendation.setVisibility(View.GONE);
                        rl_software.setVisibility(View.GONE);
                    }else {
                        view_line.setVisibility(View.VISIBLE);
                        tv_softwareRecommendation.setVisibility(View.VISIBLE);
                        rl_software.setVisibility(View.VISIBLE);
                        adapter.setData(softwareList);
                    }
                }
            }
        }

        // Failures, cancellation and completion are ignored; the screen keeps what the layout
        // showed initially, and the retry view stays hidden because the device was online.
        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
        }

        @Override
        public void onCancelled(CancelledException cex) {

        }

        @Override
        public void onFinished() {

        }
    };
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.but_refresh:
                judgeNetWork();
                break;
            case R.id.ib_back:
                finish();
                break;
            case R.id.but_appDownload:
                //app下载
                downloadApp();
                break;
        }
    }

    private void downloadApp() {
        // appUrl is null or empty until a successful reply carries a download URL; in that case
        // the tap is ignored.
        if (!TextUtils.isEmpty(appUrl)) {
            // Hands the URL to DownloadService together with the launcher icon and a title string.
            DownloadService.safeStartService(this, R.mipmap.ic_launcher, appUrl, "下载APP");
        }
    }
}
