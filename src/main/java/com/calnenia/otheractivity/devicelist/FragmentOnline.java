/*
 * Shows the online devices in a list and filters them by text-change events from the event bus. In
 * GPS selection mode it also lets the user check devices and send them back. onCreateView binds
 * the views, registers with the event bus, sets up the adapter and the OK button from the mode and
 * the stored map type, then loads the online devices. onDestroyView unregisters and unbinds. The
 * OK click posts the checked devices as one event and finishes the activity, and showChannelDialog
 * offers a device's channels in a multi-choice dialog.
 */
package com.calnenia.otheractivity.devicelist;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.calnenia.R;
import com.calnenia.config2.Device;
import com.calnenia.config2.OnlineDeviceManager;
import com.calnenia.event.EventMessages;
import com.calnenia.utils.LogUtils;
import com.calnenia.widgets.FButton;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xiaofei.library.hermeseventbus.HermesEventBus;

public class FragmentOnline extends Fragment {
    private DeviceAdapter adapter;
    private Unbinder unbinder;
    private List<Device> allDevices = new ArrayList<>();;
    private List<Device> filteredDevices = new ArrayList<>();;
    /**
     * Must be set through setMode before onCreateView runs, because that method calls equals on
     * it.
     */
    String mode ;

    @BindView(R.id.fragment_device_list_ok)
    FButton fragment_device_list_ok;
    @BindView(R.id.fragment_device_list_all_recycler)
    RecyclerView fragment_device_list_all_recycler;
    @BindView(R.id.alert_no_msg)
    TextView alert_no_msg;

    /**
     * The tab index this fragment answers to; text-change events with any other type are ignored.
     */
    private final int position = 0;
    /**
     * Hides the empty-list message when at least one online device is loaded.
     */
    private void updateAlertVisibility() {
        if (allDevices.size() > 0) {
            alert_no_msg.setVisibility(View.GONE);
        }

    }

    private Comparator comparator = new OnlineDeviceIdComparator(this);



    /**
     * 初始化设备列表及其适配器
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_device_list_all, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // Registered here and unregistered in onDestroyView, so events arrive only while the view
        // exists.
        HermesEventBus.getDefault().register(this);
        adapter = new DeviceAdapter(getActivity(), new OnlineCategoryClickListener(this));

        // Rows are checkable only in VALUE_REAL_GPS mode, and setCheckable may still turn this off
        // depending on the stored map type.
        if(mode.equals("VALUE_REAL_GPS")) {
            adapter.setCheckable(true);
            fragment_device_list_ok.setVisibility(View.VISIBLE);
        }else{
            adapter.setCheckable(false);
            fragment_device_list_ok.setVisibility(View.VISIBLE);
            fragment_device_list_ok.setVisibility(View.GONE);

        }

        SharedPreferences preferences = getActivity().getSharedPreferences("KEY_USER_LOGIN_INFO", Context.MODE_PRIVATE);
        int mapType = preferences.getInt("VALUE_MAP_TYPE", 0);
        // This check runs after the mode check: the button shows only for VALUE_REAL_GPS on the
        // native map (type 0), where devices are checked.
        if (mode.equals("VALUE_REAL_GPS") && mapType == 0) {
            fragment_device_list_ok.setVisibility(View.VISIBLE);
        }else{
            fragment_device_list_ok.setVisibility(View.VISIBLE);
            fragment_device_list_ok.setVisibility(View.GONE);
        }
        fragment_device_list_all_recycler.setAdapter(adapter);

        fragment_device_list_all_recycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(fragment_device_list_all_recycler.getContext(), DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.recycler_horizontal_divider));
        fragment_device_list_all_recycler.addItemDecoration(itemDecoration);

        filteredDevices = new ArrayList<>();

        // The adapter copies this list, so its sort does not reorder allDevices. allDevices stays
        // the source for later filtering.
        allDevices = OnlineDeviceManager.getInstance().getOnlineDevices();
        updateAlertVisibility();
        adapter.setDevices(allDevices);

        return rootView;
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        HermesEventBus.getDefault().unregister(this);
        unbinder.unbind();
    }

    @OnClick(R.id.fragment_device_list_ok)
    public void onOkClick() {
        // Selections come from the adapter's items, in device-number order.
        List<Device> devs = adapter.getSelectedDevices();
        if (devs.size() > 0) {
            LogUtils.logDebug("online","showEventSelecteDevs send:"+devs.size());
            // After the event is posted the activity is finished. With nothing checked, a short
            // toast is shown instead and the screen stays open.
            HermesEventBus.getDefault().post(new EventMessages.EventSelecteDevs(devs));
            getActivity().finish();
        } else {
            Toast.makeText(getActivity(), getString(R.string.alert_no_dev_selected), Toast.LENGTH_SHORT).show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showEventTextChange(EventMessages.EventTextChange event) {

        // Rebuilds the filter from the full list each time, so a shorter query widens the result
        // again. A device matches when its number as text or its license number contains the
        // query. For example, query 12 matches device number 3120 and license AB12C, and an empty
        // query matches every device.
        if (event.getType() == position) {
            filteredDevices.clear();
            for (Device d : allDevices) {
                if (String.valueOf(d.getDeviceNumber()).contains(event.getText())) {
                    filteredDevices.add(d);
                } else if (d.getLicenseNumber().contains(event.getText())) {
                    filteredDevices.add(d);
                }
            }
            // setDevices resets selections, so each filter change clears the checked rows.
            adapter.setDevices(filteredDevices);
        }

    }

    void showChannelDialog(final Device d) {
        // A channel count of 3 gives three entries: the prefix followed by 1, 2 and 3. A count of
        // zero or less only shows a toast.
        if (d.getChannelCount() <= 0) {
            Toast.makeText(getActivity(), getString(R.string.fragment_devlist_no_channel), Toast.LENGTH_SHORT).show();
        } else {
            String prefix = getString(R.string.fragment_devlist_channel_prefix);
            List<String> channels = new ArrayList<>();
            for (int i = 1; i <= d.getChannelCount(); i++) {
                channels.add(prefix + i);
            }
            // Every choice change is reported to OnlineMaxSelectionCallback, and the positive
            // button hands this device to OnlineMultiChoiceCallback.
            new MaterialDialog.Builder(getActivity())
                    .title(getString(R.string.fragment_devlist_select_channel))
                    .positiveText(getString(R.string.common_ok))
                    .items(channels)
                    .itemsCallbackMultiChoice(null, new OnlineMaxSelectionCallback(this))
                    .alwaysCallMultiChoiceCallback()
                    .onPositive(new OnlineMultiChoiceCallback(this,d))
                    .show();
        }
    }


    /**
     * The pager calls this right after construction, before the fragment's view is created.
     */
    public void setMode(String mode) {
        this.mode = mode;
    }
}
