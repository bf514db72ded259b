/*
 * Stand-in for the XPage page framework (com.xuexiang.xpage): the base of every page, with the
 * hooks the app's BaseFragment overrides.
 */
package com.xuexiang.xpage.base;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.xuexiang.xpage.utils.TitleBar;

public abstract class XPageFragment extends Fragment {

    protected abstract void initViews();

    protected abstract void initListeners();

    protected TitleBar initTitleBar() {
        return null;
    }

    protected abstract View inflateView(LayoutInflater inflater, ViewGroup container);

    protected <T extends View> T findViewById(int id) {
        return getView() == null ? null : getView().findViewById(id);
    }

    /** A result handed to the page by its host activity. */
    public void onFragmentResult(int requestCode, int resultCode, Intent data) {
    }
}
