/*
 * Shows the training screen. A first request loads either an HTML page or a paged course list,
 * plus the top-level categories that fill a flow list. Tapping a top category opens a bottom sheet
 * of its sub-categories. Picking a category stores its id, resets paging and reloads only the
 * list. The category and sheet callbacks all index into `bean`, so they depend on the first load
 * having succeeded. They also share `ID`, `page` and the three tag strings, which build the
 * breadcrumb shown in `mTvTag`.
 */
package com.gallarex.cec.view.main.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gallarex.cec.R;
import com.gallarex.cec.api.UserService;
import com.gallarex.cec.base.BaseActivity;
import com.gallarex.cec.bean.BaseBean;
import com.gallarex.cec.bean.CategoryBean;
import com.gallarex.cec.bean.train.NewTrainListBean;
import com.gallarex.cec.http.HttpClient;
import com.gallarex.cec.http.HttpParams;
import com.gallarex.cec.http.MyCallback;
import com.gallarex.cec.i.BaseCallBack;
import com.gallarex.cec.i.StringCallBack;
import com.gallarex.cec.i.StringThreeCallBack;
import com.gallarex.cec.util.DimenUtils;
import com.gallarex.cec.util.LogUtils;
import com.gallarex.cec.view.main.home.train.adapter.ThreeSortAdapter;
import com.gallarex.cec.view.main.home.train.adapter.TrainAdapter;
import com.gallarex.cec.view.main.home.train.adapter.TrainBottomSortAdapter;
import com.gallarex.cec.view.main.home.train.adapter.TrainTopAdapter;
import com.gallarex.cec.widget.FlowLayoutManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.xuexiang.xpage.annotation.Page;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

@Page(name = "NewTrainFragment")
public class NewTrainActivity extends BaseActivity implements View.OnClickListener, OnLoadMoreListener, OnRefreshListener {

    private WebView webView;
    private TextView mTvTag;
    private RecyclerView recyclerTop;
    private RecyclerView recyclerTopSort;
    private RecyclerView recyclerContent;
    private TrainAdapter adapter;
    private SmartRefreshLayout refresh;
    private NestedScrollView scrollView;
    private Dialog finalDialog;
    private ThreeSortAdapter threeSortAdapter;
    /**
     * Cleared when the first load takes the list branch; nothing in this class adds to it.
     */
    private List<CategoryBean> list = new ArrayList<>();
    private TrainBottomSortAdapter trainBottomSortAdapter;
    /**
     * The three breadcrumb levels, joined with " / " into `mTvTag`. They start empty, so an early
     * display reads " /  / ".
     */
    private String strOneTag = "", strTwoTag = "", strThreeTag = "";
    private TrainTopAdapter trainTopAdapter;
    /**
     * Index into `bean.getCategory()` of the last top category touched. The sheet callbacks use it
     * to look up names and sub-categories.
     */
    private int topAdapterPosition = 0;
    /**
     * Category id sent by refresh, load more and every pick. It starts empty, matching the first
     * `getData("")`.
     */
    private String ID = "";
    /**
     * One-based page number. It is reset to 1 by refresh and by every category pick, and raised by
     * load more.
     */
    private int page = 1;
    private String data;
    /**
     * Response of the first load. `getBean` never replaces it, so the categories stay those of
     * that load. It is null until the first success.
     */
    private NewTrainListBean bean;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, NewTrainActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Builds the object with a plain constructor; unlike `start`, nothing launches it.
     */
    public static NewTrainActivity newInstance() {
        return new NewTrainActivity();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_new_train;
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        setToolbar("培训学院", true);
        // Adds a search icon to the end of the toolbar; it opens `SearchActivity`.
        initEnd1(R.mipmap.ic_train_top_search, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchActivity.start(getActivity());
            }
        });
        initView();
        // The only call to `getData`. It is therefore the only load that fills `bean` and the top
        // category list.
        getData("");
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initView() {
        scrollView = findViewById(R.id.scrollview);
        webView = findViewById(R.id.web_view);
        WebSettings webSettings = webView.getSettings();

        //设置WebView自适应屏幕大小
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //开启支持JavaScript
        webSettings.setJavaScriptEnabled(true);
        mTvTag = findViewById(R.id.tv_tag);
        refresh = findViewById(R.id.refresh);
        // Refresh and load more both go through `getBean` with the current `ID`, never through
        // `getData`.
        refresh.setOnLoadMoreListener(this);
        refresh.setOnRefreshListener(this);
        recyclerContent = findViewById(R.id.recycler_content);
        recyclerContent.setLayoutManager(new LinearLayoutManager(getContext()));

        recyclerTop = findViewById(R.id.recycler_top);
        recyclerTop.setLayoutManager(new FlowLayoutManager(getContext(), true));
        // `topCallBack` handles a tap that opens the sheet; `topStrCallBack` handles a pick that
        // carries an id and loads at once.
        trainTopAdapter = new TrainTopAdapter(getContext(), topCallBack, topStrCallBack);
        recyclerTop.setAdapter(trainTopAdapter);

        adapter = new TrainAdapter(getContext());
        recyclerContent.setAdapter(adapter);
    }

    /**
     * Loads page `page` for `id`. Non-empty HTML content switches the screen to the web view;
     * otherwise the list is shown. In both cases the top categories are replaced.
     */
    private void getData(String id) {
        HttpClient.getIns().createService(UserService.class).newTrainLayout(HttpParams.getIns().newTrainLayout(id, page)).enqueue(new MyCallback<BaseBean<NewTrainListBean>>(getContext()) {
            @Override
            public void onSuccess(Response<BaseBean<NewTrainListBean>> response) {
                // Both indicators are finished, whichever gesture started the request.
                refresh.finishLoadMore();
                refresh.finishRefresh();
                bean = response.body().data;
                if (!TextUtils.isEmpty(bean.getContent())) {
                    // Wraps the HTML in a body with no margin and 1px padding. With a null base
                    // URL, relative links in it have nothing to resolve against.
                    data = "<body style=\"margin: 0;padding: 1px;\">" + bean.getContent() + "</body>";
                    webView.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
                    scrollView.setVisibility(View.VISIBLE);
                    mTvTag.setVisibility(View.GONE);
                } else {
                    mTvTag.setVisibility(View.VISIBLE);
                    scrollView.setVisibility(View.GONE);
                    // Page 1 replaces the list and later pages append to it. For example, page 3
                    // adds its items after those of pages 1 and 2.
                    if (page == 1) {
                        adapter.setList(bean.getPageList().getData());
                    } else {
                        adapter.addList(bean.getPageList().getData());
                    }
                    list.clear();
                }
                trainTopAdapter.setList(bean.getCategory());
            }

            @Override
            public void onFail(String message) {
                refresh.finishLoadMore();
                refresh.finishRefresh();
            }
        });

    }

    /**
     * Sends the same request as `getData` but uses only the page list. It always shows the list
     * view and leaves `bean`, the web view and the categories as they are.
     */
    private void getBean(String id) {
        HttpClient.getIns().createService(UserService.class).newTrainLayout(HttpParams.getIns().newTrainLayout(id, page)).enqueue(new MyCallback<BaseBean<NewTrainListBean>>(getContext()) {
            @Override
            public void onSuccess(Response<BaseBean<NewTrainListBean>> response) {
                refresh.finishLoadMore();
                refresh.finishRefresh();
                // List mode is forced even if this response carries HTML content.
                mTvTag.setVisibility(View.VISIBLE);
                scrollView.setVisibility(View.GONE);
                if (page == 1) {
                    adapter.setList(response.body().data.getPageList().getData());
                } else {
                    adapter.addList(response.body().data.getPageList().getData());
                }
            }

            @Override
            public void onFail(String message) {
                refresh.finishLoadMore();
                refresh.finishRefresh();
                // A failed later page is asked for again by the next load more.
                if (page > 1) {
                    page--;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The page is raised before the request; `getBean`'s failure branch lowers it again. For
        // example, 2 becomes 3, and a failure returns it to 2.
        page++;
        getBean(ID);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Page 1 makes `getBean` replace the list instead of appending.
        page = 1;
        getBean(ID);
    }

    /**
     * Builds a new bottom sheet each time for the top category at `position`. It needs `bean`
     * loaded and that category's sub-category list non-empty, because `get(0)` is read.
     */
    private void showBottom(Context context, int position) {
        final Dialog dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_bottom_train_sort, null);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        tvTitle.setText(bean.getCategory().get(position).getName());
        ImageView ivFinish = view.findViewById(R.id.iv_finish);
        View viewFinish = view.findViewById(R.id.view_finish);

        recyclerTopSort = view.findViewById(R.id.recycler);
        // Only the first sub-category decides the layout.
        if (bean.getCategory().get(position).getSon().get(0).getSons().size() > 0) {
            // Three-level case: a vertical list with 5dp padding. Level two is the category's own
            // name.
            recyclerTopSort.setPadding(DimenUtils.dp2px(5), DimenUtils.dp2px(5), DimenUtils.dp2px(5), DimenUtils.dp2px(5));
            recyclerTopSort.setLayoutManager(new LinearLayoutManager(getContext()));
            threeSortAdapter = new ThreeSortAdapter(getContext(), bottomsortCallBack, twocallback);
            recyclerTopSort.setAdapter(threeSortAdapter);
            threeSortAdapter.setList(bean.getCategory().get(position).getSon());
            strTwoTag = bean.getCategory().get(position).getName();
        } else {
            // Two-level case: wrapped chips with 10dp/15dp padding. `strTwoTag` keeps its old
            // value until `twocallback` sets it.
            recyclerTopSort.setPadding(DimenUtils.dp2px(10), DimenUtils.dp2px(15), DimenUtils.dp2px(10), DimenUtils.dp2px(15));
            recyclerTopSort.setLayoutManager(new FlowLayoutManager(getContext(), false));
            trainBottomSortAdapter = new TrainBottomSortAdapter(getContext(), bottomsortCallBack, twocallback, 100);
            recyclerTopSort.setAdapter(trainBottomSortAdapter);
            trainBottomSortAdapter.setDate(bean.getCategory().get(position).getSon());
        }

        // Kept in a field so `bottomsortCallBack` can dismiss it. Each call overwrites it, so it
        // always holds the newest sheet.
        finalDialog = dialog;
        ivFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalDialog.dismiss();
            }
        });
        viewFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalDialog.dismiss();
            }
        });

        // 将布局设置给Dialog
        dialog.setContentView(view);
        // 获取Dialog所在的窗体
        Window dialogWindow = dialog.getWindow();
        // 获得窗体的属性
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Bottom gravity, full width and y = 0 pin the sheet to the bottom edge of the screen.
        dialogWindow.setGravity(Gravity.BOTTOM);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
        lp.y = 0;
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    /**
     * Tap on a top category. It stores its name and index and opens the sheet. The breadcrumb is
     * updated at once with the previous level-two and level-three values.
     */
    final private BaseCallBack topCallBack = new BaseCallBack() {
        @Override
        public void onCallBack(int position) {
            strOneTag = bean.getCategory().get(position).getName();
            topAdapterPosition = position;
            showBottom(getContext(), position);
            mTvTag.setText(strOneTag + " / " + strTwoTag + " / " + strThreeTag);
        }
    };


    /**
     * Pick from the top list with an id. Level one is taken from the previously stored index and
     * level two from `position`. For example, with index 0 "A" stored and position 2 "C", it shows
     * "A / C / " followed by the old level three.
     */
    final private StringCallBack topStrCallBack = new StringCallBack() {
        @Override
        public void onCallBack(String id, int position) {
            strOneTag = bean.getCategory().get(topAdapterPosition).getName();
            strTwoTag = bean.getCategory().get(position).getName();
            topAdapterPosition = position;

            ID = id;
            page = 1;
            getBean(ID);
            // Highlights the picked top item.
            trainTopAdapter.setStyle(position);
            mTvTag.setText(strOneTag + " / " + strTwoTag + " / " + strThreeTag);
        }
    };

    /**
     * Final pick in the sheet. It stores the name as level three and loads the list for `id` from
     * page 1. It then re-highlights the current top item and closes the sheet.
     */
    final private StringThreeCallBack bottomsortCallBack = new StringThreeCallBack() {
        @Override
        public void onCallBack(String id, String name, int position) {
            strThreeTag = name;
            ID = id;
            page = 1;
            getBean(ID);
            trainTopAdapter.setStyle(topAdapterPosition);
            finalDialog.dismiss();
            LogUtils.e("newtrain103", bean.getCategory().get(topAdapterPosition).getSon().toString());
            // Same first-sub-category test as `showBottom`, so the breadcrumb depth matches the
            // layout the sheet used.
            if (bean.getCategory().get(topAdapterPosition).getSon().get(0).getSons().size() > 0) {
                mTvTag.setText(strOneTag + " / " + strTwoTag + " / " + strThreeTag);
            } else {
                mTvTag.setText(strOneTag + " / " + strTwoTag);
            }
        }
    };

    /**
     * Level-two pick in the sheet. It sets level two from the sub-category at position and stores
     * id as level three, but displays only two levels. It neither loads data nor closes the
     * sheet.
     */
    final private StringCallBack twocallback = new StringCallBack() {
        @Override
        public void onCallBack(String id, int position) {
            // Holds the id, not a name, until a later `bottomsortCallBack` overwrites it with the
            // picked name.
            strThreeTag = id;
            strTwoTag = bean.getCategory().get(topAdapterPosition).getSon().get(position).getName();
            mTvTag.setText(strOneTag + " / " + strTwoTag);
        }
    };
}
