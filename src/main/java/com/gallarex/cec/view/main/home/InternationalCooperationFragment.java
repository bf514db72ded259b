/*
 * Hosts two list pages, one per tab, under a toolbar titled for international cooperation with a
 * search button. initView builds a pager of InternationalCooperationListFragment instances and a
 * CommonTabLayout with matching labels, then links them both ways: selecting a page moves the tab,
 * and tapping a tab moves the page. Each list page learns its content kind only from the argument
 * "1" or "2" passed to newInstance. The light status bar style is set on creation and set again
 * whenever the fragment is shown after being hidden.
 */
package com.gallarex.cec.view.main.home;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.gallarex.cec.R;
import com.gallarex.cec.base.BaseFragment;
import com.gallarex.cec.bean.TabEntity;
import com.gallarex.cec.util.StatusBarUtil;
import com.xuexiang.xpage.annotation.Page;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName InternationalCooperationFragment
 * @describe 业务开展- 国际合作
 */
@Page(name = "InternationalCooperationFragment")
public class InternationalCooperationFragment extends BaseFragment {
    private CommonTabLayout tabLayout;
    private ViewPager viewPager;
    private List<BaseFragment> fragmentList = new ArrayList<>();
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private ViewPagerAdapter adapter;

    /**
     * Reapplies the light status bar style each time the fragment goes from hidden to shown, the
     * same call onCreateFragment makes at start; hiding does nothing.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden){
            StatusBarUtil.setLightStyleTitleBar(getActivity());
        }

    }
    public static InternationalCooperationFragment newInstance() {
        InternationalCooperationFragment fragment = new InternationalCooperationFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreateFragment(Bundle savedInstanceState) {
        StatusBarUtil.setLightStyleTitleBar(getActivity());
        if (getArguments() != null) {
        }
        setToolbar("国际合作",true);
        // The toolbar's end icon opens SearchActivity from the host activity.
        initEnd(R.mipmap.ic_train_top_search_white,new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchActivity.start(getActivity());
            }
        });
        initView();
        setView();
    }

    private void initView() {
        tabLayout = findViewById(R.id.tab_company_list);
        // With two pages and an offscreen limit of 4, both list pages stay alive once created, so
        // switching tabs keeps the data they have already loaded.
        viewPager = findViewById(R.id.viewpage_company_list);
        // 设置ViewPager最大缓存的页面个数
        viewPager.setOffscreenPageLimit(4);
        // ViewPager添加切换界面的监听器
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Swipes update the tab indicator here, and tab taps go the other way through
                // setCurrentItem, so pager and tabs stay on the same index.
                tabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Tab的点击监听器
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int pos) {
                viewPager.setCurrentItem(pos);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        // Fragments and tab labels are added in the same order, so index 0 is the "1" list under
        // the first label and index 1 is the "2" list under the second; a new page must be added
        // to both lists at the same position.
        fragmentList.add(InternationalCooperationListFragment.newInstance("1"));
        mTabEntities.add(new TabEntity("国际会议", 0, 0));
        fragmentList.add(InternationalCooperationListFragment.newInstance("2"));
        mTabEntities.add(new TabEntity("项目合作", 0, 0));
        // The adapter keeps the same list object as fragmentList, so its count and items follow
        // that list.
        adapter = new ViewPagerAdapter(getChildFragmentManager(), fragmentList);
        viewPager.setAdapter(adapter);
        tabLayout.setTabData(mTabEntities);
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_international_cooperation;
    }


    /**
     * Serves the prebuilt page fragments by index; getItem returns the stored instance instead of
     * creating a new one.
     */
    private class ViewPagerAdapter extends FragmentPagerAdapter {

        private List<BaseFragment> fragments;

        public ViewPagerAdapter(FragmentManager fm, List<BaseFragment> fragmentList) {
            super(fm);
            this.fragments = fragmentList;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    private void setView() {

    }
}
