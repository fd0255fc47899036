/*
 * Shows a list of devices in a RecyclerView. Each row has an icon chosen by online state and
 * device type, a status text, a license number and a device number. setDevices copies the given
 * list, sorts it by device number and builds a parallel list of Item wrappers that hold each row's
 * selection. Rows are bound from items and getDevice reads devices, and the two lists share one
 * order. In checkable mode a row click toggles its Item through CheckboxClickListener, and
 * getSelectedDevices collects the chosen devices. Otherwise a click goes through
 * DeviceClickListener to the CategoryClickListener.
 */
package com.calnenia.otheractivity.devicelist;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnenia.R;
import com.calnenia.config2.Device;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DeviceAdapter extends RecyclerView.Adapter<DeviceAdapter.CategoryViewHolder> {

    /**
     * Both click listeners read this field, and when it is null a click does nothing in either
     * mode.
     */
    CategoryClickListener listener;
    private List<Device> devices;
    /**
     * After setDevices this has the same length and order as devices, and each entry holds the
     * selection flag for its row.
     */
    List<Item> items;
    private boolean checkable = false;

    private Context context;

    private CategoryViewHolder currentHolder;


    public DeviceAdapter(Context co, CategoryClickListener listener) {
        context = co;
        this.listener = listener;

        devices = new ArrayList<>();
        items = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    /**
     * The requested value is forced to false when the map type stored in the login preferences is
     * 1. Rows can therefore be checkable only when that type is not 1, and it defaults to 0 when
     * unset. Call this before rows are bound, because onBindViewHolder reads the flag.
     */
    public void setCheckable(boolean checkable) {
        this.checkable = checkable;

        SharedPreferences preferences = context.getSharedPreferences("KEY_USER_LOGIN_INFO", Context.MODE_PRIVATE);
        int mapType = preferences.getInt("VALUE_MAP_TYPE", 0);
        if (mapType == 1) {
            this.checkable = false;
        }
    }

    /**
     * Resets the check flag stored on each Device. This is separate from the Item selection that
     * the rows and getSelectedDevices use.
     */
    public void clearSelection(){
        for(Device d: devices){
            d.setCheckFlag(false);
        }
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.entity_device, parent, false);
        currentHolder = new CategoryViewHolder(view);
        return currentHolder;
    }

    /**
     * Searches the sorted items one by one for the device number. When no item matches it returns
     * items.size(), which is one past the last valid position, so a caller must check the result
     * before using it as an index.
     */
    public int findItemPosition(int deviceNo) {
        for (int i = 0; i < items.size(); i++) {
            if (deviceNo == items.get(i).getDevice().getDeviceNo()) {
                return i;
            }
        }
        return items.size();
    }

    /**
     * Both lists are cleared first, so each call replaces the contents and resets every selection
     * to false. The caller's elements are copied into this.devices, so sorting does not reorder
     * the caller's list.
     */
    public void setDevices(@NonNull List<Device> devices) {
        this.devices.clear();
        this.items.clear();
        for (Device d : devices) {
            this.devices.add(d);
        }


        // Sorted by device number; items is built from the sorted list, so rows and getDevice agree.
        Collections.sort(this.devices, new NameSort());
        for (Device d : this.devices) {
            items.add(new Item(d, false));
        }

        // Uses a full refresh because both the row count and the row order can change.
        notifyDataSetChanged();
    }

    /**
     * Indexes the sorted list, so a position gives the device shown in that row.
     */
    public Device getDevice(int position){
        return devices.get(position);
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {
        // Rows are drawn from items, which follow the sorted order.
        final Device device = items.get(position).getDevice();
        // An online device of type 0 gets the yellow icon when its GPS status is 1 and the green
        // icon otherwise. Types 1 and 3 share one icon, and an unknown type falls back to the
        // green type-0 icon.
        if (device.getOnlineState() == 1) {
            if(device.getDevType()==0) {
                if (device.getGpsStatus() == 1) {
                    holder.iconView.setImageResource(R.drawable.car_yellow);
                }else {
                    holder.iconView.setImageResource(R.drawable.car_green);
                }
            }else if(device.getDevType() == 1){
                holder.iconView.setImageResource(R.drawable.car_3_online);
            }else if(device.getDevType() == 2){
                holder.iconView.setImageResource(R.drawable.car_2_online);
            }else if(device.getDevType() == 3){
                holder.iconView.setImageResource(R.drawable.car_3_online);
            }else if(device.getDevType() == 4){
                holder.iconView.setImageResource(R.drawable.car_4_online);
            }else if(device.getDevType() == 5){
                holder.iconView.setImageResource(R.drawable.car_5_online);
            }else {
                holder.iconView.setImageResource(R.drawable.car_green);
            }
            holder.statusView.setText(context.getString(R.string.fragment_devlist_online));
        } else {
            // Offline icons follow the same per-type mapping, and an unknown type is shown like
            // type 0.
            if(device.getDevType()==0) {
                holder.iconView.setImageResource(R.drawable.car_gray);
            }else if(device.getDevType() == 1){
                holder.iconView.setImageResource(R.drawable.car_3_offline);
            }else if(device.getDevType() == 2){
                holder.iconView.setImageResource(R.drawable.car_2_offline);
            }else if(device.getDevType() == 3){
                holder.iconView.setImageResource(R.drawable.car_3_offline);
            }else if(device.getDevType() == 4){
                holder.iconView.setImageResource(R.drawable.car_4_offline);
            }else if(device.getDevType() == 5){
                holder.iconView.setImageResource(R.drawable.car_5_offline);
            }else {
                holder.iconView.setImageResource(R.drawable.car_gray);
            }
            holder.statusView.setText(context.getString(R.string.fragment_devlist_offline));
        }
        // For a license number AB123, this row reads the localized name label, a colon, then
        // AB123.
        String text = context.getString(R.string.fragment_devlist_name) + ":" + device.getLicenseNumber();
        holder.nameView.setText(text);

        text = context.getString(R.string.fragment_devlist_devno) + ":" + device.getDeviceNo();
        holder.numberView.setText(text);

        // The checkbox shows the stored selection, so a recycled view shows the right state. The
        // checkbox is not clickable itself, so only a row click toggles it.
        holder.checkBox.setChecked(items.get(position).isSelected());
        holder.checkBox.setClickable(false);

        if(checkable){
            holder.checkBox.setVisibility(View.VISIBLE);
            // The new listener keeps this holder and position and replaces any listener set by an
            // earlier bind of the same view.
            holder.rootView.setOnClickListener(new CheckboxClickListener(DeviceAdapter.this,position,holder));
        }else{
            holder.checkBox.setVisibility(View.GONE);
            holder.rootView.setOnClickListener(new DeviceClickListener(DeviceAdapter.this,device));
        }
    }

    /**
     * Looks up the row views once, when the holder is created, so that binding does not search the
     * layout again.
     */
    static class CategoryViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout rootView;
        public ImageView iconView;
        public TextView nameView;
        public TextView numberView;
        public TextView statusView;
        public CheckBox checkBox;
        public TextView subtitle;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            rootView = (RelativeLayout) itemView.findViewById(R.id.entity_device_root);
            iconView = (ImageView) itemView.findViewById(R.id.entity_device_image);
            nameView = (TextView) itemView.findViewById(R.id.entity_device_name);
            numberView = (TextView) itemView.findViewById(R.id.entity_device_no);
            checkBox = (CheckBox) itemView.findViewById(R.id.entity_device_cbox);
            statusView = (TextView) itemView.findViewById(R.id.entity_device_status);

        }
    }

    public interface CategoryClickListener {
        void onDeviceClick(Device d);
    }

    /**
     * Pairs a Device with its selection flag. The class is non-static, so each Item belongs to one
     * adapter instance.
     */
    public class Item {
        private Device device;
        private boolean selected = false;

        public Item(Device d, boolean f) {
            this.device = d;
            this.selected = f;
        }

        public Device getDevice() {
            return device;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }


    /**
     * Walks items in sorted order, so the result is sorted by device number. It returns an empty
     * list when nothing is selected.
     */
    public List<Device> getSelectedDevices() {
        List<Device> devices = new ArrayList<>();
        for (Item i : items) {
            if (i.isSelected()) {
                devices.add(i.getDevice());
            }
        }
        return devices;
    }

    /**
     * 根据设备号排序
     */
    class NameSort implements Comparator<Device> {

        /**
         * The result is negative, zero or positive as the first device number is lower, equal or
         * higher. For example, 5 and 9 give -4, so 5 sorts first.
         */
        @Override
        public int compare(Device o1, Device o2) {
            return (o1.getDeviceNo() - o2.getDeviceNo());
        }
    }
}
