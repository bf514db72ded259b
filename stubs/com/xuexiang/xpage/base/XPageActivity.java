/*
 * Stand-in for the XPage page framework (com.xuexiang.xpage): an activity that shows pages, found
 * by their @Page name, in its R.id.fragment_container. Each page is tagged with its name.
 * openPage puts a new page on top; changePage returns to the page of that name when it is
 * already shown below and no arguments are given, else puts a new one on top. Pages below stay
 * (hidden), so going back shows them as they were.
 */
package com.xuexiang.xpage.base;

import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.xuexiang.xpage.PageConfig;
import com.xuexiang.xpage.enums.CoreAnim;

import java.util.ArrayList;
import java.util.List;

public class XPageActivity extends AppCompatActivity {
    private static final String TAG = "XPage";

    public Fragment openPage(String name, Bundle args, CoreAnim anim) {
        Class<? extends Fragment> page = PageConfig.get(name);
        if (page == null) {
            Log.e(TAG, "Page:" + name + " is null");
            return null;
        }
        Fragment fragment;
        try {
            fragment = page.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        fragment.setArguments(args == null ? new Bundle() : args);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (Fragment f : pages()) {
            ft.hide(f);
        }
        ft.add(getResources().getIdentifier("fragment_container", "id", getPackageName()), fragment, name);
        ft.commitNowAllowingStateLoss();
        return fragment;
    }

    public Fragment changePage(String name, Bundle args, CoreAnim anim) {
        FragmentManager fm = getSupportFragmentManager();
        Fragment existing = fm.findFragmentByTag(name);
        if (existing == null || args != null) {
            return openPage(name, args, anim);
        }
        // back to the page: the pages above it go
        List<Fragment> pages = pages();
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = pages.indexOf(existing) + 1; i < pages.size(); i++) {
            ft.remove(pages.get(i));
        }
        ft.show(existing);
        ft.commitNowAllowingStateLoss();
        return existing;
    }

    /** The pages shown here, bottom first (other fragments, such as Glide's, are left out). */
    private List<Fragment> pages() {
        List<Fragment> pages = new ArrayList<>();
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            if (f.getTag() != null && PageConfig.get(f.getTag()) != null) {
                pages.add(f);
            }
        }
        return pages;
    }
}
