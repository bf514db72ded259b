/*
 * Single-field text editor shared by nickname and bio. start passes the current text and a type,
 * the type picks the toolbar title, and the save button returns the trimmed text with a result
 * code naming the field. Leaving by back sets no result, so the caller keeps its values.
 */
package com.gallarex.cec.view.main.me;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gallarex.cec.R;
import com.gallarex.cec.base.BaseActivity;
import com.gallarex.cec.util.LogUtils;

public class EditPersonalContentActivity extends BaseActivity implements View.OnClickListener {

    private TextView save;
    private static final String EDIT_CONTENT = "edit_content";
    private static final String EDIT_CONTENT_TYPE = "edit_content_type";
    private String content;
    private String type;
    private EditText edit;
    /**
     * Only "bio" selects the bio editor; any other type, null included, edits the nickname.
     */
    public static void start(Activity activity, String content, String type) {
        Intent intent = new Intent(activity, EditPersonalContentActivity.class);
        intent.putExtra(EDIT_CONTENT, content);
        intent.putExtra(EDIT_CONTENT_TYPE, type);
        activity.startActivityForResult(intent, EditPersonalActivity.EDIT_PERSONAL_REQUEST_CODE);
    }
    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        type = getIntent().getStringExtra(EDIT_CONTENT_TYPE);
        content = getIntent().getStringExtra(EDIT_CONTENT);
        if("bio".equals(type)){
            setToolbar("编辑简介",true);
        }else{
            setToolbar("编辑昵称",true);
        }
        content =getIntent().getStringExtra(EDIT_CONTENT);
        initView();

    }
    private void initView() {
        save= findViewById(R.id.txt_title_right);
        save.setText("保存");
        save.setOnClickListener(this);
        edit= findViewById(R.id.edit_content);
        // Pre-filled with the text the caller passed, which may be null.
        edit.setText(content);
    }


    @Override
    protected int getLayoutRes() {
        return R.layout.activity_edit_personal_content;
    }

    /**
     * Only the save button is registered, so any click here ends the editor with a result.
     */
    @Override
    public void onClick(View view) {
        Intent intent=new Intent();
        // Trimmed before returning; an empty string is returned as is, not refused.
        intent.putExtra(EditPersonalActivity.EDIT_PERSONAL_DATA,edit.getText().toString().trim());
        if("bio".equals(type)){
            setResult(EditPersonalActivity.EDIT_PERSONAL_BIO_RESULT,intent);
        }else {
            setResult(EditPersonalActivity.EDIT_PERSONAL_NICKNAME_RESULT,intent);
        }
        LogUtils.e("onActivityResult:type",type);
        finish();
    }
}
