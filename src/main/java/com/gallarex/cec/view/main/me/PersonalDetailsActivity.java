/*
 * Shows another user's profile page. onCreateActivity reads the profile id from the launch intent,
 * builds three tabbed list fragments for that id, and then requests the profile once with an empty
 * type filter. When the response carries data it is cached in bean. setView uses it to fill the
 * header, and onClick later reads it to choose follow or unfollow and to open the introduction
 * sheet. The follow and unfollow callbacks update both the cached followed flag and the button
 * label, so the two stay in step. The ViewPager and the tab strip each pass a selection on to the
 * other, which keeps them aligned.
 */
package com.gallarex.cec.view.main.me;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.gallarex.cec.R;
import com.gallarex.cec.api.UserService;
import com.gallarex.cec.base.BaseActivity;
import com.gallarex.cec.base.BaseFragment;
import com.gallarex.cec.bean.BaseBean;
import com.gallarex.cec.bean.TabEntity;
import com.gallarex.cec.bean.me.PersonalDataBean;
import com.gallarex.cec.http.HttpClient;
import com.gallarex.cec.http.HttpParams;
import com.gallarex.cec.http.MyCallback;
import com.gallarex.cec.util.ImageLoader;
import com.gallarex.cec.util.LogUtils;
import com.gallarex.cec.util.StatusBarUtil;
import com.gallarex.cec.util.ToastUtils;
import com.gallarex.cec.util.UiUtils;
import com.gallarex.cec.util.UserUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class PersonalDetailsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Extra key shared by start, which writes it, and onCreateActivity, which reads it back as the
     * profile id.
     */
    private static final String PERSONAL_DETAILS_ID = "personal_details_id";
    /**
     * Page number sent with the header request. Nothing in this class changes it, so the header is
     * always requested for page 1.
     */
    private int page = 1;
    private TextView tvFollowText;//关注状态
    private TextView mTvName;//名字
    private ImageView avatar;//头像
    private TextView mTvIntroduction;//简介
    private ImageView ivBack;//返回
    private TextView dio;//简介
    private TextView focus;//关注
    private ViewPager viewPager;
    private CommonTabLayout tabLayout;
    private ViewPagerAdapter adapter;
    /**
     * initView fills both lists in the same order, so index i of fragmentList is the page for tab
     * i of mTabEntities.
     */
    private List<BaseFragment> fragmentList = new ArrayList<>();
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    /**
     * Profile owner's id taken from the intent extra; it is sent with the header request and
     * handed to every tab fragment.
     */
    private String id;
    private PersonalDataBean bean;
    private CardView cardView;

    /**
     * Opens this screen for the user with the given id, which travels as a string extra.
     */
    public static void start(Activity activity, String id) {
        Intent intent = new Intent(activity, PersonalDetailsActivity.class);
        intent.putExtra(PERSONAL_DETAILS_ID, id);
        activity.startActivity(intent);
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        StatusBarUtil.setLightStyleTitleBar(getActivity());
        // Read before initView because the tab fragments are created there with this id; if the
        // extra is absent the id is null.
        id = getIntent().getStringExtra(PERSONAL_DETAILS_ID);
        initView();
        // Requests the header data with no type filter, the same filter the first tab uses.
        getDta("");
    }

    /**
     * Asks UserService for the profile of id, filtered by diyname and paged by page. A success
     * caches the body's data, and only a non-null result reaches setView.
     */
    private void getDta(String diyname) {
        HttpClient.getIns().createService(UserService.class).personalInfo(HttpParams.getIns().personalInfo(id, diyname, page)).enqueue(new MyCallback<BaseBean<PersonalDataBean>>(getContext()) {
            @Override
            public void onSuccess(Response<BaseBean<PersonalDataBean>> response) {
                // bean stays null until a success with data. The follow and intro branches of
                // onClick read it.
                bean = response.body().data;
                LogUtils.e("personaldetails90", String.valueOf(bean));
                if (bean != null) {
                    setView();
                }
            }

            @Override
            public void onFail(String message) {
                // A failed header request only shows the message; the header views keep their
                // layout defaults.
                ToastUtils.show(PersonalDetailsActivity.this.getContext(), message);
            }
        });
    }

    private void setView() {
        // The followed flag picks one of two label styles: followed uses text_white on bg_d70000,
        // and not followed swaps the two colours.
        if (bean.getUser().isFollowed()) {
            tvFollowText.setText("已关注");
            tvFollowText.setTextColor(UiUtils.getColor(R.color.text_white));
            tvFollowText.setBackgroundColor(UiUtils.getColor(R.color.bg_d70000));
        } else {
            tvFollowText.setText("关注");
            tvFollowText.setTextColor(UiUtils.getColor(R.color.bg_d70000));
            tvFollowText.setBackgroundColor(UiUtils.getColor(R.color.text_white));
        }
        mTvName.setText(bean.getUser().getNickname());
        ImageLoader.getIns(getContext()).loadCircle(bean.getUser().getAvatar(), avatar);
        // The bio goes into both dio and mTvIntroduction. The next step overwrites mTvIntroduction
        // with the intro, and a NullPointerException there is swallowed, so the bio stays shown.
        dio.setText(bean.getUser().getBio());
        mTvIntroduction.setText(bean.getUser().getBio());
        try {
            mTvIntroduction.setText(bean.getUser().getIntro());
        } catch (NullPointerException e) {

        }
    }

    /**
     * Binds the header views and click targets, links the pager to the tab strip, and builds the
     * tabs. It must run after id is set because the fragments capture it.
     */
    private void initView() {
        tvFollowText = findViewById(R.id.tv_personal_user_follow_text);
        tvFollowText.setOnClickListener(this);
        mTvIntroduction = findViewById(R.id.tv_introduction);
        mTvIntroduction.setOnClickListener(this);
        avatar = findViewById(R.id.iv_personal_user_avatar);
        ivBack = findViewById(R.id.iv_personal_user_back);
        ivBack.setOnClickListener(this);
        mTvName = findViewById(R.id.tv_personal_user_name);
        dio = findViewById(R.id.tv_personal_user_unit);
        focus = findViewById(R.id.tv_personal_user_focus);
        focus.setOnClickListener(this);
        tabLayout = findViewById(R.id.tab_company_list);
        viewPager = findViewById(R.id.viewpage_company_list);
        // A limit of four pages on each side covers all three tabs, so no tab fragment is
        // destroyed and reloaded when the user switches between them.
        viewPager.setOffscreenPageLimit(4);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // A swipe moves the tab strip, and the tab listener below moves the pager, so
                // either control drives the other.
                tabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
        // Each tab is a list fragment for the same user with its own type filter: "" for "全部",
        // "case" for "文章" and "video" for "视频".
        fragmentList.add(PersonalDetailsListFragment.newInstance(id, ""));
        mTabEntities.add(new TabEntity("全部", 0, 0));
        fragmentList.add(PersonalDetailsListFragment.newInstance(id, "case"));
        mTabEntities.add(new TabEntity("文章", 0, 0));
        fragmentList.add(PersonalDetailsListFragment.newInstance(id, "video"));
        mTabEntities.add(new TabEntity("视频", 0, 0));
        // The adapter keeps the same list object, so its page count is fragmentList.size(), three
        // here.
        adapter = new ViewPagerAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(adapter);
        tabLayout.setTabData(mTabEntities);
    }


    @Override
    public void onClick(View v) {
        // Only the back button, the introduction text and the follow label are handled; taps on
        // focus match no case and do nothing.
        switch (v.getId()) {
            case R.id.iv_personal_user_back:
                finish();
                break;
            case R.id.tv_introduction: {
                try {
                    // Opens the bottom sheet with the cached intro. Before the profile loads, bean
                    // is null, the call throws, and the catch turns the tap into a no-op.
                    showBottom(getContext(), bean.getUser().getIntro());
                } catch (NullPointerException e) {

                }
            }
            break;
            // The request is chosen from the cached followed flag. The flag and label change only
            // in the success callbacks, so a failed request leaves both as they were. Before the
            // profile has arrived there is no flag, and the tap does nothing.
            case R.id.tv_personal_user_follow_text: {
                if (bean == null) {
                    break;
                }
                if (bean.getUser().isFollowed()) {
                    // The target id is the profile user's numeric id turned into a string by
                    // concatenation, and the token comes from UserUtils.
                    unFollow(UserUtils.getToken(), bean.getUser().getId() + "");
                } else {
                    setFollow(UserUtils.getToken(), bean.getUser().getId() + "");
                }
            }
            break;
        }
    }

    /**
     * Sends an unfollow for target type "user". Its parameters come from the same setFollow
     * builder used for following, and only the service method differs. On success it clears the
     * cached flag, shows the server's msg, and restores the not-followed label using a drawable
     * background.
     */
    private void unFollow(String token, String id) {
        HttpClient.getIns().createService(UserService.class).setUnFollow(HttpParams.getIns().setFollow(token, "user", id)).enqueue(new MyCallback<BaseBean>() {
            @Override
            public void onSuccess(Response<BaseBean> response) {
                bean.getUser().setFollowed(false);
                ToastUtils.show(PersonalDetailsActivity.this.getContext(), response.body().msg);
                tvFollowText.setText("关注");
                tvFollowText.setTextColor(UiUtils.getColor(R.color.bg_d70000));
                tvFollowText.setBackground(UiUtils.getDrawable(R.drawable.line_white_radiu_5));
            }

            @Override
            public void onFail(String message) {

            }
        });
    }

    /**
     * Mirror of unFollow: on success it sets the cached flag, shows the server's msg, and applies
     * the followed label style with the red-background drawable.
     */
    private void setFollow(String token, String id) {
        HttpClient.getIns().createService(UserService.class).setFollow(HttpParams.getIns().setFollow(token, "user", id)).enqueue(new MyCallback<BaseBean>() {
            @Override
            public void onSuccess(Response<BaseBean> response) {
                bean.getUser().setFollowed(true);
                ToastUtils.show(PersonalDetailsActivity.this.getContext(), response.body().msg);
                tvFollowText.setText("已关注");
                tvFollowText.setTextColor(UiUtils.getColor(R.color.text_white));
                tvFollowText.setBackground(UiUtils.getDrawable(R.drawable.line_white_bg_red_radiu_5));
            }

            @Override
            public void onFail(String message) {

            }
        });
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_personal_details;
    }


    /**
     * Pages are served from the shared fragment list by position, so the order of fragmentList is
     * the order of the tabs.
     */
    private class ViewPagerAdapter extends FragmentPagerAdapter {
        private List<BaseFragment> fragments;

        public ViewPagerAdapter(FragmentManager fm, List<BaseFragment> fragmentList) {
            super(fm);
            fragments = fragmentList;
        }

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    //弹出个人简介
    private void showBottom(Context context, String content) {
        // The dialog uses ActionSheetDialogStyle. Its content is inflated without a parent and
        // attached by setContentView below.
        final Dialog finalDialog = new Dialog(context, R.style.ActionSheetDialogStyle);

        //填充对话框的布局
        View view = LayoutInflater.from(context).inflate(R.layout.layout_bottom_personal_details, null);

        //初始化控件
        TextView tvContent = view.findViewById(R.id.tv_content);
        tvContent.setText(content);
        ImageView ivFinish = view.findViewById(R.id.iv_finish);
        // Both the close icon and view_finish dismiss the same dialog instance.
        View viewFinish = view.findViewById(R.id.view_finish);

        ivFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finalDialog.dismiss();
            }
        });
        viewFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finalDialog.dismiss();
            }
        });
        finalDialog.setContentView(view);
        Window dialogWindow = finalDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Bottom gravity, full width and a y offset of 0 make the dialog sit flush against the
        // bottom edge as a sheet.
        dialogWindow.setGravity(Gravity.BOTTOM);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; //设置弹出窗体为占满屏
        lp.y = 0;

        // The edited attributes take effect only once they are written back, and that must happen
        // before show.
        dialogWindow.setAttributes(lp);
        finalDialog.show();
    }
}
