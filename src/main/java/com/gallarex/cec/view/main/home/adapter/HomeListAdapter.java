/*
 * Shows a vertical list of ad images loaded from each `AdsListBean`'s local image field. Only the
 * images at positions 0 to 2 react to taps; an empty link does nothing. A link containing the
 * conference marker opens `BeforeCecActivity` with the id parsed by `cecId`. Any other link opens
 * `WebActivity` with the image title and the link. Position 2 differs only in first setting the
 * before-CEC flag in `SPUtils`.
 */
package com.gallarex.cec.view.main.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gallarex.cec.R;
import com.gallarex.cec.bean.AdsListBean;
import com.gallarex.cec.util.ImageLoader;
import com.gallarex.cec.util.SPUtils;
import com.gallarex.cec.view.WebActivity;
import com.gallarex.cec.view.main.home.BeforeCecActivity;

import java.util.ArrayList;
import java.util.List;

public class HomeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<AdsListBean> list = new ArrayList<>();

    public HomeListAdapter(Context context) {
        super();
        this.context = context;
    }

    public void setList(List<AdsListBean> list){
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {

        return new DefaultHolder(LayoutInflater.from(context).inflate(R.layout.item_home_history,viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {

        DefaultHolder holder = (DefaultHolder)viewHolder;
        // The image is loaded from `getLocalimg`, not from the click link.
        ImageLoader.getIns(context).load(list.get(position).getLocalimg(),holder.ivBg);

        holder.ivBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The switch uses the position captured at bind time; taps on images at position 3
                // or later fall through with no action.
                switch (position){
                    case 0:
                        if (!TextUtils.isEmpty(list.get(position).getClickhref())){

                            // Links containing this marker open BeforeCecActivity with everything
                            // after the marker and its slash. For example, "app/cec/index/42"
                            // passes "42".
                            if (list.get(position).getClickhref().contains("app/cec/index")){

                                BeforeCecActivity.start((Activity)context,cecId(list.get(position).getClickhref()));
                            }else {
                                WebActivity.start((Activity)context, list.get(position).getImgtitle(), list.get(position).getClickhref());

                            }

                        }
                        break;
                    case 1:

                        if (!TextUtils.isEmpty(list.get(position).getClickhref())){

                            // Same handling as position 0.
                            if (list.get(position).getClickhref().contains("app/cec/index")){

                                BeforeCecActivity.start((Activity)context,cecId(list.get(position).getClickhref()));
                            }else {
                                WebActivity.start((Activity)context, list.get(position).getImgtitle(), list.get(position).getClickhref());

                            }

                        }

                        break;
                    case 2:
                        if (!TextUtils.isEmpty(list.get(position).getClickhref())){

                            if (list.get(position).getClickhref().contains("app/cec/index")){

                                // Only position 2 stores this flag, and it does so before the
                                // activity starts.
                                SPUtils.setIsBeforeCec(context,true);
                                BeforeCecActivity.start((Activity)context,cecId(list.get(position).getClickhref()));
                            }else {
                                WebActivity.start((Activity)context, list.get(position).getImgtitle(), list.get(position).getClickhref());

                            }

                        }
                        break;
                }
            }
        });
    }

    /**
     * The conference id after "app/cec/index/" wherever the marker stands in the link; "" when
     * nothing follows it.
     */
    private static String cecId(String href) {
        // The caller has checked the link contains the marker, so `indexOf` is not −1, and the
        // 14-character prefix including the slash is skipped. For "app/cec/index/42", start is 0 +
        // 14 = 14 and the result is "42". For "app/cec/index" or "app/cec/index/", start is not
        // below the length, so the result is "".
        int start = href.indexOf("app/cec/index") + "app/cec/index/".length();
        return start < href.length() ? href.substring(start) : "";
    }

    @Override
    public int getItemCount() {

        // Unlike the other counts, this one has no null check, so the list passed to `setList`
        // must not be null.
        return list.size();
    }

    class DefaultHolder extends RecyclerView.ViewHolder {

        private ImageView ivBg;

        public DefaultHolder(View itemView) {

            super(itemView);
            ivBg = itemView.findViewById(R.id.iv_home_history);
        }
    }
}
