/*
 * Hosts the pages of one meeting's pre-session area in a single container and switches among them
 * by page name. listFragmentKey works as a stack of names whose bottom is CecFragment, which is
 * shown first with the meeting id in its bundle. Events push a name, pop one or close the area.
 * The back button pops a name or, at the bottom, finishes; both ways out clear the before-cec flag
 * in SPUtils.
 */
package com.gallarex.cec.view.main.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.gallarex.cec.R;
import com.gallarex.cec.base.BaseActivity;
import com.gallarex.cec.bean.EventBean;
import com.gallarex.cec.util.SPUtils;
import com.gallarex.cec.util.StatusBarUtil;
import com.xuexiang.xpage.enums.CoreAnim;

import java.util.ArrayList;
import java.util.List;

public class BeforeCecActivity extends BaseActivity {
    public static final String BEFORE_CEC_ID = "before_cec_id";
    private FrameLayout frameLayout;
    private String cecID;//会议id
    /**
     * Stack of page names; the last entry is the page shown last.
     */
    private List<String> listFragmentKey = new ArrayList<>();

    public static void start(Activity activity, String id) {
        Intent intent = new Intent(activity, BeforeCecActivity.class);
        intent.putExtra(BEFORE_CEC_ID, id);
        activity.startActivity(intent);
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected void onReceiveEvent(EventBean event) {
        // 退出会前页面
        if (event.getCode() == 6351) {
            SPUtils.setIsBeforeCec(getContext(), false);
            finish();
            return;
        }

        // 跳转到指定页面
        if (event.getCode() == 10193 && !"".equals(event.getData())) {
            // A name equal to the current top is ignored. Example: with [CecFragment, X], an event
            // for X does nothing, while an event for Y makes [CecFragment, X, Y] and shows Y.
            if (!listFragmentKey.get((listFragmentKey.size() - 1)).equals(event.getData())) {
                listFragmentKey.add(event.getData());
                // Names equal to TrainFragment or CompanyListFragment, or containing Detail, Cec
                // or NewTrainFragment, go through openPage; all others go through changePage. The
                // Cec test also matches CecFragment itself.
                if ("TrainFragment".equals(event.getData())
                        || event.getData().contains("Detail")
                        || "CompanyListFragment".equals(event.getData())
                        || event.getData().contains("Cec")
                        || event.getData().contains("NewTrainFragment")) {//详情和产品详情比较特殊，直接用openpage，其他用changepage
                    if (event.getBundle() != null) {
                        openPage(listFragmentKey.get(listFragmentKey.size() - 1), event.getBundle(), CoreAnim.none);
                    } else {
                        openPage(listFragmentKey.get(listFragmentKey.size() - 1), null, CoreAnim.none);
                    }
                } else {
                    if (event.getBundle() != null) {
                        changePage(listFragmentKey.get(listFragmentKey.size() - 1), event.getBundle(), CoreAnim.none);
                    } else {
                        changePage(listFragmentKey.get(listFragmentKey.size() - 1), null, CoreAnim.none);
                    }
                }
            }
        }
        // 返回上一页面
        if (event.getCode() == 6349) {
            // Pops the top and shows the new top with no bundle, so CecFragment reached this way
            // does not get the meeting id bundle again.
            listFragmentKey.remove(listFragmentKey.size() - 1);
            changePage(listFragmentKey.get(listFragmentKey.size() - 1), null, CoreAnim.none);
        }

        // Runs after every event except the closing one, which returns early.
        StatusBarUtil.setDarkStyleTitleBar(getActivity());
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        cecID = getIntent().getStringExtra(BEFORE_CEC_ID);
        initView();
    }

    private void initView() {
        frameLayout = findViewById(R.id.fragment_container);
        listFragmentKey.add("CecFragment");
        Bundle bundle = new Bundle();
        bundle.putString(BEFORE_CEC_ID, cecID);
        changePage("CecFragment", bundle, CoreAnim.none);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_before_cec;
    }

    private long exitTime = 0;

    @Override
    public void onBackPressed() {
        // At the bottom of the stack the activity closes; above it, back pops one name and shows
        // the one beneath, as the pop event does.
        if (listFragmentKey.get((listFragmentKey.size() - 1)).equals("CecFragment")) {
            finish();
            SPUtils.setIsBeforeCec(getContext(), false);
        } else {
            listFragmentKey.remove(listFragmentKey.size() - 1);
            changePage(listFragmentKey.get(listFragmentKey.size() - 1), null, CoreAnim.none);
        }
    }
}
