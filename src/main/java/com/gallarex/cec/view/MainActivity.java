/*
 * Hosts the app's three tab pages and a page stack above them, driven by taps on the tab bar and
 * by EventBus events. showTab resets listFragmentKey to just the chosen tab and recolours the tab
 * labels. Code 10193 pushes a named page and opens it, while code 6349 and the back key pop
 * through back, which shows the page now on top. The list is the state every path shares: its
 * first entry is the current tab and its last is the page on screen. While a BeforeCecActivity is
 * on top, page opens and back events are ignored, but tab switches still apply.
 */
package com.gallarex.cec.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.gallarex.cec.R;
import com.gallarex.cec.base.BaseActivity;
import com.gallarex.cec.bean.EventBean;
import com.gallarex.cec.util.ActivityStack;
import com.gallarex.cec.util.SPUtils;
import com.gallarex.cec.view.login.LoginActivity;
import com.gallarex.cec.view.main.CecFragment;
import com.gallarex.cec.view.main.home.BeforeCecActivity;
import com.xuexiang.xpage.enums.CoreAnim;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 主页面：首页 / CEC / 我的 三个 tab。EventBean 10193 打开页面（tab 名则切换 tab），6349 返回上一页。
 * listFragmentKey 是页面名的栈，栈底是当前 tab。
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * An event naming one of these switches tabs instead of stacking a page.
     */
    private static final List<String> TABS = Arrays.asList("HomeFragment", "CecFragment", "MeFragment");
    private LinearLayout linearTabs;
    /**
     * Page names in the order they were opened; showTab cuts it to one entry, so back stops at the
     * tab.
     */
    private List<String> listFragmentKey = new ArrayList<>();

    public static void start(Activity activity) {
        // 已有主页面时回到它，不再开第二个
        Intent intent = new Intent(activity, MainActivity.class);
        // CLEAR_TOP removes the activities stacked above an existing MainActivity, and SINGLE_TOP
        // delivers the intent to that instance.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_main;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        // the tab TextViews carry their page name as tag
        linearTabs = findViewById(R.id.linear_main_tabs);
        // Each child of the tab bar must be a TextView with a String tag, because onClick casts
        // the tag and showTab casts the child.
        for (int i = 0; i < linearTabs.getChildCount(); i++) {
            linearTabs.getChildAt(i).setOnClickListener(this);
        }
        // Seeds listFragmentKey with one entry, so the event handler can read the last element
        // from the start.
        showTab("HomeFragment");
    }

    @Override
    public void onClick(View v) {
        showTab((String) v.getTag());
    }

    /**
     * 切换 tab，页面栈只留这个 tab；未登录时“我的”改为去登录
     */
    private void showTab(String name) {
        // Without a login, the stack and the highlighted tab stay as they were; only the login
        // screen opens.
        if ("MeFragment".equals(name) && !SPUtils.isLogin(getContext())) {
            LoginActivity.start(getActivity(), true);
            return;
        }
        // Drops the pages opened on the previous tab, e.g. [HomeFragment, X, Y] becomes
        // [CecFragment].
        listFragmentKey.clear();
        listFragmentKey.add(name);
        changePage(name, null, CoreAnim.none);
        for (int i = 0; i < linearTabs.getChildCount(); i++) {
            TextView tab = (TextView) linearTabs.getChildAt(i);
            // Colours the tab whose tag equals name and greys the rest; a name matching no tag
            // leaves all of them grey.
            tab.setTextColor(name.equals(tab.getTag()) ? 0xFF1E6FD9 : 0xFF333333);
        }
    }

    @Override
    protected void onReceiveEvent(EventBean event) {
        String name = event.getData();
        // a past conference in front (BeforeCecActivity) opens and closes its pages in its own stack
        boolean before = ActivityStack.getInstance().top() instanceof BeforeCecActivity;
        // A tab name resets the stack. Any other name is pushed unless it is already the page on
        // top, so repeated events for the same page open it once.
        if (event.getCode() == 10193 && !TextUtils.isEmpty(name)) {
            if (TABS.contains(name)) {
                showTab(name);
            } else if (!before && !name.equals(listFragmentKey.get(listFragmentKey.size() - 1))) {
                listFragmentKey.add(name);
                openPage(name, event.getBundle(), CoreAnim.none);
            }
        } else if (event.getCode() == 6349 && !before) {
            back();
        }
    }

    /**
     * 返回上一页；已在 tab 根页时返回 false
     */
    private boolean back() {
        // With one entry the tab root is showing, so there is nothing to pop.
        if (listFragmentKey.size() < 2) {
            return false;
        }
        // Removes the top name, then shows the one below it, e.g. [HomeFragment, A, B] leaves
        // [HomeFragment, A] and shows A.
        listFragmentKey.remove(listFragmentKey.size() - 1);
        changePage(listFragmentKey.get(listFragmentKey.size() - 1), null, CoreAnim.none);
        return true;
    }

    @Override
    public void onBackPressed() {
        // At a tab root the activity closes instead of popping.
        if (!back()) {
            finish();
        }
    }

    /**
     * 扫码签到的结果交给 CEC 页
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The CEC page is looked up by its page name as fragment tag; another request code or a
        // missing page leaves the result unhandled here.
        Fragment cec = getSupportFragmentManager().findFragmentByTag("CecFragment");
        if (requestCode == CecFragment.REQUEST_CODE_SCAN_ONE && cec instanceof CecFragment) {
            ((CecFragment) cec).onFragmentResult(requestCode, resultCode, data);
        }
    }
}
