/*
 * Builds the string-to-string parameter maps sent with the app's HTTP requests. `getIns()` returns
 * one shared `HttpParams` and empties one shared static map. Each builder method then writes its
 * keys into that same map and returns it, so every request gets the same map object rather than a
 * fresh copy. Callers must call `getIns()` before a builder, because the map is null until then
 * and would otherwise still hold the previous request's keys. A returned map also loses its
 * entries the next time `getIns()` runs, so it has to be used before another request is built.
 * Most builders start with `baseParams()` to add the login token; the WeChat, follow, history and
 * report-detail builders near the end skip it and set `token` themselves, from the caller, or not
 * at all.
 */
package com.gallarex.cec.http;

import android.text.TextUtils;

import com.gallarex.cec.base.App;
import com.gallarex.cec.util.SPUtils;
import com.gallarex.cec.util.UserUtils;

import java.util.HashMap;
import java.util.Map;

public class HttpParams {
    /**
     * The one map every builder writes into and returns; `getIns()` empties it in place, so all
     * requests share this single instance.
     */
    private static Map<String, String> mParams;
    /**
     * Created on the first `getIns()` call and reused afterwards; the instance holds no state of
     * its own, only `mParams` does.
     */
    private static HttpParams mInstance;

    /** 获取HttpParams对象 */
    public static HttpParams getIns() {
        // The first call creates the map; later calls clear it instead of replacing it, so a
        // reference returned earlier now sees an empty map.
        if (null == mParams) {
            mParams = new HashMap<>();
        } else {
            mParams.clear();
        }
        if (null == mInstance) {
            mInstance = new HttpParams();
        }
        return mInstance;
    }

    public void baseParams() {
        // Adds the login token under `token`, so builders that call this send it without naming
        // it. Relies on `getIns()` having created `mParams` first.
        mParams.put("token", UserUtils.getToken());
    }

    public Map<String, String> getInitData(String version) {
        baseParams();
        mParams.put("version", version);
        return mParams;
    }

    public Map<String, String> sendCode(String mobile, String event) {
        baseParams();
        mParams.put("mobile", mobile);
        mParams.put("event", event);
        return mParams;

    }

    public Map<String, String> testlongin(String account, String password) {
        baseParams();
        mParams.put("account", account);
        mParams.put("password", password);
        return mParams;

    }

    public Map<String, String> longin(String mobile, String captcha) {
        baseParams();
        mParams.put("mobile", mobile);
        mParams.put("captcha", captcha);
        return mParams;

    }

    public Map<String, String> splashInit() {
        baseParams();
        // The version is fixed here, unlike `getInitData`, where the caller supplies it.
        mParams.put("version", "1.2.0");
        return mParams;
    }

    public Map<String, String> newTrainLayout(String id, int page) {
        baseParams();
        // An id of "0" means no id filter, so the key is left out. For example, ("0", 2) gives
        // {token, page="2"}, while ("15", 2) gives {token, id="15", page="2"}.
        if (!"0".equals(id)){
            mParams.put("id", id);
        }
        // Pages are sent as decimal strings; page 3 becomes "3".
        mParams.put("page", page+"");
        return mParams;
    }

    public Map<String, String> trainTabLayout(String id) {
        baseParams();
        mParams.put("archives_id", id);
        return mParams;
    }

    public Map<String, String> trainDataList(String diyname, int page) {
        baseParams();
        mParams.put("diyname", diyname);
        mParams.put("page", page+"");
        return mParams;
    }

    public Map<String, String> getTrainDetails(String id) {
        baseParams();
        mParams.put("id", id);
        return mParams;
    }


    /** 搜索企业列表 */
    public Map<String, String> searchCompany(String title, int page) {
        baseParams();
        mParams.put("type", "company");

        // `TextUtils.isEmpty` is true for both null and "", so a blank search sends no `title` key
        // and only `type`, `token` and `page` go out.
        if (!TextUtils.isEmpty(title)) {
            mParams.put("title", title);
        }
        try{
            mParams.put("token", UserUtils.getToken());
        }catch (NullPointerException e){}
        mParams.put("page", page+"");
        return mParams;
    }
    /** 搜索产品列表 */
    public Map<String, String> searchProduct(String title,int  category_id, int page) {
        baseParams();
        mParams.put("type", "product");
        if (!TextUtils.isEmpty(title)) {
            mParams.put("title", title);
        }
        mParams.put("page", page+"");
        mParams.put("category_id", category_id+"");
        return mParams;
    }

    public Map<String, String> giveLike(String id){
        baseParams();
        mParams.put("id", id);
        mParams.put("type", "like");
        return mParams;

    }

    public Map<String, String> addComment(String id, String content, String __token__, String pid){
        baseParams();
        mParams .put("aid", id);
        mParams .put("content", content);
        // `__token__` and `pid` are optional and are added only when non-empty; `aid` and
        // `content` are always put, even when null.
        if (!TextUtils.isEmpty(__token__)) {
            mParams.put("__token__", __token__);
        }
        if (!TextUtils.isEmpty(pid)) {
            mParams.put("pid", pid);
        }
        return mParams;
    }

    public Map<String, String> getCommentList(String id, int page) {
        baseParams();
        mParams.put("aid", id);
        mParams.put("page", page+"");
        return mParams;
    }


    public Map<String, String> getCompanyNewsData(String companyappid, int page) {
        baseParams();
        mParams.put("companyappid", companyappid);
        mParams.put("page", page+"");
        return mParams;
    }

    public Map<String, String> getCompanyProductData(String companyappid, int category_id, int page) {
        baseParams();
        mParams.put("companyappid", companyappid);
        mParams.put("category_id", category_id+"");
        mParams.put("page", page+"");
        return mParams;
    }

    public Map<String, String> addCollect(String type, String aid) {
        baseParams();
        mParams.put("type", type);
        mParams.put("aid", aid);
        return mParams;
    }

    public Map<String, String> deleteCollect(String id) {
        baseParams();
        mParams.put("id", id);
        return mParams;
    }

    public Map<String, String> getCollectList(String type, int page) {
        baseParams();
        mParams.put("token", UserUtils.getToken());
        mParams.put("type", type);

        mParams.put("page", page+"");
        return mParams;
    }

    public Map<String, String> myArticle(String channel_id,int page) {
        baseParams();
        mParams.put("channel_id", channel_id);
        mParams.put("page", page+"");
        return mParams;
    }

    public Map<String, String> submitUser(String avatar, String nickname, String bio) {
        baseParams();
        // Each profile field is sent only when non-empty, so a call with all three empty sends
        // just the token.
        if (!TextUtils.isEmpty(avatar)) {
            mParams.put("avatar", avatar);
        }
        if (!TextUtils.isEmpty(nickname)) {
            mParams.put("nickname", nickname);
        }
        if (!TextUtils.isEmpty(bio)) {
            mParams.put("bio", bio);
        }
        return mParams;
    }

    public Map<String, String> personalInfo(String user_id, String diyname,int page) {
        baseParams();
        mParams.put("user_id", user_id);
        mParams.put("type", "archives");
        mParams.put("diyname", diyname);
        mParams.put("page", page+"");
        return mParams;
    }

    public Map<String, String> changePhone(String mobile, String captcha) {
        baseParams();
        mParams.put("mobile", mobile);
        mParams.put("captcha", captcha);
        return mParams;
    }

    public Map<String, String> updataPersonal() {
        // Builds a map holding only the token; `setLogOut`, `getProfessional` and `getCityList`
        // below do the same.
        baseParams();
        return mParams;
    }

    public Map<String, String> putDoctorCertification(String name, String area, String hospital,
            String department, String jobtitle, String certificate) {
        baseParams();
        mParams.put("name", name);
        mParams.put("area", area);
        mParams.put("hospital", hospital);
        mParams.put("department", department);
        mParams.put("jobtitle", jobtitle);
        // Only `certificate` is optional; the other five fields are put even when null or empty.
        if (!TextUtils.isEmpty(certificate)) {
            mParams.put("certificate", certificate);
        }
        return mParams;
    }

    public Map<String, String> updataAvatar(String avatar) {
        baseParams();
        mParams.put("avatar", avatar);
        return mParams;
    }

    public Map<String, String> search(String key, int page) {
        baseParams();
        mParams.put("q",key);
        mParams.put("page", page+"" );
        return mParams;
    }

    public Map<String, String> deleteComment(int id) {

        baseParams();
        mParams.put("id", id + "");
        return mParams;
    }

    public Map<String, String> getCecContent(String id) {

        baseParams();
        mParams.put("id", id);
        return mParams;
    }


    public Map<String, String> getMeetSchedule() {

        baseParams();
        // The meeting id comes from shared preferences under "cec_is_cec_id". When nothing is
        // stored, the default given here is sent, converted with `toString()`. The other meeting
        // builders down to `getMeetCompanyList` read the same key.
        mParams.put("id", SPUtils.getSP(App.getContext(), "cec_is_cec_id","").toString());
        return mParams;
    }

    public Map<String, String> getMeetLive() {

        baseParams();
        mParams.put("id", SPUtils.getSP(App.getContext(), "cec_is_cec_id","").toString());
        return mParams;
    }

    public Map<String, String> getMeetReports( int page) {
        baseParams();
        mParams.put("id", SPUtils.getSP(App.getContext(), "cec_is_cec_id","").toString());
        mParams.put("page", page+"");
        return mParams;
    }

    public Map<String, String> getMeetPoster (int page) {
        baseParams();
        mParams.put("id", SPUtils.getSP(App.getContext(), "cec_is_cec_id","").toString());
        mParams.put("page", page+"");
        return mParams;
    }

    public Map<String, String> getMeetExperts (int page) {
        baseParams();
        mParams.put("id", SPUtils.getSP(App.getContext(), "cec_is_cec_id","").toString());
        mParams.put("page", page+"");
        return mParams;
    }

    /**
     * 会议专家  模糊查询
     */
    public Map<String, String> getMeetExpertsSearch (String name, int page) {
        baseParams();
        mParams.put("id", SPUtils.getSP(App.getContext(), "cec_is_cec_id","").toString());
        mParams.put("name", name);
        mParams.put("page", page+"");
        return mParams;
    }



    public Map<String, String> getMeetCompanyList() {
        baseParams();
        mParams.put("id", SPUtils.getSP(App.getContext(), "cec_is_cec_id","").toString());
        return mParams;
    }

    public Map<String, String> getMeetSignUp(String id,String name, String area, String hospital,
            String department, String jobtitle, String certificate) {
        baseParams();
        mParams.put("id", id);
        mParams.put("name", name);
        mParams.put("area", area);
        mParams.put("hospital", hospital);
        mParams.put("department", department);
        mParams.put("jobtitle", jobtitle);
        if (!TextUtils.isEmpty(certificate)) {
            mParams.put("certificate", certificate);
        }
        return mParams;

    }

    public Map<String, String> getCecDownLoad(String id) {

        baseParams();
        mParams.put("id", id);
        return mParams;
    }

    public Map<String, String> getAboutMeet(String category, String month,int page) {

        baseParams();
        mParams.put("category", category);
        mParams.put("month", month);
        mParams.put("page", page+"");
        return mParams;
    }

    public Map<String, String> getMyTask(String id) {
        baseParams();
        mParams.put("id", id);
        return mParams;
    }

    public Map<String, String> setLogOut() {
        baseParams();
        return mParams;
    }


    public Map<String, String> setDeleteArticle(String id) {
        baseParams();
        mParams.put("id", id);
        return mParams;
    }

    public Map<String, String> getProfessional() {
        baseParams();
        return mParams;
    }

    public Map<String, String> getCityList() {
        baseParams();
        return mParams;
    }

    /**
     * 会议报道
     */
    public Map<String, String> getReportsDetails(String id) {

        // No `baseParams()` here, so this map carries no token and holds only `id`, as long as
        // `getIns()` has just cleared it.
        mParams.put("id", id);
        return mParams;
    }


    public Map<String, String> getWeChatCode(String code) {


        // The scope and code form the WeChat authorisation request. The token is added when it can
        // be read; a `NullPointerException` from `getToken()` is swallowed, so the request still
        // goes out with just scope and code.
        mParams.put("scope", "snsapi_userinfo");
        mParams.put("code", code);
        try{
            mParams.put("token", UserUtils.getToken());
        }catch (NullPointerException e){}

        return mParams;
    }

    public Map<String, String> getWeChatUnBind() {
        // Sends the fixed platform name "wechat" plus the current token.
        mParams.put("platform", "wechat");//第三方登录类型
        mParams.put("token", UserUtils.getToken());
        return mParams;
    }

    public Map<String, String> setLoginWeChat(String code) {

        // Login by WeChat code carries no token, since no `baseParams()` call is made.
        mParams.put("scope", "snsapi_userinfo");
        mParams.put("code", code);
        return mParams;
    }

    public Map<String, String> setLoginWeChatBind(String  mobile, String  captcha, String  nickname, String  avatar, String third_id) {

        // Only the five given fields are sent, with no token.
        mParams.put("mobile", mobile);
        mParams.put("captcha", captcha);
        mParams.put("nickname", nickname);
        mParams.put("avatar", avatar);
        mParams.put("third_id",third_id);
        return mParams;
    }

    public Map<String, String> setFollow(String token, String type, String id) {

        // These three builders take the token from the caller instead of `UserUtils`.
        mParams.put("token", token);
        mParams.put("type", type);
        mParams.put("id", id);
        return mParams;
    }

    public Map<String, String> getFollowList(String token, String user,int page) {

        mParams.put("token", token);
        // The `user` argument is sent under the key `type`.
        mParams.put("type", user);
        mParams.put("page", page+"");
        return mParams;
    }

    public Map<String, String> getFansList(String token,int page) {

        mParams.put("token", token);
        mParams.put("page", page+"");
        return mParams;
    }

    public Map<String, String> getHistoryList(String token,int page) {

        mParams.put("token", token);
        mParams.put("page", page+"");
        return mParams;
    }

    public Map<String, String> setDeleteHistoryItem(int id) {

        // These last two builders read the token from `UserUtils` directly rather than through
        // `baseParams()`.
        mParams.put("token", UserUtils.getToken());
        mParams.put("id", id+"");
        return mParams;
    }

    public Map<String, String> getCecMeedDetails(String id) {
        mParams.put("token", UserUtils.getToken());
        mParams.put("id", id);
        return mParams;
    }
}
