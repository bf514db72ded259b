/*
 * Collects a meeting registration (name, region, institution, department and a qualification
 * photo) and posts it with the stored "cec_is_cec_id". start() passes the id, professional and
 * title as Intent extras, and onCreateActivity reads them back. It then queues the region list
 * request, whose callback fills the picker that initView builds right after. A picked photo goes
 * to UpLoad, which stores the uploaded URL in imgPath; onSumbitBtn checks each field in turn and
 * will not send until imgPath is set, unless the title contains "全部" or "其他". That same title test
 * relabels the form for a company and hides the photo row.
 */
package com.gallarex.cec.view.main.cec;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.gallarex.cec.R;
import com.gallarex.cec.api.UserService;
import com.gallarex.cec.base.BaseActivity;
import com.gallarex.cec.bean.BaseBean;
import com.gallarex.cec.bean.MeCityBean;
import com.gallarex.cec.bean.UploadBean;
import com.gallarex.cec.http.FileMapHelper;
import com.gallarex.cec.http.HttpClient;
import com.gallarex.cec.http.HttpParams;
import com.gallarex.cec.http.MyCallback;
import com.gallarex.cec.util.FileUtil;
import com.gallarex.cec.util.ImageLoader;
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

import okhttp3.RequestBody;

import retrofit2.Response;

/**
 * 会议注册
 *
 */
public class CecMeetSignUpActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Intent extra keys shared by start() and onCreateActivity(); both sides must use the same
     * constant or the extra reads back as null.
     */
    private static final String CEC_MEET_SIGN_UP_ID = "cec_meet_sign_up_id";
    private static final String CEC_MEET_SIGN_UP_PROFESSIONAL = "cec_meet_sign_up_professional";
    private static final String CEC_MEET_SIGN_UP_TITLE = "cec_meet_sign_up_title";

    private EditText name, hospital, department;
    private TextView region, tvTheTitle, tvAddName, tvHospitalName, tvDepartmentNam;
    private CheckBox agreement;
    private OptionsPickerView optionsPickerView;
    /**
     * Three parallel picker levels: index i of optionsItems, optionsItems2 and optionsItems3 all
     * belong to the same top-level entry of list, and optionsItems3.get(i).get(j) belongs to
     * optionsItems2.get(i).get(j).
     */
    private List<String> optionsItems = new ArrayList<>();
    private List<List<String>> optionsItems2 = new ArrayList<>();
    private List<List<List<String>>> optionsItems3 = new ArrayList<>();
    private List<MeCityBean> list = new ArrayList<>();
    /**
     * Scratch lists rebuilt for each top-level entry in setPickerData; the finished ones stay
     * inside optionsItems2 and optionsItems3.
     */
    private List<String> CityItme;
    private List<List<String>> areanItme;
    private String id, professional, theTitle;
    private List<LocalMedia> selectList = new ArrayList<>();
    private ImageView addImg;
    /**
     * URL returned by the last successful upload; null until then and reset to null when a new
     * photo is picked, which onSumbitBtn treats as no photo.
     */
    private String imgPath;

    /**
     * Launches the form; the three arguments travel as Intent extras and are read back in
     * onCreateActivity.
     */
    public static void start(Activity activity, String id, String professopnal, String theTitle) {
        Intent intent = new Intent(activity, CecMeetSignUpActivity.class);
        intent.putExtra(CEC_MEET_SIGN_UP_ID, id);
        intent.putExtra(CEC_MEET_SIGN_UP_PROFESSIONAL, professopnal);
        intent.putExtra(CEC_MEET_SIGN_UP_TITLE,theTitle);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_cec_meet_sign_up;
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        setToolbar("会议注册", true);
        id = getIntent().getStringExtra(CEC_MEET_SIGN_UP_ID);
        professional = getIntent().getStringExtra(CEC_MEET_SIGN_UP_PROFESSIONAL);
        theTitle=getIntent().getStringExtra(CEC_MEET_SIGN_UP_TITLE);
        initCityList();
        initView();
        // Set after initView because tvTheTitle is only found there; for professional A and title
        // B it shows "A/B".
        tvTheTitle.setText(professional+"/"+theTitle);
    }

    /**
     * 获取地址
     */
    private void initCityList() {
        // The city list fills the region picker. On failure the picker stays empty and the message shows.
        HttpClient.getIns().createService(UserService.class).getCityList(HttpParams.getIns().getCityList()).enqueue(new MyCallback<BaseBean<List<MeCityBean>>>() {
            @Override
            public void onSuccess(Response<BaseBean<List<MeCityBean>>> response) {
                // The response replaces list, then setPickerData flattens it into the three picker
                // levels before they are handed to the picker object built in initView.
                list = response.body().data;

                setPickerData();
                optionsPickerView.setPicker(optionsItems, optionsItems2, optionsItems3);
            }

            @Override
            public void onFail(String message) {
                ToastUtils.show(getContext(), message);
            }
        });
    }

    /**
     * 选择地址回显列表
     */
    private void setPickerData() {
        // For each top-level entry, its getN() value goes to level one, and each of its getS()
        // entries gives one level-two value (that entry's getN()) and one level-three list (that
        // entry's getS()). Example: one entry e with children c1 and c2 yields optionsItems [e],
        // optionsItems2 [[c1, c2]] and optionsItems3 [[c1's list, c2's list]]. The lists are only
        // appended to, and this runs from the city list success.
        for (int i = 0; i < list.size(); i++) {
            optionsItems.add(list.get(i).getN());
            areanItme = new ArrayList<>();
            CityItme = new ArrayList<>();
            for (int l = 0; l < list.get(i).getS().size(); l++) {
                CityItme.add(list.get(i).getS().get(l).getN());
                areanItme.add(list.get(i).getS().get(l).getS());
            }
            optionsItems3.add(areanItme);
            optionsItems2.add(CityItme);
        }
    }

    private void initView() {

        tvAddName = findViewById(R.id.tv_add_img_name);
        tvHospitalName = findViewById(R.id.tv_hospital_name);
        tvDepartmentNam = findViewById(R.id.tv_department_name);
        name = findViewById(R.id.edit_certification_name);
        region = findViewById(R.id.edit_certification_region);
        region.setOnClickListener(this);
        hospital = findViewById(R.id.edit_certification_hospital);
        department = findViewById(R.id.edit_certification_department);
        tvTheTitle = findViewById(R.id.edit_certification_the_title);
        tvTheTitle.setOnClickListener(this);
        addImg = findViewById(R.id.certification_add_img);
        addImg.setOnClickListener(this);

        // Titles containing "全部" or "其他" switch the form to company and department labels and drop
        // the photo row; onSumbitBtn repeats this test for its messages and for the photo check.
        if (theTitle.contains("全部")||theTitle.contains("其他")){
            addImg.setVisibility(View.GONE);
            tvAddName.setVisibility(View.GONE);
            tvHospitalName.setText("公司");
            tvDepartmentNam.setText("部门");
            hospital.setHint("请输入公司名称");
            department.setHint("请填写部门名称");
        }


        agreement = findViewById(R.id.certification_check_agreement);

        //弹窗回显
        optionsPickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {

                // The picker's three indices select through the parallel lists. For example,
                // (0,1,0) reads optionsItems[0], optionsItems2[0][1] and optionsItems3[0][1][0],
                // which are joined with "/" into the region text.
                String opt1tx = optionsItems.get(options1);
                String opt2tx = optionsItems2.get(options1).get(options2);
                String opt3tx = optionsItems3.get(options1).get(options2).get(options3);
                region.setText(opt1tx + "/" + opt2tx + "/" + opt3tx);
            }
        }).setSubmitText("确定").setCancelText("取消").build();

    }

    /**
     * 提交
     *
     * @param view
     */
    public void onSumbitBtn(View view) {
        // Checks run in form order and stop at the first empty value with a toast; values are
        // trimmed, so whitespace alone counts as empty.
        if (TextUtils.isEmpty(name.getText().toString().trim())) {
            ToastUtils.show(getContext(), "请输入姓名");
            return;
        }
        if (TextUtils.isEmpty(region.getText().toString().trim())) {
            ToastUtils.show(getContext(), "请选择地区");
            return;
        }
        if (TextUtils.isEmpty(hospital.getText().toString().trim())) {
            ToastUtils.show(getContext(), theTitle.contains("全部")||theTitle.contains("其他")?"请输入公司名称":"请输入医院名称");
            return;
        }
        if (TextUtils.isEmpty(department.getText().toString().trim())) {
            ToastUtils.show(getContext(), theTitle.contains("全部")||theTitle.contains("其他")?"请填写部门名称":"请填写所在科室");
            return;
        }
        if (TextUtils.isEmpty(tvTheTitle.getText().toString().trim())) {
            ToastUtils.show(getContext(), "请选择职称");
            return;
        }
        // The photo is required only for titles not containing "全部" or "其他"; while an upload is
        // still in flight imgPath stays null and submit is refused.
        if (TextUtils.isEmpty(imgPath)&&!(theTitle.contains("全部")||theTitle.contains("其他"))) {
            ToastUtils.show(getContext(), "请上传资格证照片");
            return;
        }
        // Sends the stored "cec_is_cec_id" (empty string when absent), the trimmed fields, the
        // untrimmed title text and imgPath, which is null for the exempt titles when no photo was
        // uploaded.
        HttpClient.getIns().createService(UserService.class).getMeetSignUp(HttpParams.getIns().getMeetSignUp(SPUtils.getSP(getContext(), "cec_is_cec_id", "").toString(), name.getText().toString().trim(), region.getText().toString().trim(), hospital.getText().toString().trim(), department.getText().toString().trim(), tvTheTitle.getText().toString(), imgPath)).enqueue(new MyCallback<BaseBean>() {
            @Override
            public void onSuccess(Response<BaseBean> response) {
                // The server's message is shown and the screen closes only on success; a failure
                // keeps the form filled so it can be sent again.
                ToastUtils.show(getContext(), response.body().msg);
                finish();
            }

            @Override
            public void onFail(String message) {
                ToastUtils.show(getContext(), message);
            }
        });

    }


    /**
     * 图片上传
     *
     * @param imagePath 地址
     */
    private void UpLoad(String imagePath) {
        // Multipart body: the user token as text plus the picked file, posted to the upload URL
        // held in the stored init data.
        HashMap<String, RequestBody> hashMap = new HashMap<>();
        FileMapHelper helper = new FileMapHelper(hashMap);
        helper.putText("token", UserUtils.getToken());
        helper.putPic("file", imagePath);

        HttpClient.getIns().createService(UserService.class).upImage(SPUtils.getInitData(getContext()).getUpload().getUploadurl(), hashMap).enqueue(new MyCallback<BaseBean<UploadBean>>() {
            @Override
            public void onSuccess(Response<BaseBean<UploadBean>> response) {

                // The returned full URL becomes imgPath and replaces the local preview.
                // FileUtil.deleteDir() runs on both outcomes, and a failure leaves imgPath null.
                imgPath = response.body().data.getFullurl();
                ImageLoader.getIns(getContext()).load(imgPath, addImg);
                FileUtil.deleteDir();
            }

            @Override
            public void onFail(String message) {
                FileUtil.deleteDir();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.certification_add_img:
                // Opens the picker in single-selection mode; its result comes back through
                // onActivityResult with PictureConfig.CHOOSE_REQUEST.
                SelectPicUtils.selectCamera(getActivity(), PictureConfig.SINGLE, false, false, 1, 0, 0);
                break;
            case R.id.edit_certification_region:
                // Without the region list (its request failed) there is nothing to pick.
                if (!optionsItems.isEmpty()) {
                    optionsPickerView.show();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case PictureConfig.CHOOSE_REQUEST:
                // 图片选择结果回调
                if (resultCode == RESULT_OK) {
                    // Single mode, so only the first entry is used: its getPath() is previewed at
                    // once, while its getRealPath() is the file that gets uploaded.
                    selectList = PictureSelector.obtainMultipleResult(data);
                    ImageLoader.getIns(getContext()).load(selectList.get(0).getPath(), addImg);
                    // The earlier upload no longer matches the preview; submit waits for this one.
                    imgPath = null;
                    UpLoad(selectList.get(0).getRealPath());
                    break;
                }
        }
    }
}
