/*
 * A title bar whose back button, title text and setting button are found by id after inflation.
 * The setters store the title, the button visibility and the icon in fields and call refresh, so
 * values set before inflation are applied once onFinishInflate has the views. Clicks are routed by
 * view id to the single MyOnClickListener.
 */
package com.calnenia.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnenia.R;

/**
 * The title bar shown as the ActionBar's custom view (layout top_nvg_bar2): a back button, the
 * title and a setting button. Back and setting clicks, and clicks on the title (the menu), go to
 * the MyOnClickListener.
 */
public class TopNvgBar2 extends RelativeLayout implements View.OnClickListener {

    public interface MyOnClickListener {
        void onBackClick();

        void onSettingClick();

        void onMenuClick();
    }

    private ImageView backView;
    private TextView titleView;
    private ImageView settingView;
    private MyOnClickListener listener;

    private String title = "";
    private boolean hasBack = true;
    private boolean hasSetting = false;
    private int settingRes = 0;

    public TopNvgBar2(Context context) {
        super(context);
    }

    public TopNvgBar2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TopNvgBar2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The child views exist only after inflation, so the lookup and the click wiring happen
        // here; refresh then applies anything set earlier.
        backView = (ImageView) findViewById(R.id.top_nvg_back);
        titleView = (TextView) findViewById(R.id.top_nvg_title);
        settingView = (ImageView) findViewById(R.id.top_nvg_setting);
        backView.setOnClickListener(this);
        titleView.setOnClickListener(this);
        settingView.setOnClickListener(this);
        refresh();
    }

    public void setMyOnClickListener(MyOnClickListener listener) {
        this.listener = listener;
    }

    public void setTitle(String title) {
        // A null title is shown as an empty string.
        this.title = title == null ? "" : title;
        refresh();
    }

    public void setSettingImgViewRes(int resId) {
        this.settingRes = resId;
        refresh();
    }

    public void setOptions(boolean back, boolean setting) {
        this.hasBack = back;
        this.hasSetting = setting;
        refresh();
    }

    // shows the current title, buttons and setting icon
    public void refresh() {
        // Before inflation the views are null, and the values stay in the fields until
        // onFinishInflate calls refresh.
        if (titleView == null) {
            return;
        }
        titleView.setText(title);
        // INVISIBLE rather than GONE keeps each button's space in the layout.
        backView.setVisibility(hasBack ? View.VISIBLE : View.INVISIBLE);
        settingView.setVisibility(hasSetting ? View.VISIBLE : View.INVISIBLE);
        // A resource of 0 leaves the icon that the layout already shows.
        if (settingRes != 0) {
            settingView.setImageResource(settingRes);
        }
    }

    @Override
    public void onClick(View v) {
        // With no listener set, clicks are dropped.
        if (listener == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.top_nvg_back) {
            listener.onBackClick();
        } else if (id == R.id.top_nvg_setting) {
            listener.onSettingClick();
        } else if (id == R.id.top_nvg_title) {
            listener.onMenuClick();
        }
    }
}
