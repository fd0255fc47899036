/*
 * Shows every cached device in a list and filters it live from search events. When opened for
 * real-time monitoring or media browsing, it lets the user pick devices and send them on.
 * setFromPage must run before onCreateView, which reads fromPage to choose selectable mode and the
 * OK button's visibility. The view registers with HermesEventBus in onCreateView and unregisters
 * in onDestroyView, so search events reach showEventTextChange only while the view exists.
 * onOkClick posts the chosen devices as an event and closes the host activity. showChannelDialog
 * builds a numbered channel list from a device's terminal type.
 */
package com.calnenia.pro808.otheractivity.devicelist;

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

import com.calnenia.R;
import com.calnenia.event.EventMessages.EventTextChange;
import com.calnenia.pro808.events.Events.EventSelecteDevs;
import com.calnenia.pro808.events.Events.EventSelecteDevs2;
import com.calnenia.pro808.entity.CarInfoCache;
import com.calnenia.pro808.entity.EntityCarInfo;
import com.calnenia.utils.LogUtils;
import com.calnenia.widgets.FButton;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xiaofei.library.hermeseventbus.HermesEventBus;

public class FragmentP808All extends Fragment {
    @BindView(R.id.alert_no_msg)
    TextView alert_no_msg; // 无设备提醒
    @BindView(R.id.fragment_device_list_ok)
    FButton fragment_device_list_ok;
    @BindView(R.id.fragment_device_list_all_recycler)
    RecyclerView fragment_device_list_all_recycler;

    private Unbinder unbinder;
    /**
     * Same value as the event type showEventTextChange accepts, so only type 1 search events
     * filter this list.
     */
    private final int tabType = 1; // 列表当前是 全部、在线、离线 标志
    private DeviceListAdapter deviceAdapter;
    /**
     * Package-visible, and cleared each time showChannelDialog opens a dialog.
     */
    List<EntityCarInfo> selectedChannels = new ArrayList<>(); // 选中的多媒体通道
    private List<EntityCarInfo> allDevices = new ArrayList<>(); // 全部设备
    private List<EntityCarInfo> filteredDevices = new ArrayList<>(); // 筛选的设备列表
    private Comparator comparator = new AllDeviceIdComparator(this); // 设备比较器
    /**
     * Set through setFromPage. A null value makes onCreateView throw on its first equals call.
     */
    String fromPage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_device_list_all, container, false);
        // 使用 Butter Knife - 用各种注解来代替 findView 和 setOnClickListener
        unbinder = ButterKnife.bind(this, rootView);
        // 注册 EventBus
        HermesEventBus.getDefault().register(this);
        // 设置 Adapter
        deviceAdapter = new DeviceListAdapter(getActivity(), new AllDeviceClickListener(this));
        // 从 DeviceP808ListActivity 传过来的，说明是实时监控、多媒体浏览进入
        if (fromPage.equals(DeviceP808ListActivity.FROM_REAL_GPS) || fromPage.equals(DeviceP808ListActivity.FROM_MEDIA_LIST)) {
            deviceAdapter.setSelectable(true);
            fragment_device_list_ok.setVisibility(View.VISIBLE);
        } else {
            deviceAdapter.setSelectable(false);
            fragment_device_list_ok.setVisibility(View.GONE);
        }
        // 根据地图类型决定是否显示确定按钮
        SharedPreferences sp1 = getActivity().getSharedPreferences("KEY_USER_LOGIN_INFO", Context.MODE_PRIVATE);
        // OK shows only for the selectable sources on map type 0 (also the default); any other
        // type turns selection off, so it hides OK.
        if ((fromPage.equals(DeviceP808ListActivity.FROM_REAL_GPS) || fromPage.equals(DeviceP808ListActivity.FROM_MEDIA_LIST))
                && sp1.getInt("VALUE_MAP_TYPE", 0) == 0) {
            fragment_device_list_ok.setVisibility(View.VISIBLE);
        } else {
            fragment_device_list_ok.setVisibility(View.GONE);
        }
        // 设置 RecyclerView 的 Adapter
        fragment_device_list_all_recycler.setAdapter(deviceAdapter);
        fragment_device_list_all_recycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // 添加分割线
        DividerItemDecoration itemDecoration = new DividerItemDecoration(fragment_device_list_all_recycler.getContext(), DividerItemDecoration.VERTICAL);
        // Replaces the default divider drawable with the app's horizontal divider.
        itemDecoration.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.recycler_horizontal_divider));
        fragment_device_list_all_recycler.addItemDecoration(itemDecoration);
        // 过滤后的数据
        filteredDevices = new ArrayList<>();
        // 获取设备
        allDevices = CarInfoCache.getInstance().getAllCarInfos();
        // 有设备则隐藏提醒
        updateEmptyView();
        // 设置设备数据
        deviceAdapter.setDevices(allDevices);
        // The adapter starts with the full list, and later searches replace it with
        // filteredDevices.
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Unregistering here rather than in onDestroy keeps the bus from delivering events to a
        // fragment whose views are about to be unbound.
        super.onDestroyView();
        // 解除注册
        HermesEventBus.getDefault().unregister(this);
        // 解除注册的 Butter Knife
        unbinder.unbind();
    }

    /*------------- 控件事件 -------------*/

    // ok
    @OnClick(R.id.fragment_device_list_ok)
    public void onOkClick() {
        // When nothing is selected, only a toast appears and the screen stays open. Otherwise
        // media list callers get EventSelecteDevs2, every other source gets EventSelecteDevs, and
        // the host activity closes.
        List devices = deviceAdapter.getSelectedDevices();
        // 判断选中的设备数量
        if (devices.size() > 0) {
            LogUtils.logDebug("showEventSelecteDevs1------- " + devices.size());
            if (fromPage.equals(DeviceP808ListActivity.FROM_MEDIA_LIST)) {
                HermesEventBus.getDefault().post(new EventSelecteDevs2(devices));
            } else {
                HermesEventBus.getDefault().post(new EventSelecteDevs(devices));
            }
            // 返回初始页面
            getActivity().finish();
        } else {
            Toast.makeText(getActivity(), getString(R.string.alert_no_dev_selected), Toast.LENGTH_SHORT).show();
        }
    }

    /*------------- 回调方法 -------------*/

    // 接收新输入的设备搜索关键词
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showEventTextChange(EventTextChange textChange) { // 搜索关键词变化事件
        // Search events carry a tab type. This list reacts only to type 1, the same value as
        // tabType.
        if (textChange.getType() == 1) {
            // The filter always starts again from allDevices, so it works whether the keyword gets
            // longer or shorter. An empty keyword matches every device, since any string contains
            // the empty string.
            filteredDevices.clear();
            // 关键词匹配则加入筛选列表
            for (EntityCarInfo device : allDevices) {
                // A device matches when its number as text or its vehicle colour contains the
                // keyword. For example, keyword 12 matches device number 3120.
                if (String.valueOf(device.getDeviceNo()).contains(textChange.getText())
                        || device.getVehicleColor().contains(textChange.getText())) {
                    filteredDevices.add(device);
                }
            }
            // 刷新
            deviceAdapter.setDevices(filteredDevices);
        }
    }

    /*------------- 自定义操作 -------------*/
    // 更新空视图
    private void updateEmptyView() {
        // Only hides the notice. With no devices, the visibility set in the layout stays.
        if (allDevices.size() > 0) {
            alert_no_msg.setVisibility(View.GONE);
        }
    }

    // 显示选择通道对话框
    void showChannelDialog(EntityCarInfo device) {
        // The terminal type is used as the channel count, and zero or less gets a toast instead of
        // a dialog.
        if (device.getTerminalType() <= 0) {
            Toast.makeText(getActivity(), getString(R.string.fragment_devlist_no_channel), Toast.LENGTH_SHORT).show();
            return;
        }

        // 选中通道
        selectedChannels.clear();
        // 通道列表，前缀加序号
        String prefix = getString(R.string.fragment_devlist_channel_prefix);
        List<String> mList = new ArrayList<>();

        // Channels are numbered from 1, so a terminal type of 4 yields prefix+1 through prefix+4.
        for (int i = 1; i <= device.getTerminalType(); i++) {
            mList.add(prefix + i);

        }
        // 选择通道对话框
        com.afollestad.materialdialogs.MaterialDialog.Builder builder = new com.afollestad.materialdialogs.MaterialDialog.Builder(getActivity());
        // Multi-choice list with nothing preselected. ChannelChoiceCallback receives this fragment
        // and the device whose channels were listed.
        builder.title(getString(R.string.fragment_devlist_select_channel))// 标题
                .positiveText(getString(R.string.common_ok)) // 确定按钮文字
                .items(mList) // 列表项
                .itemsCallbackMultiChoice(null, new ChannelChoiceCallback(this, device))// 设置回调
                .show();
    }

    /*------------- 变量初始化 -------------*/
    public void setFromPage(String fromPage) {
        // Must be called before the fragment's view is created.
        this.fromPage = fromPage;
    }
}
