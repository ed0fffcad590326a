/*
 * Lists other apps in a RecyclerView, one row per OtherAppBean with logo, name, introduction and a
 * download button. setData replaces the whole list and redraws it. setActivity supplies the
 * Activity that each download button hands to DownloadService along with the app's Android URL and
 * name. The divider under each row is hidden only on the last row.
 */
package com.evrotro.zhugetestword.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrotro.zhugetestword.R;
import com.evrotro.zhugetestword.bean.OtherAppBean;
import com.evrotro.zhugetestword.service.DownloadService;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.MyViewHolder> {

    private Context mContext;
    private Activity mActivity;
    private List<OtherAppBean> mAppBeanList;



    public RecyclerViewAdapter(Context context) {
        mContext = context;
        mAppBeanList = new ArrayList<OtherAppBean>();
    }

    /**
     * Copies the beans into the adapter's own list, so later changes to beanList are not seen;
     * beanList must not be null, and notifyDataSetChanged redraws every row.
     */
    public void setData(List<OtherAppBean> beanList) {
        if (mAppBeanList != null) {
            mAppBeanList.clear();
            mAppBeanList.addAll(beanList);
        }
        notifyDataSetChanged();
    }

    /**
     * Call before any download button is tapped; until then mActivity is null, and the click
     * passes that null on as it is.
     */
    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_recycler_view_item,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final OtherAppBean otherAppBean = mAppBeanList.get(position);
        final String title = otherAppBean.getName();
        String appIntroduce = otherAppBean.getIntroduction();
        String imgUrl = otherAppBean.getLogo();
        final String url = otherAppBean.getAndroidUrl();

        Picasso.with(mContext).load(imgUrl).into(holder.iv_itemIcon);
        holder.tv_itemTitle.setText(title);
        holder.tv_itemIntroduce.setText(appIntroduce);

        // A new listener replaces any earlier one on a recycled holder, capturing this row's url
        // and title.
        holder.but_itemDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DownloadService.safeStartService(mActivity,R.mipmap.ic_launcher,url,title);
            }
        });
        // Rows are recycled, so visibility is set on both branches; otherwise a holder reused from
        // the last row would keep its divider hidden. With 5 items, only position 4 hides it.
        if (position == mAppBeanList.size()-1) {
            holder.view_line.setVisibility(View.GONE);
        } else {
            holder.view_line.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        return mAppBeanList.size();
    }
    class MyViewHolder extends RecyclerView.ViewHolder
    {
        private final ImageView iv_itemIcon;
        private final TextView tv_itemTitle;
        private final TextView tv_itemIntroduce;
        private final Button but_itemDownload;
        private final View view_line;

        public MyViewHolder(View itemView)
        {
            super(itemView);
            iv_itemIcon = itemView.findViewById(R.id.iv_itemIcon);
            tv_itemTitle = itemView.findViewById(R.id.tv_itemTitle);
            tv_itemIntroduce = itemView.findViewById(R.id.tv_itemIntroduce);
            but_itemDownload = itemView.findViewById(R.id.but_itemDownload);
            view_line = itemView.findViewById(R.id.view_line);
        }
    }
}
