/*
 * Fills a fixed five-row list. Row 0 is a banner built from the CecContentBean ads, and rows 1 to
 * 4 are tile grids whose labels, icons and taps come from fixed indices of the ClientBean list:
 * row 1 uses entries 0 to 5, and rows 2 to 4 use entries 6 to 8, 9 to 11 and 12 to 14. The owner
 * supplies data through setBean and setList, and each call rebinds every row. Every tap except the
 * row-1 registration tile first passes checkSignUp, which stops users who have no conference user
 * record and offers them registration. A tap then either opens WebActivity with the entry's
 * outlink or posts an EventBean naming a fragment through EventBusUtil, and registration runs
 * getDoctorInfo, whose picker result starts CecMeetSignUpActivity.
 */
package com.gallarex.cec.view.main.cec.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.gallarex.cec.R;
import com.gallarex.cec.api.UserService;
import com.gallarex.cec.bean.AdsListBean;
import com.gallarex.cec.bean.BaseBean;
import com.gallarex.cec.bean.EventBean;
import com.gallarex.cec.bean.MeProfessionalBean;
import com.gallarex.cec.bean.cec.CecContentBean;
import com.gallarex.cec.bean.cec.CecNvaBean;
import com.gallarex.cec.http.HttpClient;
import com.gallarex.cec.http.HttpParams;
import com.gallarex.cec.http.MyCallback;
import com.gallarex.cec.util.DialogUtils;
import com.gallarex.cec.util.EventBusUtil;
import com.gallarex.cec.util.ImageLoader;
import com.gallarex.cec.util.JumpUtils;
import com.gallarex.cec.util.LoadingUtils;
import com.gallarex.cec.util.LogUtils;
import com.gallarex.cec.util.SPUtils;
import com.gallarex.cec.util.UiUtils;
import com.gallarex.cec.util.UserUtils;
import com.gallarex.cec.view.WebActivity;
import com.gallarex.cec.view.login.LoginActivity;
import com.gallarex.cec.view.main.cec.CecMeetSignUpActivity;
import com.gallarex.cec.view.main.cec.MeetReportsActivity;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * Row type depends only on position, and getItemCount is fixed at 5, so which entries a row reads
 * never depends on how many entries arrived. Missing entries are handled by catching out-of-range
 * reads in onBindViewHolder and by size checks in each click handler.
 */
public class CECListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types returned by getItemViewType: HEAD for position 0 and CONTENT for the four tile
     * rows.
     */
    private static final int HEAD = 0;
    private static final int CONTENT = 1;
    //保存切换语言的变量
    private boolean isEnglish = false;
    //轮播图地址集合
    private List<String> bannerList = new ArrayList<>();
    /**
     * Holds the banner ads, the config read by tile taps and the user record that checkSignUp
     * tests. It stays null until setBean, and checkSignUp lets taps through while it is null.
     */
    private CecContentBean bean;
    //数据集合
    private List<CecNvaBean.ClientBean> list = new ArrayList<>();

    //上下文
    @SuppressLint("StaticFieldLeak")
    public Context context;
    /**
     * Rebuilt on each successful getDoctorInfo call and shown at once.
     */
    private OptionsPickerView optionsPickerView;
    /**
     * optionsItems and optionsItems2 are parallel: sub-list i of optionsItems2 belongs to item i
     * of optionsItems, and the picker's selection handler indexes both with the same first-column
     * index.
     */
    private List<String> optionsItems = new ArrayList<>();
    private List<List<String>> optionsItems2 = new ArrayList<>();
    /**
     * Replaced, not appended to, by each profession fetch.
     */
    private List<MeProfessionalBean> meProfessionalBeans = new ArrayList<>();
    /**
     * Shared by all click handlers. Each handler that sends a bundle assigns a new one first, so a
     * posted event does not share its bundle with an earlier event.
     */
    private Bundle bundle;

    /**
     * Click handlers cast this context to Activity, so it has to be an Activity for tile taps to
     * work.
     */
    public CECListAdapter(Context context) {
        this.context = context;

    }

    /**
     * Rebinds all five rows, because both the banner row and the row-1 user tile read this bean.
     */
    public void setBean(CecContentBean bean) {
        this.bean = bean;
        notifyDataSetChanged();
    }

    /**
     * 设置数据
     */
    public void setList(List<CecNvaBean.ClientBean> list) {
        // The adapter keeps the caller's list object itself, so a later addList appends into that
        // same object.
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * 添加数据
     */
    public void addList(List<CecNvaBean.ClientBean> list) {
        // Entries beyond index 14 are never shown, because each row reads fixed indices and
        // getItemCount stays at 5.
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * 切换语言适配器
     */
    public void setEnglish() {
        // Only rebinds. The language is read from SPUtils during binding and on each tap, so the
        // new setting has to be stored there before this call.
        notifyDataSetChanged();
    }

    /**
     * Example: position 0 gives HEAD and inflates the banner layout, while positions 1 to 4 give
     * CONTENT and inflate the tile layout.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return HEAD;
        }
        return CONTENT;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == HEAD) {
            return new HeadHolder(LayoutInflater.from(context).inflate(R.layout.item_cec_list_head, parent, false));
        } else {
            return new MyHolder(LayoutInflater.from(context).inflate(R.layout.item_cec_list, parent, false));
        }
    }

    /**
     * The listeners below capture position instead of asking the holder for it. Rows are never
     * added, removed or moved, so the bound position stays the row's position.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        if (holder instanceof MyHolder) {
            MyHolder myHolder = (MyHolder) holder;
            // Holders are recycled, so rows 2 to 4 hide the second line of tiles and child 1 of
            // rl12 here, and row 1 shows them again. Only row 1 fills all six tiles.
            int secondLine = position == 1 ? View.VISIBLE : View.GONE;
            myHolder.rl21.setVisibility(secondLine);
            myHolder.rl22.setVisibility(secondLine);
            myHolder.rl23.setVisibility(secondLine);
            myHolder.rl12.getChildAt(1).setVisibility(secondLine);

            // The bottom view appears only under the last row, position 4.
            if (position == 4) {
                myHolder.bottom.setVisibility(View.VISIBLE);
            } else {
                myHolder.bottom.setVisibility(View.GONE);
            }
            // Each branch sets the row heading, whether linearRl20 shows, and the names and
            // backgrounds of its tiles.
            if (position == 1) {
                myHolder.tvTitle.setText("参会者");
                myHolder.linearRl20.setVisibility(View.VISIBLE);
                ((ImageView) (myHolder.rl12.getChildAt(0))).setImageDrawable(UiUtils.getDrawable(R.mipmap.icon_cec_list_item_card_test));

                // One catch covers the whole block, so the first missing entry stops every later
                // line. Example: with four entries, tiles rl11, rl12, rl13 and rl21 get names,
                // list.get(4) throws, and no background is set for this row.
                try {
                    ((TextView) (myHolder.rl11.getChildAt(1))).setText(SPUtils.getIsEnglish(context) ? list.get(0).getEn_name() : list.get(0).getName());
                    ((TextView) (myHolder.rl12.getChildAt(2))).setText(SPUtils.getIsEnglish(context) ? list.get(1).getEn_name() : list.get(1).getName());
                    ((TextView) (myHolder.rl13.getChildAt(1))).setText(SPUtils.getIsEnglish(context) ? list.get(2).getEn_name() : list.get(2).getName());

                    ((TextView) (myHolder.rl21.getChildAt(1))).setText(SPUtils.getIsEnglish(context) ? list.get(3).getEn_name() : list.get(3).getName());
                    ((TextView) (myHolder.rl22.getChildAt(1))).setText(SPUtils.getIsEnglish(context) ? list.get(4).getEn_name() : list.get(4).getName());
                    ((TextView) (myHolder.rl23.getChildAt(1))).setText(SPUtils.getIsEnglish(context) ? list.get(5).getEn_name() : list.get(5).getName());
                    setBackground(list.get(0).getIconimage(), myHolder.rl11);
                    setBackground(list.get(1).getIconimage(), myHolder.rl12);
                    setBackground(list.get(2).getIconimage(), myHolder.rl13);

                    setBackground(list.get(3).getIconimage(), myHolder.rl21);
                    setBackground(list.get(4).getIconimage(), myHolder.rl22);
                    setBackground(list.get(5).getIconimage(), myHolder.rl23);
                    // For a registered user, the placeholder image is replaced with entry 1's icon
                    // in a circle, and the block below then loads the user's avatar into the same
                    // view.
                    if (bean.getUser() != null) {
                        ImageLoader.getIns(context).loadCircle(list.get(1).getIconimage(), ((ImageView) (myHolder.rl12.getChildAt(0))));
                    }
                } catch (Exception ignored) {
                }
                // A separate try lets the username and avatar appear even when the list is short
                // and the block above stopped early. The username replaces entry 1's name in the
                // same text view.
                try {
                    if (bean.getUser() != null) {
                        ((TextView) (myHolder.rl12.getChildAt(2))).setText(bean.getUser().getUsername());
                        ImageLoader.getIns(context).loadCircle(UserUtils.getUser().getAvatar(), ((ImageView) (myHolder.rl12.getChildAt(0))));
                    }
                } catch (NullPointerException ignored) {
                }
            } else if (position == 2) {
                // Rows 2 to 4 hide linearRl20, which row 1 shows, because the recycled holder may
                // have come from row 1.
                myHolder.linearRl20.setVisibility(View.GONE);
                myHolder.tvTitle.setText("专家团");
                // Only three tiles are filled, because row 2's second line is hidden; entries 6, 7
                // and 8 go to rl11, rl12 and rl13.
                try {
                    ((TextView) (myHolder.rl11.getChildAt(1))).setText(SPUtils.getIsEnglish(context) ? list.get(6).getEn_name() : list.get(6).getName());
                    ((TextView) (myHolder.rl12.getChildAt(2))).setText(SPUtils.getIsEnglish(context) ? list.get(7).getEn_name() : list.get(7).getName());
                    ((TextView) (myHolder.rl13.getChildAt(1))).setText(SPUtils.getIsEnglish(context) ? list.get(8).getEn_name() : list.get(8).getName());
                    setBackground(list.get(6).getIconimage(), myHolder.rl11);
                    setBackground(list.get(7).getIconimage(), myHolder.rl12);
                    setBackground(list.get(8).getIconimage(), myHolder.rl13);
                } catch (IndexOutOfBoundsException ignored) {
                }
            } else if (position == 3) {
                myHolder.tvTitle.setText("参展商");
                myHolder.linearRl20.setVisibility(View.GONE);
                // Row 3 uses entries 9 to 11 in the same tile order.
                try {
                    ((TextView) (myHolder.rl11.getChildAt(1))).setText(SPUtils.getIsEnglish(context) ? list.get(9).getEn_name() : list.get(9).getName());
                    ((TextView) (myHolder.rl12.getChildAt(2))).setText(SPUtils.getIsEnglish(context) ? list.get(10).getEn_name() : list.get(10).getName());
                    ((TextView) (myHolder.rl13.getChildAt(1))).setText(SPUtils.getIsEnglish(context) ? list.get(11).getEn_name() : list.get(11).getName());
                    setBackground(list.get(9).getIconimage(), myHolder.rl11);
                    setBackground(list.get(10).getIconimage(), myHolder.rl12);
                    setBackground(list.get(11).getIconimage(), myHolder.rl13);
                } catch (IndexOutOfBoundsException ignored) {
                }
            } else if (position == 4) {
                myHolder.tvTitle.setText("其他");
                myHolder.linearRl20.setVisibility(View.GONE);
                // Row 4 uses entries 12 to 14, the last entries any row shows.
                try {
                    ((TextView) (myHolder.rl11.getChildAt(1))).setText(SPUtils.getIsEnglish(context) ? list.get(12).getEn_name() : list.get(12).getName());
                    ((TextView) (myHolder.rl12.getChildAt(2))).setText(SPUtils.getIsEnglish(context) ? list.get(13).getEn_name() : list.get(13).getName());
                    ((TextView) (myHolder.rl13.getChildAt(1))).setText(SPUtils.getIsEnglish(context) ? list.get(14).getEn_name() : list.get(14).getName());
                    setBackground(list.get(12).getIconimage(), myHolder.rl11);
                    setBackground(list.get(13).getIconimage(), myHolder.rl12);
                    setBackground(list.get(14).getIconimage(), myHolder.rl13);
                } catch (IndexOutOfBoundsException ignored) {
                }
            }

            myHolder.rl11.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The registration check comes before the entry check, so an unregistered
                    // user gets the dialog even when no tiles are loaded.
                    if (!checkSignUp()) return;
                    // A tile whose entry the server did not send does nothing. Row 1 reads entry 0,
                    // rows 2 to 4 entries 6, 9 and 12.
                    if (list.size() <= (position == 1 ? 0 : 3 * position)) return;
                    // Without an outlink, the first tile of each row does its own action. Row 1
                    // posts the entry name with the config content in the user's language, row 2
                    // posts the config id, row 3 opens the config's VR location in WebActivity,
                    // and row 4 posts the credits text. With an outlink, all four rows open that
                    // link in WebActivity under the entry's name.
                    switch (position) {
                        case 1:
                            if (TextUtils.isEmpty(list.get(0).getOutlink())) {
                                bundle = new Bundle();
                                bundle.putString("8741532", list.get(0).getName());
                                bundle.putString("456132", SPUtils.getIsEnglish(context) ? bean.getConfig().getEn_content() : bean.getConfig().getContent());
                                EventBusUtil.sendEvent(new EventBean(10193, "MeetInfoDetailsFragment", bundle));
                            } else {
                                WebActivity.start((Activity) context, list.get(0).getName(), list.get(0).getOutlink());
                            }
                            break;
                        case 2:
                            if (TextUtils.isEmpty(list.get(6).getOutlink())) {
                                bundle = new Bundle();
                                bundle.putString("8741532", "" + bean.getConfig().getId());
                                EventBusUtil.sendEvent(new EventBean(10193, "CecMyTaskFragment", bundle));
                            } else {
                                WebActivity.start((Activity) context, list.get(6).getName(), list.get(6).getOutlink());
                            }
                            break;
                        case 3:
                            if (TextUtils.isEmpty(list.get(9).getOutlink())) {
                                WebActivity.start((Activity) context, list.get(9).getName(), bean.getConfig().getLocation_vr());
                            } else {
                                WebActivity.start((Activity) context, list.get(9).getName(), list.get(9).getOutlink());
                            }
                            break;
                        case 4:
                            if (TextUtils.isEmpty(list.get(12).getOutlink())) {
                                bundle = new Bundle();
                                bundle.putString("8741532", list.get(12).getName());
                                bundle.putString("456132", bean.getConfig().getCredits());
                                EventBusUtil.sendEvent(new EventBean(10193, "WebDetailsFragment", bundle));
                            } else {
                                WebActivity.start((Activity) context, list.get(12).getName(), list.get(12).getOutlink());
                            }
                            break;
                    }
                }
            });

            myHolder.rl12.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // On row 1 this tile is the registration entry itself, so it skips checkSignUp;
                    // on other rows the check applies as usual.
                    if (position != 1 && !checkSignUp()) return;
                    // Rows 2 to 4 read entries 7, 10 and 13.
                    if (list.size() <= (position == 1 ? 0 : 3 * position + 1)) return;
                    // Row 1 needs only a non-empty list, even though its case reads no entry, so
                    // with an empty list the registration tile also does nothing.
                    switch (position) {
                        case 1:
                            // A logged-in user without a user record fetches professions to start
                            // registration, while a registered user's tap does nothing. A
                            // logged-out user goes to login first. The catch covers a null bean.
                            if (SPUtils.isLogin(context)) {
                                try {
                                    if (bean.getUser() == null) {
                                        LoadingUtils.isShowing();
                                        getDoctorInfo();
                                    }
                                } catch (NullPointerException ignored) {
                                }
                            } else {
                                LoginActivity.start((Activity) context);
                            }
                            break;
                        // Without an outlink, rows 2 to 4 post the experts, company-list or poster
                        // fragment event with no bundle.
                        case 2:
                            if (TextUtils.isEmpty(list.get(7).getOutlink())) {
                                EventBusUtil.sendEvent(new EventBean(10193, "ExpertsListFragment"));
                            } else {
                                WebActivity.start((Activity) context, list.get(7).getName(), list.get(7).getOutlink());
                            }
                            break;
                        case 3:
                            if (TextUtils.isEmpty(list.get(10).getOutlink())) {
                                EventBusUtil.sendEvent(new EventBean(10193, "CecCompanyListFragment"));
                            } else {
                                WebActivity.start((Activity) context, list.get(10).getName(), list.get(10).getOutlink());
                            }
                            break;
                        case 4:
                            if (TextUtils.isEmpty(list.get(13).getOutlink())) {
                                EventBusUtil.sendEvent(new EventBean(10193, "MeetPosterFragment"));
                            } else {
                                WebActivity.start((Activity) context, list.get(13).getName(), list.get(13).getOutlink());
                            }
                            break;
                    }
                }
            });

            myHolder.rl13.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!checkSignUp()) return;
                    // Row 1 reads entry 2, rows 2 to 4 entries 8, 11 and 14.
                    if (list.size() <= (position == 1 ? 2 : 3 * position + 2)) return;
                    // The cases are listed out of order, which does not change the switch. Row 1
                    // posts the agenda event, and row 2 posts the config id for downloads. Rows 3
                    // and 4 post the entry name with the location text or with the contact text in
                    // the user's language.
                    switch (position) {
                        case 2:
                            if (TextUtils.isEmpty(list.get(8).getOutlink())) {
                                bundle = new Bundle();
                                bundle.putString("8741532", "" + bean.getConfig().getId());
                                EventBusUtil.sendEvent(new EventBean(10193, "CecDataDownloadFragment", bundle));
                            } else {
                                WebActivity.start((Activity) context, list.get(8).getName(), list.get(8).getOutlink());
                            }
                            break;
                        case 1:
                            if (TextUtils.isEmpty(list.get(2).getOutlink())) {
                                EventBusUtil.sendEvent(new EventBean(10193, "CecAgendaFragment"));
                            } else {
                                WebActivity.start((Activity) context, list.get(2).getName(), list.get(2).getOutlink());
                            }
                            break;
                        case 3:
                            if (TextUtils.isEmpty(list.get(11).getOutlink())) {
                                bundle = new Bundle();
                                bundle.putString("8741532", list.get(11).getName());
                                bundle.putString("456132", bean.getConfig().getLocation_text());
                                EventBusUtil.sendEvent(new EventBean(10193, "WebDetailsFragment", bundle));
                            } else {
                                WebActivity.start((Activity) context, list.get(11).getName(), list.get(11).getOutlink());
                            }
                            break;
                        case 4:
                            if (TextUtils.isEmpty(list.get(14).getOutlink())) {
                                bundle = new Bundle();
                                bundle.putString("8741532", list.get(14).getName());
                                bundle.putString("456132", SPUtils.getIsEnglish(context) ? bean.getConfig().getEn_contact() : bean.getConfig().getContact());
                                EventBusUtil.sendEvent(new EventBean(10193, "WebDetailsFragment", bundle));
                            } else {
                                WebActivity.start((Activity) context, list.get(14).getName(), list.get(14).getOutlink());
                            }
                            break;
                    }
                }
            });

            // rl21 to rl23 are visible only on row 1, so their handlers read fixed entries 3, 4
            // and 5 whatever the row. Each size check returns when that entry is absent.
            myHolder.rl21.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!checkSignUp()) return;
                    // Example: a list of three entries has no index 3, so the tap returns here.
                    if (list.size() <= 3) return;
                    if (TextUtils.isEmpty(list.get(3).getOutlink())) {
                        EventBusUtil.sendEvent(new EventBean(10193, "MeetLiveContentFragment"));
                    } else {
                        WebActivity.start((Activity) context, list.get(3).getName(), list.get(3).getOutlink());
                    }
                }
            });

            myHolder.rl22.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!checkSignUp()) return;
                    if (list.size() <= 4) return;
                    if (TextUtils.isEmpty(list.get(4).getOutlink())) {
                        // Without an outlink, the reports tile starts MeetReportsActivity and then
                        // also posts a MeetReportsFragment event.
                        MeetReportsActivity.start((Activity) context);
                        EventBusUtil.sendEvent(new EventBean(10193, "MeetReportsFragment"));
                    } else {
                        WebActivity.start((Activity) context, list.get(4).getName(), list.get(4).getOutlink());
                    }
                }
            });

            myHolder.rl23.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!checkSignUp()) return;
                    if (list.size() <= 5) return;
                    if (TextUtils.isEmpty(list.get(5).getOutlink())) {
                        bundle = new Bundle();
                        bundle.putString("8741532", list.get(5).getName());
                        // The hotel text follows the same language choice as the tile labels.
                        bundle.putString("456132", SPUtils.getIsEnglish(context) ? bean.getConfig().getEn_hotel() : bean.getConfig().getHotel());
                        EventBusUtil.sendEvent(new EventBean(10193, "WebDetailsFragment", bundle));
                    } else {
                        WebActivity.start((Activity) context, list.get(5).getName(), list.get(5).getOutlink());
                    }
                }
            });
        } else if (holder instanceof HeadHolder) {
            HeadHolder headHolder = (HeadHolder) holder;

            // A null bean, banner, language block or image list throws a NullPointerException,
            // which the catch at the end swallows; the banner then keeps the adapter it had
            // before.
            try {
                // bannerList is reused across binds, so clearing it first stops the banner from
                // growing with each rebind.
                bannerList.clear();
                // Each banner image is one ad's localimg, in order, so banner position i matches
                // ad i. The click handler relies on this match.
                if (SPUtils.isEnglish(context)) {
                    if (bean.getBanner().getEn().getAdslist().size() != 0) {
                        for (int i = 0; i < bean.getBanner().getEn().getAdslist().size(); i++) {
                            bannerList.add(bean.getBanner().getEn().getAdslist().get(i).getLocalimg());
                        }
                    } else {
                        // With no ads for the language, the banner falls back to a copy of the
                        // config's image list (the clear above must not empty the bean's). In that
                        // case the click handler below does nothing, because it only acts on a
                        // non-empty ad list.
                        bannerList.addAll(bean.getConfig().getEn_images_text());
                    }
                } else {
                    if (bean.getBanner().getCn().getAdslist().size() != 0) {
                        for (int i = 0; i < bean.getBanner().getCn().getAdslist().size(); i++) {
                            bannerList.add(bean.getBanner().getCn().getAdslist().get(i).getLocalimg());
                        }
                    } else {
                        bannerList.addAll(bean.getConfig().getImages_text());
                    }
                }
                // A new BannerImageAdapter is set on every bind, and it wraps the same bannerList
                // object each time.
                headHolder.banner.setAdapter(new BannerImageAdapter<String>(bannerList) {
                    @Override
                    public void onBindView(BannerImageHolder holder, String data, int position, int size) {
                        // FIT_XY stretches each image to fill the banner, whatever its aspect
                        // ratio.
                        holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        ImageLoader.getIns(context).load(data, holder.imageView);
                    }
                });
                headHolder.banner.setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(Object data, int position) {
                        // The language is read again at tap time, and the position indexes the ad
                        // list of that language.
                        if (SPUtils.isEnglish(context)) {
                            if (bean.getBanner().getEn().getAdslist().size() != 0) {
                                JumpUtils.bannerJump(context, bean.getBanner().getEn().getAdslist().get(position).getClickhref());
                            }
                        } else {
                            if (bean.getBanner().getCn().getAdslist().size() != 0) {
                                JumpUtils.bannerJump(context, bean.getBanner().getCn().getAdslist().get(position).getClickhref());
                            }

                        }
                    }
                });
            } catch (NullPointerException ignored) {
            }
        }
    }

    /**
     * Loads the image as a bitmap in the background and sets it as the tile's whole background
     * when it is ready. Nothing here handles a failed load, so the tile keeps its current
     * background.
     */
    private void setBackground(String iconimage, final RelativeLayout rl) {
        Glide.with(context).asBitmap().load(iconimage).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource,
                                        @Nullable Transition<? super Bitmap> transition) {
                rl.setBackground(new BitmapDrawable(resource));
            }
        });
    }

    /**
     * 判断是否需要注册
     */
    private boolean checkSignUp() {
        // Returns true, letting the tap continue, while no bean is loaded or once the bean carries
        // a user. Otherwise it shows the registration dialog and returns false, so the caller
        // stops.
        if (bean == null) return true;
        if (bean.getUser() == null) {
            // The confirm button acts like the row-1 registration tile: a logged-in user without a
            // record fetches professions, and a logged-out user goes to login. The other button
            // dismisses the dialog.
            DialogUtils.showDIYDialog(context, "", "请先进行大会注册", "我要注册", false, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (SPUtils.isLogin(context)) {
                        try {
                            if (bean.getUser() == null) {
                                LoadingUtils.isShowing();
                                getDoctorInfo();
                            }
                        } catch (NullPointerException ignored) {
                        }
                    } else {
                        LoginActivity.start((Activity) context);
                    }
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtils.dissmissDialog();
                }
            });
            return false;
        }
        return true;
    }

    /**
     * Fetches the profession list and, on success, shows a two-column picker of profession names
     * and their sub-items. The user's choice starts CecMeetSignUpActivity with the config id and
     * both chosen strings.
     */
    private void getDoctorInfo() {
        //获取Retrofit接口
        HttpClient.getIns().createService(UserService.class).getProfessional(HttpParams.getIns().getProfessional()).enqueue(new MyCallback<BaseBean<List<MeProfessionalBean>>>() {
            @Override
            public void onSuccess(Response<BaseBean<List<MeProfessionalBean>>> response) {
                // The fetched list replaces the old one, and both option lists are cleared before
                // refilling, so repeated fetches do not duplicate items.
                meProfessionalBeans = response.body().data;
                optionsItems.clear();
                optionsItems2.clear();
                // Example: two professions whose getS lists hold three items and one item give
                // optionsItems of size 2 and optionsItems2 of sizes 3 and 1. Picking options1 = 0
                // and options2 = 2 then selects the first profession's third item.
                for (int i = 0; i < meProfessionalBeans.size(); i++) {
                    optionsItems.add(meProfessionalBeans.get(i).getN());
                    optionsItems2.add(meProfessionalBeans.get(i).getS());
                }
                LogUtils.e("getProfessional1", optionsItems.toString());
                LogUtils.e("getProfessional2", optionsItems2.toString());
                LoadingUtils.dismiss();
                // A new picker is built for each fetch, so it shows the latest lists.
                optionsPickerView = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        // The config id is read when the user picks, not when the fetch starts.
                        CecMeetSignUpActivity.start((Activity) context, bean.getConfig().getId() + "", optionsItems.get(options1),
                                optionsItems2.get(options1).get(options2));
                    }
                }).setSubmitText("确定")
                        .setCancelText("取消").build();
                // Passing two lists makes the second column show the sub-list of the item selected
                // in the first column.
                optionsPickerView.setPicker(optionsItems, optionsItems2);
                optionsPickerView.show();
            }

            @Override
            public void onFail(String message) {
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count is always five, the head and four tile rows, whatever the list holds.
        return 5;
    }

    /**
     * Holder for row 0; it holds only the banner.
     */
    class HeadHolder extends RecyclerView.ViewHolder {
        private Banner banner;

        @SuppressLint("WrongViewCast")
        public HeadHolder(@NonNull View itemView) {
            super(itemView);

            banner = itemView.findViewById(R.id.iv_item_cec_list_head_banner);
        }
    }

    /**
     * Holder for rows 1 to 4. Binding uses child 1 of rl11, rl13 and the second-line tiles as the
     * name TextView, and child 0 (an ImageView) and child 2 (a TextView) of rl12. item_cec_list
     * has to keep these child positions, or the casts in onBindViewHolder fail.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rl11;
        private RelativeLayout rl12;
        private RelativeLayout rl13;

        private RelativeLayout rl21;
        private RelativeLayout rl22;
        private RelativeLayout rl23;
        /**
         * Shown only on row 1.
         */
        private LinearLayout linearRl20;
        /**
         * Shown only on row 4.
         */
        private View bottom;
        private TextView tvTitle;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            rl11 = itemView.findViewById(R.id.item_cec_rl_1_1);
            rl12 = itemView.findViewById(R.id.item_cec_rl_1_2);
            rl13 = itemView.findViewById(R.id.item_cec_rl_1_3);

            rl21 = itemView.findViewById(R.id.item_cec_rl_2_1);
            rl22 = itemView.findViewById(R.id.item_cec_rl_2_2);
            rl23 = itemView.findViewById(R.id.item_cec_rl_2_3);
            linearRl20 = itemView.findViewById(R.id.linear_rl20);
            bottom = itemView.findViewById(R.id.view_bottom);
            // Holds the row heading that onBindViewHolder sets.
            tvTitle = itemView.findViewById(R.id.img_top_bg_cec_list);
        }
    }
}
