/*
 * Shows a vertical list of report titles on the home screen, one row per ReportsBean, each
 * prefixed with a middle dot. A caller supplies data through one of the setList overloads, which
 * replace the stored reference and trigger a full rebind. Tapping a title opens WebDetailsActivity
 * with that report's fields, choosing en_name or name according to SPUtils.isEnglish. The context
 * given to the constructor must be an Activity, because the click handler casts it.
 */
package com.gallarex.cec.view.main.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gallarex.cec.R;
import com.gallarex.cec.bean.cec.ReportsBean;
import com.gallarex.cec.util.DateUtil;
import com.gallarex.cec.util.JsonUtil;
import com.gallarex.cec.util.SPUtils;
import com.gallarex.cec.view.main.cec.WebDetailsActivity;

import java.util.ArrayList;
import java.util.List;

public class HomeMiddleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<ReportsBean> list = new ArrayList<>();
    private List<ReportsBean> list2 = new ArrayList<>();
    private List<ReportsBean> list3 = new ArrayList<>();
    private List<ReportsBean> list4 = new ArrayList<>();
    private List<ReportsBean> list5 = new ArrayList<>();

    public HomeMiddleAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces all five references as given, with no copy; getItemCount and onBindViewHolder read
     * list, so list alone decides how many rows appear.
     */
    public void setList(List<ReportsBean> list, List<ReportsBean> list2, List<ReportsBean> list3, List<ReportsBean> list4, List<ReportsBean> list5) {
        this.list = list;
        this.list2 = list2;
        this.list3 = list3;
        this.list4 = list4;
        this.list5 = list5;
        notifyDataSetChanged();
    }

    /**
     * Replaces only list and leaves the other four as they were; passing null shows zero rows
     * because getItemCount checks for null.
     */
    public void setList(List<ReportsBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Returns the stored reference itself, so anything the caller changes through it is the same
     * data the adapter binds from.
     */
    public List<ReportsBean> getData() {
        return list;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items instead of failing; for example setList(null) leaves
        // the view empty.
        return null != list ? list.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new DefaultHolder(LayoutInflater.from(context).inflate(R.layout.item_home_middle, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            DefaultHolder mHolder = (DefaultHolder) holder;
            // The row always shows getName behind the middle dot, whatever the language setting;
            // only the page opened on click switches to en_name.
            mHolder.title.setText("\u00b7 "+ list.get(position).getName());
            mHolder.title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every argument is read again from list at click time, using the position
                    // captured at bind time. The user object is turned into JSON text with
                    // JsonUtil, and createtime goes through DateUtil.timed before being passed.
                    WebDetailsActivity.start((Activity) context,
                            SPUtils.isEnglish(context) ?  list.get(position).getEn_name() : list.get(position).getName(),
                            list.get(position).getContent(),
                            "会议报道",
                            DateUtil.timed(list.get(position).getCreatetime()),
                            list.get(position).getViews(),
                            list.get(position).getDescription(),
                            list.get(position).getShareicon(),
                            list.get(position).getFullurl(),
                            JsonUtil.toJson(list.get(position).getUser()),
                            list.get(position).getImage(),
                            true
                    );
                }
            });

    }

    /**
     * Looks up the bottom line and the title text view once per inflated row, so binding reuses
     * them instead of searching the layout each time.
     */
    class DefaultHolder extends RecyclerView.ViewHolder {

        private View bottomline;
        private TextView title;
        private TextView title2;
        private TextView title3;
        private TextView title4;
        private TextView title5;

        public DefaultHolder(View itemView) {
            super(itemView);

            bottomline = itemView.findViewById(R.id.view_bottom_line);
            title = itemView.findViewById(R.id.tv_title);
        }
    }
}
