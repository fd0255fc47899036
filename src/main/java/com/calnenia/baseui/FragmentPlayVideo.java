/*
 * Runs the playback search screen. The user picks a device, which comes back as an
 * EventSelectDevice on the event bus, then a channel from a list dialog and start and end times
 * from time-picker dialogs. Searching posts a CmdGetVideoFileList through CommandDispatcher and
 * shows a cancellable spinner. The reply arrives as EventVideoFileList: if it lists files, the
 * search parameters are stored in IntentDataStore and PlaybackVideoList is opened, otherwise a
 * toast is shown. onCreateView and onDestroyView bracket both the bound views and the bus
 * registration, so event handlers run only while the views exist.
 */
package com.calnenia.baseui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.MaterialDialog;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.calnenia.R;
import com.calnenia.event.EventMessages.EventSelectDevice;
import com.calnenia.event.EventMessages.EventVideoFileList;
import com.calnenia.event.PlaybackItem;
import com.calnenia.config2.Device;
import com.calnenia.config2.EventListManager;
import com.calnenia.display2.CommandDispatcher;
import com.calnenia.display2.Commands.CmdGetVideoFileList;
import com.calnenia.otheractivity.playbackvideos.PlaybackVideoList;
import com.calnenia.otheractivity.selectonlinedev.SelectOnlineDevActivity;
import com.calnenia.utils.IntentDataStore;
import com.calnenia.widgets.timepicker.TimePickerListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xiaofei.library.hermeseventbus.HermesEventBus;

public class FragmentPlayVideo
  extends Fragment
{

  /**
   * ButterKnife fills these four labels in onCreateView and unbind sets them to null in
   * onDestroyView, so they can only be used while the view exists.
   */
  @BindView(R.id.fragment4_tv_channel)
  TextView fragment4_tv_channel;
  @BindView(R.id.fragment4_tv_dev)
  TextView fragment4_tv_dev;
  @BindView(R.id.fragment4_tv_end_time)
  TextView fragment4_tv_end_time;
  @BindView(R.id.fragment4_tv_start_time)
  TextView fragment4_tv_start_time;
  /**
   * Chosen search bounds, null until picked; showTimePicker uses each one to limit the picker for
   * the other.
   */
  Date endTime;
  /**
   * Device-format copies of the times, built in searchVideos and reused unchanged in
   * showEventVideoFileList, so the playback item matches the request that was sent (startTimeStr
   * below as well).
   */
  private String endTimeStr;
  /**
   * Device chosen on the selection screen; null until an EventSelectDevice arrives, and channel
   * picking and searching refuse to go on without it.
   */
  private Device selectedChannel;
  private String startTimeStr;
  Date startTime;
  SimpleDateFormat dateFormat;
  private Unbinder unbinder;
  private KProgressHUD progressHud;
  /**
   * Channel number sent with both the request and the playback item; starts at 0.
   */
  int channelIndex;
  boolean isLoading;
  /**
   * Kind of picker last opened: 0 for start time, any other value for end time.
   */
  private int pickerType;
  private TimePickerListener endTimeListener;
  private TimePickerListener startTimeListener;

  public FragmentPlayVideo()
  {
    this.dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    this.isLoading = false;
    // Both listeners are created once here and reused by every time-picker dialog that
    // showTimePicker opens.
    this.startTimeListener = new StartTimePickedListener(this);
    this.endTimeListener = new EndTimePickedListener(this);
  }

  /**
   * Returns the labels and every selection to the unset state; it writes to bound views, so it
   * needs a live view.
   */
  private void resetState()
  {
    this.fragment4_tv_dev.setText("");
    this.fragment4_tv_channel.setText("");
    this.fragment4_tv_start_time.setText("");
    this.fragment4_tv_end_time.setText("");
    this.selectedChannel = null;
    this.channelIndex = 0;
    this.startTime = null;
    this.endTime = null;
  }

  @OnClick({R.id.fragment4_select_dev, R.id.fragment4_select_search, R.id.fragment4_select_end_time, R.id.fragment4_select_channel, R.id.fragment4_select_start_time})
  public void clickBtn(View paramView)
  {
    // Dispatches on the clicked view id; the search case is last, so it needs no break.
    switch (paramView.getId())
    {
      default:
        break;
      case R.id.fragment4_select_dev:
        startActivity(new Intent(getActivity(), SelectOnlineDevActivity.class));
        break;
      // Without a device there is no channel count to list, so a toast asks for a device first.
      case R.id.fragment4_select_channel:
        if (this.selectedChannel != null)
        {
          showChannelPicker(this.selectedChannel);
          break;
        }
        Toast.makeText(getActivity(), getString(R.string.activity_playback_noselect), Toast.LENGTH_SHORT).show();
        break;
      // These arguments are the picker kinds showTimePicker knows: 0 opens the start picker, and
      // anything else opens the end picker.
      case R.id.fragment4_select_start_time:
          showTimePicker(0);
          break;
      case R.id.fragment4_select_end_time:
          showTimePicker(1);
          break;
      // Clears the shared event list before searching; searchVideos clears it again, but only
      // after its inputs pass the check.
      case R.id.fragment4_select_search:
          EventListManager.getInstance().resetEvents();
          this.searchVideos();
    }

  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    // Registers for events as the view is created; unregistering happens in onDestroyView, so the
    // two must stay paired.
    HermesEventBus.getDefault().register(this);
    // Inflates without attaching, because the fragment's container attaches the view. Binding then
    // fills the @BindView fields and wires the click handlers, and the returned Unbinder is kept
    // for onDestroyView.
    View view = inflater.inflate(R.layout.main_fragment4, container, false);
    this.unbinder = ButterKnife.bind(this, view);
    return view;
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();
  }

  @Override
  public void onDestroyView()
  {
    super.onDestroyView();
    // Unbinding sets the bound views to null, so no handler may touch them after this.
    // Unregistering right after stops bus events from reaching the cleared fields.
    this.unbinder.unbind();
    HermesEventBus.getDefault().unregister(this);
  }

  /**
   * Runs on the main thread because it writes to a TextView. The label shows getDeviceNumber while
   * requests use getDeviceNo, and a new device leaves channelIndex as it was.
   */
  @Subscribe(threadMode=ThreadMode.MAIN)
  public void showEventSelectDevice(EventSelectDevice event)
  {
    this.selectedChannel = event.getDevice();
    this.fragment4_tv_dev.setText(String.valueOf(this.selectedChannel.getDeviceNumber()));
  }

  @Subscribe(threadMode=ThreadMode.MAIN)
  public void showEventVideoFileList(EventVideoFileList paramEventVideoFileList)
  {
    // Any reply ends the spinner first, whether or not files were found.
    this.showLoading(false);
    if (paramEventVideoFileList.getFileCount() > 0)
    {
      // The device, channel and time strings are the ones from the last searchVideos call. They
      // travel through IntentDataStore under KEY3_ITEM, not as Intent extras.
      IntentDataStore.put("KEY3_ITEM", new PlaybackItem(this.selectedChannel.getDeviceNo(), this.channelIndex, -1, this.startTimeStr, this.endTimeStr));
      startActivity(new Intent(getActivity(), PlaybackVideoList.class));
      return;
    }
    // A count of zero, or a negative one, ends here with only a toast.
    Toast.makeText(getActivity(), getString(R.string.activity_playback_no_video), Toast.LENGTH_SHORT).show();
  }

  private void searchVideos()
  {
    // All three inputs are required; the channel index is not checked because it always holds some
    // int.
    if ((this.selectedChannel == null) || (this.startTime == null) || (this.endTime == null))
    {
      Toast.makeText(getActivity(), getString(R.string.activity_playback_params_invalid), Toast.LENGTH_SHORT).show();
      return;
    }
    EventListManager.getInstance().resetEvents();
    // The spinner stays up until showEventVideoFileList hides it, or until the user cancels it.
    this.showLoading(true);
    // comma-separated: years since 1900, month, day, hour, minute, seconds
    this.startTimeStr = (this.startTime.getYear() + "," + (1 + this.startTime.getMonth()) + "," + this.startTime.getDate() + "," + this.startTime.getHours() + "," + this.startTime.getMinutes() + ",00");
    // Same format for the end time. getMonth is zero-based, hence the +1, and fields are not
    // zero-padded, so 9:05 is written as hour 9 and minute 5, giving "...,9,5,00".
    this.endTimeStr = (this.endTime.getYear() + "," + (1 + this.endTime.getMonth()) + "," + this.endTime.getDate() + "," + this.endTime.getHours() + "," + this.endTime.getMinutes() + ",00");
    // Only posts the request; the answer arrives later as EventVideoFileList and is handled by
    // showEventVideoFileList.
    CommandDispatcher.getInstance().postFileListRequest(new CmdGetVideoFileList(this.selectedChannel.getDeviceNo(), this.channelIndex, this.startTimeStr, this.endTimeStr));
  }

  private void showChannelPicker(Device tmpSelectedDev)
  {
    // A count of zero or less leaves nothing to pick, so only a toast is shown.
    int channelCount = tmpSelectedDev.getChannelCount();
    if (channelCount <= 0)
    {
      Toast.makeText(getActivity(), getString(R.string.fragment_devlist_no_channel), Toast.LENGTH_SHORT).show();
      return;
    }
    String channelPrefix = getString(R.string.fragment_devlist_channel_prefix);
    List<String> channelNames = new ArrayList<>();
    // Names run from 1 to the count: a count of 4 gives prefix+1 through prefix+4, while the
    // dialog's own item indices start at 0.
    for (int index = 1; index <= tmpSelectedDev.getChannelCount(); index++) {
      channelNames.add(channelPrefix + index);
    }
    // Single-choice list with the first channel preselected; ChannelSelectListener is given this
    // fragment and the prefix.
    new MaterialDialog.Builder(getActivity()).title(getString(R.string.fragment_devlist_select_channel)).positiveText(getString(R.string.common_ok)).items(channelNames).itemsCallbackSingleChoice(0, new ChannelSelectListener(this,channelPrefix)).show();
  }

  private void showTimePicker(int pickerType)
  {
    // Each branch opens a new dialog seeded with the current time. When the opposite bound is
    // already set, endTime becomes the start picker's max date and startTime the end picker's min
    // date.
    this.pickerType = pickerType;
    if (pickerType == 0)
    {
      if (this.endTime != null)
      {
        new com.calnenia.widgets.timepicker.TimePickerDialog.Builder(getFragmentManager()).setListener(this.startTimeListener).setInitialDate(new Date()).setMaxDate(this.endTime).build().show();
        return;
      }
      new com.calnenia.widgets.timepicker.TimePickerDialog.Builder(getFragmentManager()).setListener(this.startTimeListener).setInitialDate(new Date()).build().show();
      return;
    }
    // Any pickerType other than 0 is handled as the end picker.
    if (this.startTime != null)
    {
      new com.calnenia.widgets.timepicker.TimePickerDialog.Builder(getFragmentManager()).setListener(this.endTimeListener).setInitialDate(new Date()).setMinDate(this.startTime).build().show();
      return;
    }
    new com.calnenia.widgets.timepicker.TimePickerDialog.Builder(getFragmentManager()).setListener(this.endTimeListener).setInitialDate(new Date()).build().show();
  }

  private void showLoading(boolean paramBoolean)
  {
    if (paramBoolean)
    {
      // The HUD is built on first use and reused by later searches; PlayVideoCancelListener is its
      // cancel listener.
      if (this.progressHud == null)
      {
        this.progressHud = KProgressHUD.create(getActivity()).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setCancellable(true).setDimAmount(0.5F);
        this.progressHud.setCancellable(new PlayVideoCancelListener(this));
      }
      this.isLoading = false;
      this.progressHud.show();
      return;
    }
    // Hiding before the HUD has ever been created does nothing.
    if (this.progressHud != null)
    {
      this.progressHud.dismiss();
    }
  }

}
