/*
 * Base class for every activity built on XPageActivity. onCreate sets up the window, status bar,
 * layout and screen density, then records the activity in ActivityStack and registers it with
 * EventBus only when a subclass opts in. Only after that does it hand over to the subclass through
 * onCreateActivity. onDestroy undoes the stack push and the registration under the same check. The
 * toolbar helpers and the show* helpers look up fixed view IDs, so they assume the layout from
 * getLayoutRes contains those views. Touches outside a focused EditText hide the soft keyboard.
 */
package com.gallarex.cec.base;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.gallarex.cec.R;
import com.gallarex.cec.bean.EventBean;
import com.gallarex.cec.util.ActivityStack;
import com.gallarex.cec.util.DimenUtils;
import com.gallarex.cec.util.EventBusUtil;
import com.gallarex.cec.util.StatusUtils;
import com.gallarex.cec.util.VirturlUtil;
import com.gallarex.cec.widget.MultiStatusLayout;
import com.xuexiang.xpage.base.XPageActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 基Activity
 */
public abstract class BaseActivity extends XPageActivity {


    /**
     * toolbar
     */
    private Toolbar toolbar;

    /**
     * TitleBar上的TextView
     */
    private TextView end1;

    /**
     * TitleBar上的TextView2
     */
    private TextView end2;


    /**
     * TitleBar上的图片
     */
    private ImageView endimg1;

    /**
     * TitleBar上的图片2
     */
    private ImageView endimg2;

    /**
     * TitleBar上的右边分布layout
     */
    private FrameLayout endlayout1;

    /**
     * TitleBar上的右边分布layout2
     */
    private FrameLayout endlayout2;

    /**
     * The order matters: the layout must be set before huaWeiCode looks up the content view, and
     * onCreateActivity runs last so subclasses already see the inflated layout, the stack entry
     * and any EventBus registration.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        StatusUtils.setStatusBarTranslucent(this);
        setContentView(getLayoutRes());
        DimenUtils.setDefaultDisplay(this);
        DimenUtils.disabledDisplayDpiChange(this.getResources());
        // The branch picks the status bar icon style: light icons when isTextColorWhite is true,
        // otherwise the light-status-bar flag gives dark icons. Both branches let the layout
        // extend under the status bar.
        if (isTextColorWhite()) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else {
            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        huaWeiCode();
        // Each pushed activity is popped again in onDestroy.
        ActivityStack.getInstance().pushActivity(this);
        if (isRegisterEventBus()) {
            EventBusUtil.register(this);
        }
        onCreateActivity(savedInstanceState);
    }

    /**
     * Only when the device reports a navigation bar is the content view handed to
     * VirturlUtil.assistActivity.
     */
    private void huaWeiCode() {
        if (VirturlUtil.checkDeviceHasNavigationBar(this)) {
            VirturlUtil.assistActivity(findViewById(android.R.id.content));
        }
    }

    /**
     * Every call builds a fresh default Configuration and applies it, so settings such as font
     * scale are reset to their defaults each time resources are read, not just once.
     */
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();//设置默认
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

    /**
     * 是否需要注册EventBus
     *
     * @return
     */
    protected boolean isRegisterEventBus() {
        return false;
    }

    /**
     * Delivered on the main thread. Null events are dropped before they reach onReceiveEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBean event) {
        if (event != null) {
            onReceiveEvent(event);
        }
    }

    /**
     * 处理接收到的事件
     *
     * @param event
     */
    protected void onReceiveEvent(EventBean event) {

    }

    /**
     * 是否改变状态栏
     *
     * @return
     */
    public boolean isChangeStatusBar() {
        return true;
    }

    /**
     * 是否为白色字体的状态栏
     *
     * @return
     */
    protected boolean isTextColorWhite() {
        return false;
    }

    /**
     * Passes the activity's content view to StatusUtils.changeStatusBar along with the colour.
     */
    public void changeStatusBar(int color) {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        StatusUtils.changeStatusBar(getActivity(), viewGroup, color);
    }

    /**
     * 获取布局文件的ResId
     *
     * @return
     */
    protected abstract int getLayoutRes();

    /**
     * 在这里实现Activity数据的初始化和加载
     *
     * @param savedInstanceState
     */
    public abstract void onCreateActivity(Bundle savedInstanceState);

    /**
     * 初始化设置toolbar
     *
     * @param title
     * @param isShowBack
     * @return Toolbar
     */
    protected Toolbar setToolbar(String title, boolean isShowBack) {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
        }
        TextView toolbarTitle = findViewById(R.id.layout_toolbar_title);
        toolbarTitle.setText(title);
        if (isShowBack) {
            ImageView imgBack = findViewById(R.id.tv_toolbar_back);
            imgBack.setVisibility(View.VISIBLE);
            imgBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBack();
                }
            });
        }
        return toolbar;
    }


    /**
     * 初始化标题栏(最右边的View,实现轻量级)
     *
     * @param rtitle
     * @param listener
     * @return View View
     */
    public TextView initEnd1(String rtitle, View.OnClickListener listener) {
        endlayout1 = findViewById(R.id.toolbar_right);
        endlayout1.setVisibility(View.VISIBLE);
        endlayout1.setOnClickListener(listener);
        end1 = findViewById(R.id.txt_title_right);
        end1.setText(rtitle);
        return end1;
    }

    /**
     * 初始化标题栏(最右边的View,实现轻量级)
     *
     * @param rtitle
     * @param listener
     * @return View View
     */
    public ImageView initEnd1(int rtitle, View.OnClickListener listener) {
        endlayout1 = findViewById(R.id.toolbar_right);
        endlayout1.setVisibility(View.VISIBLE);
        endlayout1.setOnClickListener(listener);
        endimg1 = findViewById(R.id.img_title_right);
        endimg1.setImageResource(rtitle);
        return endimg1;
    }
    /**
     * 初始化标题栏(右边第二个View,实现轻量级)
     *
     * @param rtitle
     * @param listener
     * @return View View
     */
    public ImageView initEnd2(String rtitle, View.OnClickListener listener) {
        endlayout2 = findViewById(R.id.toolbar_right2);
        endlayout2.setVisibility(View.VISIBLE);
        endlayout2.setOnClickListener(listener);
        end2 = findViewById(R.id.txt_title_right2);
        end2.setText(rtitle);
        endimg2 = findViewById(R.id.img_title_right2);
        return endimg2;
    }

    /**
     * rtitle is passed to setText as a string resource ID and rendered with the iconfont.ttf
     * typeface from assets. No click listener is attached, and the font is loaded again on every
     * call.
     */
    public ImageView initEnd2(int rtitle) {
        endlayout2 = findViewById(R.id.toolbar_right2);
        endlayout2.setVisibility(View.VISIBLE);
        end2 = findViewById(R.id.txt_title_right2);
        end2.setText(rtitle);
        Typeface typeface = Typeface.createFromAsset(getAssets(),"iconfont.ttf");
        end2.setTypeface(typeface);
        endimg2 = findViewById(R.id.img_title_right2);
        return endimg2;
    }

    /**
     * 显示正在加载的页面
     */
    public void showLoading() {
        MultiStatusLayout layout_multi_status = findViewById(R.id.layout_multi_status);
        if (layout_multi_status != null) {
            layout_multi_status.setStatus(1);
        }
    }

    /**
     * 网络访问失败时显示的视图
     */
    public void showFail(View.OnClickListener onClickListener) {
        MultiStatusLayout layout_multi_status = findViewById(R.id.layout_multi_status);
        if (layout_multi_status != null) {
            layout_multi_status.setStatus(4, onClickListener);
        }
    }

    /**
     * 内容界面显示的视图
     */
    public void showContent() {
        MultiStatusLayout layout_multi_status = findViewById(R.id.layout_multi_status);
        if (layout_multi_status != null) {
            layout_multi_status.setStatus(5);
        }
    }

    /**
     * activity 的返回
     */
    protected void onBack() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().popActivity(this);
        if (isRegisterEventBus()) {
            EventBusUtil.unregister(this);
        }
    }

    /**
     * The keyboard check runs only on ACTION_DOWN and before normal dispatch. A
     * NullPointerException thrown during dispatch is swallowed and the touch is reported as not
     * handled.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        try {
            return super.dispatchTouchEvent(ev);
        } catch (NullPointerException e) {
            return false;
        }
    }

    /**
     * 判断用户按的区域是否是输入框
     *
     * @param v
     * @param event
     * @return boolean
     */
    protected boolean isShouldHideKeyboard(View v, MotionEvent event) {
        if ((v != null) && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            return !(event.getX() > left) || !(event.getX() < right)
                    || !(event.getY() > top) || !(event.getY() < bottom);
        }
        return false;
    }

    /**
     * 隐藏Android手机键盘
     *
     * @param token
     */
    protected void hideKeyboard(IBinder token) {
        // A null token, as from a view with no window, skips the hide request.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 拿到上下文环境
     *
     * @return Context
     */
    protected Context getContext() {
        return this;
    }

    /**
     * 拿到Activity
     *
     * @return
     */
    protected Activity getActivity() {
        return this;
    }

}
