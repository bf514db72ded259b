/*
 * Builds a tabbed pager of training lists from categories fetched from the server.
 * onCreateFragment reads an id from the arguments, links the tab strip and the ViewPager so each
 * follows the other, and then requests the tabs for that id. The callback stores the result in
 * list, and setView turns each entry into a page fragment and a tab title. For id "34" the
 * top-level entries become tabs under a fixed toolbar title. For any other id the children of the
 * first entry become tabs, and that entry's name becomes the title.
 */
package com.gallarex.cec.view.main.home.train;

import android.content.Context;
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
import com.gallarex.cec.bean.BaseBean;
import com.gallarex.cec.bean.TabEntity;
import com.gallarex.cec.bean.train.TrainTabBean;
import com.gallarex.cec.http.HttpClient;
import com.gallarex.cec.http.HttpParams;
import com.gallarex.cec.http.MyCallback;
import com.gallarex.cec.util.LogUtils;
import com.xuexiang.xpage.annotation.Page;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * 学习 培训
 */
@Page(name = "TrainFragment")
public class TrainFragment extends BaseFragment implements View.OnClickListener {

    private CommonTabLayout tabLayout;
    private ViewPager viewPager;
    private ViewPagerAdapter adapter;
    /**
     * The response data in getTabLayout replaces this list whole, and setView reads it only after
     * that.
     */
    private List<TrainTabBean> list = new ArrayList<>();
    /**
     * setView appends pages here and tab entries to mTabEntities together, one of each per
     * category, so tab i always labels page i.
     */
    private List<BaseFragment> fragmentList = new ArrayList<>();
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    /**
     * Category id from the arguments. It is sent with the tab request, and "34" switches setView
     * to the top-level layout with a fixed toolbar title.
     */
    private String ID;

    public static TrainFragment newInstance() {
        return new TrainFragment();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }


    @Override
    public void onCreateFragment(Bundle savedInstanceState) {
        // The id is read under the key "456132" as it stands. It drives both the request and the
        // branch setView takes.
        ID = getArguments().getString("456132");
        // The three lists are emptied first, so pages and tabs from an earlier creation of this
        // instance are not carried over.
        fragmentList.clear();
        mTabEntities.clear();
        list.clear();
        if ("34".equals(ID)) {
            setToolbar("培训学院", true);
        }
        // initView runs before the request so the views exist when the asynchronous callback calls
        // setView.
        initView();
        getTabLayout(ID);
    }

    private void initView() {
        tabLayout = findViewById(R.id.train_tab);
        viewPager = findViewById(R.id.train_vp);
        // Keeps up to four pages on each side of the current one alive, so moving among a handful
        // of tabs does not recreate them.
        viewPager.setOffscreenPageLimit(4);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // A swipe moves the tab indicator here, and the tab listener below does the
                // reverse, so both stay on the same index.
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

    private void getTabLayout(String id) {

        // The request is asynchronous, and setView runs only on success. On failure the message is
        // only logged, and the pager stays with no pages or tabs.
        HttpClient.getIns().createService(UserService.class).trainTabLayout(HttpParams.getIns().trainTabLayout(id)).enqueue(new MyCallback<BaseBean<List<TrainTabBean>>>() {
            @Override
            public void onSuccess(Response<BaseBean<List<TrainTabBean>>> response) {
                list = response.body().data;
                LogUtils.e("trainfragment136", list.toString());
                setView();
            }

            @Override
            public void onFail(String message) {
                LogUtils.e("trainfragment142", message);
            }
        });
    }

    private void setView() {
        // For "34" each top-level entry becomes a tab. For any other id only the first entry's
        // children do, and that entry's name becomes the toolbar title.
        if (ID.equals("34")) {
            for (int i = 0; i < list.size(); i++) {
                // The checks run in order, so a diyname containing both "case" and "video" gets a
                // CaseLiteratureFragment. Only a diyname with "video" and without "case" gets a
                // TrainVideoFragment. Every other entry gets a CaseLiteratureFragment, and each
                // page receives its diyname.
                if (list.get(i).getDiyname().contains("case")) {
                    fragmentList.add(CaseLiteratureFragment.newInstance(list.get(i).getDiyname(), ""));
                    mTabEntities.add(new TabEntity(list.get(i).getName(), 0, 0));
                } else if (list.get(i).getDiyname().contains("video")) {
                    fragmentList.add(TrainVideoFragment.newInstance(list.get(i).getDiyname(), ""));
                    mTabEntities.add(new TabEntity(list.get(i).getName(), 0, 0));
                } else if (list.get(i).getDiyname().contains("literature")) {
                    fragmentList.add(CaseLiteratureFragment.newInstance(list.get(i).getDiyname(), ""));
                    mTabEntities.add(new TabEntity(list.get(i).getName(), 0, 0));
                } else {
                    fragmentList.add(CaseLiteratureFragment.newInstance(list.get(i).getDiyname(), ""));
                    mTabEntities.add(new TabEntity(list.get(i).getName(), 0, 0));
                }
            }
        } else {
            setToolbar(list.get(0).getName(), true);
            for (int i = 0; i < list.get(0).getSon().size(); i++) {
                if (list.get(0).getSon().get(i).getDiyname().contains("case")) {
                    fragmentList.add(CaseLiteratureFragment.newInstance(list.get(0).getSon().get(i).getDiyname(), ""));
                    mTabEntities.add(new TabEntity(list.get(0).getSon().get(i).getName(), 0, 0));
                } else if (list.get(0).getSon().get(i).getDiyname().contains("video")) {
                    fragmentList.add(TrainVideoFragment.newInstance(list.get(0).getSon().get(i).getDiyname(), ""));
                    mTabEntities.add(new TabEntity(list.get(0).getSon().get(i).getName(), 0, 0));
                } else if (list.get(0).getSon().get(i).getDiyname().contains("literature")) {
                    fragmentList.add(CaseLiteratureFragment.newInstance(list.get(0).getSon().get(i).getDiyname(), ""));
                    mTabEntities.add(new TabEntity(list.get(0).getSon().get(i).getName(), 0, 0));
                } else {
                    fragmentList.add(CaseLiteratureFragment.newInstance(list.get(0).getSon().get(i).getDiyname(), ""));
                    mTabEntities.add(new TabEntity(list.get(0).getSon().get(i).getName(), 0, 0));
                }
            }
        }
        // The child fragment manager hosts the pages inside this fragment. The adapter is built
        // only after the lists are filled, so its page count matches the tab data set on the next
        // line.
        adapter = new ViewPagerAdapter(getChildFragmentManager(), fragmentList);
        viewPager.setAdapter(adapter);
        tabLayout.setTabData((mTabEntities));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_train;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    /**
     * Serves pages straight from the list it is given. It holds a reference rather than a copy, so
     * it sees any later change to fragmentList.
     */
    private class ViewPagerAdapter extends FragmentPagerAdapter {

        private List<BaseFragment> fragments;

        public ViewPagerAdapter(@NonNull FragmentManager fm, List<BaseFragment> fragmentList) {
            super(fm);
            this.fragments = fragmentList;
        }

        @NonNull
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
