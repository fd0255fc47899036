/*
 * Shows device rows in a RecyclerView, either as plain rows whose taps go to a
 * CategoryClickListener, or as checkable rows whose ticks are kept in Item wrappers. setDevices
 * fills devices and items side by side, one Item per device at the same index, with every tick
 * cleared. Binding reads the Item, getItemCount counts devices, and getSelectedDevices collects
 * the ticked Items. Each row's icon comes from the device's online status and from the GPS status
 * found for its vehicle id in the CarInfoRegistry list.
 */
package com.calnenia.pro808.otheractivity.devicelist;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnenia.R;
import com.calnenia.pro808.entity.CarInfoRegistry;
import com.calnenia.pro808.entity.EntityCarInfo;
import com.calnenia.pro808.entity.EntityMsg1008;

import java.util.ArrayList;
import java.util.List;

public class DeviceListAdapter extends RecyclerView.Adapter<DeviceListAdapter.CategoryViewHolder> {
    private Context context;
    private boolean selectable = false;
    CategoryClickListener clickListener;
    /**
     * Holds one entry per device, in the same order as devices, and keeps the tick state that
     * survives row recycling.
     */
    List<Item> items;
    /**
     * Taken from CarInfoRegistry once, in the constructor, and searched on every bind.
     */
    List<EntityMsg1008> states;

    /**
     * 这里是所有的设备列表  该适配器主要用于渲染 上线 在线 分组 这些页面 用于放置设备的数据
     */
    private List<EntityCarInfo> devices;

    public interface CategoryClickListener {
        void onDeviceClick(EntityCarInfo device);
    }

    public class Item {
        private EntityCarInfo device;
        private boolean checked = false;

        public Item(EntityCarInfo device, boolean checked) {
            this.device = device;
            this.checked = checked;
        }

        public EntityCarInfo getDevice() {
            return device;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }

    public DeviceListAdapter(Context context, CategoryClickListener clickListener) {
        this.context = context;
        this.clickListener = clickListener;
        this.devices = new ArrayList<>();
        this.items = new ArrayList<>();
        this.states = CarInfoRegistry.getInstance().getCars();
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    public void setSelectable(boolean can) {
        this.selectable = can;

        // A stored VALUE_MAP_TYPE of 1 forces plain rows whatever was asked. A missing key reads
        // as 0 and keeps the request.
        if (context.getSharedPreferences("KEY_USER_LOGIN_INFO", Context.MODE_PRIVATE).
                getInt("VALUE_MAP_TYPE", 0) == 1) {
            this.selectable = false;
        }
    }

    /**
     * Resets the flag on each shown device; row ticks live in items and are reset by setDevices.
     */
    public void clearSelection() {
        for (EntityCarInfo device : this.devices) {
            device.setFlag(false);
        }
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.entity_device, parent, false);
        return new CategoryViewHolder(view);
    }

    public void setDevices(@NonNull List<EntityCarInfo> devices) {
        // Both lists are cleared and refilled together, so an index means the same device in each.
        // The elements are copied over, so later changes to the caller's list do not show until
        // the next call.
        this.devices.clear();
        items.clear();
        for (EntityCarInfo device : devices) {
            this.devices.add(device);
            items.add(new Item(device, false));
        }
        notifyDataSetChanged();
    }

    public EntityCarInfo getDevice(int position) {
        return devices.get(position);
    }

    @Override
    public void onBindViewHolder(final CategoryViewHolder holder, int position) {
        String gpsBits = "";
        EntityCarInfo device = items.get(position).getDevice();
        // When several entries match, the last one wins; when none match, gpsBits stays empty.
        for (int i = 0; i < states.size(); i++) {
            if (device.getVehicleId() == states.get(i).getCarId()) {
                gpsBits = Integer.toBinaryString(states.get(i).getGpsStatus());
            }
        }

        if (device.getOnLineStatus() == 1) {
            // Only the lowest bit of the GPS status counts. 6 gives "110", which ends in 0, so the
            // icon is yellow; 5 gives "101" and no match gives "", and both show green.
            if (gpsBits.endsWith("0")) {
                holder.image.setImageResource(R.drawable.car_yellow);
            } else {
                holder.image.setImageResource(R.drawable.car_green);
            }
            holder.statusView.setText(context.getString(R.string.fragment_devlist_online));
        } else {
            holder.image.setImageResource(R.drawable.car_gray);
            holder.statusView.setText(context.getString(R.string.fragment_devlist_offline));
        }

        // The name line is the name label, a colon and getVehicleColor(), followed by the license
        // number in brackets when one is set.
        String nameInfo = context.getString(R.string.fragment_devlist_name) + ":" + device.getVehicleColor();
        if (TextUtils.isEmpty(device.getLicenseNo())) {
            holder.nameView.setText(nameInfo);
        } else {
            holder.nameView.setText(nameInfo + "(" + device.getLicenseNo() + ")");
        }

        String numberInfo = context.getString(R.string.fragment_devlist_devno) + ":" + device.getDeviceNo();
        holder.numberView.setText(numberInfo);

        holder.checkBox.setChecked(items.get(position).isChecked());
        // The box only mirrors the Item state; a tap on the whole row changes it, so the box takes
        // no clicks itself.
        holder.checkBox.setClickable(false);
        if (selectable) {
            holder.checkBox.setVisibility(View.VISIBLE);
            // A new listener is made on each bind so it carries this row's current position and
            // holder.
            holder.root.setOnClickListener(new ItemCheckClickListener(this, position, holder));
        } else {
            holder.checkBox.setVisibility(View.GONE);
            holder.root.setOnClickListener(new DeviceClickListener(this, device));
        }
    }

    /**
     * Returns a new list of ticked devices in row order, or an empty one when nothing is ticked.
     */
    public List<EntityCarInfo> getSelectedDevices() {
        List<EntityCarInfo> selectedDevices = new ArrayList<>();
        for (Item item : this.items) {
            if (item.isChecked()) {
                selectedDevices.add(item.getDevice());
            }
        }
        return selectedDevices;
    }

    static class CategoryViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout root;
        public ImageView image;
        public TextView nameView;
        public TextView numberView;
        public TextView hiddenView;
        public CheckBox checkBox;
        public TextView statusView;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            root = (RelativeLayout) itemView.findViewById(R.id.entity_device_root);
            image = (ImageView) itemView.findViewById(R.id.entity_device_image);
            nameView = (TextView) itemView.findViewById(R.id.entity_device_name);
            numberView = (TextView) itemView.findViewById(R.id.entity_device_no);
            checkBox = (CheckBox) itemView.findViewById(R.id.entity_device_cbox);
            statusView = (TextView) itemView.findViewById(R.id.entity_device_status);
        }
    }
}
