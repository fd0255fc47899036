/*
 * Builds the content view for a track analysis info window on a Baidu map and exposes its text
 * views and close icon as public fields. The constructor inflates dialog_track_analysis_info from
 * the application context into infoView and looks up the three value views and the close icon. It
 * then makes the icon hide the map's info window, while the label fields stay null.
 */
package com.calnenia.track;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.calnenia.MyApplication;
import com.calnenia.R;

@SuppressLint({"InflateParams", "ClickableViewAccessibility"})
public class TrackAnalysisInfoLayout extends LinearLayout {
    public TextView infoLabel1, infoLabel2, infoLabel3, infoLabel4,
            infoLabel5, infoValue1, infoValue2, infoValue3, infoLabel6;

    public ImageView closeButton;

    public View infoView;

    public TrackAnalysisInfoLayout(Context context, final BaiduMap map) {
        super(context);

        infoLabel1 = null;

        infoLabel2 = null;

        infoLabel3 = null;

        infoLabel4 = null;

        infoLabel5 = null;

        infoView = null;

        infoValue1 = null;

        infoValue2 = null;

        infoValue3 = null;

        infoLabel6 = null;

        //init infoWindow
        infoView = ((LayoutInflater) MyApplication.getAppContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_track_analysis_info, null);

        infoValue1 = (TextView) infoView.findViewById(R.id.info_value_1);

        infoValue2 = (TextView) infoView.findViewById(R.id.info_value_2);

        infoValue3 = (TextView) infoView.findViewById(R.id.info_value_3);


        // close_iv must be present in the inflated layout, otherwise this lookup yields null and
        // the listener call below throws.
        closeButton = (ImageView) infoView.findViewById(R.id.close_iv);

        setFocusable(true);
        closeButton.setOnClickListener(new InfoCloseClickListener(this, map));
    }
}
