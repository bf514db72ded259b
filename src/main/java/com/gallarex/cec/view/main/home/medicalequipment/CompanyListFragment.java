/*
 * Shows a company header (logo, name, label) above three tabs for products, news and introduction,
 * each a child fragment given the same company JSON. onCreateFragment parses the company from the
 * arguments first, then initView builds the tab pages and setView fills the header, so both depend
 * on that parsing having run. Two listeners keep the tab bar and the ViewPager in step, one for
 * each direction. The back icon posts an event through EventBusUtil rather than navigating itself.
 */
package com.gallarex.cec.view.main.home.medicalequipment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.gallarex.cec.R;
import com.gallarex.cec.base.BaseFragment;
import com.gallarex.cec.bean.EventBean;
import com.gallarex.cec.bean.TabEntity;
import com.gallarex.cec.bean.medicalequipment.CompanyBean;
import com.gallarex.cec.util.EventBusUtil;
import com.gallarex.cec.util.ImageLoader;
import com.gallarex.cec.util.JsonUtil;
import com.gallarex.cec.util.StatusBarUtil;
import com.xuexiang.xpage.annotation.Page;

import java.util.ArrayList;
import java.util.List;

@Page(name = "CompanyListFragment")
public class CompanyListFragment extends BaseFragment {
    /**
     * fragmentList and mTabEntities are filled in parallel, so index i in each describes the same
     * tab; the pager adapter and the tab bar both rely on that matching order.
     */
    private List<BaseFragment> fragmentList = new ArrayList<>();
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private CommonTabLayout tabLayout;
    private ViewPager viewPager;
    private ViewPagerAdapter adapter;
    //姓名
    private TextView name;
    //描述
    private TextView desc;
    //关注
    private TextView focus;
    //背景
    private ImageView topbg;
    //返回
    private ImageView back;
    //定义个bean接收数据
    private CompanyBean bean;

    public CompanyListFragment() {
    }


    /**
     * Only an empty Bundle is set here, so the caller must add the company JSON to the arguments
     * for bean to be filled.
     */
    public static CompanyListFragment newInstance() {
        CompanyListFragment fragment = new CompanyListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreateFragment(Bundle savedInstanceState) {
        StatusBarUtil.setLightStyleTitleBar(getActivity());
        if (getArguments() != null) {
            // Deserialises the CompanyBean from the JSON string stored under this argument key;
            // without arguments, bean stays null.
            bean = JsonUtil.fromJson(getArguments().getString("456132"), CompanyBean.class);
        }
        initView();
        setView();
    }

    private void initView() {
        name = findViewById(R.id.tv_company_list_name);
        desc = findViewById(R.id.tv_company_list_desc);
        focus = findViewById(R.id.tv_company_list_focus);
        topbg = findViewById(R.id.iv_company_list_top);
        back = findViewById(R.id.iv_company_list_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts an EventBean with code 6349 and text "back"; whatever subscriber listens
                // for that event decides what happens.
                EventBusUtil.sendEvent(new EventBean(6349, "back"));
            }
        });
        tabLayout = findViewById(R.id.tab_company_list);
        viewPager = findViewById(R.id.viewpage_company_list);
        // A limit of 4 is more than the three pages, so every page stays alive once created and
        // keeps its state when tabs change.
        viewPager.setOffscreenPageLimit(4);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // A swipe to another page moves the tab highlight to match.
                tabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Tapping a tab moves the pager, the reverse of the page listener above.
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        // Each child gets the company serialised back to JSON here, which is why bean must already
        // be parsed before initView runs.
        fragmentList.add(CompanyProductFragment.newInstance(JsonUtil.toJson(bean)));
        mTabEntities.add(new TabEntity("公司产品", 0, 0));
        fragmentList.add(CompanyNewsFragment.newInstance(JsonUtil.toJson(bean)));
        mTabEntities.add(new TabEntity("公司新闻", 0, 0));
        fragmentList.add(CompanyIntroductionFragment.newInstance(JsonUtil.toJson(bean)));
        mTabEntities.add(new TabEntity("公司简介", 0, 0));
        // The child fragment manager is used because these pages are nested inside this fragment.
        adapter = new ViewPagerAdapter(getChildFragmentManager(), fragmentList);
        viewPager.setAdapter(adapter);
        tabLayout.setTabData(mTabEntities);
    }

    private void setView() {
        // Loads the logo cropped to a circle into topbg.
        ImageLoader.getIns(getContext()).loadCircle(bean.getLogo(), topbg);
        name.setText(bean.getName());
        desc.setText(bean.getLabel());
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_company_list;
    }

    /**
     * Serves the pre-built fragment instances by position; the count is the size of the list,
     * three as built in initView.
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

}
