/*
 * Collects a user's identity details (name, region, hospital or company, department, professional
 * title and a qualification photo) and submits them for certification. On start it reads the
 * profession and title passed to start, then loads the region tree from the server and flattens it
 * into the three parallel lists that a three-level options picker needs. Picking a photo previews
 * it locally and uploads it at once, and only the URL returned by that upload is sent with the
 * form. When the title contains 全部 or 其他, the screen switches its hospital wording to company
 * wording, and the photo is neither shown nor required.
 */
package com.gallarex.cec.view.main.me;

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
import com.gallarex.cec.util.LogUtils;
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

public class DoctorCertificationActivity extends BaseActivity implements View.OnClickListener {


    private CheckBox     agreement;
    private EditText     name;
    private TextView     region;
    private EditText     hospital;
    private EditText     department;
    private TextView     tvTheTitle;
    private ImageView    addImg;
    private TextView     tvAddName;
    private TextView     tvHospitalName;
    private TextView     tvDepartmentNam;

    /**
     * First-level region names; optionsItems2 and optionsItems3 are indexed in step with this
     * list, so index i in all three belongs to the same first-level entry.
     */
    private List<String>       optionsItems  = new ArrayList<>();
    private List<List<String>> optionsItems2 = new ArrayList<>();
    private List<List<List<String>>>     optionsItems3 = new ArrayList<>();
    private List<MeCityBean> list = new ArrayList<>();
    private OptionsPickerView optionsPickerView;
    /**
     * Scratch lists rebuilt for each first-level entry inside setPickerData, then stored in the
     * parallel lists.
     */
    private List<String>       CityItme;
    private List<List<String>> areanItme;
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Remote URL of the uploaded photo; it stays null until an upload succeeds.
     */
    private String imgPath;
    private static final String PROFESSIONAL = "professional";
    private static final String THE_TITLE = "the_title";
    private String professional;
    private String theTitle;

    /**
     * Both values travel as intent extras. theTitle must not be null, because initView and
     * onSumbitBtn test its contents.
     */
    public static void start(Activity activity,String professional,String theTitle) {
        Intent intent = new Intent(activity, DoctorCertificationActivity.class);
        intent.putExtra(PROFESSIONAL,professional);
        intent.putExtra(THE_TITLE,theTitle);
        activity.startActivity(intent);
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        setToolbar("身份认证", true);
        // The extras are read before initView, which already branches on theTitle.
        professional = getIntent().getStringExtra(PROFESSIONAL);
        theTitle = getIntent().getStringExtra(THE_TITLE);
        initView();
        initCityList();
        // The title field shows both values with a slash between them, and this text is what gets
        // submitted as the title.
        tvTheTitle.setText(professional+"/"+theTitle);
    }

    /**
     * Loads the region list for the picker. The picker only gets data when this call succeeds. On
     * failure it is left without options and the message shows.
     */
    private void initCityList(){
        HttpClient.getIns().createService(UserService.class).getCityList(HttpParams.getIns().getCityList())
                .enqueue(new MyCallback<BaseBean<List<MeCityBean>>>() {
                    @Override
                    public void onFail(String e) {
                        ToastUtils.show(getContext(),e);
                    }

                    @Override
                    public void onSuccess(Response<BaseBean<List<MeCityBean>>> response) {
                        // The picker lists are filled from the response before setPicker hands
                        // them to the picker, so the picker receives the whole tree at once.
                        list = response.body().data;
                        setPickerData();
                        optionsPickerView.setPicker(optionsItems, optionsItems2, optionsItems3);// 添加数据源
                    }
                });
    }


    /**
     * For each first-level entry i, its children's names go into a new list at optionsItems2[i],
     * and each child's own list is stored as-is at optionsItems3[i][j]. For a single entry A with
     * children B and C, where B holds D and E, this yields [A], [[B, C]] and [[[D, E], C's list]].
     */
    private void setPickerData(){
        for (int i = 0; i < list.size(); i++) {
            optionsItems.add(list.get(i).getN());
            areanItme =new ArrayList<>();
            CityItme = new ArrayList<>();
            for (int j = 0; j < list.get(i).getS().size(); j++) {
                CityItme.add(list.get(i).getS().get(j).getN());
                areanItme.add(list.get(i).getS().get(j).getS());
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
        addImg = findViewById(R.id.certification_add_img);
        // Titles containing 全部 or 其他 hide the photo picker and its label, and relabel the hospital
        // and department fields as company and department.
        if (theTitle.contains("全部")||theTitle.contains("其他")){
            addImg.setVisibility(View.GONE);
            tvAddName.setVisibility(View.GONE);
            tvHospitalName.setText("公司");
            tvDepartmentNam.setText("部门");
            hospital.setHint("请输入公司名称");
            department.setHint("请填写部门名称");
        }
        addImg.setOnClickListener(this);
        agreement = findViewById(R.id.certification_check_agreement);


        // On confirm, the three picked indexes are looked up in the parallel lists and joined with
        // slashes; in the tree above, picking (0, 0, 1) gives A/B/E.
        optionsPickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                region.setText(optionsItems.get(options1) + "/" +
                        optionsItems2.get(options1).get(options2) + "/" +
                        optionsItems3.get(options1).get(options2).get(options3));
            }
        })
                .setSubmitText("确定")
                .setCancelText("取消")
                .build();
    }

    /**
     * The checks run in a fixed order and stop at the first failure, each with its own toast:
     * agreement, name, region, hospital or company, department, title, then photo.
     */
    public void onSumbitBtn(View view) {
        if (!agreement.isChecked()) {
            ToastUtils.show(getContext(),"请选择同意协议后再上传");
            return;
        }
        if (TextUtils.isEmpty(name.getText().toString().trim())) {
            ToastUtils.show(getContext(),"请输入姓名");
            return;
        }
        if (TextUtils.isEmpty(region.getText().toString().trim())) {
            ToastUtils.show(getContext(),"请选择地区");
            return;
        }
        if (TextUtils.isEmpty(hospital.getText().toString().trim())) {
            ToastUtils.show(getContext(),!theTitle.contains("全部")&&!theTitle.contains("其他")?"请输入医院名称":"请输入公司名称");
            return;
        }
        if (TextUtils.isEmpty(department.getText().toString().trim())) {
            ToastUtils.show(getContext(),!theTitle.contains("全部")&&!theTitle.contains("其他")?"请填写所在科室":"请填写部门名称");
            return;
        }
        if (TextUtils.isEmpty(tvTheTitle.getText().toString().trim())) {
            ToastUtils.show(getContext(),"请选择职称");
            return;
        }
        // The photo counts only once its upload has succeeded, since imgPath is set only in the
        // upload callback; titles containing 全部 or 其他 skip this check.
        if (TextUtils.isEmpty(imgPath)&&!theTitle.contains("全部")&&!theTitle.contains("其他")) {
            ToastUtils.show(getContext(),"请上传资格证照片");
            return;
        }

        HttpClient.getIns().createService(UserService.class)
                .putDoctorCertification(HttpParams.getIns().putDoctorCertification(name.getText().toString().trim(), region.getText().toString().trim(), hospital.getText().toString().trim(),
                        department.getText().toString().trim(), tvTheTitle.getText().toString(), imgPath)).enqueue(new MyCallback<BaseBean>() {
            @Override
            public void onFail(String e) {
                ToastUtils.show(getContext(),e);
            }

            @Override
            public void onSuccess(Response<BaseBean> response) {
                // Shows the server's message, then closes the screen.
                ToastUtils.show(getContext(), response.body().msg);
                finish();
            }
        });
    }

    /**
     * Sends the picked file as a multipart map with a token text part and a file part, to the
     * upload URL held in the init data read through SPUtils.
     */
    private void UpLoad(String path) {
        HashMap<String, RequestBody> map = new HashMap<>();
        FileMapHelper mFileMapHelper = new FileMapHelper(map);
        mFileMapHelper.putText("token", UserUtils.getToken());
        mFileMapHelper.putPic("file", path);
        HttpClient.getIns().createService(UserService.class)
                .upImage(SPUtils.getInitData(getContext()).getUpload().getUploadurl(), map)
                .enqueue(new MyCallback<BaseBean<UploadBean>>() {
                    @Override
                    public void onFail(String e) {
                        ToastUtils.show(getContext(),e);
                        // FileUtil.deleteDir runs after both outcomes of the upload.
                        FileUtil.deleteDir();
                    }

                    @Override
                    public void onSuccess(Response<BaseBean<UploadBean>> response) {
                        // The returned full URL replaces the local preview and becomes the photo
                        // value submitted with the form.
                        imgPath = response.body().data.getFullurl();
                        LogUtils.e("UpLoad220", response.body().toString());
                        ImageLoader.getIns(getContext()).load(imgPath, addImg);
                        FileUtil.deleteDir();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edit_certification_region:
                // Without the region list (its request failed) there is nothing to pick.
                if (!optionsItems.isEmpty()) {
                    optionsPickerView.show();
                }
                break;
            case R.id.certification_add_img:
                // Opens the picture selector in single-selection mode; its result arrives in
                // onActivityResult.
                SelectPicUtils.selectCamera(getActivity(), PictureConfig.SINGLE, false, false, 1, 0, 0);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed result from the picture selector is handled; a cancelled pick leaves
        // the previous preview and imgPath as they were.
        if (requestCode == PictureConfig.CHOOSE_REQUEST) {
            if (resultCode == RESULT_OK) {
                selectList = PictureSelector.obtainMultipleResult(data);
                // The local path gives an immediate preview, while the real file path is what gets
                // uploaded.
                ImageLoader.getIns(getContext()).load(selectList.get(0).getPath(), addImg);
                UpLoad(selectList.get(0).getRealPath());
            }
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_doctor_certification;
    }
}
