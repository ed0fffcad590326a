/*
 * Runs the main screen. The user types at least three Chinese characters, and each character's
 * stroke count is looked up in a local database. The units digits of the three counts form a
 * number whose remainder by 384 selects a row holding a poem text and a result text. startTest
 * reads the input, estimates turns it into a row id through estimatesStrokes and searchStrokes,
 * and the row's texts appear in views that initUI keeps hidden until a result arrives. On start,
 * if online, two server requests run: one decides whether the banner ad loads, and the other
 * compares the server's version with the installed one and may show an update dialog that can
 * start DownloadService.
 */
package com.evrotro.zhugetestword.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evrotro.zhugetestword.R;
import com.evrotro.zhugetestword.base.BaseActivity;
import com.evrotro.zhugetestword.bean.DataBean;
import com.evrotro.zhugetestword.bean.DataHomeBean;
import com.evrotro.zhugetestword.bean.SystemBean;
import com.evrotro.zhugetestword.bean.UpDataAppBean;
import com.evrotro.zhugetestword.db.LaoHuangLiDbHelper;
import com.evrotro.zhugetestword.service.DownloadService;
import com.evrotro.zhugetestword.util.netutil.NetWorkUtil;
import com.evrotro.zhugetestword.util.netutil.SetRequestParams;
import com.evrotro.zhugetestword.util.otherutil.AppUtil;
import com.evrotro.zhugetestword.util.otherutil.ToastUtil;
import com.evrotro.zhugetestword.widget.UpDataDialog;
import com.evrotro.zhugetestword.widget.UpDatePresenter;
import com.evrotro.zhugetestword.widget.WarningDialog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.xutils.common.Callback;

public class MainActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "MainActivity";
    private Button but_startTest;
    private Button but_about;
    private EditText et_inputText;
    private TextView tv_poetry;
    private TextView tv_poetryContent;
    private TextView tv_result;
    private TextView tv_resultContent;
    private LaoHuangLiDbHelper db;
    private Context context;
    //广告
    private AdView adView;
    private AdRequest adRequest;
    //更新App信息
    private UpDataAppBean upDataAppBean;
    /**
     * These are filled by upDataCallback from the first update entry; the dialog's action
     * callbacks read upDataState, version and apkUrl later, so they hold the values from the last
     * reply.
     */
    private int upDataState;
    private String version;
    private String androidUrl;
    private String apkUrl;
    private String introduction;
    //广告回调
    private Callback.CommonCallback<DataBean> adCallback = new Callback.CommonCallback<DataBean>() {
        // Handles the getSdkStatus reply: a system status of 1 starts loading the banner and
        // attaches adListener, and any other status hides the banner. Errors leave the banner as
        // the layout set it.
        @Override
        public void onSuccess(DataBean result) {
            if (result.getResult().isSuccess()) {
                DataHomeBean dataHomeBean = JSON.parseObject(result.getData(), DataHomeBean.class);
                if (dataHomeBean != null) {
                    SystemBean systemBean = dataHomeBean.getSystem();
                    if (systemBean.getStatus() == 1) {
                        adView.loadAd(adRequest);
                        adView.setAdListener(adListener);
                    } else {
                        adView.setVisibility(View.GONE);
                    }
                }
            }
        }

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
    /**
     * Banner visibility follows the load outcome: the banner becomes visible only in onAdLoaded
     * and is hidden on a failed load, while the other overrides only call through to the
     * superclass.
     */
    private AdListener adListener = new AdListener() {
        @Override
        public void onAdClosed() {
            super.onAdClosed();
        }

        @Override
        public void onAdFailedToLoad(int i) {
            super.onAdFailedToLoad(i);
            adView.setVisibility(View.GONE);
        }

        @Override
        public void onAdLeftApplication() {
            super.onAdLeftApplication();
        }

        @Override
        public void onAdOpened() {
            super.onAdOpened();
        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            adView.setVisibility(View.VISIBLE);
        }
    };
//更新数据回调
    private Callback.CommonCallback<DataBean> upDataCallback = new Callback.CommonCallback<DataBean>() {
        // Handles the getAppUpdate reply. Only the first entry of the update list is used; its
        // version string and the installed version name are both converted by
        // UpDatePresenter.generateVersionCode, and the dialog is built only when the server's code
        // is larger.
        @Override
        public void onSuccess(DataBean result) {
            if (result.getResult().isSuccess()) {
                DataHomeBean dataHomeBean = JSON.parseObject(result.getData(), DataHomeBean.class);
                if (dataHomeBean != null) {
                    List<UpDataAppBean> upDataAppList = dataHomeBean.getUpDataApp();
                    upDataAppBean = upDataAppList.get(0);
                    upDataState = upDataAppBean.getUpdatestate();
                    version = upDataAppBean.getVersion();
                    apkUrl = upDataAppBean.getUrl();
                    introduction = upDataAppBean.getIntroduction();
                    long newVersionCode = UpDatePresenter.generateVersionCode(version);
                    long currentVersionCode = UpDatePresenter.generateVersionCode(AppUtil.getAppVersionName(context));
                    if (newVersionCode > currentVersionCode) {
                        // The title is the app name plus the server version; with version "1.1" it
                        // ends in " V1.1".
                        String updateTitle = getResources().getString(R.string.app_name) + " V" + version;
                        UpDataDialog mDialog = UpDataDialog.from(context)
                                .withDialogType(upDataState)
                                .withUpdateTitle(updateTitle)
                                .withContentText(introduction)
                                .withAction(new UpDataDialog.UpdateActionInterface() {
                                    @Override
                                    public void onUpdateNowAction() {
                                        // On Wi-Fi the download starts at once; on any other
                                        // connection a WarningDialog must be confirmed first, and
                                        // its action runs the same upDataApp.
                                        if (NetWorkUtil.getConnectedType(context) == ConnectivityManager.TYPE_WIFI) {
                                            upDataApp();
                                        }else{
                                            WarningDialog.from(context).withAction(new WarningDialog.NextActionInterface() {
                                                @Override
                                                public void onAction() {
                                                    upDataApp();
                                                }
                                            }).show();
                                        }
                                    }

                                    @Override
                                    public void onUpdateNoLongerAction() {
                                        // Passes this server version to UpDatePresenter along with
                                        // the user's "no longer" choice.
                                        UpDatePresenter.showUpdateDialogNoLonger(context, version);
                                    }

                                    @Override
                                    public void onUpdateNextAction() {
                                        // State 1 is treated as a required update: declining
                                        // closes this activity, and below, the dialog is shown
                                        // regardless of canShowUpdateDialog. Any other state
                                        // defers the prompt through showUpdateDialogNextDay.
                                        if (upDataState == 1) {
                                            finish();
                                        } else {
                                            UpDatePresenter.showUpdateDialogNextDay(context);
                                        }
                                    }
                                });
                        // The dialog appears when UpDatePresenter allows it for this version, and
                        // always when upDataState is 1.
                        if (UpDatePresenter.canShowUpdateDialog(context, version) || upDataState == 1)
                            mDialog.show();
                    }
                }
            }
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            ex.printStackTrace();
        }

        @Override
        public void onCancelled(CancelledException cex) {

        }

        @Override
        public void onFinished() {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor(R.color.color1);
        context = this;
        setContentView(R.layout.activity_main);
        // initUI must run first, because the callbacks started by judgeNetWork use adView and
        // adRequest, which it creates.
        initUI();
        judgeNetWork();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void initUI() {
        but_about = findViewById(R.id.but_about);
        but_startTest = findViewById(R.id.but_startTest);
        et_inputText = findViewById(R.id.et_inputText);
        but_about.setOnClickListener(this);
        but_startTest.setOnClickListener(this);
        tv_poetry = findViewById(R.id.tv_poetry);
        tv_poetryContent = findViewById(R.id.tv_poetryContent);
        tv_result = findViewById(R.id.tv_result);
        tv_resultContent = findViewById(R.id.tv_resultContent);
        // The poem and result views start hidden and become visible only in startTest, when a
        // matching row has non-empty text. Later queries do not hide them again.
        tv_poetry.setVisibility(View.GONE);
        tv_poetryContent.setVisibility(View.GONE);
        tv_result.setVisibility(View.GONE);
        tv_resultContent.setVisibility(View.GONE);
        //广告
        adView = findViewById(R.id.adView);
        adRequest = new AdRequest.Builder().build();
        //数据库
        db = LaoHuangLiDbHelper.getDbHelper(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.but_startTest:
                startTest();
                break;
            case R.id.but_about:
                //去关于页面
                goToAboutUI();
                break;
        }
    }

    /**
     * 判断网络状态
     */
    private void judgeNetWork() {
        // Both requests need the network. Offline, neither runs, so the banner keeps its layout
        // state and no update check happens until the activity is created again.
        if (NetWorkUtil.isConnected(context)) {
            requestAdData(13);
            requestUpData(13);
        }
    }


    /**
     * 前往关于页面
     */
    private void goToAboutUI() {
        Intent intent = new Intent(context, AboutActivity.class);
        startActivity(intent);
    }

    /**
     * 开始测试
     */
    private void startTest() {
        hideKeyBoard();
        // The trimmed input goes to estimates, which shows a toast and returns -1 when the input
        // is too short or not Chinese.
        String inputContent = et_inputText.getText().toString().trim();
        if (estimates(inputContent) != -1) {
            // Reads the row whose id equals the computed value; shiYue goes to the poetry view and
            // signSolution to the result view.
            String sql = "select shiYue,signSolution from hl_zhuge where id='" + estimates(inputContent) + "'";
            Cursor cursor = db.getReadableDatabase().rawQuery(sql, null);
            // Nothing is shown if no row matches, and each text is shown only when it is non-empty
            // after trimming.
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                String shiYue = cursor.getString(cursor.getColumnIndex("shiYue")).trim();
                String signSolution = cursor.getString(cursor.getColumnIndex("signSolution")).trim();
                if (!TextUtils.isEmpty(shiYue)) {
                    tv_poetry.setVisibility(View.VISIBLE);
                    tv_poetryContent.setVisibility(View.VISIBLE);
                    tv_poetryContent.setText(shiYue);
                }
                if (!TextUtils.isEmpty(signSolution)) {
                    tv_result.setVisibility(View.VISIBLE);
                    tv_resultContent.setVisibility(View.VISIBLE);
                    tv_resultContent.setText(signSolution);
                }
            }
            cursor.close();

        }
    }

    /**
     * 根据前三个汉字的笔画数计算签号，无效输入时返回-1
     *
     * @param text 输入的文字
     */
    private int estimates(String text) {
        int id = -1;
        // Fewer than three characters gives the length toast; only the first three characters are
        // used, and anything after them is ignored.
        if (text != null && text.length() >= 3) {
            //截取每个字符
            String one = text.substring(0, 1);
            String two = text.substring(1, 2);
            String three = text.substring(2, 3);
            char[] charsOne = one.toCharArray();
            char[] chaTwo = two.toCharArray();
            char[] chaThree = three.toCharArray();
            // All three characters must pass checkChinese; otherwise a different toast is shown
            // and -1 is returned.
            if (checkChinese(charsOne[0]) && checkChinese(chaTwo[0]) && checkChinese(chaThree[0])) {
                //获取笔画数
                int bishuOne = estimatesStrokes(one);
                int bishuTwo = estimatesStrokes(two);
                int bishuThree = estimatesStrokes(three);
                if (bishuOne != -1 && bishuTwo != -1 && bishuThree != -1) {
                    // The three digits are joined as text, not added: strokes ending in 5, 3 and 8
                    // give "538", and 538 % 384 = 154. With digits 1 to 9 the joined number lies
                    // between 111 and 999, so the id falls between 0 and 383.
                    String bishuCountS = "" + bishuOne + bishuTwo + bishuThree;
                    int bishuCountInt = Integer.parseInt(bishuCountS);
                    id = bishuCountInt % 384;
                }
            } else {
                ToastUtil.Toast(this, getString(R.string.zhu_zishu_ischinese_hint));
            }
        } else {
            ToastUtil.Toast(this, getString(R.string.zhu_zishu_limit_hint));
        }
        return id;
    }

    /**
     * Accepts a char whose code lies in 0x4E00..0x9FBB inclusive. Letters, digits and the
     * surrogate halves that substring produces for supplementary-plane characters all fall outside
     * this range and fail.
     */
    public boolean checkChinese(char text) {
        if (text >= 0x4E00 && text <= 0x9FBB) {
            return true;
        }
        return false;
    }

    /**
     * 评估笔画数，取个位数，个位为0时记为1
     *
     * @param ziName 单个汉字
     */

    private int estimatesStrokes(String ziName) {
        int bishu = searchStrokes(ziName);
        // Keeps only the units digit and maps 0 to 1: 12 strokes give 2, 10 or 20 strokes give 1,
        // and a character missing from the table (searchStrokes returns 1) also gives 1.
        return bishu % 10 != 0 ? bishu % 10 : 1;
    }

    /**
     * 查找笔画，查不到时返回1
     *
     * @param name 单个汉字
     */
    private int searchStrokes(String name) {
        int num = 1;
        // Looks up the stroke count by an exact match on zi; the default of 1 is returned when no
        // row matches.
        String sql = "select bihuashu from hl_bishu where zi='" + name + "'";
        Cursor cursor = db.getReadableDatabase().rawQuery(sql, null);
        if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
            num = cursor.getInt(cursor.getColumnIndex("bihuashu"));
        }
        cursor.close();
        return num;
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyBoard() {
        // Hides the soft keyboard using the window token of the currently focused view, before the
        // results are shown.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 请求广告数据
     */
    private void requestAdData(int appId) {
        // The reply's system status decides, in adCallback, whether the banner loads for this app
        // id.
        SetRequestParams params = new SetRequestParams(context, "http://api.example/lhl_new_api/index.php");
        params.addRequestParams("interfaceName", "getSdkStatus");
        params.addRequestParams("appId", appId);
        params.commit();
        mHttpConnect.post(params, adCallback);
    }

    /**
     * 得到App更新的信息
     *
     * @param appId
     */
    private void requestUpData(int appId) {
        // The reply goes to upDataCallback, which compares the returned version with the installed
        // version name.
        SetRequestParams params = new SetRequestParams(context, "http://api.example/lhl_new_api/index.php");
        params.addRequestParams("interfaceName", "getAppUpdate");
        params.addRequestParams("appId", appId);
        params.commit();
        mHttpConnect.post(params, upDataCallback);
    }

    /**
     * app更新
     */
    private void upDataApp() {
        // apkUrl comes from the last update reply, and without a URL nothing happens. The Wi-Fi
        // branch and the warning dialog both reach the download through this method.
        if (!TextUtils.isEmpty(apkUrl)) {
            DownloadService.safeStartService(this, R.mipmap.ic_launcher, apkUrl, "下载APP");
        }
    }
}
