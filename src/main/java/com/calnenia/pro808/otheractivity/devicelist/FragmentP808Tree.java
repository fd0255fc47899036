/*
 * Lists every device from CarInfoCache in one tab of the device picker and sends the user's choice
 * back over HermesEventBus. The display mode, set through setDisplayMode before the view is made,
 * picks between checkable rows with an OK button and plain rows whose taps go to
 * TreeDeviceClickListener. Text-change events of type 1 filter the list by device number or
 * vehicle color. showChannelDialog offers one entry per channel for a chosen device. The fragment
 * registers on the bus when its view is created and unregisters when the view is destroyed.
 */
package com.calnenia.pro808.otheractivity.devicelist;

import android.content.Context;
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
import com.calnenia.event.EventMessages;
import com.calnenia.pro808.entity.CarInfoCache;
import com.calnenia.pro808.entity.EntityCarInfo;
import com.calnenia.pro808.events.Events;
import com.calnenia.widgets.FButton;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xiaofei.library.hermeseventbus.HermesEventBus;

public class FragmentP808Tree extends Fragment {

    /**
     * 1 is LinearLayoutManager.VERTICAL, so rows stack from top to bottom.
     */
    private final int orientation = 1;
    /**
     * Must be set before onCreateView, which calls equals on it.
     */
    String displayMode;
    private Unbinder unbinder;
    private DeviceListAdapter adapter;
    /**
     * The full list from the cache; filtering always starts from it, never from filteredDevices.
     */
    private List<EntityCarInfo> devices = new ArrayList<>();
    private List<EntityCarInfo> filteredDevices = new ArrayList<>();
    private Comparator comparator = new DeviceIdComparator(this);
    @BindView(R.id.alert_no_msg)
    TextView alert_no_msg;
    @BindView(R.id.fragment_device_list_ok)
    FButton fragment_device_list_ok;
    @BindView(R.id.fragment_device_list_all_recycler)
    RecyclerView fragment_device_list_all_recycler;

    public FragmentP808Tree() {
    }

    /**
     * Only hides the empty alert. With no devices, the alert keeps the visibility the layout gives
     * it.
     */
    private void hideEmptyAlert() {
        if (devices.size() > 0) {
            alert_no_msg.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_device_list_all, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        // Registered here and unregistered in onDestroyView, so events arrive only while the view
        // exists.
        HermesEventBus.getDefault().register(this);

        adapter = new DeviceListAdapter(getActivity(), new TreeDeviceClickListener(this));
        // setSelectable can still turn checkable rows off when VALUE_MAP_TYPE is 1, so the check
        // below sets the OK button again to match.
        if (this.displayMode.equals("VALUE_REAL_GPS") || this.displayMode.equals("VALUE_MEDIA_LIST")) {
            adapter.setSelectable(true);
            fragment_device_list_ok.setVisibility(View.VISIBLE);
        } else {
            adapter.setSelectable(false);
            fragment_device_list_ok.setVisibility(View.GONE);
        }

        // OK shows only for the checkable modes on map type 0 (also the default when unset); any
        // other type turns selection off, so it hides OK.
        if ((this.displayMode.equals("VALUE_REAL_GPS") || this.displayMode.equals("VALUE_MEDIA_LIST"))
                && getActivity().getSharedPreferences("KEY_USER_LOGIN_INFO", Context.MODE_PRIVATE).
                getInt("VALUE_MAP_TYPE", 0) == 0) {
            fragment_device_list_ok.setVisibility(View.VISIBLE);
        } else {
            fragment_device_list_ok.setVisibility(View.GONE);
        }

        fragment_device_list_all_recycler.setAdapter(adapter);
        fragment_device_list_all_recycler
                .setLayoutManager(new LinearLayoutManager(getActivity(), orientation, false));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(fragment_device_list_all_recycler.getContext(),
                DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.recycler_horizontal_divider));
        fragment_device_list_all_recycler.addItemDecoration(itemDecoration);

        this.filteredDevices = new ArrayList<>();
        // This cache list serves as the master copy. setDevices copies its elements into the
        // adapter's own list, so the adapter does not hold this list.
        this.devices = CarInfoCache.getInstance().getAllCarInfos();
        hideEmptyAlert();
        adapter.setDevices(devices);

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
        // Posts the checked rows and closes the screen only when at least one row is checked; with
        // none checked it shows a toast and stays open.
        List<EntityCarInfo> selectedDevices = adapter.getSelectedDevices();
        if (selectedDevices.size() > 0) {
            HermesEventBus.getDefault().post(new Events.EventSelecteDevs(selectedDevices));
            getActivity().finish();
        } else {
            Toast.makeText(getActivity(), this.getString(R.string.alert_no_dev_selected), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 这儿的表格内容变化了
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showEventTextChange(EventMessages.EventTextChange event) {
        if (event.getType() == 1) {
            // Matching is a substring test on each field, so "12" keeps device 3120 and any device
            // whose vehicle color contains "12". Empty text matches every device.
            filteredDevices.clear();
            for (EntityCarInfo device : this.devices) {
                if (String.valueOf(device.getDeviceNo()).contains(event.getText()) ||
                    device.getVehicleColor().contains(event.getText()) ) {
                    filteredDevices.add(device);
                }
            }
            // filteredDevices is cleared and reused on the next event, but by then setDevices has
            // already copied its contents.
            adapter.setDevices(filteredDevices);
        }
    }

    void showChannelDialog(final EntityCarInfo device) {
        // The terminal type serves as the channel count; zero or less shows a toast and opens no
        // dialog.
        int chlnCount = device.getTerminalType();
        if (chlnCount <= 0) {
            Toast.makeText(getActivity(), getString(R.string.fragment_devlist_no_channel), Toast.LENGTH_SHORT).show();
            return;
        }

        final String channelPrefix = getString(R.string.fragment_devlist_channel_prefix);

        List<String> channels = new ArrayList<>();
        // Channels are numbered from 1, so a count of 4 gives the prefix followed by 1, 2, 3 and
        // 4.
        for (int i = 1; i <= chlnCount; i++) {
            channels.add(channelPrefix + i);
        }

        // No channel is ticked at the start, and the picks go to TreeMultiChoiceCallback along
        // with this device.
        new MaterialDialog.Builder(getActivity()).
                 title(getString(R.string.fragment_devlist_select_channel)).
                 positiveText(getString(R.string.common_ok)).
                 items(channels).
                 itemsCallbackMultiChoice(null, new TreeMultiChoiceCallback(this, device)).
                 show();
    }

    public void setDisplayMode(String displayMode) {
        this.displayMode = displayMode;
    }
}
