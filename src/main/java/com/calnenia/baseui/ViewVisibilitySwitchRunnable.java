/*
 * Shows one of four live video panels, chosen by the id of the view passed in. That panel's root
 * becomes visible and is raised above its siblings, and the other three roots become invisible.
 * Only the matching channel label stays shown, and ptzIndex is set to the panel's zero-based
 * position. An id that matches none of the four roots changes nothing.
 */
package com.calnenia.baseui;

import android.view.View;

import com.calnenia.R;

class ViewVisibilitySwitchRunnable implements Runnable {
    final FragmentRealVideo realVideo;
    final View view;

    ViewVisibilitySwitchRunnable(FragmentRealVideo realVideo, View view) {
        this.realVideo = realVideo;
        this.view = view;
    }

    @Override
    public void run() {
        switch (view.getId()) {
            case R.id.main_frg0_yuvview1_root_v:
                realVideo.main_frg0_yuvview1_root_v.setVisibility(View.VISIBLE);
                // The hidden roots use INVISIBLE, not GONE, so they keep their place in the
                // layout; the unused channel labels use GONE and take no space.
                realVideo.main_frg0_yuvview2_root_v.setVisibility(View.INVISIBLE);
                realVideo.main_frg0_yuvview3_root_v.setVisibility(View.INVISIBLE);
                realVideo.main_frg0_yuvview4_root_v.setVisibility(View.INVISIBLE);
                // bringToFront moves this root to the top of its parent's child order, so it draws
                // over any sibling root it overlaps.
                realVideo.main_frg0_yuvview1_root_v.bringToFront();
                realVideo.main_frg0_ch1.setVisibility(View.VISIBLE);
                realVideo.main_frg0_ch2.setVisibility(View.GONE);
                realVideo.main_frg0_ch3.setVisibility(View.GONE);
                realVideo.main_frg0_ch4.setVisibility(View.GONE);
                // ptzIndex follows the shown panel, so the first root's id sets it to 0 and the
                // third root's id, in the case below, sets it to 2.
                realVideo.ptzIndex = 0;
                break;
            // The remaining cases repeat the same pattern, each for its own root, label and index.
            case R.id.main_frg0_yuvview2_root_v:
                realVideo.main_frg0_yuvview1_root_v.setVisibility(View.INVISIBLE);
                realVideo.main_frg0_yuvview2_root_v.setVisibility(View.VISIBLE);
                realVideo.main_frg0_yuvview3_root_v.setVisibility(View.INVISIBLE);
                realVideo.main_frg0_yuvview4_root_v.setVisibility(View.INVISIBLE);
                realVideo.main_frg0_yuvview2_root_v.bringToFront();
                realVideo.main_frg0_ch1.setVisibility(View.GONE);
                realVideo.main_frg0_ch2.setVisibility(View.VISIBLE);
                realVideo.main_frg0_ch3.setVisibility(View.GONE);
                realVideo.main_frg0_ch4.setVisibility(View.GONE);
                realVideo.ptzIndex = 1;
                break;
            case R.id.main_frg0_yuvview3_root_v:
                realVideo.main_frg0_yuvview1_root_v.setVisibility(View.INVISIBLE);
                realVideo.main_frg0_yuvview2_root_v.setVisibility(View.INVISIBLE);
                realVideo.main_frg0_yuvview3_root_v.setVisibility(View.VISIBLE);
                realVideo.main_frg0_yuvview4_root_v.setVisibility(View.INVISIBLE);
                realVideo.main_frg0_yuvview3_root_v.bringToFront();
                realVideo.main_frg0_ch1.setVisibility(View.GONE);
                realVideo.main_frg0_ch2.setVisibility(View.GONE);
                realVideo.main_frg0_ch3.setVisibility(View.VISIBLE);
                realVideo.main_frg0_ch4.setVisibility(View.GONE);
                realVideo.ptzIndex = 2;
                break;
            case R.id.main_frg0_yuvview4_root_v:
                realVideo.main_frg0_yuvview1_root_v.setVisibility(View.INVISIBLE);
                realVideo.main_frg0_yuvview2_root_v.setVisibility(View.INVISIBLE);
                realVideo.main_frg0_yuvview3_root_v.setVisibility(View.INVISIBLE);
                realVideo.main_frg0_yuvview4_root_v.setVisibility(View.VISIBLE);
                realVideo.main_frg0_yuvview4_root_v.bringToFront();
                realVideo.main_frg0_ch1.setVisibility(View.GONE);
                realVideo.main_frg0_ch2.setVisibility(View.GONE);
                realVideo.main_frg0_ch3.setVisibility(View.GONE);
                realVideo.main_frg0_ch4.setVisibility(View.VISIBLE);
                realVideo.ptzIndex = 3;
                break;
        }
    }
}
