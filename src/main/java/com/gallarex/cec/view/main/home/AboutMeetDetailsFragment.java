/*
 * Shows a two-tab page of related meetings, each tab a list filtered by one category. getData asks
 * for the meeting filters with no category and page 1. Once the reply arrives, setView takes the
 * second and third entries of the first filter group and makes from each a list page with its
 * value and a tab with its title. The ViewPager and CommonTabLayout are kept in step by a listener
 * on each side, so swiping selects the tab and tapping a tab turns the page, while the toolbar's
 * search action opens SearchActivity.
 */
package com.gallarex.cec.view.main.home;

import android.os.Bundle;
import android.view.View;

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
import com.gallarex.cec.base.BaseFragment;
import com.gallarex.cec.bean.AboutMeetBean;
import com.gallarex.cec.bean.BaseBean;
import com.gallarex.cec.bean.FilterListBean;
import com.gallarex.cec.bean.TabEntity;
import com.gallarex.cec.http.HttpClient;
import com.gallarex.cec.http.HttpParams;
import com.gallarex.cec.http.MyCallback;
import com.gallarex.cec.util.StatusBarUtil;
import com.xuexiang.xpage.annotation.Page;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

@Page(name = "AboutMeetDetailsFragment")
public class AboutMeetDetailsFragment extends BaseFragment {

    //滑动切换
    private List<BaseFragment> fragmentList = new ArrayList<>();
    private AboutMeetBean aboutMeetBean;
    private ViewPagerAdapter adapter;

    private ViewPager viewPager;
    private CommonTabLayout tabLayout;
    /**
     * Filled by setView in parallel with fragmentList, one tab per page.
     */
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            StatusBarUtil.setLightStyleTitleBar(getActivity());
        }
    }

    public static AboutMeetDetailsFragment newInstance() {
        return new AboutMeetDetailsFragment();

    }

    @Override
    public void onCreateFragment(Bundle savedInstanceState) {
        StatusBarUtil.setLightStyleTitleBar(getActivity());
        setToolbar("相关会议", true);
        initEnd(R.mipmap.ic_train_top_search_white, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchActivity.start(getActivity());
            }
        });

        initView();
        getData();
    }

    private void initView() {
        tabLayout = findViewById(R.id.tab_company_list);
        viewPager = findViewById(R.id.viewpage_company_list);
        // Keeps up to four pages on each side alive; with the two pages built in setView, both
        // stay created while switching.
        viewPager.setOffscreenPageLimit(4);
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
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    private void getData() {
        HttpClient.getIns().createService(UserService.class).getAboutMeet(HttpParams.getIns().getAboutMeet("", "", 1)).enqueue(new MyCallback<BaseBean<AboutMeetBean>>() {
            @Override
            public void onSuccess(Response<BaseBean<AboutMeetBean>> response) {
                aboutMeetBean = response.body().data;
                // The page may be gone when the reply lands; a detached fragment has no child
                // fragment manager.
                if (isAdded()) {
                    setView();
                }
            }

            @Override
            public void onFail(String msg) {

            }
        });
    }

    private void setView() {
        // Entries at indexes 1 and 2 of the first filter group's content become the tabs, and
        // index 0 is not used. Each list fragment gets its entry's value as its starting category.
        fragmentList.add(AboutMeetDetailsListFragment.newInstance(aboutMeetBean.getFilterList().get(0).getContent().get(1).getValue()));
        mTabEntities.add(new TabEntity(aboutMeetBean.getFilterList().get(0).getContent().get(1).getTitle(), 0, 0));

        fragmentList.add(AboutMeetDetailsListFragment.newInstance(aboutMeetBean.getFilterList().get(0).getContent().get(2).getValue()));
        mTabEntities.add(new TabEntity(aboutMeetBean.getFilterList().get(0).getContent().get(2).getTitle(), 0, 0));

        // The child fragment manager makes the list pages children of this fragment; the adapter
        // reads fragmentList directly, giving a count of 2.
        adapter = new ViewPagerAdapter(getChildFragmentManager(), fragmentList);
        viewPager.setAdapter(adapter);
        // Tab entries were added in the same order as fragmentList, so tab position n selects page
        // n.
        tabLayout.setTabData(mTabEntities);
    }

    private class ViewPagerAdapter extends FragmentPagerAdapter {

        private List<BaseFragment> fragments;

        public ViewPagerAdapter(@NonNull FragmentManager fm, List<BaseFragment> fragmentList) {
            super(fm);
            this.fragments = fragmentList;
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
    public int getLayout() {
        return R.layout.fragment_about_meet;
    }

}
