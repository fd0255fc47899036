/*
 * Shows the online devices from CarInfoCache in a RecyclerView with dividers and narrows the list
 * as the user types in the search box. The adapter gets either the full device list or the shared
 * filtered list, rebuilt from the full list on every text change. Tapping a row goes to
 * DeviceSelectListener, which closes the activity and posts the device. View fields are bound when
 * the view is created and released by the unbinder when it is destroyed. isNumeric supports the
 * numeric ordering in DeviceIdComparator.
 */
package com.calnenia.pro808.otheractivity.selectonlinedev;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.calnenia.R;
import com.calnenia.pro808.entity.CarInfoCache;
import com.calnenia.pro808.entity.EntityCarInfo;
import com.calnenia.pro808.otheractivity.devicelist.DeviceListAdapter;
import com.calnenia.utils.LogUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class SelectP808OnlineDevFragment extends Fragment {
    @BindView(R.id.activity_device_ed)
    AutoCompleteTextView activity_device_ed;
    @BindView(R.id.fragment_device_list_all_recycler)
    RecyclerView fragment_device_list_all_recycler;
    private Unbinder unbinder;
    private DeviceListAdapter deviceAdapter;
    /**
     * The full online list fetched when the view is created; filtering always starts from this
     * list and never edits it.
     */
    private List<EntityCarInfo> devices;
    /**
     * A single list reused for every filter pass, cleared before refilling; the adapter holds this
     * same object after the first keystroke.
     */
    private List<EntityCarInfo> filteredDevices;
    /**
     * Orders records by numeric device number through isNumeric.
     */
    private Comparator comparator = new DeviceIdComparator(this);

    public static SelectP808OnlineDevFragment newInstance() {
        return new SelectP808OnlineDevFragment();
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        View rootView = inflater.inflate(R.layout.fragment_device_online, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        LogUtils.logDebug("onCreateView");
        // Row taps go to DeviceSelectListener, which ends this screen.
        deviceAdapter = new DeviceListAdapter(getActivity(), new DeviceSelectListener(this));
        fragment_device_list_all_recycler.setAdapter(deviceAdapter);
        fragment_device_list_all_recycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(fragment_device_list_all_recycler.getContext(),
                LinearLayoutManager.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.recycler_horizontal_divider));
        fragment_device_list_all_recycler.addItemDecoration(dividerItemDecoration);

        // Must exist before the text watcher is attached, since filterDevices clears it on the
        // first keystroke.
        filteredDevices = new ArrayList<>();
        devices = CarInfoCache.getInstance().getOnlineCarInfos();
        deviceAdapter.setDevices(devices);
        activity_device_ed.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The whole current text is passed on each change, not just the edit.
                filterDevices(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        return rootView;
    }

    /**
     * Keeps devices whose number or plate starts with the typed text; an empty string matches every device,
     * so clearing the box restores the full list.
     */
    final void filterDevices(String nowText) {
        // 搜索设备
        filteredDevices.clear();
        // Scanning the full list rather than the previous result lets deleting characters widen
        // the match again.
        for (EntityCarInfo mDevice : devices) {
            // The test is case-sensitive. The second check uses the getVehicleColor value.
            // String.valueOf turns a null device number into the text "null" instead of throwing.
            if (String.valueOf(mDevice.getDeviceNo()).startsWith(nowText) ||
                    mDevice.getVehicleColor().startsWith(nowText)) {
                filteredDevices.add(mDevice);
            }
        }
        // An input matching nothing gives the adapter an empty list.
        deviceAdapter.setDevices(filteredDevices);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields; the unbinder throws if called a second time.
        unbinder.unbind();
    }

    /**
     * Returns true only for one or more ASCII digits 0-9; null and the empty string give false.
     */
    public boolean isNumeric(String str) {
        if (str == null)
            return false;

        return str.matches("\\d+");
    }
}
