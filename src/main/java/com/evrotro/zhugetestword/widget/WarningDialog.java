/*
 * A two-button confirmation dialog whose view is built in the constructor. Cancel only dismisses;
 * sure runs the optional NextActionInterface callback and then dismisses. from and withAction both
 * return the dialog, so they can be chained before show.
 */
package com.evrotro.zhugetestword.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.evrotro.zhugetestword.R;

public class WarningDialog extends Dialog
{
    private Button but_cancel, but_sure;

    private Context mContext = null;


    private NextActionInterface nextActionInterface;

    public WarningDialog(Context context)
    {
        super(context, R.style.MyDialogStyle);
        mContext = context;
        initUI();
    }


    private void initUI()
    {
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_warning_dialog,null);

        // requestWindowFeature must come before setContentView, because Android throws if a
        // feature is requested after content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        this.setContentView(view);
        // Touching outside the dialog also closes it, without calling the callback.
        this.setCanceledOnTouchOutside(true);

        but_sure = view.findViewById(R.id.but_sure);
        but_cancel = view.findViewById(R.id.but_cancel);

        but_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });


        but_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read at click time, so calling withAction after construction
                // still takes effect.
                if (nextActionInterface!=null){
                    nextActionInterface.onAction();
                }
                dismiss();
            }
        });

    }


    //action
    public WarningDialog withAction(NextActionInterface nextActionInterface){
        this.nextActionInterface = nextActionInterface;
        return this;
    }

    public static WarningDialog from(Context context) {
        return new WarningDialog(context);
    }



    public interface NextActionInterface{
        void onAction();
    }
}
