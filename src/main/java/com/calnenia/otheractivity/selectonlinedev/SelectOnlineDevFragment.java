/*
 * Shows online devices sorted by device number and narrows them by a typed prefix. onCreateView
 * binds the views and sets up the adapter with a DeviceSelectListener. It then sorts and shows the
 * full list and registers a DeviceFilterWatcher on the text field. filterDevices rebuilds the
 * filtered list and hands it to the adapter.
 */
package com.calnenia.otheractivity.selectonlinedev;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.calnenia.R;
import com.calnenia.config2.Device;
import com.calnenia.config2.OnlineDeviceManager;
import com.calnenia.otheractivity.devicelist.DeviceAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SelectOnlineDevFragment extends Fragment {

    @BindView(R.id.activity_device_ed)
    AutoCompleteTextView activity_device_ed;
    @BindView(R.id.fragment_device_list_all_recycler)
    RecyclerView fragment_device_list_all_recycler;

    private DeviceAdapter adapter;
    /**
     * The full sorted list from OnlineDeviceManager; filterDevices reads it but does not change
     * it.
     */
    private List<Device> devices;
    /**
     * Reused on every filter call; it is cleared rather than replaced, so the adapter keeps the
     * same list object.
     */
    private List<Device> filteredDevices;
    private Unbinder unbinder;
    /**
     * Raw Comparator type, holding a DeviceComparator that orders by device number.
     */
    private Comparator comparator = new DeviceComparator(SelectOnlineDevFragment.this);

    public static SelectOnlineDevFragment newInstance() {
        return new SelectOnlineDevFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_device_online, container, false);
        // The unbinder is kept so onDestroyView can clear the bound views.
        unbinder = ButterKnife.bind(this, view);
        adapter = new DeviceAdapter(getActivity(), new DeviceSelectListener(SelectOnlineDevFragment.this));
        fragment_device_list_all_recycler.setAdapter(adapter);
        fragment_device_list_all_recycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(fragment_device_list_all_recycler.getContext(),
                DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.recycler_horizontal_divider));
        fragment_device_list_all_recycler.addItemDecoration(itemDecoration);

        filteredDevices = new ArrayList<>();
        // The list object the manager returns is sorted as it is, without being copied first.
        devices = OnlineDeviceManager.getInstance().getOnlineDevices();
        // Ascending device number (DeviceComparator).
        Collections.sort(devices, comparator);

        adapter.setDevices(devices);
        activity_device_ed.addTextChangedListener(new DeviceFilterWatcher(SelectOnlineDevFragment.this));
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Views are released here, matching the bind in onCreateView.
        unbinder.unbind();
    }

    /**
     * A device matches if its device number in decimal, or its license number, starts with the
     * filter text, so "12" matches 12 and 123. An empty filter matches every device, because every
     * string starts with "".
     */
    final void filterDevices(String filterPlate) {
        filteredDevices.clear();
        for (Device device : devices)
            if (String.valueOf(device.getDeviceNumber()).startsWith(filterPlate) || device.getLicenseNumber().startsWith(filterPlate)) {
                filteredDevices.add(device);
            }
        adapter.setDevices(filteredDevices);
    }
}
