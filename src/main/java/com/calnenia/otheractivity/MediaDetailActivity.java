/*
 * Shows one media image: after binding views and hiding the top and action bars, it reads an INFOS
 * parcel from the "data" extra and loads its path into the image view with Glide.
 */
package com.calnenia.otheractivity;

import android.os.Bundle;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.calnenia.BaseActivity1;
import com.calnenia.R;
import com.calnenia.pro808.INFOS;

public class MediaDetailActivity extends BaseActivity1 {

    @BindView(R.id.media_ptah)
    ImageView mediaImgV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_detail);
        ButterKnife.bind(this);
        setTopBarOptions(false, false);
        refreshTopBar();
        setActionBarVisible(false);
        INFOS eventImg = (INFOS) getIntent().getParcelableExtra("data");
        // Without the extra, the image view is left empty.
        if (eventImg != null) {
            Glide.with(this).load(eventImg.getPATH()).into(mediaImgV);
        }
    }

}
