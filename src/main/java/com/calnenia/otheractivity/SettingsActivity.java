/*
 * Builds the settings screen from saved preferences and routes every row tap through one switch.
 * onCreate binds the views, caches the four option labels and reads both saved types from the
 * private preferences file, using 0 when absent. It then shows the matching labels.
 * onRelativeClicked opens a single-choice dialog preselected with the current type, a text dialog,
 * the media list, or the login screen.
 */
package com.calnenia.otheractivity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.calnenia.BaseActivity1;
import com.calnenia.LoginActivity;
import com.calnenia.R;

/**
 * Settings: map type (0 Baidu map, 1 web map), video type (0 map shown beside the video, 1 video
 * only), privacy note, media list and exit login. Both types are saved in "KEY_USER_LOGIN_INFO"
 * and each change is announced on the bus by its choice listener.
 */
public class SettingsActivity extends BaseActivity1 {

    @BindView(R.id.activity_settings_map_type)
    TextView activity_settings_map_type;
    @BindView(R.id.activity_settings_video_type)
    TextView activitySettingsViewType;
    @BindView(R.id.activity_settings_media_relative)
    View activity_settings_media_relative;

    /**
     * Hold the saved types as read in onCreate; each choice dialog opens with this index
     * preselected.
     */
    int mapType;
    int videoType;
    /**
     * Read once in onCreate and reused by both the labels and the dialogs, so they are set before
     * any row can be clicked.
     */
    CharSequence amapLabel;
    CharSequence googleLabel;
    CharSequence showMapLabel;
    CharSequence hideMapLabel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // Binding needs the layout set just above; the bound views stay null until it returns.
        ButterKnife.bind(this);
        setTopBarOptions(false, false);
        setTopBarTitle(getString(R.string.activity_settings_title));

        amapLabel = getText(R.string.activity_settings_map_baidu);
        googleLabel = getText(R.string.activity_settings_map_web);
        showMapLabel = getText(R.string.activity_settings_video_show_map);
        hideMapLabel = getText(R.string.activity_settings_video_hide_map);

        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences preferences = getSharedPreferences("KEY_USER_LOGIN_INFO", 0);
        mapType = preferences.getInt("VALUE_MAP_TYPE", 0);
        videoType = preferences.getInt("VALUE_VIDEO_TYPE", 0);
        // Any value other than 0 picks the second label: a stored 2 shows the web map label, as 1
        // does.
        activity_settings_map_type.setText(mapType == 0 ? amapLabel : googleLabel);
        activitySettingsViewType.setText(videoType == 0 ? showMapLabel : hideMapLabel);
        // The media query runs over the 808 link, so the row is offered only with protocol 808.
        if (LoginActivity.protocolType == 0) {
            activity_settings_media_relative.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.activity_settings_map_relative, R.id.activity_settings_video_relative,
            R.id.activity_settings_privacy_relative, R.id.activity_settings_exit_relative,
            R.id.activity_settings_media_relative})
    public void onRelativeClicked(View view) {
        switch (view.getId()) {
            case R.id.activity_settings_map_relative:
                // Lists the two map labels with the current mapType checked; MapTypeChoiceListener
                // receives the chosen index.
                new MaterialDialog.Builder(this)
                        .title(getString(R.string.activity_settings_map))
                        .items(amapLabel, googleLabel)
                        .itemsCallbackSingleChoice(mapType, new MapTypeChoiceListener(this))
                        .positiveText(getString(R.string.common_ok))
                        .show();
                break;
            case R.id.activity_settings_video_relative:
                new MaterialDialog.Builder(this)
                        .title(getString(R.string.activity_settings_video))
                        .items(showMapLabel, hideMapLabel)
                        .itemsCallbackSingleChoice(videoType, new VideoTypeChoiceListener(this))
                        .positiveText(getString(R.string.common_ok))
                        .show();
                break;
            // Shows text only, with no choice callback, so nothing stored changes.
            case R.id.activity_settings_privacy_relative:
                new MaterialDialog.Builder(this)
                        .title(getString(R.string.activity_settings_privacy))
                        .content(getString(R.string.activity_settings_privacy_text))
                        .positiveText(getString(R.string.common_ok))
                        .show();
                break;
            // Reachable only while the row is visible, which onCreate limits to a non-zero
            // protocolType.
            case R.id.activity_settings_media_relative:
                startActivity(new Intent(this, MediaListActivity.class));
                break;
            case R.id.activity_settings_exit_relative:
                // Back to the login form in a new task; the main screen's onDestroy releases the
                // links and the session.
                Intent intent = new Intent(this, LoginActivity.class);
                // CLEAR_TASK takes effect only together with NEW_TASK. Combined, they drop the
                // current task's activities, so Back from the login form cannot return here.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
                break;
        }
    }
}
