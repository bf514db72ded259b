/*
 * Binds TrainCaseBean items to rows that show a title and a background image loaded through
 * ImageLoader. Every tap opens WebActivity on the item's outlink, passing its title, description
 * and share icon, whatever the outlink holds. setList swaps the list and addList grows it, and
 * each is followed by a full redraw.
 */
package com.gallarex.cec.view.main.home.internationalcooperation;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gallarex.cec.R;
import com.gallarex.cec.bean.train.TrainCaseBean;
import com.gallarex.cec.util.ImageLoader;
import com.gallarex.cec.view.WebActivity;

import java.util.ArrayList;
import java.util.List;

public class TopAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Empty at start so addList can run before setList. setList keeps the given list itself, so
     * later addList calls add into that list.
     */
    private List<TrainCaseBean> list=new ArrayList<>();

    public void setList(List<TrainCaseBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void addList(List<TrainCaseBean> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }


    public TopAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DefaultHolder(LayoutInflater.from(context).inflate(R.layout.item_international_cooperation_top, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        DefaultHolder defaultHolder = (DefaultHolder) holder;
        defaultHolder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // context is cast to Activity here, so the adapter must be created with an
                // Activity.
                WebActivity.start((Activity) context,list.get(position).getTitle(),list.get(position).getOutlink(),list.get(position).getDescription(),list.get(position).getShareicon(), true);
            }
        });
        defaultHolder.title.setText(list.get(position).getTitle());
        ImageLoader.getIns(context).load(list.get(position).getImage(),defaultHolder.bg);
        // Only the last row, at position size-1, shows the bottom view. Setting the other rows to
        // GONE undoes state left behind by recycled holders.
        if (position==list.size()-1) {
            defaultHolder.viewBottom.setVisibility(View.VISIBLE);
        }else{
            defaultHolder.viewBottom.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // Zero rows when setList was given null.
        return list!=null?list.size():0;
    }

    /**
     * Holds the four views looked up once per inflated row, so binding does no further lookups.
     */
    class DefaultHolder extends RecyclerView.ViewHolder {
        private ImageView bg;
        private TextView title;
        private View viewBottom;
        private LinearLayout linearLayout;

        public DefaultHolder(@NonNull View itemView) {
            super(itemView);
            bg = itemView.findViewById(R.id.iv_international_cooperation_bg);
            title = itemView.findViewById(R.id.tv_international_cooperation_title);
            viewBottom=itemView.findViewById(R.id.view_bottom);
            linearLayout=itemView.findViewById(R.id.linear_content);
        }
    }

}
