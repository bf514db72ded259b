/*
 * Lists the companies of one category as image-and-name tiles. On tap, a tile either opens the
 * company's external link in a web page or looks the company up by name on the server and opens
 * the first match. setList replaces the rows, onBindViewHolder fills each tile and sets its tap
 * handler, and getCompanyData issues the asynchronous search. The search callback either starts
 * the company page or shows a toast. Each row bean carries a nested company object, and its name
 * and outlink decide what a tap does.
 */
package com.gallarex.cec.view.main.cec.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gallarex.cec.R;
import com.gallarex.cec.api.UserService;
import com.gallarex.cec.bean.BaseBean;
import com.gallarex.cec.bean.ListBean;
import com.gallarex.cec.bean.cec.CompanyListBean;
import com.gallarex.cec.bean.medicalequipment.CompanyBean;
import com.gallarex.cec.bean.medicalequipment.SearchKeyBean;
import com.gallarex.cec.http.HttpClient;
import com.gallarex.cec.http.HttpParams;
import com.gallarex.cec.http.MyCallback;
import com.gallarex.cec.util.ImageLoader;
import com.gallarex.cec.util.JsonUtil;
import com.gallarex.cec.util.LoadingUtils;
import com.gallarex.cec.util.ToastUtils;
import com.gallarex.cec.view.WebActivity;
import com.gallarex.cec.view.main.home.medicalequipment.CompanyListActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * 公司列表适配器
 */
public class CecCompanyListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Starts empty so a count is ready before setList; a null list passed later yields zero rows.
     */
    private List<CompanyListBean> list = new ArrayList<>();

    public CecCompanyListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Stores the caller's list without copying and redraws every tile.
     */
    public void setList(List<CompanyListBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DefaultHolder(LayoutInflater.from(context).inflate(R.layout.item_cec_company_list, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        DefaultHolder viewHolder = (DefaultHolder) holder;
        viewHolder.name.setText(list.get(position).getName());
        // ImageLoader loads the row's image value into the tile, and this runs on every bind so a
        // recycled tile gets the new company's picture.
        ImageLoader.getIns(context).load(list.get(position).getImage(), viewHolder.img);
        viewHolder.content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoadingUtils.isShowing();
                // An empty or null outlink means there is no external page, so the company is
                // found by a name search instead. The row's company object must be non-null for
                // either branch.
                if(TextUtils.isEmpty(list.get(position).getCompany().getOutlink())){
                    //进入公司详情
                    getCompanyData(list.get(position).getCompany().getName());
                }else{
                    // With an outlink, the web page opens directly, titled with the company name
                    // and loading the outlink.
                    WebActivity.start((Activity) context, list.get(position).getCompany().getName(),list.get(position).getCompany().getOutlink());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    /**
     * 按公司名搜索
     */
    private void getCompanyData(String name) {
        // Builds the search parameters from the company name and a fixed second argument of 1,
        // then runs the request asynchronously through MyCallback.
        HttpClient.getIns().createService(UserService.class).searchCompany(HttpParams.getIns().searchCompany(name,1))
                .enqueue(new MyCallback<BaseBean<SearchKeyBean<ListBean<CompanyBean>>>>() {
                    @Override
                    public void onSuccess(Response<BaseBean<SearchKeyBean<ListBean<CompanyBean>>>> response) {
                        LoadingUtils.dismiss();
                        // Assumes the body, its data, the list and the inner data list are all
                        // present. No hits shows a not-found toast; with several hits only the one
                        // at index 0 is passed on, serialized to JSON for the next screen.
                        if(response.body().data.getList().getData().size() != 0){
                            CompanyListActivity.start((Activity) context, JsonUtil.toJson(response.body().data.getList().getData().get(0)));
                        }else{
                            ToastUtils.show(context,"未找到相关信息");
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        // On failure the message supplied by MyCallback is shown as a toast.
                        ToastUtils.show(context, msg);
                    }
                });
    }

    /**
     * Holds the tap area, image and name views, looked up once per created tile.
     */
    class DefaultHolder extends RecyclerView.ViewHolder {
        private ImageView img;
        private LinearLayout content;
        private TextView name;

        public DefaultHolder(View itemView) {
            super(itemView);
            content = itemView.findViewById(R.id.linear_content);
            img = itemView.findViewById(R.id.iv_cec_company_img);
            name = itemView.findViewById(R.id.tv_cec_company_name);
        }
    }
}
