/*
 * Routes the top bar's click callbacks to its owning BaseActivity1: back finishes the activity,
 * while setting and menu taps call the activity's overridable hooks.
 */
package com.calnenia;

import com.calnenia.widgets.TopNvgBar2;

class BaseActivityClickListener implements TopNvgBar2.MyOnClickListener {
    final BaseActivity1 activity;

    BaseActivityClickListener(BaseActivity1 activity1) {
        activity = activity1;
    }

    @Override
    public void onBackClick() {
        activity.finish();
    }

    @Override
    public void onSettingClick() {
        activity.onSettingClick();
    }

    @Override
    public void onMenuClick() {
        activity.onMenuClick();
    }
}
