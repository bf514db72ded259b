/*
 * Shows a row of images on the home screen, one per InitBean.CecBean.ImgBean item, loaded through
 * ImageLoader. setList swaps in a new list and rebinds everything; tapping an image opens
 * WebDetailsActivity with that item's details. The context given to the constructor must be an
 * Activity, because the click handler casts it.
 */
package com.gallarex.cec.view.main.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.gallarex.cec.R;
import com.gallarex.cec.bean.InitBean;
import com.gallarex.cec.util.DateUtil;
import com.gallarex.cec.util.ImageLoader;
import com.gallarex.cec.util.SPUtils;
import com.gallarex.cec.view.main.cec.WebDetailsActivity;

import java.util.ArrayList;
import java.util.List;

public class HomeMiddleHorizontalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<InitBean.CecBean.ImgBean> list = new ArrayList<>();

    public HomeMiddleHorizontalAdapter(Context context) {
        this.context = context;
    }

    /**
     * Stores the reference as given; a null list is tolerated by getItemCount, which then reports
     * zero images.
     */
    public void setList(List<InitBean.CecBean.ImgBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DefaultHolder(LayoutInflater.from(context).inflate(R.layout.item_home_middle_horizontal, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        DefaultHolder mHolder = (DefaultHolder) holder;
        // ImageLoader puts the item's image into the row's ImageView; the same image value is
        // passed on as the detail page's image argument when tapped.
        ImageLoader.getIns(context).load(list.get(position).getImage(), mHolder.img);
        mHolder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Here createtime is turned into a String with String.valueOf before
                // DateUtil.timed, and an empty string is passed where HomeMiddleAdapter passes the
                // user as JSON. Fields are read from list at click time, using the bind-time
                // position.
                WebDetailsActivity.start((Activity) context,
                        SPUtils.isEnglish(context) ?  list.get(position).getEn_name() : list.get(position).getName(),
                        list.get(position).getContent(),
                        "会议报道",
                        DateUtil.timed(String.valueOf(list.get(position).getCreatetime())),
                        list.get(position).getViews(),
                        list.get(position).getDescription(),
                        list.get(position).getShareicon(),
                        list.get(position).getFullurl(),
                        "",
                        list.get(position).getImage(),
                        true
                );
            }
        });

    }

    @Override
    public int getItemCount() {
        return null != list ? list.size() : 0;
    }

    class DefaultHolder extends RecyclerView.ViewHolder {

        private ImageView img;

        public DefaultHolder(View itemView) {
            super(itemView);

            // iv_bg is the only view looked up; it both shows the picture and receives the taps.
            img = itemView.findViewById(R.id.iv_bg);
        }
    }

}
