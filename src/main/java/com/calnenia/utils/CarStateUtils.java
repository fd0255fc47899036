/*
 * Maps a vehicle's reported status to a CarState, a map marker drawable and localized online or
 * ACC text. On the state path, stateOfStatusList looks in the cars list of the CarInfoRegistry
 * singleton for the entry whose car id matches the vehicle id. It reads the lowest bit of that
 * entry's GPS status to tell ACC on from ACC off, while the vehicle's own online flag decides
 * online versus offline. The ...ForCode methods skip the registry and map a numeric online status
 * directly.
 */
package com.calnenia.utils;

import android.content.Context;

import com.calnenia.R;
import com.calnenia.pro808.entity.CarInfoRegistry;
import com.calnenia.pro808.entity.EntityCarInfo;
import com.calnenia.pro808.entity.EntityMsg1008;

import java.util.List;

public class CarStateUtils {
    public static List<EntityMsg1008> loadDevices() {
        // Each call reads the singleton's current list, so results follow whatever the registry
        // holds at that moment.
        CarInfoRegistry registry = CarInfoRegistry.getInstance();
        return registry.getCars();
    }

    public static int drawableForStatus(EntityCarInfo carInfo) {
        return drawableForStatusList(carInfo, loadDevices());
    }

    public static String statusTextForCode(Context context2, int onLineStatus) {
        int str = 0;
        // Codes 1 and 2 both give online text; 0, 3 and any other value fall through to offline.
        switch (onLineStatus) {
            case 0:
            default:
                str = R.string.fragment_devlist_offline;
                break;
            case 1:
            case 2:
                str = R.string.fragment_devlist_online;
                break;
        }
        return context2.getResources().getString(str);
    }

    public static int drawableForState(CarState state) {
        switch (state) {
            case ONLINE:
                return R.drawable.amap_car_online;
            case ACC_OFF:
                return R.drawable.amap_car_accoff;
            case OFFLINE:
                return R.drawable.amap_car_offline;
            // Any state other than the three handled here gets the generic GPS marker.
            default:
                return R.drawable.activity_gps_marker;
        }
    }

    public static int drawableForStatusList(EntityCarInfo carInfo, List<EntityMsg1008> banCarList) {
        CarState carState = stateOfStatusList(carInfo, banCarList);
        return drawableForState(carState);
    }

    public static String accStatusTextFor(Context context2, EntityCarInfo carInfo) {
        CarState state = stateOfStatusList(carInfo, loadDevices());
        return accTextForState(context2, state);
    }

    public static String onlineStatusTextFor(Context context2, EntityCarInfo carInfo) {
        CarState state = stateOfStatusList(carInfo, loadDevices());
        return onlineTextForState(context2, state);
    }

    public static String accTextForState(Context context2, CarState state) {
        int str = 0;
        // ONLINE means ACC on; ACC_OFF and OFFLINE both show ACC off.
        switch (state) {
            case ONLINE:
                str = R.string.fragment_devlist_accon;
                break;
            case ACC_OFF:
            case OFFLINE:
                str = R.string.fragment_devlist_accoff;
                break;
        }
        return context2.getResources().getString(str);
    }

    public static String onlineTextForState(Context context2, CarState state) {
        int str = 0;
        // ACC_OFF still counts as online; only OFFLINE shows offline text.
        switch (state) {
            case ONLINE:
            case ACC_OFF:
                str = R.string.fragment_devlist_online;
                break;
            case OFFLINE:
                str = R.string.fragment_devlist_offline;
                break;
        }
        return context2.getResources().getString(str);
    }


    //此数字为车辆的在线状态值，0 - 未定义，1 - 在线(ACC 开)， 2 - 在线(ACC 关)，3 - 离线
    public static String accTextForCode(Context context2, int onLineStatus) {
        int str = 0;
        // Only code 1 shows ACC on; 0, 2, 3 and unknown codes show ACC off.
        switch (onLineStatus) {
            case 1:
                str = R.string.fragment_devlist_accon;
                break;
            case 2:
            case 3:
            default:
                str = R.string.fragment_devlist_accoff;
                break;
        }
        return context2.getResources().getString(str);
    }

    //此数字为车辆的在线状态值，0 - 未定义，1 - 在线(ACC 开)， 2 - 在线(ACC 关)，3 - 离线
    public static String onlineTextForCode(Context context2, int onLineStatus) {
        int str = 0;
        // Codes 1 and 2 are online; 0, 3 and unknown codes fall through to offline.
        switch (onLineStatus) {
            case 1:
                str = R.string.fragment_devlist_online;
                break;
            case 2:
                str = R.string.fragment_devlist_online;
                break;
            case 3:
            default:
                str = R.string.fragment_devlist_offline;
                break;
        }
        return context2.getResources().getString(str);
    }

    public static CarState stateOfStatus(EntityCarInfo carInfo) {
        return stateOfStatusList(carInfo, loadDevices());
    }

    public static CarState stateOfStatusList(EntityCarInfo carInfo, List<EntityMsg1008> banCarList) {
        String status = "";
        // The scan does not stop at a match, so if several entries share the car id the last one
        // wins; with no match, status stays empty.
        for (int i = 0; i < banCarList.size(); i++) {
            if (carInfo.getVehicleId().intValue() == banCarList.get(i).getCarId()) {
                // toBinaryString drops leading zeros, so its last character is bit 0: status 6
                // gives "110", which means ACC off, and 5 gives "101", which means online.
                status = Integer.toBinaryString(banCarList.get(i).getGpsStatus());
            }
        }
        // Only an online flag of exactly 1 counts as online; an empty status does not end with
        // "0", so an online vehicle missing from the list is reported ONLINE.
        if (carInfo.getOnLineStatus().intValue() == 1) {
            if (status.endsWith("0")) {
                return CarState.ACC_OFF;
            } else {
                return CarState.ONLINE;
            }
        }else{
            return CarState.OFFLINE;
        }
    }


    public static int drawableForCode(int onLineStatus) {
        // 0 and unknown codes share the generic marker; 1, 2 and 3 map to the online, ACC-off and
        // offline car icons.
        switch (onLineStatus) {
            case 0:
                return R.drawable.activity_gps_marker;
            case 1:
                return R.drawable.amap_car_online;
            case 2:
                return R.drawable.amap_car_accoff;
            case 3:
                return R.drawable.amap_car_offline;
            default:
                return R.drawable.activity_gps_marker;
        }
    }


}
