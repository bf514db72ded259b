/*
 * Shows one meeting's details with a favourite toggle and two tabs. start() passes the meeting as
 * a JSON string plus a title as Intent extras. onCreateActivity parses the JSON into a MeetBean,
 * then setView sets the favourite icon, title and image and builds the introduction and agenda
 * tabs. The ViewPager and the CommonTabLayout follow each other through a pair of listeners.
 * Tapping the favourite area sends an add-collect request when the user is logged in and sets the
 * icon from the server's reply message.
 */
package com.gallarex.cec.view.main.cec;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.gallarex.cec.bean.cec.MeetBean;
import com.gallarex.cec.http.HttpClient;
import com.gallarex.cec.http.HttpParams;
import com.gallarex.cec.http.MyCallback;
import com.gallarex.cec.util.ImageLoader;
import com.gallarex.cec.util.JsonUtil;
import com.gallarex.cec.util.LogUtils;
import com.gallarex.cec.util.SPUtils;
import com.gallarex.cec.util.ToastUtils;
import com.gallarex.cec.util.UiUtils;
import com.xuexiang.xpage.annotation.Page;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * 会议详情
 */
@Page(name = "CecMeetDetailsFragment")
public class CecMeetDetailsActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iconCollect;
    private LinearLayout collect;
    private TextView tvCollect;
    private CommonTabLayout tabLayout;
    private ViewPager viewPager;
    private ViewPagerAdapter adapter;
    /**
     * fragmentList and mTabEntities are parallel: entry i of each is the same tab, so they must be
     * added in the same order.
     */
    private List<BaseFragment> fragmentList = new ArrayList<>();
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private ImageView img;
    private TextView title;
    private MeetBean bean;
    /**
     * titleNmae holds the title extra passed to start().
     */
    private String data,titleNmae;

    /**
     * The meeting travels as a JSON string, which onCreateActivity parses back into a MeetBean.
     */
    public static void start(Activity context, String bean,String title) {

        Intent starter = new Intent(context, CecMeetDetailsActivity.class);
        starter.putExtra("456132", bean);
        starter.putExtra("8741532",title);
        context.startActivity(starter);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_cec_meet_details;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        // Reads the extra written by start() and parses it with JsonUtil into the MeetBean that
        // setView and setCollect read.
        bean = JsonUtil.fromJson(getIntent().getStringExtra("456132"), MeetBean.class);
        titleNmae = getIntent().getStringExtra("8741532");
        setToolbar("会议详情",true);
        initView();
        setView();
    }

    private void initView() {
        iconCollect = findViewById(R.id.iv_icon_collect_cec_meet_details);
        tvCollect = findViewById(R.id.tv_icon_collect_cec_meet_details);
        collect = findViewById(R.id.linear_collect_cec_meet_details);
        collect.setOnClickListener(this);
        img = findViewById(R.id.iv_cec_meet_details_img);
        title = findViewById(R.id.tv_cec_meet_details_title);
        tabLayout = findViewById(R.id.cec_meet_details_tab);
        viewPager = findViewById(R.id.cec_meet_details_vp);

        // Swiping to a page selects the matching tab; the tab listener below does the reverse,
        // keeping the two in step.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        //可以实现滑动的效果
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Selecting a tab moves the pager to the page at the same index.
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
    }

    private void setView(){
        LogUtils.e("getIscollection141",bean.getIscollection());
        // Only the string "0" shows the not-collected state. Any other value, null included, shows
        // the collected state.
        if ("0".equals(bean.getIscollection())){
            LogUtils.e("getIscollection144",bean.getIscollection());

            setCollectNormal();
        }else {
            LogUtils.e("getIscollection147",bean.getIscollection());

            setCollectSelect();
        }

        // SPUtils.isEnglish picks between the English and default name; the intro content below is
        // chosen the same way.
        title.setText(SPUtils.isEnglish(getContext())?bean.getEn_name():bean.getName());
        ImageLoader.getIns(getContext()).load(bean.getImage(),img);
        // Tab 0 is the introduction and tab 1 the agenda. The agenda gets a non-empty first
        // argument, so CecAgendaFragment hides its header.
        mTabEntities.add(new TabEntity("会议介绍", 0, 0));
        fragmentList.add(MeetingIntroducedDetailsFragment.newInstance(SPUtils.isEnglish(getContext())?bean.getEn_content():bean.getContent(),""));
        mTabEntities.add(new TabEntity("切换会场", 0, 0));
        fragmentList.add(CecAgendaFragment.newInstance("asd",""));
        tabLayout.setTabData(mTabEntities);
        // Keeps one page on each side alive, so with two tabs both fragments stay alive.
        viewPager.setOffscreenPageLimit(1);
        adapter=new ViewPagerAdapter(getSupportFragmentManager(),fragmentList);

        viewPager.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_collect_cec_meet_details:
                // Only logged-in users send the request; others get a toast.
                if (SPUtils.isLogin(getContext())) {
                    setCollect();
                }else {
                    ToastUtils.show(getContext(),"请先登录");
                }
                break;

        }
    }

    @Override
    protected void onDestroy() {
        // Empties both lists so the fragments and tab entries are no longer referenced once the
        // activity goes.
        fragmentList.clear();
        mTabEntities.clear();
        super.onDestroy();
    }

    private void setCollect(){
        // Sends the type "agenda" with the meeting id turned into a string; the callback receives
        // the activity's context.
        HttpClient.getIns().createService(UserService.class).addCollect(HttpParams.getIns().addCollect("agenda",bean.getId()+"")).enqueue(new MyCallback<BaseBean>(getContext()) {
            @Override
            public void onSuccess(Response<BaseBean> response) {
                ToastUtils.show(CecMeetDetailsActivity.this.getContext(),response.body().msg);
                // The icon follows the server's message. Text containing 成功 ("success") shows the
                // collected state; any other message shows the normal state.
                if (response.body().msg.contains("成功")){
                    setCollectSelect();
                }else {
                    setCollectNormal();

                }
            }

            @Override
            public void onFail(String message) {

            }
        });
    }

    private void setCollectSelect() {
        iconCollect.setImageDrawable(UiUtils.getDrawable(R.mipmap.ic_details_collect_true));
        tvCollect.setTextColor(UiUtils.getColor(R.color.bg_select_good_color));
    }

    private void setCollectNormal() {
        iconCollect.setImageDrawable(UiUtils.getDrawable(R.mipmap.ic_details_collect));
        tvCollect.setTextColor(UiUtils.getColor(R.color.text_hint));
    }

    /**
     * Serves the prebuilt fragments by index. FragmentPagerAdapter only calls getItem when the
     * FragmentManager does not already hold the fragment for that position.
     */
    private class ViewPagerAdapter extends FragmentPagerAdapter {

        private List<BaseFragment> fragments;
        private FragmentManager fragmentManager;

        public ViewPagerAdapter(FragmentManager fm, List<BaseFragment> fragmentList) {
            super(fm);
            this.fragments = fragmentList;
            this.fragmentManager = fm;
        }

        @Override
        public Fragment getItem(int position) {
            //这里只是利用了普通的viewpager控件实现的,所以item数量比较少的时候是没问题的
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
