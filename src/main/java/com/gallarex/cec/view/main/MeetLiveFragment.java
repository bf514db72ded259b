/*
 * Shows the meeting-live screen: four MeetLiveContentFragment pages, one per date label, in a
 * ViewPager paired with a CommonTabLayout. initView builds the page list and the tab list in the
 * same order, so tab i and page i always refer to the same date. Two listeners keep the tab
 * highlight and the pager position in step in both directions. onCreateFragment sets the toolbar
 * title before initView builds the pages.
 */
package com.gallarex.cec.view.main;

import android.os.Bundle;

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
import com.gallarex.cec.view.main.cec.MeetLiveContentFragment;
import com.xuexiang.xpage.annotation.Page;

import java.util.ArrayList;
import java.util.List;

/**
 * 会议直播
 */
@Page(name = "MeetLiveFragment")
public class MeetLiveFragment extends BaseFragment {
    // TODO: Rename parameter arguments, choose names that match
    // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    // TODO: Rename and change types of parameters
    private String mParam1;
    private String mParam2;
    private CommonTabLayout tabLayout;
    private ViewPager viewPager;
    private ViewPagerAdapter adapter;
    /**
     * Pages and tab entries are appended in pairs. The adapter indexes this list and the tab
     * layout indexes mTabEntities, so the two orders must match.
     */
    private List<BaseFragment> fragmentList = new ArrayList<>();
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();

    public MeetLiveFragment() {
        // Required empty public constructor
    }

    // TODO: Rename and change types and number of parameters
    public static MeetLiveFragment newInstance(String param1, String param2) {
        MeetLiveFragment fragment = new MeetLiveFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreateFragment(Bundle savedInstanceState) {
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        setToolbar("会议直播",true);
        initView();
    }

    private void initView() {
        tabLayout = findViewById(R.id.meet_tab);
        viewPager = findViewById(R.id.meetlive_vp);
        // Each date label is passed both as the page's first argument and as the title of its tab.
        fragmentList.add(MeetLiveContentFragment.newInstance("10月21日",""));
        mTabEntities.add(new TabEntity("10月21日", 0, 0));
        fragmentList.add(MeetLiveContentFragment.newInstance("10月22日",""));
        mTabEntities.add(new TabEntity("10月22日", 0, 0));
        fragmentList.add(MeetLiveContentFragment.newInstance("10月23日",""));
        mTabEntities.add(new TabEntity("10月23日", 0, 0));
        fragmentList.add(MeetLiveContentFragment.newInstance("10月24日",""));
        mTabEntities.add(new TabEntity("10月24日", 0, 0));
        // The child fragment manager ties the pages to this fragment's lifecycle rather than the
        // activity's.
        adapter = new ViewPagerAdapter(getChildFragmentManager(), fragmentList);
        viewPager.setAdapter(adapter);
        // A limit of 4 with four pages keeps every created page alive, so switching tabs does not
        // rebuild any page.
        viewPager.setOffscreenPageLimit(4);
        tabLayout.setTabData(mTabEntities);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // A swipe moves the tab highlight to the newly selected page.
                tabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // A tab tap moves the pager. Together with onPageSelected, this keeps tab and page
                // in step.
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_meet_live;
    }

    /**
     * Holds the same list reference as fragmentList, so getCount and getItem always reflect that
     * list's current contents.
     */
    private class ViewPagerAdapter extends FragmentPagerAdapter {
        private List<BaseFragment> fragments;

        public ViewPagerAdapter(FragmentManager fm, List<BaseFragment> fragmentList) {
            super(fm);
            fragments = fragmentList;
        }


        @Override
        public Fragment getItem(int i) {
            // Returns the prebuilt instances instead of creating new ones. FragmentPagerAdapter
            // asks for an item only when it has no fragment for that position yet.
            return fragments.get(i);
        }


        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
