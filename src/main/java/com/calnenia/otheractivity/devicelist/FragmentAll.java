/*
 * Fragment listing every online device. onCreateView binds views, registers on the event bus, sets
 * up the adapter in checkable mode for the live-GPS page, decides the OK button from the page and
 * stored map type, and loads devices from OnlineDeviceManager. Type-1 text-change events filter
 * that list by device number or licence number, onOkClick posts the checked devices and closes the
 * activity, and showChannelDialog opens a channel multi-select for one device. setFromPage must be
 * called before the view is created, because onCreateView compares fromPage directly.
 */
package com.calnenia.otheractivity.devicelist;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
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
import com.calnenia.widgets.FButton;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xiaofei.library.hermeseventbus.HermesEventBus;

public class FragmentAll extends Fragment {
    @BindView(R.id.alert_no_msg)

    TextView                       alert_no_msg;
    @BindView(R.id.fragment_device_list_all_recycler)

    RecyclerView                   fragment_device_list_all_recycler;
    @BindView(R.id.fragment_device_list_ok)

    FButton                        fragment_device_list_ok;
    private final int pageType;

    private Unbinder unbinder;

    private DeviceAdapter deviceAdapter;

    /**
     * Full device list; replaced in onCreateView by OnlineDeviceManager's list and used as the
     * source for every search.
     */
    private List<Device> devices;

    /**
     * Search results; cleared and refilled on each type-1 text event, then handed to the adapter
     * in place of the full list.
     */
    private List<Device> filteredDevices;

    private Comparator comparator;
    
    /**
     * Calling page, compared in onCreateView with DeviceListActivity's VALUE_ constants.
     */
    String               fromPage;

    public FragmentAll() {
        this.pageType = 1;
        this.devices = new ArrayList<>();
        this.filteredDevices = new ArrayList<>();
        this.comparator = new DeviceIdComparator(this);
    } // FragmentAll

    /**
     * Hides the no-devices alert only when the list has entries; an empty list leaves the alert at
     * whatever visibility the layout gives it.
     */
    private void updateAlertVisibility() {
        if (this.devices.size() > 0) {
            this.alert_no_msg.setVisibility(View.GONE);
        } // end if
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_device_list_all, container, false);
        this.unbinder = ButterKnife.bind(this, view);
        // Registered here and unregistered in onDestroyView, so search events arrive only while
        // this view exists.
        HermesEventBus.getDefault().register(this);
        this.deviceAdapter = new DeviceAdapter(this.getActivity(),
                new AllDeviceCategoryClickListener(this));
        // Only the checkable flag from this branch lasts; the OK button's visibility is set again
        // just below using the map type as well.
        if (this.fromPage.equals(DeviceListActivity.REAL_GPS_VALUE)) {
            this.deviceAdapter.setCheckable(true);
            this.fragment_device_list_ok.setVisibility(View.VISIBLE);
        } else {
            this.deviceAdapter.setCheckable(false);
            this.fragment_device_list_ok.setVisibility(View.GONE);
        } // end if

        SharedPreferences preferences = this.getActivity().getSharedPreferences(
                "KEY_USER_LOGIN_INFO", Context.MODE_PRIVATE
        );
        // 0 is used when no map type has been stored.
        int LOADMAP_TYPE = preferences.getInt("VALUE_MAP_TYPE", 0);

        // The OK button shows only where devices are checked: the live GPS page on the native map
        // (type 0).
        if (this.fromPage.equals(DeviceListActivity.REAL_GPS_VALUE) && LOADMAP_TYPE == 0) {
            this.fragment_device_list_ok.setVisibility(View.VISIBLE);
        } else {
            this.fragment_device_list_ok.setVisibility(View.GONE);
        } // end if
        

        
        this.fragment_device_list_all_recycler.setAdapter(this.deviceAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.getActivity(),
                LinearLayoutManager.VERTICAL, false);
        this.fragment_device_list_all_recycler.setLayoutManager(linearLayoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(
                this.fragment_device_list_all_recycler.getContext(),
                DividerItemDecoration.VERTICAL
        );
        Drawable drawable = ContextCompat.getDrawable(this.getActivity(),
                R.drawable.recycler_horizontal_divider);
        dividerItemDecoration.setDrawable(drawable);
        this.fragment_device_list_all_recycler.addItemDecoration(dividerItemDecoration);
        // Replaces the constructor's list; devices then comes from OnlineDeviceManager, so the
        // adapter first shows the full list.
        this.filteredDevices = new ArrayList<>();
        this.devices = OnlineDeviceManager.getInstance().getAllDevices();
        this.updateAlertVisibility();
        this.deviceAdapter.setDevices(this.devices);
        
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        HermesEventBus.getDefault().unregister(this);
        this.unbinder.unbind();
    }

    @OnClick(R.id.fragment_device_list_ok)
    public void onOkClick() {
        // With nothing checked a toast is shown and the activity stays open; otherwise the
        // selection is posted before the activity finishes.
        List<Device> devices = this.deviceAdapter.getSelectedDevices();
        if (devices.size() > 0) {
            HermesEventBus.getDefault().post(new EventMessages.EventSelecteDevs(devices));
            this.getActivity().finish();
        } else {
            Toast.makeText(getActivity(), getString(R.string.alert_no_dev_selected),
                    Toast.LENGTH_SHORT).show();
        } // end if
    }

    /**
     * 搜索事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showEventTextChange(EventMessages.EventTextChange eventTextChange) {
        // Other event types are ignored. A device matches when its number as a string contains the
        // text, else when its licence does: text "12" matches device 5120, or device 77 with
        // licence "AB12". Empty text matches every device.
        if (eventTextChange.getType() == 1) {
            this.filteredDevices.clear();
            for (Device vehicle_Temp : this.devices) {
                boolean b1 = String.valueOf(vehicle_Temp.getDeviceNumber()).contains(eventTextChange.getText());
                // b1 short-circuits this check, so the licence is examined only when the number
                // did not match.
                boolean b2 = !b1 && vehicle_Temp.getLicenseNumber().contains(eventTextChange.getText());
                if (b1 || b2) {
                    this.filteredDevices.add(vehicle_Temp);
                } // end if
            } // end for
            this.deviceAdapter.setDevices(this.filteredDevices);
        } // end if
    }

    /**
     * 显示通道选择框
     */
    void showChannelDialog(Device device) {
        int channelCount = device.getChannelCount();
        if (channelCount <= 0) {
            Toast.makeText(getActivity(), getString(R.string.fragment_devlist_no_channel), Toast.LENGTH_SHORT).show();
            return;
        }
        String prefix = getString(R.string.fragment_devlist_channel_prefix);
        // Labels use 1-based numbers, e.g. 3 channels give prefix1, prefix2, prefix3, while the
        // dialog's selected indices stay 0-based.
        List<String> items = new ArrayList<>();
        for (int i = 1; i <= device.getChannelCount(); i++) {
            items.add(prefix + i);
        }
        // alwaysCallMultiChoiceCallback makes MaxSelectionCallback run on every check change
        // rather than only on confirm; the positive button hands the final selection and this
        // device to MultiChoiceVideoCallback.
        new MaterialDialog.Builder(this.getActivity())
                .title(this.getString(R.string.fragment_devlist_select_channel))
                .positiveText(this.getString(R.string.common_ok))
                .items(items)
                .itemsCallbackMultiChoice(null, new MaxSelectionCallback(this))
                .alwaysCallMultiChoiceCallback()
                .onPositive(new MultiChoiceVideoCallback(this, device)).show();
    } // end method

    /**
     * Must run before onCreateView, which reads this value without a null check.
     */
    public void setFromPage(String fromPage) {
        this.fromPage = fromPage;
    } // end method
}
