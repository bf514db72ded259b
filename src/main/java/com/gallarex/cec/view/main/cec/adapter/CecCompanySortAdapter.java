/*
 * Shows company categories, each as a titled row containing its own two-column grid of companies
 * driven by a CecCompanyListAdapter. The outer list comes from setList. Each bind gives the inner
 * grid a fresh adapter and that category's company list.
 */
package com.gallarex.cec.view.main.cec.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gallarex.cec.R;
import com.gallarex.cec.bean.cec.CecCompanyBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 公司分类适配器
 */
public class CecCompanySortAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<CecCompanyBean> list = new ArrayList<>();
    /**
     * Holds only the inner adapter made by the most recent bind; each row's grid keeps its own
     * adapter through setAdapter.
     */
    private CecCompanyListAdapter adapter;

    public CecCompanySortAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<CecCompanyBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DefaultHolder(LayoutInflater.from(context).inflate(R.layout.item_cec_company_sort, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        DefaultHolder viewHolder = (DefaultHolder) holder;
        viewHolder.name.setText(list.get(position).getName());
        // A new inner adapter is made on every bind, so a recycled row never keeps the previous
        // category's companies.
        adapter = new CecCompanyListAdapter(context);
        viewHolder.recyclerView.setAdapter(adapter);
        adapter.setList(list.get(position).getList());
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    class DefaultHolder extends RecyclerView.ViewHolder {
        private TextView name;
        private RecyclerView recyclerView;

        public DefaultHolder(View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.recycler_company_sort_list);
            // The grid layout is set once per created row because the holder and its RecyclerView
            // are reused across binds; the 2 gives two tiles per grid line.
            recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
            name = itemView.findViewById(R.id.tv_cec_company_sort_name);
        }
    }
}
