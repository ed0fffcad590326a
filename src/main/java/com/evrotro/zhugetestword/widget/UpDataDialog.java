/*
 * A version-update dialog that is set up through chained with* setters and then shown by the
 * caller. Its views are inflated and injected with xUtils in onCreate, which Dialog runs on the
 * first show, so each with* call must come before that first show to take effect. dialogType
 * selects between two layouts. Each of the three buttons calls the matching UpdateActionInterface
 * method, if a listener is set, and then dismisses the dialog.
 */
package com.evrotro.zhugetestword.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.evrotro.zhugetestword.R;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 功能: 自定义版本更新对话框
 *
 */
public class UpDataDialog extends Dialog {

    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.tv_upDataContent)
    private TextView tv_upDataContent;
    @ViewInject(R.id.but_upDataNow)
    private Button but_upDataNow;
    @ViewInject(R.id.but_doNotPrompt)
    private Button but_doNotPrompt;
    @ViewInject(R.id.but_upDataLater)
    private Button but_upDataLater;


    private Context mContext;
    private String updateTitleString,contentTextString;
    private UpdateActionInterface updateActionInterface;

    // 0 使用 view_updata_dialog 布局，其他值使用 view_updata_dialog_other 布局
    private int dialogType = 0;

    public UpDataDialog(Context context) {
        super(context, R.style.MyDialogStyle);
        mContext = context;


    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {

            // The layout is chosen from dialogType at creation time, so changing the type after
            // the dialog has been created has no effect.
            View contentView = LayoutInflater.from(mContext).inflate(dialogType==0?R.layout.view_updata_dialog:R.layout.view_updata_dialog_other, null);

            setContentView(contentView);

            //set view
            x.view().inject(this, contentView);

            //Set Dialog position
            Window window = this.getWindow();
            // The window attributes are read and written back unchanged; only the gravity set
            // below changes the dialog's position.
            WindowManager.LayoutParams lp = window.getAttributes();

            window.setAttributes(lp);

            window.setGravity(Gravity.CENTER);//设置显示在什么位置

            this.setCancelable(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        initUI();
    }

    /**
     * Public, but it relies on the injected views, so it only works after onCreate has run.
     */
    public void initUI(){
        but_upDataNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (updateActionInterface!=null){
                    updateActionInterface.onUpdateNowAction();
                }
                // dismiss runs after the callback, and the dialog closes even when no listener is
                // set.
                UpDataDialog.this.dismiss();
            }
        });

        but_doNotPrompt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (updateActionInterface!=null){
                    updateActionInterface.onUpdateNoLongerAction();
                }
                UpDataDialog.this.dismiss();
            }
        });

        but_upDataLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (updateActionInterface!=null){
                    updateActionInterface.onUpdateNextAction();
                }
                UpDataDialog.this.dismiss();
            }
        });

        // The title and content are copied into the views only once, here, so later
        // withUpdateTitle or withContentText calls do not update a dialog that has already been
        // created.
        tv_title.setText(updateTitleString);
        tv_upDataContent.setText(contentTextString);
    }

    //更改对话类型
    public UpDataDialog withDialogType(int dialogType) {
        this.dialogType = dialogType;
        return this;
    }

    //action
    public UpDataDialog withAction(UpdateActionInterface updateActionInterface){
        this.updateActionInterface = updateActionInterface;
        return this;
    }


    //set title
    public UpDataDialog withUpdateTitle(String updateTitleString){
        this.updateTitleString = updateTitleString;
        return this;
    }

    //set content
    public UpDataDialog withContentText(String contentTextString){
        this.contentTextString = contentTextString;
        return this;
    }



    public static UpDataDialog from(Context context) {
        return new UpDataDialog(context);
    }


    /**
     * One of these is called for each button press, before the dialog dismisses. Cancelling with
     * the back key calls none of them.
     */
    public interface UpdateActionInterface{
        //立即更新
        void onUpdateNowAction();
        //稍后再说
        void onUpdateNextAction();
        //不再提示
        void onUpdateNoLongerAction();
    }
}
