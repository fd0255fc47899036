/*
 * A process-wide singleton store of EntityCarInfo records with three filtered views, all built
 * under one lock. Each view parses a record's remark with DateAndTimeFormat.defaultFormat as a
 * time and compares it to the current time. getEffectiveCarInfos keeps only records whose remark
 * time is before now. getOnlineCarInfos and getAllCarInfos leave those records out, and
 * getOnlineCarInfos also requires online status 1. Each view returns a new list, but the records
 * in it are the same objects held here, so changes to them show in the cache.
 */
package com.calnenia.pro808.entity;

import android.text.TextUtils;

import com.calnenia.utils.DateAndTimeFormat;
import com.calnenia.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 车辆信息缓存
 */
public class CarInfoCache {
    private static CarInfoCache instance = new CarInfoCache();
    private static Object lock = new Object();
    /**
     * Assigned once, by the private constructor, when the static instance is created.
     */
    public static List<EntityCarInfo> carInfos;

    private CarInfoCache() {
        carInfos = new ArrayList<>();
    }

    public static CarInfoCache getInstance() {
        return instance;
    }

    /**
     * contains decides duplicates with EntityCarInfo.equals. If an equal record is already stored,
     * the new one is neither added nor swapped in.
     */
    public void addCarInfo(EntityCarInfo carInfo) {
        synchronized (lock) {
            if (!carInfos.contains(carInfo)) {
                carInfos.add(carInfo);
            }
        }
    }

    public List<EntityCarInfo> getEffectiveCarInfos() {
        synchronized (lock) {
            List<EntityCarInfo> filtered = new ArrayList<>();
            for(EntityCarInfo carInfo:carInfos){
                try {
                    // A null or empty remark makes the condition false, so the record is not
                    // added. An unparsable remark throws, is logged in the catch, and is also left
                    // out.
                    if (!TextUtils.isEmpty(carInfo.getRemark()) &&
                            DateAndTimeFormat.defaultFormat.parse(carInfo.getRemark()).getTime() < System.currentTimeMillis()) {
                        LogUtils.logDebug("getEffectiveCarInfoList carInfo = " + carInfo.toString());
                        filtered.add(carInfo);
                    }
                } catch (Exception e) {
                    LogUtils.logDebug("getEffectiveCarInfoList carInfo e = " + carInfo.toString());
                }
            }
            return filtered;
        }
    }

    public List<EntityCarInfo> getOnlineCarInfos() {
        synchronized (lock){
            List<EntityCarInfo> filtered = new ArrayList<>();
            for(EntityCarInfo carInfo:carInfos){
                // Only status 1 counts; any other value skips the record whatever its remark.
                if (carInfo.getOnLineStatus() == 1){
                    try {
                        // A remark time before now skips the record. An empty or unparsable remark
                        // falls through to the add below, so such records stay in the online list.
                        if (!TextUtils.isEmpty(carInfo.getRemark()) &&
                                DateAndTimeFormat.defaultFormat.parse(carInfo.getRemark()).getTime() < System.currentTimeMillis()) {
                            LogUtils.logDebug("getOnlineCarInfoList carInfo = " + carInfo.toString());
                            continue;
                        }
                    } catch (Exception e) {
                        LogUtils.logDebug("getOnlineCarInfoList carInfo e = " + carInfo.toString());
                    }
                    filtered.add(carInfo);
                }
            }
            return filtered;
        }

    }

    public List<EntityCarInfo> getAllCarInfos() {
        synchronized (lock){
            List<EntityCarInfo> filtered = new ArrayList<>();
            for(EntityCarInfo carInfo:carInfos){
                try {
                    // This is the inverse of getEffectiveCarInfos. A record is dropped only when
                    // its remark parses to a time before now; empty or unparsable remarks are
                    // kept.
                    if (!TextUtils.isEmpty(carInfo.getRemark()) &&
                            DateAndTimeFormat.defaultFormat.parse(carInfo.getRemark()).getTime() < System.currentTimeMillis()) {
                        LogUtils.logDebug("getAllCarInfoList carInfo = " + carInfo.toString());
                        continue;
                    }
                } catch (Exception e) {
                    LogUtils.logDebug("getAllCarInfoList carInfo e = " + carInfo.toString());
                }
                filtered.add(carInfo);
            }
            return filtered;
        }
    }
}
