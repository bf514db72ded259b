/*
 * Renders the home page's row of entry tiles from `DebugBean` names. The icon is picked by
 * position for the first four tiles. The `isSliding` flag switches every row between two layouts;
 * the sliding one sizes each tile to a quarter of the screen width. A tap reads the tile's own
 * label text. Three labels post an `EventBean` with code 10193 and a fragment name through
 * `EventBusUtil`, and the fourth starts `NewTrainActivity`.
 */
package com.gallarex.cec.view.main.home.adapter;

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
import com.gallarex.cec.bean.DebugBean;
import com.gallarex.cec.bean.EventBean;
import com.gallarex.cec.util.DimenUtils;
import com.gallarex.cec.util.EventBusUtil;
import com.gallarex.cec.util.UiUtils;
import com.gallarex.cec.view.main.home.NewTrainActivity;

import java.util.ArrayList;
import java.util.List;

public class HomeHorizontalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<DebugBean> list = new ArrayList<>();
    /**
     * View-type constants: 0 selects the sliding layout and `TwoHolder`, 1 the fixed layout and
     * `OneHolder`.
     */
    private int SLIDING = 0;
    private int NOT_SLIDING = 1;
    /**
     * Applies to all rows at once, so every position reports the same view type.
     */
    private boolean isSliding = false;

    public HomeHorizontalAdapter(Context context) {
        super();
        this.context = context;
    }

    public void setList(List<DebugBean> list){
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * The view type changes for every position, so after this redraw RecyclerView inflates holders
     * of the other type instead of rebinding old ones.
     */
    public void setSliding(boolean isSliding){
        this.isSliding = isSliding;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {

        return isSliding ? SLIDING : NOT_SLIDING;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {

        if (viewType == NOT_SLIDING){
            return new OneHolder(LayoutInflater.from(context).inflate(R.layout.item_home_horizontal_one, viewGroup, false));
        }else {
            return new TwoHolder(LayoutInflater.from(context).inflate(R.layout.item_home_horizontal_two, viewGroup, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {

        // Branches on the holder's class rather than on `isSliding`, so each holder is bound with
        // the fields of the layout it was created from.
        if (viewHolder instanceof OneHolder){
            final OneHolder holder = (OneHolder) viewHolder;
            holder.mTvName.setText(list.get(position).getName());

            holder.mLinearHomeHorizontalContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Jump(holder, null);
                }
            });

            // Only positions 0 to 3 get an icon. A tile at position 4 or later keeps whatever icon
            // its layout or recycled holder already had.
            switch (position){
                case 0:
                    holder.mIvIcon.setImageDrawable(UiUtils.getDrawable(R.mipmap.ic_home_train));
                    break;
                case 1:
                    holder.mIvIcon.setImageDrawable(UiUtils.getDrawable(R.mipmap.ic_home_meeting));
                    break;
                case 2 :
                    holder.mIvIcon.setImageDrawable(UiUtils.getDrawable(R.mipmap.ic_home_cooperation));
                    break;
                case 3 :
                    holder.mIvIcon.setImageDrawable(UiUtils.getDrawable(R.mipmap.ic_home_medical_equipment));
                    break;
            }
        }else {

            final TwoHolder holder = (TwoHolder) viewHolder;

            ViewGroup.LayoutParams params = holder.mLinearHomeHorizontalContent.getLayoutParams();

            // Fit four entries across the screen width
            int screenWidth = DimenUtils.getScreenWidth(context,true);
            int common = 30;
            // Integer division truncates before conversion. For example, a width of 360 gives (360
            // − 30) / 4 = 82, which `dp2px` then converts, so the value from `getScreenWidth` is
            // treated as dp.
            params.width= DimenUtils.dp2px( (screenWidth-common)/4);
            holder.mLinearHomeHorizontalContent.setLayoutParams(params);

            holder.mTvName.setText(list.get(position).getName());

            holder.mLinearHomeHorizontalContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Passes `null` for the unused holder; `Jump` uses that `null` to pick which
                    // holder's label to read.
                    Jump(null, holder);
                }
            });

            switch (position){
                case 0:
                    holder.mIvIcon.setImageDrawable(UiUtils.getDrawable(R.mipmap.ic_home_train));
                    break;
                case 1:
                    holder.mIvIcon.setImageDrawable(UiUtils.getDrawable(R.mipmap.ic_home_meeting));
                    break;
                case 2 :
                    holder.mIvIcon.setImageDrawable(UiUtils.getDrawable(R.mipmap.ic_home_cooperation));
                    break;
                case 3 :
                    holder.mIvIcon.setImageDrawable(UiUtils.getDrawable(R.mipmap.ic_home_medical_equipment));
                    break;
            }
        }
    }

    // Opens the screen matching the tapped entry's label
    private void Jump(OneHolder one, TwoHolder two){

        if (one == null){
            // Matches the trimmed label against four fixed strings. Any other label, including a
            // renamed one, makes the tap do nothing.
            switch (two.mTvName.getText().toString().trim()){
                case "药械百科":
                    EventBusUtil.sendEvent(new EventBean(10193,"MedicalEquipmentFragment"));
                    break;
                case "相关会议":
                    EventBusUtil.sendEvent(new EventBean(10193,"AboutMeetDetailsFragment"));
                    break;
                case "国际合作":
                    EventBusUtil.sendEvent(new EventBean(10193,"InternationalCooperationFragment"));
                    break;

                case "培训学院":
                    // The context must be an `Activity` for this cast to succeed.
                    NewTrainActivity.start((Activity)context);
                    break;
            }
        }else {
            // Same mapping as the branch above, applied to the fixed-layout holder's label.
            switch (one.mTvName.getText().toString().trim()){
                case "药械百科":
                    EventBusUtil.sendEvent(new EventBean(10193,"MedicalEquipmentFragment"));
                    break;
                case "相关会议":
                    EventBusUtil.sendEvent(new EventBean(10193,"AboutMeetDetailsFragment"));
                    break;
                case "国际合作":
                    EventBusUtil.sendEvent(new EventBean(10193,"InternationalCooperationFragment"));
                    break;

                case "培训学院":
                    NewTrainActivity.start((Activity)context);
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {

        // Guards against a null list from `setList`.
        return list != null ? list.size() : 0;
    }

    class OneHolder extends RecyclerView.ViewHolder{

        private ImageView mIvIcon;
        private TextView mTvName;
        private LinearLayout mLinearHomeHorizontalContent;

        public OneHolder(View itemView) {

            super(itemView);
            mIvIcon = itemView.findViewById(R.id.iv_icon_itme_home_horizontal);
            mTvName = itemView.findViewById(R.id.tv_name_home_horizontal);
            mLinearHomeHorizontalContent = itemView.findViewById(R.id.linear_home_horizontal_content);
        }
    }

    /**
     * Uses the same view ids as `OneHolder`, so the two holders differ only in type and in which
     * layout they were inflated from.
     */
    class TwoHolder extends RecyclerView.ViewHolder{

        private ImageView mIvIcon;
        private TextView mTvName;
        private LinearLayout mLinearHomeHorizontalContent;

        public TwoHolder(@NonNull View itemView) {

            super(itemView);
            mIvIcon = itemView.findViewById(R.id.iv_icon_itme_home_horizontal);
            mTvName = itemView.findViewById(R.id.tv_name_home_horizontal);
            mLinearHomeHorizontalContent = itemView.findViewById(R.id.linear_home_horizontal_content);
        }
    }
}
