/*
 * Shows the signed-in user's avatar, nickname and bio and lets each be changed. Nickname and bio
 * are edited in EditPersonalContentActivity, and the text comes back through onActivityResult into
 * the nickname and bio fields. A picked picture is uploaded by UpLoad, its returned URL is kept in
 * avatar, and setAvatar saves it at once. The save button sends avatar, nickname and bio together
 * through submitUser and closes the screen on success. The three fields start null and are set
 * only by those results, so submitUser passes null for any value not changed on this visit.
 */
package com.gallarex.cec.view.main.me;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallarex.cec.R;
import com.gallarex.cec.api.UserService;
import com.gallarex.cec.base.BaseActivity;
import com.gallarex.cec.bean.BaseBean;
import com.gallarex.cec.bean.UploadBean;
import com.gallarex.cec.bean.UserBean;
import com.gallarex.cec.http.FileMapHelper;
import com.gallarex.cec.http.HttpClient;
import com.gallarex.cec.http.HttpParams;
import com.gallarex.cec.http.MyCallback;
import com.gallarex.cec.util.FileUtil;
import com.gallarex.cec.util.ImageLoader;
import com.gallarex.cec.util.LogUtils;
import com.gallarex.cec.util.MPermissionUtils;
import com.gallarex.cec.util.SPUtils;
import com.gallarex.cec.util.SelectPicUtils;
import com.gallarex.cec.util.ToastUtils;
import com.gallarex.cec.util.UserUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Response;

/**
 * 编辑个人资料
 */
public class EditPersonalActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Extra key under which EditPersonalContentActivity returns the edited, trimmed text.
     */
    public static final String EDIT_PERSONAL_DATA = "edit_personal_data";
    /**
     * Request code EditPersonalContentActivity.start uses for both editors. onActivityResult
     * matches on it first, then tells nickname from bio by the result code.
     */
    public static final int EDIT_PERSONAL_REQUEST_CODE=98415;
    public static final int EDIT_PERSONAL_AVATAR_RESULT=101;
    /**
     * These result codes replace RESULT_OK. Their value decides which field the returned text
     * fills.
     */
    public static final int EDIT_PERSONAL_NICKNAME_RESULT=102;
    public static final int EDIT_PERSONAL_BIO_RESULT=103;

    private LinearLayout linearAvatar, linearNickname, linearBio;
    private TextView mTvNickname, mTvBio;
    private ImageView mIvAvatar;
    private TextView save;
    /**
     * Replaced by whatever the picture selector returns. Only the first entry is read.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Loaded once in initView. It gives the starting values on screen and the text each editor
     * opens with, so an editor reopened after an edit starts from this stored value.
     */
    private UserBean.Userinfo bean;

    /**
     * Null until onActivityResult or a successful upload sets them.
     */
    private String nickname,bio,avatar;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, EditPersonalActivity.class));
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        setToolbar("个人资料", true);
        initView();
        // Asks for storage and camera permissions with request code 1. Granting needs no action,
        // and denying only shows a tips dialog; onClick does not check the grant.
        MPermissionUtils.requestPermissionsResult(getActivity(), 1, new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA},
                new MPermissionUtils.OnPermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        //申请的权限全部允许
                    }

                    @Override
                    public void onPermissionDenied() {
                        //用户否定了请求的权限
                        MPermissionUtils.showTipsDialog(getActivity());
                    }
                });

    }

    private void initView() {
        // The lines below call bean's getters directly, so this screen expects UserUtils.getUser
        // to return a user.
        bean = UserUtils.getUser();
        mIvAvatar = findViewById(R.id.iv_edit_personal_avatar);
        mTvNickname = findViewById(R.id.tv_edit_personal_nickname);
        mTvBio = findViewById(R.id.tv_edit_personal_bio);
        linearAvatar = findViewById(R.id.linear_edit_personal_avatar);
        linearAvatar.setOnClickListener(this);
        linearNickname = findViewById(R.id.linear_edit_personal_nickname);
        linearNickname.setOnClickListener(this);
        linearBio = findViewById(R.id.linear_edit_personal_bio);
        linearBio.setOnClickListener(this);

        save = findViewById(R.id.txt_title_right);
        save.setText("保存");
        save.setOnClickListener(this);
        ImageLoader.getIns(getContext()).loadCircle(bean.getAvatar(), mIvAvatar);
        mTvBio.setText(bean.getBio());
        mTvNickname.setText(bean.getNickname());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.linear_edit_personal_avatar:
                // The selector's answer arrives in onActivityResult under
                // PictureConfig.CHOOSE_REQUEST.
                SelectPicUtils.selectAvatarCarme(getActivity());
                break;
            case R.id.linear_edit_personal_nickname:
                // The type "nickname" makes the editor take its non-bio branch and reply with
                // EDIT_PERSONAL_NICKNAME_RESULT.
                EditPersonalContentActivity.start(getActivity(), bean.getNickname(), "nickname");
                break;
            case R.id.linear_edit_personal_bio:
                EditPersonalContentActivity.start(getActivity(),bean.getBio(), "bio");
                break;
            case R.id.txt_title_right:
                submitUser();
                break;
            default:
                break;
        }
    }
    private void submitUser() {
        LogUtils.e("submitUser1:",avatar);
        LogUtils.e("submitUser2:",nickname);
        LogUtils.e("submitUser3:",bio);
        // Sends the three fields in one request, including an avatar URL that setAvatar may
        // already have saved. Success shows the server's msg and closes the screen; failure keeps
        // it open.
        HttpClient.getIns()
                .createService(UserService.class)
                .submitUser(HttpParams.getIns().submitUser(avatar,nickname,bio))
                .enqueue(new MyCallback<BaseBean>() {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        ToastUtils.show(getContext(), response.body().msg);
                        finish();
                    }

                    @Override
                    public void onFail(String msg) {
                        ToastUtils.show(getContext(),msg);
                    }
                });
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_edit_personal;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A back press from the editor returns neither custom code, so data, which may be null
        // then, is read only in the two matching cases.
        switch (requestCode){
            case EDIT_PERSONAL_REQUEST_CODE:
                switch (resultCode){
                    case EDIT_PERSONAL_NICKNAME_RESULT:
                        nickname=data.getStringExtra(EDIT_PERSONAL_DATA);
                        LogUtils.e("onActivityResult:nickname",nickname);
                        mTvNickname.setText(nickname);
                        break;
                    case EDIT_PERSONAL_BIO_RESULT:

                        bio=data.getStringExtra(EDIT_PERSONAL_DATA);
                        LogUtils.e("onActivityResult:bio",bio);
                        mTvBio.setText(bio);
                        break;
                }
                break;
            case PictureConfig.CHOOSE_REQUEST:
                if(resultCode == RESULT_OK){
                    // Only the first picked item is used. An empty result would throw at get(0).
                    selectList = PictureSelector.obtainMultipleResult(data);

                    // The local path is shown at once as a preview. The cropped path is what gets
                    // uploaded.
                    ImageLoader.getIns(getContext()).loadCircle(selectList.get(0).getPath(), mIvAvatar);
                    UpLoad(selectList.get(0).getCutPath());
                }
                break;
        }
    }
    /**
     * Builds a multipart map with the token as a text part and the image as the "file" part. It
     * posts them to the upload URL held in the init data cached by SPUtils.
     */
    private void UpLoad(String file){
        Map<String, RequestBody> map= new HashMap<>();
        FileMapHelper helper=new FileMapHelper(map);
        helper.putText("token", UserUtils.getToken());
        helper.putPic("file",file);
        HttpClient.getIns().createService(UserService.class)
                .upImage(SPUtils.getInitData(getContext()).getUpload().getUploadurl(),map)
                .enqueue(new MyCallback<BaseBean<UploadBean>>() {
                    @Override
                    public void onSuccess(Response<BaseBean<UploadBean>> response) {
                        // On success the full URL becomes avatar, is shown, and is saved through
                        // setAvatar.
                        avatar=response.body().data.getFullurl();

                        ImageLoader.getIns(getContext()).loadCircle(avatar, mIvAvatar);
                        setAvatar();
                        // FileUtil.deleteDir runs on both outcomes, after the upload's response.
                        FileUtil.deleteDir();
                    }

                    @Override
                    public void onFail(String message) {
                        // Nothing was uploaded: the picture shown before comes back.
                        ToastUtils.show(getContext(), message);
                        // avatar is non-null only if an earlier upload on this visit succeeded.
                        // Otherwise the stored avatar from bean is shown again.
                        ImageLoader.getIns(getContext()).loadCircle(avatar != null ? avatar : bean.getAvatar(), mIvAvatar);
                        FileUtil.deleteDir();
                    }
                });
    }
    /**
     * Saves the avatar on its own, right after upload. A failure shows its message. The same URL is
     * also sent again by submitUser.
     */
    private void setAvatar() {
        HttpClient.getIns()
                .createService(UserService.class)
                .updataAvatar(HttpParams.getIns().updataAvatar(avatar))
                .enqueue(new MyCallback<BaseBean<UploadBean>>() {
                    @Override
                    public void onSuccess(Response<BaseBean<UploadBean>> response) {
                        ToastUtils.show(getContext(),"修改成功");
                    }

                    @Override
                    public void onFail(String msg) {
                        ToastUtils.show(getContext(), msg);
                    }
                });

    }
}
