/*
 * Keeps a process-wide map of Device objects keyed by the decimal text of deviceNo and hands out
 * ordered snapshots of it. Adding a device replaces any entry with the same deviceNo and clears
 * its checkFlag. Listings copy the values into a new list, optionally keep only onlineState 1,
 * then sortAndGroup orders them by devType and, within each type, by deviceNumber. A single
 * private lock guards every map access.
 */
package com.calnenia.config2;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OnlineDeviceManager {
    private static OnlineDeviceManager instance = null;
    private HashMap<String, Device> devices;
    private Object lock = new Object();

    /**
     * Raw type holding a DeviceNumberComparator; used only for the per-type sort inside
     * sortAndGroup.
     */
    private Comparator comparator = new DeviceNumberComparator(this);

    /**
     * 私有构造函数
     */
    private OnlineDeviceManager() {
        devices = new HashMap();
    }

    /**
     * 单例获取实例
     */
    public static OnlineDeviceManager getInstance() {
        if (instance == null) {
            synchronized (OnlineDeviceManager.class) {
                if (instance == null) {
                    instance = new OnlineDeviceManager();
                }
            }
        }
        return instance;
    }

    /**
     * 添加字典中
     */
    public void addDevice(Device entity) {

        synchronized (lock) {
            entity.setCheckFlag(false);
            // The key is "42" for deviceNo 42, so a second device with deviceNo 42 overwrites the
            // first.
            devices.put(String.valueOf(entity.getDeviceNo()), entity);
        }
    }

    /**
     * 从字典中删除
     */
    public void removeDevice(Device device) {
        synchronized (lock) {
            // 字典以设备ID的字符串为键
            if (device != null) {
                devices.remove(String.valueOf(device.getDeviceNo()));
            }
        }
    }


    public List<Device> getOnlineDevices() {
        synchronized (lock) {
            List<Device> properties = new ArrayList<Device>();
            // Logs on every call, including the whole map through Device.toString.
            Log.d("getOnlineEntities ", "hashMap.size = " + devices.size());
            Log.d("getOnlineEntities ", "hashMap = " + devices.toString());

            for (Map.Entry<String, Device> entry : devices.entrySet()) {
                if (entry.getValue().getOnlineState() == 1) {
                    properties.add(entry.getValue());
                }
            }

            // Sorting a fresh list leaves the map untouched, but checkFlag is still cleared on the
            // shared Device objects.
            return sortAndGroup(properties);
        }
    }

    /**
     * 获取在列表中个数
     */
    public int getDeviceCount() {
        synchronized (lock) {
            return devices.size();
        }
    }


    /**
     * 获取全部设备
     */
    public List<Device> getAllDevices() {
        synchronized (lock) {
            // 排序
            return sortAndGroup(new ArrayList<Device>(devices.values()));
        }
    }


    /**
     * 获取设备
     */
    public Device getDevice(int deviceNo) {
        synchronized (lock) {
            return devices.get(String.valueOf(deviceNo));
        }
    }


    /**
     * 刷新或者是加入
     */
    public void refreshDevice(Device device) {
        synchronized (lock) {
            // Entering the same lock again inside addDevice is allowed because Java monitors are
            // reentrant.
            addDevice(device);
        }
    }

    /**
     * 通过 deviceNo 删除设备
     */
    public void removeDeviceByKey(String deviceNo) {
        // The key must be the decimal form addDevice used, such as "42"; "042" would not match.
        synchronized (lock) {
            devices.remove(deviceNo);
        }
    }

    /**
     * 清空设备列表
     */
    public void clearDevices() {
        synchronized (lock) {
            devices.clear();
        }
    }


    /**
     * 排序和分组
     */
    private List<Device> sortAndGroup(List<Device> properties) {
        // Collections.sort is stable and sorts the list in place; this first pass puts equal
        // devType values next to each other, so each run below holds exactly one type. For
        // example, (type 2, number 5), (type 1, number 9), (type 1, number 3) becomes (1,9),
        // (1,3), (2,5). The type-1 run is then sorted to (1,3), (1,9), giving (1,3), (1,9), (2,5).
        Collections.sort(properties, new MyComparator());

        List<Device> temp = new ArrayList<>();
        List<Device> result = new ArrayList<>();

        for (Device entity : properties) {

            // A change of devType closes the current run, which is sorted by deviceNumber and
            // appended before this device starts the next run; both branches clear checkFlag on
            // every device.
            if (temp.size() > 0 && temp.get(temp.size() - 1).getDevType() != entity.getDevType()) {
                Collections.sort(temp, comparator);
                result.addAll(temp);
                temp.clear();
                entity.setCheckFlag(false);
                temp.add(entity);
            } else {
                entity.setCheckFlag(false);
                temp.add(entity);

            }
        }

        // Flushes the last run, which the loop never closes; empty input skips this and returns an
        // empty list.
        if (temp.size() > 0) {
            Collections.sort(temp, comparator);
            result.addAll(temp);
            temp.clear();
        }

        return result;
    }


    public class MyComparator implements Comparator<Device> {

        // compare: 比较两个对象的大小，返回的是 int 类型。
        @Override
        public int compare(Device object1, Device object2) {
            // Returns -1, 0 or 1 by ascending devType and ignores every other field, so devices of
            // one type keep their incoming order in the first sort.
            int devType1 = object1.getDevType();
            int devType2 = object2.getDevType();

            if (devType1 > devType2) {
                return 1;
            } else if (devType1 < devType2) {
                return -1;
            }
            return 0;
        }
    }
}
