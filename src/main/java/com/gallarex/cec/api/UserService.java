/*
 * Declares the app's HTTP client API as a Retrofit service interface: each method maps one server
 * path to a typed call. Most methods are form-encoded POSTs whose map entries become request
 * fields, a few are GETs whose map entries become query parameters, and one multipart upload takes
 * its path at call time. Every response body is parsed into a BaseBean envelope, and paged results
 * nest a ListBean inside it. Because each path starts with "/", Retrofit keeps only the host of
 * the configured base URL and drops any path the base URL has. Some paths are declared by more
 * than one method, and those methods differ only in the type the response body is parsed into.
 */
package com.gallarex.cec.api;

import com.gallarex.cec.bean.AboutMeetBean;
import com.gallarex.cec.bean.AddCommentBean;
import com.gallarex.cec.bean.BaseBean;
import com.gallarex.cec.bean.CollectPageListBean;
import com.gallarex.cec.bean.CommentBean;
import com.gallarex.cec.bean.GiveLikeBean;
import com.gallarex.cec.bean.InitBean;
import com.gallarex.cec.bean.ListBean;
import com.gallarex.cec.bean.MeCityBean;
import com.gallarex.cec.bean.MeProfessionalBean;
import com.gallarex.cec.bean.SearchResultBean;
import com.gallarex.cec.bean.ThirdLoginBean;
import com.gallarex.cec.bean.UploadBean;
import com.gallarex.cec.bean.UserBean;
import com.gallarex.cec.bean.cec.CecCompanyListBean;
import com.gallarex.cec.bean.cec.CecContentBean;
import com.gallarex.cec.bean.cec.DownLoadBean;
import com.gallarex.cec.bean.cec.ExpertsBean;
import com.gallarex.cec.bean.cec.MeetBean;
import com.gallarex.cec.bean.cec.MeetScheduleBean;
import com.gallarex.cec.bean.cec.MyTaskBean;
import com.gallarex.cec.bean.cec.PosterBean;
import com.gallarex.cec.bean.cec.ReportsBean;
import com.gallarex.cec.bean.me.FansFollowBean;
import com.gallarex.cec.bean.me.MyArticleBean;
import com.gallarex.cec.bean.me.MyHistoryBean;
import com.gallarex.cec.bean.me.PersonalDataBean;
import com.gallarex.cec.bean.medicalequipment.CompanyBean;
import com.gallarex.cec.bean.medicalequipment.CompanyIntroductionBean;
import com.gallarex.cec.bean.medicalequipment.CompanyNewsBean;
import com.gallarex.cec.bean.medicalequipment.CompanyProductBean;
import com.gallarex.cec.bean.medicalequipment.ProductBean;
import com.gallarex.cec.bean.medicalequipment.SearchKeyBean;
import com.gallarex.cec.bean.train.NewTrainListBean;
import com.gallarex.cec.bean.train.TrainCaseListBean;
import com.gallarex.cec.bean.train.TrainDetailsBean;
import com.gallarex.cec.bean.train.TrainTabBean;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * Retrofit builds the implementation at run time from these annotations, so the methods have no
 * bodies and nothing is sent until a returned Call is run. A Call runs once, either by execute on
 * the calling thread or by enqueue with a callback. To send the same request again, clone the Call
 * first, because running a used Call throws. Each map parameter is read when the request is built.
 * A null map, or a null key or value inside it, makes Retrofit throw IllegalArgumentException
 * rather than send the request.
 */
public interface UserService {
    //app启动时的参数获取
    @FormUrlEncoded
    @POST("/api/common/init")
    Call<BaseBean<InitBean>> splashInit(@FieldMap Map<String,String> map);

    //验证码
    @FormUrlEncoded
    @POST("/api/sms/send")
    Call<BaseBean> sendCode(@FieldMap Map<String,String> map);

    //登录 测试
    @FormUrlEncoded
    @POST("/api/user/login")
    Call<BaseBean<UserBean>> TestLogin(@FieldMap Map<String,String> map);

    //登录
    @FormUrlEncoded
    @POST("/api/user/mobilelogin")
    Call<BaseBean<UserBean>> Login(@FieldMap Map<String,String> map);

    //退出登录
    @FormUrlEncoded
    @POST("/api/user/logout")
    Call<BaseBean> LogOut(@FieldMap Map<String,String> map);

    //修改绑定手机号
    @FormUrlEncoded
    @POST("/api/user/changemobile")
    Call<BaseBean> changePhone(@FieldMap Map<String,String> map);

    //获取微信登录时的code
    @FormUrlEncoded
    @POST("/api/user/third")
    Call<BaseBean<ThirdLoginBean>> setLoginWeChat(@FieldMap Map<String,String> map);

    //微信登录 绑定手机号
    @FormUrlEncoded
    @POST("/api/user/bindmobile")
    Call<BaseBean<UserBean>> setLoginWeChatBind(@FieldMap Map<String,String> map);

    //微信登录 解绑手机号
    @FormUrlEncoded
    @POST("/api/user/thirdunbind")
    Call<BaseBean> getWeChatUnBind(@FieldMap Map<String,String> map);

    //微信登录 绑定已有帐号
    @FormUrlEncoded
    @POST("/api/user/thirdbind")
    Call<BaseBean<UserBean>> getWeChatCode(@FieldMap Map<String,String> map);

    //我的文章
    @FormUrlEncoded
    @POST("/addons/cms/api.archives/my")
    Call<BaseBean<MyArticleBean>> myArticle(@FieldMap Map<String,String> map);

    //获取城市列表
    @GET("/apiCityData.json")
    Call<BaseBean<List<MeCityBean>>> getCityList(@QueryMap Map<String, String> params);

    //获取专业列表
    @GET("/apiCertificationData.json")
    Call<BaseBean<List<MeProfessionalBean>>> getProfessional(@QueryMap Map<String, String> params);

    //医务认证
    @FormUrlEncoded
    @POST("/api/user/expertpost")
    Call<BaseBean> putDoctorCertification(@FieldMap Map<String,String> map);

    //修改图片
    @FormUrlEncoded
    @POST("/addons/cms/api.user/avatar")
    Call<BaseBean<UploadBean>> updataAvatar(@FieldMap Map<String, String> map);

    //修改个人信息
    @FormUrlEncoded
    @POST("/api/user/index")
    Call<BaseBean<UserBean>> updataPersonal(@FieldMap Map<String, String> map);

    //提交个人
    @FormUrlEncoded
    @POST("/addons/cms/api.user/profile")
    Call<BaseBean> submitUser(@FieldMap Map<String, String> map);

    //个人资料
    @FormUrlEncoded
    @POST("/addons/cms/api.user/userinfo")
    Call<BaseBean<PersonalDataBean>> personalInfo(@FieldMap Map<String, String> map);

    //图片
    @Multipart
    @POST
    Call<BaseBean<UploadBean>> upImage(@Url String path , @PartMap Map<String, RequestBody> params);

    //历史浏览
    @FormUrlEncoded
    @POST("/api/user/historylist")
    Call<BaseBean<ListBean<MyHistoryBean>>> getHistoryList(@FieldMap Map<String, String> params);

    //删除浏览历史
    @FormUrlEncoded
    @POST("/api/user/historydelete")
    Call<BaseBean> setDeleteHistoryItem(@FieldMap Map<String, String> params);

    //删除文章
    @FormUrlEncoded
    @POST("/addons/cms/api.archives/delete")
    Call<BaseBean> setDeleteArticle(@FieldMap Map<String, String> params);

    //我的粉丝
    @FormUrlEncoded
    @POST("/api/user/fanslist")
    Call<BaseBean<ListBean<FansFollowBean>>> getFansList(@FieldMap Map<String, String> params);

    //我的关注
    @FormUrlEncoded
    @POST("/api/user/followlist")
    Call<BaseBean<ListBean<FansFollowBean>>> getFollowList(@FieldMap Map<String, String> params);

    //关注
    @FormUrlEncoded
    @POST("/api/user/follow")
    Call<BaseBean> setFollow(@FieldMap Map<String, String> params);

    //取消关注
    @FormUrlEncoded
    @POST("/api/user/unfollow")
    Call<BaseBean> setUnFollow(@FieldMap Map<String, String> params);

    //退出登录
    @FormUrlEncoded
    @POST("/api/user/logout")
    Call<BaseBean> setLogOut(@FieldMap Map<String, String> params);

    //获取参会任务
    @FormUrlEncoded
    @POST("/api/csmconf/conf/itemtask")
    Call<BaseBean<List<MyTaskBean>>> getMyTask(@FieldMap Map<String, String> params);

    //获取大会内容
    @FormUrlEncoded
    @POST("/api/csmconf/conf/itemlive")
    Call<BaseBean<List<MeetBean>>> getMeetLive(@FieldMap Map<String, String> params);

    //获取报道
    @FormUrlEncoded
    @POST("/api/csmconf/conf/itemnews")
    Call<BaseBean<ListBean<ReportsBean>>> getMeetReports(@FieldMap Map<String, String> params);

    //获取报道详情
    @GET("/api/csmconf/conf/itemnewsdetail")
    Call<BaseBean<ReportsBean>> getReportsDetails(@QueryMap Map<String, String> params);

    //获取专家
    @FormUrlEncoded
    @POST("/api/csmconf/conf/itemguest")
    Call<BaseBean<ListBean<ExpertsBean>>> getMeetExperts(@FieldMap Map<String, String> params);

    //获取海报
    @FormUrlEncoded
    @POST("/api/csmconf/conf/itemeposter")
    Call<BaseBean<ListBean<PosterBean>>> getMeetPoster(@FieldMap Map<String, String> params);

    /**
     * Posts the caller's fields to the itemhall path under csmconf/conf. Unlike the neighbouring
     * conference calls, it parses the data into one MeetScheduleBean rather than a list or a paged
     * ListBean, so the server must return a single object there. FormUrlEncoded must stay paired
     * with FieldMap: Retrofit rejects a FieldMap parameter on a method without it when the service
     * method is first parsed. For example, a map of two entries becomes a body of the form
     * a=1&b=2, with each key and value URL-encoded.
     */
    @FormUrlEncoded
    @POST("/api/csmconf/conf/itemhall")
    Call<BaseBean<MeetScheduleBean>> getMeetSchedule(@FieldMap Map<String, String> params);

    /**
     * Posts to the conf path of csmconf/conf and parses the result as a single CecContentBean. The
     * fields the server expects are not fixed here, because the whole body comes from the map the
     * caller builds. A missing or misspelled key therefore shows up only in the server's answer
     * inside BaseBean, not as a compile or Retrofit error. An empty map is allowed and sends an
     * empty form body.
     */
    @FormUrlEncoded
    @POST("/api/csmconf/conf/conf")
    Call<BaseBean<CecContentBean>> getCecContent(@FieldMap Map<String, String> params);

    /**
     * Posts to the itemdownload path and parses the data as a paged ListBean of DownLoadBean, the
     * same envelope shape as the reports, experts and poster calls above. Any paging keys go into
     * the map as plain string fields, so page numbers must be converted to text before the call.
     * Changing the generic type here changes how Retrofit's converter reads the response body, and
     * a type that does not match the server's JSON fails at parse time, reported as a failure
     * rather than a response.
     */
    @FormUrlEncoded
    @POST("/api/csmconf/conf/itemdownload")
    Call<BaseBean<ListBean<DownLoadBean>>> getCecDownLoad(@FieldMap Map<String, String> params);

    //获取CEC大会 参会日程
    @FormUrlEncoded
    @POST("/api/csmconf/conf/itemhallagenda")
    Call<BaseBean<MeetBean>> getCecMeedDetails(@FieldMap Map<String, String> params);

    //会议签到
    @FormUrlEncoded
    @POST("/api/csmconf/signin/dosignin")
    Call<BaseBean> getMeetSignUp(@FieldMap Map<String, String> params);

    //获取参会企业
    @FormUrlEncoded
    @POST("/api/csmconf/conf/itemcompanyv1")
    Call<BaseBean<CecCompanyListBean>> getMeetCompanyList(@FieldMap Map<String, String> params);

    //获取搜索结果
    @FormUrlEncoded
    @POST("/addons/cms/api.search/index")
    Call<BaseBean<SearchResultBean>> search(@FieldMap Map<String, String> params);

    //提交时同步发送
    @FormUrlEncoded
    @POST("/addons/cms/api.search/index")
    Call<BaseBean> toSearch(@FieldMap Map<String, String> params);

    //最新培训列表
    @FormUrlEncoded
    @POST("/addons/cms/api.tag/index")
    Call<BaseBean<NewTrainListBean>> newTrainLayout(@FieldMap Map<String, String> params);

    //培训案例数据
    @FormUrlEncoded
    @POST("/addons/cms/api.archives/index")
    Call<BaseBean<TrainCaseListBean>> trainDataList(@FieldMap Map<String, String> params);

    //培训案例栏目
    @FormUrlEncoded
    @POST("/addons/cms/api.archives/channel")
    Call<BaseBean<List<TrainTabBean>>> trainTabLayout(@FieldMap Map<String, String> params);

    //培训案例详情
    @FormUrlEncoded
    @POST("/addons/cms/api.archives/detail")
    Call<BaseBean<TrainDetailsBean>> getTrainDetails(@FieldMap Map<String, String> params);

    //评论
    @FormUrlEncoded
    @POST("/addons/cms/api.comment/index")
    Call<BaseBean<ListBean<CommentBean>>> getCommentList(@FieldMap Map<String, String> params);

    //点赞/踩
    @FormUrlEncoded
    @POST("/addons/cms/api.archives/vote")
    Call<BaseBean<GiveLikeBean>> giveLike(@FieldMap Map<String, String> params);

    //获取收藏列表
    @FormUrlEncoded
    @POST("/addons/cms/api.collection/index")
    Call<BaseBean<CollectPageListBean>> getCollectList(@FieldMap Map<String, String> params);

    //删除评论
    @FormUrlEncoded
    @POST("/addons/cms/api.comment/delete")
    Call<BaseBean> deleteComment(@FieldMap Map<String, String> params);

    //添加评论
    @FormUrlEncoded
    @POST("/addons/cms/api.comment/post")
    Call<BaseBean<AddCommentBean>> addComment(@FieldMap Map<String, String> params);

    //添加 收藏
    @FormUrlEncoded
    @POST("/addons/cms/api.collection/create")
    Call<BaseBean> addCollect(@FieldMap Map<String, String> params);

    //取消收藏
    @FormUrlEncoded
    @POST("/addons/cms/api.collection/delete")
    Call<BaseBean> deleteCollect(@FieldMap Map<String, String> params);

    //获取搜索结果(医械库）
    @FormUrlEncoded
    @POST("/addons/myadmin/api/index")
    Call<BaseBean<SearchKeyBean<ListBean<ProductBean>>>> searchProduct(@FieldMap Map<String, String> params);

    //获取搜索结果（我要找）
    @FormUrlEncoded
    @POST("/addons/myadmin/api/index")
    Call<BaseBean<SearchKeyBean<ListBean<CompanyBean>>>> searchCompany(@FieldMap Map<String, String> params);

    //企业简介
    @FormUrlEncoded
    @POST("/addons/myadmin/api/single")
    Call<BaseBean<CompanyIntroductionBean>> getCompanyIntroductionData(@FieldMap Map<String, String> params);

    //企业新闻
    @FormUrlEncoded
    @POST("/addons/myadmin/api/news")
    Call<BaseBean<CompanyNewsBean>> getCompanyNewsData(@FieldMap Map<String, String> params);

    //医械产品
    @FormUrlEncoded
    @POST("/addons/myadmin/api/product")
    Call<BaseBean<CompanyProductBean>> getCompanyProductData(@FieldMap Map<String, String> params);

    //新闻详情 相关会议
    @FormUrlEncoded
    @POST("/addons/cms/api.archives/meeting")
    Call<BaseBean<AboutMeetBean>> getAboutMeet(@FieldMap Map<String, String> params);

    /**
     * Posts to the same myadmin/api/product path as getCompanyProductData and parses into the same
     * CompanyProductBean. The two methods therefore send identical requests for identical maps,
     * and only the method name separates them at call sites. If that path or its response type
     * changes, both declarations must change together, or one caller keeps using the old form.
     * Because both return the same bean, code written against one works with the other without
     * casting.
     */
    @FormUrlEncoded
    @POST("/addons/myadmin/api/product")
    Call<BaseBean<CompanyProductBean>> getCompanyList(@FieldMap Map<String, String> params);
}
