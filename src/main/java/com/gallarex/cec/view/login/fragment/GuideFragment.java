/*
 * Shows one page of an onboarding pager. newInstance packs an image resource and a last-page flag
 * into the arguments Bundle. initView reads them back to set the picture and shows the next button
 * only on the last page.
 */
package com.gallarex.cec.view.login.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallarex.cec.R;
import com.gallarex.cec.base.BaseFragment;
import com.gallarex.cec.view.MainActivity;

public class GuideFragment extends BaseFragment {

    private static final String IMAGE_RESOURCE = "image_resource";
    private static final String IS_LAST_PAGER = "is_last_pager";

    private ImageView ivGuideBg;
    private TextView tvNext;

    /**
     * @param imgResource 引导图资源
     * @param isLastPager 是否显示点击按钮
     */
    public static GuideFragment newInstance(int imgResource, boolean isLastPager) {
        GuideFragment fragment = new GuideFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(IMAGE_RESOURCE, imgResource);
        bundle.putBoolean(IS_LAST_PAGER, isLastPager);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_guide;
    }

    @Override
    public void onCreateFragment(Bundle savedInstanceState) {
        initView();
    }


    private void initView() {

        ivGuideBg = findViewById(R.id.iv_guide_bg);
        tvNext = findViewById(R.id.tv_next);

        // Without arguments the image stays unset and the button keeps its layout visibility, yet
        // the click listener below is still attached.
        if (getArguments() != null) {
            ivGuideBg.setImageResource(getArguments().getInt(IMAGE_RESOURCE));
            if (getArguments().getBoolean(IS_LAST_PAGER)) {
                tvNext.setVisibility(View.VISIBLE);
            } else {
                tvNext.setVisibility(View.GONE);
            }
        }

        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // MainActivity is opened first and the host activity is finished after it, so the
                // guide closes once the main screen starts.
                MainActivity.start(getActivity());
                getActivity().finish();
            }
        });
    }
}
