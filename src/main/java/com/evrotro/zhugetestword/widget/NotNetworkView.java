/*
 * A FrameLayout that inflates an empty-state layout and switches between a loading panel and a
 * no-network panel using NetWorkUtil.isConnected. The check runs once during construction and
 * again each time the view is attached to a window. When connected, both panels are hidden.
 * Otherwise the no-network panel is shown with the not_net_work string. Callers attach the refresh
 * button's handler through retry and can call loading again to re-check.
 */
package com.evrotro.zhugetestword.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrotro.zhugetestword.R;
import com.evrotro.zhugetestword.util.netutil.NetWorkUtil;

/**
 * <根据网络状态自动初始化视图，无网络时显示重试视图>
 **/
public class NotNetworkView extends FrameLayout {
    private Context context;

    private ImageView iv_loadingImg,iv_notNetImg;
    private TextView tv_desc;
    private Button but_refresh;
    private LinearLayout ll_loadingView, ll_notNetView;


    public NotNetworkView(Context context) {
        this(context, null);
    }

    public NotNetworkView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NotNetworkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        init();
    }


    private void init() {

        // The layout is inflated with a null parent and then added with addView, so the layout_
        // params on the inflated root are not applied against this frame.
        View view = LayoutInflater.from(context).inflate(R.layout.view_not_net_empty,null);

        RelativeLayout ListEmpty_RL = view.findViewById(R.id.ListEmpty_RL);
        ListEmpty_RL.setBackgroundColor(Color.parseColor("#eeeeee"));

        ll_notNetView = view.findViewById(R.id.ll_notNetView);
        ll_loadingView = view.findViewById(R.id.ll_loadingView);
        tv_desc = view.findViewById(R.id.tv_desc);
        iv_loadingImg = view.findViewById(R.id.iv_loadingImg);
        iv_notNetImg = view.findViewById(R.id.iv_notNetImg);
        but_refresh = view.findViewById(R.id.but_refresh);


        addView(view);

        loading();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Re-checks on every attach, so the view shows the current network state each time it
        // comes back on screen.
        loading();
    }


    public void error() {
        ll_loadingView.setVisibility(View.GONE);
        ll_notNetView.setVisibility(View.VISIBLE);
    }

    /**
     * Sets the message and then switches panels. The no-argument error keeps whatever text tv_desc
     * already holds.
     */
    public void error(String message) {
        tv_desc.setText(message);
        error();
    }

    public void loading() {
        // Returns early in the layout editor preview, so the preview never queries the
        // connectivity service.
        if (isInEditMode()) return;

        if (NetWorkUtil.isConnected(context)) {
            ll_loadingView.setVisibility(View.GONE);
            ll_notNetView.setVisibility(View.GONE);
        } else {
            error(context.getResources().getString(R.string.not_net_work));
        }
    }


    /**
     * Only sets the button's listener. Re-checking the network is left to the listener, for
     * example by calling loading.
     */
    public void retry(OnClickListener l) {
        but_refresh.setOnClickListener(l);
    }
}
