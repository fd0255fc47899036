/*
 * Puts a shared top navigation bar on subclass screens. onCreate inflates a TopNvgBar2 and
 * installs it as the support action bar's custom view. Its clicks go through a
 * BaseActivityClickListener, which finishes the activity on back and calls the onSettingClick and
 * onMenuClick hooks for the other buttons. The public setters pass title, icon and button options
 * straight to that bar, so they depend on onCreate having run first.
 */
package com.calnenia;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;

import com.calnenia.widgets.TopNvgBar2;

public class BaseActivity1 extends AppCompatActivity {

    private ActionBar actionBar;
    private TopNvgBar2 topBar;


    public void setActionBarVisible(boolean show) {
        if(null != actionBar) {
            if (show) {
                actionBar.show();
            } else {
                actionBar.hide();
            }
        }
    }

    public void refreshTopBar() {
        topBar.refresh();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base1);

        actionBar = getSupportActionBar();

        LayoutInflater inflater = (LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        topBar = (TopNvgBar2)inflater.inflate(R.layout.top_nvg_bar2, null);

        // The bar fills the action bar's width but keeps its own height.
        ActionBar.LayoutParams lp = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
        actionBar.setCustomView(topBar, lp);
        actionBar.setDisplayShowHomeEnabled(false);//是否显示应用程序图标
        actionBar.setDisplayShowTitleEnabled(false);  //是否显示应用程序标题
        actionBar.setDisplayShowCustomEnabled(true); //是否显示自定义视图


        // The custom view's parent is the Toolbar behind the action bar; zeroing its content
        // insets and padding lets the bar reach both edges instead of leaving the default start
        // gap.
        Toolbar toolbar = (Toolbar) actionBar.getCustomView().getParent();
        toolbar.setContentInsetsAbsolute(0, 0);
        toolbar.setPadding(0, 0, 0, 0);

        topBar.setMyOnClickListener(new BaseActivityClickListener(this));
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }



    /**
     * Empty hooks that the bar's listener calls on setting and menu taps; subclasses override them
     * to react.
     */
    public void onSettingClick()
    {

    }

    public void onMenuClick()
    {

    }

    public void setSettingIcon(int iconId) {
        topBar.setSettingImgViewRes(iconId);
    }

    public void setTopBarTitle(String title) {
        topBar.setTitle(title);
    }

    public void setTopBarOptions(boolean hasBackBtn, boolean hasSettingBtn) {
        topBar.setOptions(hasBackBtn, hasSettingBtn);
    }



}
