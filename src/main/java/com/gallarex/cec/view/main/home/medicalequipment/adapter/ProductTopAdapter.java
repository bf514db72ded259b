/*
 * Shows the horizontal category strip in CompanyProductFragment and keeps one entry selected. A
 * tap clears every flag, selects the tapped entry, redraws the strip and then reports the position
 * through the callback, so the fragment can reload with that category.
 */
package com.gallarex.cec.view.main.home.medicalequipment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.gallarex.cec.R;
import com.gallarex.cec.bean.CategoryBean;
import com.gallarex.cec.i.BaseCallBack;
import com.gallarex.cec.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class ProductTopAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<CategoryBean> list = new ArrayList<>();
    private BaseCallBack callBack;


    public ProductTopAdapter(Context context, BaseCallBack callBack) {
        this.context = context;
        this.callBack = callBack;
    }

    public void setList(List<CategoryBean> list) {
        // Only the first call fills the list; later calls return at once, so refreshes keep the
        // original categories and the current selection.
        if (this.list.size() > 0) return;
        // Puts an entry with id 0, selected from the start, at the front. Position 0 then maps to
        // the fragment's starting category 0.
        CategoryBean all = new CategoryBean();
        all.setId(0);
        all.setIcon("");
        all.setName("全部");
        all.setSelect(true);
        this.list.add(all);
        // The server's categories follow the added entry. For example, 3 categories give 4
        // entries, with the server's at positions 1 to 3.
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy; the fragment reads the tapped entry's id from it.
     */
    public List<CategoryBean> getList() {
        return list;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DefaultHolder(LayoutInflater.from(context).inflate(R.layout.item_product_top, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        DefaultHolder defaultHolder = (DefaultHolder) holder;
        defaultHolder.name.setText(list.get(position).getName());

        // The selected look and the plain look are both set explicitly, because a recycled holder
        // may still carry the other style.
        if (list.get(position).isSelect()) {
            defaultHolder.cardView.setBackground(UiUtils.getDrawable(R.drawable.bg_e72e2d_radiu_4));
            defaultHolder.name.setTextColor(UiUtils.getColor(R.color.text_white));
        } else {
            defaultHolder.cardView.setBackground(UiUtils.getDrawable(R.drawable.bg_white_lineddd_radiu_4));
            defaultHolder.name.setTextColor(UiUtils.getColor(R.color.text_black));
        }

        defaultHolder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection flag lives in the beans, so every flag is cleared before the
                // tapped one is set, leaving exactly one selected. The strip is redrawn before the
                // callback starts the reload.
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setSelect(false);
                }
                list.get(position).setSelect(true);
                notifyDataSetChanged();
                // position is an index into getList(), including the added entry at 0.
                callBack.onCallBack(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    class DefaultHolder extends RecyclerView.ViewHolder {
        private TextView name;
        private CardView cardView;

        public DefaultHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_date);
            cardView = itemView.findViewById(R.id.card_content);
        }
    }
}
