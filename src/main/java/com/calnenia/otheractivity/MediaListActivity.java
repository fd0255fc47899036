/*
 * Lets the user build a media-list query from devices, channel, start and end time and trigger
 * type, and sends it as a message over the cross-process event bus. Chosen devices come back as an
 * EventSelecteDevs2 event, and result pages come as EventMediaInfos, which open or extend a
 * MediaListDialog. A search clears the event list, restarts at page 1 and arms an 8-second timer
 * on the handler that the first result cancels. loadNextPage asks for later pages with the same
 * filters.
 */
package com.calnenia.otheractivity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.calnenia.BaseActivity1;
import com.calnenia.R;
import com.calnenia.config2.EventListManager;
import com.calnenia.dialog.MediaListDialog;
import com.calnenia.pro808.INFOS;
import com.calnenia.pro808.entity.EntityCarInfo;
import com.calnenia.pro808.events.Events;
import com.calnenia.pro808.events.ServiceHolder;
import com.calnenia.pro808.otheractivity.devicelist.DeviceP808ListActivity;
import com.calnenia.pro808.services.MessageBuilder;
import com.calnenia.pro808.services.TwoPartBuffer;
import com.calnenia.utils.LogUtils;
import com.calnenia.widgets.timepicker.TimePickerListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xiaofei.library.hermeseventbus.HermesEventBus;

public class MediaListActivity extends BaseActivity1 {

    @BindView(R.id.list_dev_name_text_v)
    TextView devListTextV;
    @BindView(R.id.fragment4_tv_channel)
    TextView fragment4_tv_channel;
    @BindView(R.id.fragment4_tv_end_time)
    TextView fragment4_tv_end_time;
    @BindView(R.id.fragment4_tv_start_time)
    TextView fragment4_tv_start_time;
    @BindView(R.id.trigger_alarm_mode_text_v)
    TextView triggerAlarmTextV;
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    /**
     * Holds the chosen vehicle ids as a bracketed comma list, such as "[12,34]"; an empty buffer
     * is turned into null before a query is built.
     */
    private StringBuffer devIds = new StringBuffer();
    /**
     * Sent unchanged as the trigger filter of each query; -1 is its starting value.
     */
    int alarmType = -1;
    int alarmFlag = -1;
    /**
     * Channel picked in the channel dialog; -1 (entry "ALL") until one is chosen.
     */
    int channelIndex = -1;
    /**
     * Page number starting at 1; a search resets it and loadNextPage increments it before
     * resending.
     */
    int pageNo = 1;
    /**
     * Cleared each time the progress HUD is shown.
     */
    boolean progressCancelled = false;
    MediaListDialog mediaDialog;
    private KProgressHUD progressHud;
    /**
     * Runs on the main looper; message 1 is the no-result timeout armed by a search. It is nulled
     * in onDestroy.
     */
    private Handler handler = new NoVideoMessageHandler(this, Looper.getMainLooper());
    /**
     * Both times must be set before a query is sent; showTimePicker bounds each picker by the
     * other one when it is set.
     */
    Date startTime;
    Date endTime;

    /**
     * Builds the query from the current filters and posts it, wrapped in a ServiceHolder, on the
     * event bus. With either time missing it only shows a toast and leaves the progress HUD
     * hidden.
     */
    private void requestMediaList() {
        if (startTime != null && endTime != null) {
            showProgress(true);
            // Once null, the field stays null until the next device selection builds a new buffer;
            // TextUtils.isEmpty also treats null as empty, so this check still holds on later
            // calls.
            if (TextUtils.isEmpty(devIds)) {
                devIds = null;
            }
            byte[] reqMsg = MessageBuilder.getMediaListQueryMsg(devIds, startTime, endTime, channelIndex, alarmType,
                    pageNo);
            ServiceHolder serviceH = new ServiceHolder(new TwoPartBuffer(reqMsg));
            HermesEventBus.getDefault().post(serviceH);
        } else {
            Toast.makeText(this, getString(R.string.activity_playback_params_invalid), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens the device list tagged with KEY_FROM_PAGE set to VALUE_MEDIA_LIST.
     */
    private void openDevSelect() {
        Intent i = new Intent(this, DeviceP808ListActivity.class);
        i.putExtra("KEY_FROM_PAGE", "VALUE_MEDIA_LIST");
        startActivity(i);
    }

    // Requests the following page of the current query.
    public void loadNextPage() {
        // The stored filters are reused unchanged, so pages continue the last search; if a time is
        // missing, only the toast shows, but pageNo has already advanced.
        pageNo++;
        requestMediaList();
    }

    @OnClick(value = {R.id.list_select_dev_root_v, R.id.fragment4_select_channel, R.id.fragment4_select_start_time, R
            .id.fragment4_select_end_time, R.id.trigger_alarm_mode_root_v, R.id.fragment4_select_search})
    public void onClick(View source) {
        // Dispatches by view id; only the search case sends a request, and the others open pickers
        // or dialogs.
        List<String> items;
        String channelPrefix;
        int channel;
        switch (source.getId()) {
            case R.id.fragment4_select_channel: {
                channelPrefix = this.getString(R.string.fragment_devlist_channel_prefix);
                items = new ArrayList<String>();
                // Thirteen entries: "ALL" at index 0, then channels 1 to 12, so channel n sits at
                // index n.
                items.add("ALL");
                for (channel = 1; channel <= 12; ++channel) {
                    items.add(channelPrefix + channel);
                }

                // Index 0 (ALL) is preselected each time the dialog opens, whatever was chosen
                // before.
                new MaterialDialog.Builder(this).title(this.getString(R.string.fragment_devlist_select_channel)).positiveText(this.getString(R
                        .string.common_ok)).items(items).itemsCallbackSingleChoice(0, new ChannelSelectCallback(this, items)).show();
                break;
            }
            case R.id.fragment4_select_end_time: {
                this.showTimePicker(1);
                break;
            }
            case R.id.fragment4_select_search: {
                EventListManager.getInstance().resetEvents();
                // A new search starts again at the first page.
                this.pageNo = 1;
                this.requestMediaList();
                // Message 1 fires only if no result list arrives within 8000 ms, because
                // showEventMediaInfos removes it; a request refused for missing times arms no timer.
                if (this.startTime != null && this.endTime != null) this.handler.sendEmptyMessageDelayed(1,
                        8000L);
                break;
            }
            case R.id.fragment4_select_start_time: {
                this.showTimePicker(0);
                break;
            }
            case R.id.list_select_dev_root_v: {
                this.openDevSelect();
                break;
            }
            case R.id.trigger_alarm_mode_root_v: {
                // Five entries: "ALL" at index 0 and four trigger kinds at indexes 1 to 4.
                items = new ArrayList<String>();
                items.add("ALL");
                items.add(this.getResources().getString(R.string.instruction_issued_by_the_platform));
                items.add(this.getResources().getString(R.string.timed_action));
                items.add(this.getResources().getString(R.string.robbery_alarm_triggered));
                items.add(this.getResources().getString(R.string.collision_rollover_alarm_triggered));
                // As with channels, index 0 is preselected on every opening.
                new MaterialDialog.Builder(this).title(this.getString(R.string.trigger_alarm_mode)).positiveText(this.getString(R.string
                        .common_ok)).items(items).itemsCallbackSingleChoice(0,
                        new TriggerAlarmSelectCallback(this, items)).show();
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_list);
        // Paired with the unregister call in onDestroy. Subscriber methods below can run only between
        // the two.
        HermesEventBus.getDefault().register(this);
        ButterKnife.bind(this);
        setTopBarOptions(false, false);
        refreshTopBar();
        setActionBarVisible(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The unregister call comes before the handler is nulled, so a late result cannot reach the
        // null handler.
        HermesEventBus.getDefault().unregister(this);
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
            this.handler = null;
        }
    }

    /**
     * Rebuilds both the visible device text and the id list from scratch. The text joins each
     * device's vehicle color with commas, while devIds joins vehicle ids; for ids 12 and 34 it
     * becomes "[12,34]". An empty device list yields "[]", which is not empty, so the next query
     * then carries "[]" rather than null.
     */
    @Subscribe(threadMode=ThreadMode.MAIN) public void showEventSelecteDevs(Events.EventSelecteDevs2 msg) {
        LogUtils.logDebug("MediaList" + msg.toString());
        this.devListTextV.setText("");
        this.devIds = new StringBuffer();
        this.devIds.append("[");
        for(int i = 0; i < msg.getDevices().size(); ++i) {
            this.devListTextV.append(((EntityCarInfo) msg.getDevices().get(i)).getVehicleColor());
            this.devIds.append(((EntityCarInfo) msg.getDevices().get(i)).getVehicleId());
            if(i < msg.getDevices().size() - 1) {
                this.devListTextV.append(",");
                this.devIds.append(",");
            }
        }

        this.devIds.append("]");
    }

    /**
     * Hides the HUD, then appends to the dialog if one is showing, or else opens a fresh one, so a
     * first result opens the list and later pages extend it.
     */
    @Subscribe(threadMode=ThreadMode.MAIN) public void showEventMediaInfos(Events.EventMediaInfos msg) {
        LogUtils.logDebug("MediaList" + msg.getInfos().toString());
        this.showProgress(false);
        if(this.mediaDialog != null && this.mediaDialog.isShowing()) {
            this.mediaDialog.appendMedia(msg.getInfos());
        }
        else {
            this.showMediaDialog(msg.getInfos());
        }

        this.handler.removeMessages(1);
    }
    /**
     * Creates the HUD lazily once and reuses it after that; cancelling it runs
     * ProgressCancelListener. Hiding before the HUD exists does nothing.
     */
    void showProgress(boolean show) {
        if (show) {
            if (this.progressHud == null) {
                this.progressHud = KProgressHUD.create(this)
                        .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setCancellable(true).setDimAmount(0.5f);
                this.progressHud.setCancellable(new ProgressCancelListener(this));
            }

            this.progressCancelled = false;
            this.progressHud.show();
        }
        else if (this.progressHud != null) {
            this.progressHud.dismiss();
        }
    }

    /**
     * Any older dialog is dismissed and detached first, so only one result dialog is tied to the
     * activity at a time.
     */
    private void showMediaDialog(ArrayList<INFOS> data) {
        if (this.mediaDialog != null) {
            this.mediaDialog.dismiss();
            this.mediaDialog.detachActivity();
            this.mediaDialog = null;
        }

        this.mediaDialog = new MediaListDialog(this, data);
        // Touching outside or pressing back closes the dialog, which runs
        // MediaListDismissListener.
        this.mediaDialog.setCanceledOnTouchOutside(true);
        this.mediaDialog.setCancelable(true);
        this.mediaDialog.setOnDismissListener(new MediaListDismissListener(this));
        this.mediaDialog.show();
    }

    /**
     * pickerType 0 picks the start time and any other value picks the end time. When the other
     * bound is set, the start picker's max date is the end time and the end picker's min date is
     * the start time, so the two cannot cross. Each picker opens at the current time.
     */
    private void showTimePicker(int pickerType) {
        if (pickerType == 0) {
            if (this.endTime != null) {
                new com.calnenia.widgets.timepicker.TimePickerDialog.Builder
                        (this.getSupportFragmentManager()).setListener(this.startTimeListener).setInitialDate(new Date())
                        .setMaxDate(this.endTime).build().show();
                return;
            }

            new com.calnenia.widgets.timepicker.TimePickerDialog.Builder(
                    this.getSupportFragmentManager()).setListener(this.startTimeListener).setInitialDate(new Date()).build().show();
            return;
        }

        if (this.startTime != null) {
            new com.calnenia.widgets.timepicker.TimePickerDialog.Builder(
                    this.getSupportFragmentManager()).setListener(this.endTimeListener).setInitialDate(new Date()).setMinDate(this.startTime)
                    .build().show();
            return;
        }

        new com.calnenia.widgets.timepicker.TimePickerDialog.Builder
                (this.getSupportFragmentManager()).setListener(this.endTimeListener).setInitialDate(new Date()).build().show();
    }


    /**
     * Field initializers run when the activity is constructed, so both listeners exist before any
     * picker opens.
     */
    private TimePickerListener startTimeListener = new StartTimeChangeListener(this);
    private TimePickerListener endTimeListener = new EndTimeChangeListener(this);

}
