/*
 * Shows one company's header (circular logo, name, label and a follow button) above three
 * swipeable tabs for its products, news and introduction. The company arrives as a CompanyBean
 * serialized into an intent extra, and each tab fragment is given the same JSON and parses its own
 * copy. The tab strip and the ViewPager drive each other through listeners, so both stay on the
 * same index. The follow button asks the server to follow or unfollow, and the local flag and the
 * button change only when the call succeeds. Users who are not logged in are sent to the login
 * screen instead.
 */
package com.gallarex.cec.view.main.home.medicalequipment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import com.gallarex.cec.bean.EventBean;
import com.gallarex.cec.bean.TabEntity;
import com.gallarex.cec.bean.medicalequipment.CompanyBean;
import com.gallarex.cec.http.HttpClient;
import com.gallarex.cec.http.HttpParams;
import com.gallarex.cec.http.MyCallback;
import com.gallarex.cec.util.ImageLoader;
import com.gallarex.cec.util.JsonUtil;
import com.gallarex.cec.util.SPUtils;
import com.gallarex.cec.util.StatusBarUtil;
import com.gallarex.cec.util.ToastUtils;
import com.gallarex.cec.util.UiUtils;
import com.gallarex.cec.util.UserUtils;
import com.gallarex.cec.view.MainActivity;
import com.gallarex.cec.view.login.LoginActivity;
import com.xuexiang.xpage.annotation.Page;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

@Page(name = "CompanyListFragment")
public class CompanyListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Parallel to mTabEntities: the fragment at index i belongs to the tab titled at index i, in
     * the order products, news, introduction.
     */
    private List<BaseFragment> fragmentList = new ArrayList<>();
    private ImageView topbg;
    private CommonTabLayout tabLayout;
    private ViewPager viewPager;
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private ViewPagerAdapter adapter;
    /**
     * The company parsed from the extra. Its followed flag is what the follow button reads, and it
     * is flipped after each successful call.
     */
    private CompanyBean bean;
    private TextView name, desc, focus, tvFollow;
    private ImageView back;

    public static CompanyListActivity newInstance() {
        CompanyListActivity fragment = new CompanyListActivity();
        Bundle args = new Bundle();
        return fragment;
    }

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, CompanyListActivity.class));
    }

    /**
     * Despite the parameter name, the string is later parsed as CompanyBean JSON, so callers pass
     * a serialized company, not a bare id.
     */
    public static void start(Activity activity,String id) {
        Intent intent=new Intent(activity, CompanyListActivity.class);
        intent.putExtra("456132",id);
        activity.startActivity(intent);
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        StatusBarUtil.setLightStyleTitleBar(getActivity());
        // Both initView and setView use bean. A start without the extra (the one-argument start)
        // has no company to show, so the screen closes.
        if (getIntent().getStringExtra("456132") != null) {
            bean = JsonUtil.fromJson(getIntent().getStringExtra("456132"), CompanyBean.class);
        }
        if (bean == null) {
            finish();
            return;
        }
        // initView must come first, because setView writes into the views it looks up.
        initView();
        setView();
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    /**
     * The tabs' items post 10193 pages, which MainActivity shows: go back to it.
     */
    @Override
    protected void onReceiveEvent(EventBean event) {
        if (event.getCode() == 10193) {
            MainActivity.start(getActivity());
        }
    }

    private void initView() {
        tvFollow=findViewById(R.id.tv_company_follow_text);
        tvFollow.setOnClickListener(this);
        name = findViewById(R.id.tv_company_list_name);
        desc = findViewById(R.id.tv_company_list_desc);
        focus = findViewById(R.id.tv_company_list_focus);
        topbg = findViewById(R.id.iv_company_list_top);
        back = findViewById(R.id.iv_company_list_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tabLayout = findViewById(R.id.tab_company_list);
        viewPager = findViewById(R.id.viewpage_company_list);
        // A limit of 4 exceeds the three tabs, so no tab fragment is torn down while swiping. Each
        // tab keeps its loaded list and page number.
        viewPager.setOffscreenPageLimit(4);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Moves the tab indicator when the user swipes between pages.
                tabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Moves the pager when the user taps a tab.
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        // Tabs are added as fragment and title pairs, so both lists keep the same length and
        // order.
        fragmentList.add(CompanyProductFragment.newInstance(JsonUtil.toJson(bean)));
        mTabEntities.add(new TabEntity("公司产品", 0, 0));
        fragmentList.add(CompanyNewsFragment.newInstance(JsonUtil.toJson(bean)));
        mTabEntities.add(new TabEntity("公司新闻", 0, 0));
        fragmentList.add(CompanyIntroductionFragment.newInstance(JsonUtil.toJson(bean)));
        mTabEntities.add(new TabEntity("公司简介", 0, 0));
        // The adapter and the tab data are set only after both lists are filled.
        adapter = new ViewPagerAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(adapter);
        tabLayout.setTabData(mTabEntities);
    }

    private void setView() {
        ImageLoader.getIns(getContext()).loadCircle(bean.getLogo(),topbg);
        name.setText(bean.getName());
        desc.setText(bean.getLabel());
        // The two button looks chosen here are repeated in setFollow and setUnFollow, so a change
        // to one of them must be copied to the others.
        if (bean.isFollowed()) {
            tvFollow.setText("已关注");
            tvFollow.setTextColor(UiUtils.getColor(R.color.text_white));
            tvFollow.setBackground(UiUtils.getDrawable(R.drawable.line_white_bg_tm_radiu_5));
        }else{
            tvFollow.setText("关注");
            tvFollow.setTextColor(UiUtils.getColor(R.color.text_black));
            tvFollow.setBackground(UiUtils.getDrawable(R.drawable.line_white_radiu_5));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.tv_company_follow_text) {
            // When not logged in, open the login screen and make no call, leaving the follow state
            // as it was.
            if (!SPUtils.isLogin(getContext())) {
                LoginActivity.start((Activity) getContext());
                return;
            }
            // The local flag picks which call to make. The id is sent as text, so an id of 42
            // becomes "42".
            if (bean.isFollowed()) {
                setUnFollow(UserUtils.getToken(), bean.getId()+"");
            }else{
                setFollow(UserUtils.getToken(), bean.getId()+"");
            }
        }
    }

    private void setUnFollow(String token, String id) {
        // Unfollow and follow send the same parameters, built by the setFollow helper with the
        // type "company"; only the service method differs. The empty onFail leaves the flag and
        // the button unchanged.
        HttpClient.getIns().createService(UserService.class).setUnFollow(HttpParams.getIns().setFollow(token, "company", id)).enqueue(new MyCallback<BaseBean>() {
            @Override
            public void onSuccess(Response<BaseBean> response) {
                // The flag is flipped before restyling, so the next tap makes the opposite call.
                bean.setFollowed(false);
                ToastUtils.show(getContext(), response.body().msg);
                tvFollow.setText("关注");
                tvFollow.setTextColor(UiUtils.getColor(R.color.text_black));
                tvFollow.setBackground(UiUtils.getDrawable(R.drawable.line_white_radiu_5));
            }

            @Override
            public void onFail(String message) {

            }
        });
    }

    private void setFollow(String token, String id) {
        HttpClient.getIns().createService(UserService.class).setFollow(HttpParams.getIns().setFollow(token, "company", id)).enqueue(new MyCallback<BaseBean>() {
            @Override
            public void onSuccess(Response<BaseBean> response) {
                // Mirrors setUnFollow: it marks the company followed, shows the server message and
                // switches the button to the followed look.
                bean.setFollowed(true);
                ToastUtils.show(getContext(), response.body().msg);
                tvFollow.setText("已关注");
                tvFollow.setTextColor(UiUtils.getColor(R.color.text_white));
                tvFollow.setBackground(UiUtils.getDrawable(R.drawable.line_white_bg_tm_radiu_5));
            }

            @Override
            public void onFail(String message) {

            }
        });
    }

    /**
     * Serves the fragments of the list it is given, by position. Its count is the list size, which
     * is three here.
     */
    private class ViewPagerAdapter extends FragmentPagerAdapter {
        private List<BaseFragment> fragments;

        public ViewPagerAdapter(@NonNull FragmentManager fm, List<BaseFragment> fragmentList) {
            super(fm);
            fragments = fragmentList;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_company_list;
    }


}
