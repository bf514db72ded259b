/*
 * Shows the user's profile screen. It displays fan, follow, collection, history, article and video
 * counts, the score, the verification and binding tags, and the cache size, and its rows open the
 * matching screens. onCreateFragment starts the specialty request, binds the views and seeds
 * userBean from SPUtils in initView, and then fills the views in setView. onResume and
 * onHiddenChanged fetch the profile again; a successful fetch saves it to SPUtils and calls
 * setView again. getDoctorInfo splits the specialty list into two parallel lists that feed a
 * two-level picker for doctor verification. initView must run before setView, since setView writes
 * into the views initView finds.
 */
package com.gallarex.cec.view.main;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.gallarex.cec.R;
import com.gallarex.cec.api.UserService;
import com.gallarex.cec.base.BaseFragment;
import com.gallarex.cec.bean.BaseBean;
import com.gallarex.cec.bean.MeProfessionalBean;
import com.gallarex.cec.bean.UserBean;
import com.gallarex.cec.http.HttpClient;
import com.gallarex.cec.http.HttpParams;
import com.gallarex.cec.http.MyCallback;
import com.gallarex.cec.util.DataCleanUtil;
import com.gallarex.cec.util.DialogUtils;
import com.gallarex.cec.util.ImageLoader;
import com.gallarex.cec.util.SPUtils;
import com.gallarex.cec.util.StatusBarUtil;
import com.gallarex.cec.util.ToastUtils;
import com.gallarex.cec.util.UiUtils;
import com.gallarex.cec.util.UserUtils;
import com.gallarex.cec.view.WebActivity;
import com.gallarex.cec.view.login.LoginActivity;
import com.gallarex.cec.view.main.me.DoctorCertificationActivity;
import com.gallarex.cec.view.main.me.EditPersonalActivity;
import com.gallarex.cec.view.main.me.MeFansFollowActivity;
import com.gallarex.cec.view.main.me.MessageSettingActivity;
import com.gallarex.cec.view.main.me.MyCollectActivity;
import com.gallarex.cec.view.main.me.MyHistoryActivity;
import com.gallarex.cec.view.main.me.MyReleaseArticleActivity;
import com.gallarex.cec.view.main.me.PersonalDetailsActivity;
import com.gallarex.cec.view.main.me.SafeSettingActivity;
import com.xuexiang.xpage.annotation.Page;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * 我的
 */
@Page(name = "MeFragment")
public class MeFragment extends BaseFragment implements View.OnClickListener {
    // TODO: Rename parameter arguments, choose names that match
    // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
    private static final String ARG_PARAM1 = "param1";
    /**
     * Bundle keys that newInstance writes and onCreateFragment reads back into mParam1 and
     * mParam2.
     */
    private static final String ARG_PARAM2 = "param2";

    // TODO: Rename and change types of parameters
    private String mParam1;
    private String mParam2;
    private TextView tvMeVersion;
    private LinearLayout linearFansNum, linearFollowNum;
    private TextView tvFansNum, tvFollowNum;
    private TextView mTvBindTag, mTvCache, mTvName, mTvUnit, mTvSignInDays, mTvToSignIn,
            mTvMyDetails, mTvIntegralQuestion, mTvIntegral, mTvCollectNum, mTvHistoryNum,
            mTvArticleNum, mTvVideoNum, mTvAuthenticateTag;
    private LinearLayout mLinearCollect, mLinearHistory, mLinearArticle, mLinearVideo, mLinearEditUser,
            mLinearAuthenticateDoctor, mLinearSafeSetting, mLinearClearCache, mLinearMessageSetting,
            mLinearContactUs;
    private ImageView mIvAvatar, ivSignIn;
    /**
     * Current profile. initView seeds it from SPUtils, each successful getUserInfo response
     * replaces it, and setView and onClick read it.
     */
    private UserBean.Userinfo userBean;
    private OptionsPickerView optionsPickerView;
    /**
     * Specialty names in server order. Index i here matches index i of optionsItems2, and the
     * picker relies on that to map its two selected indexes back to strings.
     */
    private List<String> optionsItems = new ArrayList<>();
    /**
     * One sub-item list per entry of optionsItems, forming the second picker level.
     */
    private List<List<String>> optionsItems2 = new ArrayList<>();
    private List<MeProfessionalBean> list = new ArrayList<>();
    private String getIntegralNum;//送分
    private String imgSVG;//图片

    public MeFragment() {
        // Required empty public constructor
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        // Fires when the fragment is shown or hidden with show/hide, where onResume is not called.
        // On becoming visible it refreshes the status bar style, the cache size and the profile.
        super.onHiddenChanged(hidden);
        if(!hidden){
            StatusBarUtil.setLightStyleTitleBar(getActivity());
            // getTotalCacheSize returns the formatted size text shown in the clear-cache row.
            mTvCache.setText(DataCleanUtil.getTotalCacheSize(getContext()));
            getUserInfo();//获取用户信息
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Does the same refresh as onHiddenChanged. A NullPointerException from any step is
        // caught, and the remaining steps are skipped.
        try {
            mTvCache.setText(DataCleanUtil.getTotalCacheSize(getContext()));
            StatusBarUtil.setLightStyleTitleBar(getActivity());
            getUserInfo();//获取用户信息
        } catch (NullPointerException e) {

        }
    }

    /**
     * 获取个人资料
     */
    private void getUserInfo() {

        // The request is asynchronous, so setView runs in the callback some time after onResume or
        // onHiddenChanged has returned.
        HttpClient.getIns().createService(UserService.class).updataPersonal(HttpParams.getIns().updataPersonal()).enqueue(new MyCallback<BaseBean<UserBean>>() {
            @Override
            public void onSuccess(Response<BaseBean<UserBean>> response) {
                // A null body or data throws on the first line and is caught, leaving userBean and
                // the stored copy unchanged.
                try {
                    userBean = response.body().data.getUserinfo();
                    // The profile is saved before the views are refilled, so a later initView
                    // starts from this copy instead of an older one.
                    SPUtils.setUser(getContext(),userBean);
                    setView();
                } catch (NullPointerException e) {
                }
            }

            @Override
            public void onFail(String message) {

            }
        });
    }
    /**
     * 使用这个工厂方法来创建当前Fragment的新实例
     * 这个方法传入参数
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment MeFragment.
     */
    // TODO: Rename and change types and number of parameters
    public static MeFragment newInstance(String param1, String param2) {
        MeFragment fragment = new MeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreateFragment(Bundle savedInstanceState) {
        StatusBarUtil.setLightStyleTitleBar(getActivity());

        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // The specialty fetch starts first but completes asynchronously. Until it succeeds,
        // optionsItems stays empty and the verification row only shows a failure toast.
        getDoctorInfo();
        // initView binds the views and loads userBean, and setView needs both, so these two calls
        // must keep this order.
        initView();
        setView();
    }

    /**
     * Fills the header from userBean and does not null-check it. History, collect, article and video
     * counts fall back to "0" when getMy() is null.
     */
    private void setView() {
        tvMeVersion.setText("版本号：1.2.0");
        // Concatenating with an empty string turns each value into a String, so setText never
        // takes the int overload that reads its argument as a string resource id.
        mTvHistoryNum.setText((userBean.getMy() == null ? 0 : userBean.getMy().getHistory()) + "");
        tvFansNum.setText(userBean.getFans() + "");
        tvFollowNum.setText(userBean.getFollowers() + "");
        ImageLoader.getIns(getContext()).load(userBean.getAvatar(), mIvAvatar);
        mTvName.setText(userBean.getNickname());
        // Cache size is also set here, so every profile refresh rewrites the cache label too.
        mTvCache.setText(DataCleanUtil.getTotalCacheSize(getContext()));
        mTvUnit.setText(userBean.getBio());
        mTvIntegral.setText(userBean.getScore() + "");
        try {
            mTvCollectNum.setText(userBean.getMy().getCollect() + "");
            mTvArticleNum.setText(userBean.getMy().getCases() + "");
            mTvVideoNum.setText(userBean.getMy().getVideo() + "");
        } catch (NullPointerException e) {
            mTvCollectNum.setText("0");
            mTvArticleNum.setText("0");
            mTvVideoNum.setText("0");
        }
        // isexpert chooses the tag color: 0 uses color_E72E2D, 1 uses text_666 and -1 uses
        // color_ff7200, each with the server-supplied text. Any other value leaves the tag
        // unchanged. Only 0 lets onClick open the verification picker.
        if (userBean.getIsexpert() == 0) {
            mTvAuthenticateTag.setText(userBean.getIsexpert_text());
            mTvAuthenticateTag.setTextColor(UiUtils.getColor(R.color.color_E72E2D));
        } else if (userBean.getIsexpert() == 1) {
            mTvAuthenticateTag.setText(userBean.getIsexpert_text());//已认证
            mTvAuthenticateTag.setTextColor(UiUtils.getColor(R.color.text_666));
        } else if (userBean.getIsexpert() == -1) {
            mTvAuthenticateTag.setText(userBean.getIsexpert_text());
            mTvAuthenticateTag.setTextColor(UiUtils.getColor(R.color.color_ff7200));
        }
        // isThird picks the binding label and color. If it throws a NullPointerException, the tag
        // keeps whatever text it had.
        try {
            if (!userBean.isThird()) {
                mTvBindTag.setText("未绑定");
                mTvBindTag.setTextColor(UiUtils.getColor(R.color.color_E72E2D));
            } else {
                mTvBindTag.setText("已绑定");
                mTvBindTag.setTextColor(UiUtils.getColor(R.color.text_666));
            }
        } catch (NullPointerException e) {

        }
    }

    private void initView() {
        tvMeVersion = findViewById(R.id.tv_me_version);//版本号
        linearFansNum = findViewById(R.id.linear_me_fans_num);
        linearFansNum.setOnClickListener(this);
        linearFollowNum = findViewById(R.id.linear_me_follow_num);
        linearFollowNum.setOnClickListener(this);
        tvFansNum = findViewById(R.id.tv_me_fans_num);
        tvFollowNum = findViewById(R.id.tv_me_follow_num);
        // userBean comes from the stored copy here, so setView has data before the network fetch
        // returns.
        userBean = SPUtils.getUser(getContext());
        mTvBindTag = findViewById(R.id.tv_wechat_bind_tag);//绑定标签
        mTvAuthenticateTag = findViewById(R.id.tv_authenticate_tag);//认证标签
        mTvCache = findViewById(R.id.tv_cache);//缓存
        mIvAvatar = findViewById(R.id.iv_me_avatar);//头像
        mTvName = findViewById(R.id.tv_me_name);//用户名
        mTvUnit = findViewById(R.id.tv_me_unit);//单位
        // This is an ImageView even though its id starts with tv_. onClick handles its taps under
        // R.id.tv_me_to_sign_in.
        ivSignIn = findViewById(R.id.tv_me_to_sign_in);//签到栏
        ivSignIn.setOnClickListener(this);//点击事件
        mTvMyDetails = findViewById(R.id.tv_me_my_details);//我的详情
        mTvMyDetails.setOnClickListener(this);//点击事件
        mTvIntegral = findViewById(R.id.tv_me_integral);//积分数值
        mTvIntegralQuestion = findViewById(R.id.tv_me_integral_question);//积分问题
        mTvIntegralQuestion.setOnClickListener(this);//点击事件
        mTvCollectNum = findViewById(R.id.tv_me_collect_num);//收藏数量
        mTvHistoryNum = findViewById(R.id.tv_me_history_num);//历史数量
        mTvArticleNum = findViewById(R.id.tv_me_article_num);//文章数量
        mTvVideoNum = findViewById(R.id.tv_me_video_num);//视频数量
        mLinearCollect = findViewById(R.id.linear_me_collect);//收藏栏
        mLinearCollect.setOnClickListener(this);//点击事件
        mLinearHistory = findViewById(R.id.linear_me_history);//历史栏
        mLinearHistory.setOnClickListener(this);//点击事件
        mLinearArticle = findViewById(R.id.linear_me_article);//文章栏
        mLinearArticle.setOnClickListener(this);//点击事件
        mLinearVideo = findViewById(R.id.linear_me_video);//视频栏
        mLinearVideo.setOnClickListener(this);//点击事件
        mLinearEditUser = findViewById(R.id.linear_me_edit_user);//编辑用户
        mLinearEditUser.setOnClickListener(this);//点击事件
        mLinearAuthenticateDoctor = findViewById(R.id.linear_me_authenticate_doctor);//认证医生
        mLinearAuthenticateDoctor.setOnClickListener(this);//点击事件
        mLinearSafeSetting = findViewById(R.id.linear_me_safe_setting);//安全设置
        mLinearSafeSetting.setOnClickListener(this);//点击事件
        mLinearClearCache = findViewById(R.id.linear_me_clear_cache);//清除缓存
        mLinearClearCache.setOnClickListener(this);//点击事件
        mLinearMessageSetting = findViewById(R.id.linear_me_message_setting);//消息设置
        mLinearMessageSetting.setOnClickListener(this);//点击事件
        mLinearContactUs = findViewById(R.id.linear_me_contact_us);//联系我们
        mLinearContactUs.setOnClickListener(this);//点击事件
    }



    @Override
    public int getLayout() {
        return R.layout.fragment_me;
    }

    /**
     * 获取专长子项数据
     */
    private void getDoctorInfo() {

        HttpClient.getIns().createService(UserService.class).getProfessional(HttpParams.getIns().getProfessional()).enqueue(new MyCallback<BaseBean<List<MeProfessionalBean>>>() {
            @Override
            public void onSuccess(Response<BaseBean<List<MeProfessionalBean>>> response) {
                // Replaces list and rebuilds both option lists together. Clearing first stops a
                // repeated fetch from appending duplicate entries.
                list = response.body().data;
                optionsItems.clear();
                optionsItems2.clear();

                // For each specialty, getN gives the first-level label and getS gives the
                // second-level list at the same index.
                for (int i = 0; i < list.size(); i++) {
                    optionsItems.add(list.get(i).getN());
                    optionsItems2.add(list.get(i).getS());
                }


            }

            @Override
            public void onFail(String message) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // A single listener serves every clickable view bound in initView, dispatched by view id.
        switch (v.getId()) {
            case R.id.linear_me_fans_num:
                // The boolean selects the list the activity opens: true for the fans row, false
                // for the follow row.
                MeFansFollowActivity.start(getActivity(), true);
                break;
            case R.id.linear_me_follow_num:
                MeFansFollowActivity.start(getActivity(), false);
                break;
            case R.id.tv_me_my_details:
                PersonalDetailsActivity.start(getActivity(), userBean.getId() + "");
                break;
            case R.id.tv_me_integral_question:
                //积分问题
                WebActivity.start(getActivity(), "https://www.site.example/cms/p/score.html");
                break;
            case R.id.linear_me_collect:
                MyCollectActivity.start(getActivity());
                break;
            case R.id.linear_me_history:
                MyHistoryActivity.start(getActivity());
                break;
            case R.id.linear_me_article:
                // The article and video rows open the same activity and differ only in the type
                // string passed.
                MyReleaseArticleActivity.start(getActivity(), "6");
                break;
            case R.id.linear_me_video:
                MyReleaseArticleActivity.start(getActivity(), "5");
                break;
            case R.id.linear_me_message_setting:
                MessageSettingActivity.start(getActivity());
                break;
            case R.id.linear_me_contact_us:
                WebActivity.start(getActivity(), "https://www.site.example/cms/p/contact.html");
                break;
            case R.id.linear_me_edit_user:
                EditPersonalActivity.start(getActivity());
                break;
            case R.id.linear_me_authenticate_doctor:
                // The picker opens only when isexpert is 0; every other value returns without
                // feedback.
                if (userBean.getIsexpert() != 0) {
                    return;
                }
                // An empty list means getDoctorInfo has not filled the options, so a failure toast
                // is shown instead of an empty picker.
                if (optionsItems.size() == 0) {
                    ToastUtils.show(getContext(), "身份认证失败");
                    return;
                }
                optionsPickerView = new OptionsPickerBuilder(getContext(), new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        // options1 indexes both parallel lists and options2 indexes the chosen
                        // sub-list. For example, options1 = 2 and options2 = 0 pass
                        // optionsItems.get(2) and the first entry of optionsItems2.get(2).
                        DoctorCertificationActivity.start(getActivity(), optionsItems.get(options1), optionsItems2.get(options1).get(options2));
                    }
                })
                        .setSubmitText("确定")//确定按钮文字
                        .setCancelText("取消")//取消按钮文字
                        .build();
                // Passing both lists links the levels, so the second column shows
                // optionsItems2.get(options1) for the current first-column choice.
                optionsPickerView.setPicker(optionsItems, optionsItems2);//二级选择器
                optionsPickerView.show();
                break;
            case R.id.linear_me_safe_setting:
                // Users who are not logged in are sent to LoginActivity instead of the settings
                // screen.
                if (SPUtils.isLogin(getContext())){
                    SafeSettingActivity.start(getActivity());
                }else {
                    LoginActivity.start(getActivity());
                }
                break;
            case R.id.linear_me_clear_cache:
                clearCache();
                break;
            case R.id.tv_me_to_sign_in:
                // The sign-in page gets the user token as a query parameter. When the user is
                // logged out, the tap does nothing.
                if (SPUtils.isLogin(getContext())){
                    WebActivity.start(getActivity(), "https://www.site.example/index/signin/index.html?token="+ UserUtils.getToken());
                }

                break;
        }
    }

    private void clearCache() {
        // Only the first listener clears the cache; the second listener is empty and takes no
        // action.
        DialogUtils.showDIYDialog(getContext(), "提示", "确认清除缓存？", "确认", true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DataCleanUtil.clearAllCache(getActivity());
                // The label is set to 0B directly rather than recomputed through
                // DataCleanUtil.getTotalCacheSize.
                mTvCache.setText("0B");
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }


}
