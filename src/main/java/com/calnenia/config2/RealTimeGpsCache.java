/*
 * Shares one BoundedBlockingQueue of RealTimeGps, created with 1024 as its bound. replaceRecord
 * keeps a single record per deviceNo by rebuilding the queue, and findByDeviceNo scans for the
 * first matching record. Every method runs under one private final lock.
 */
package com.calnenia.config2;

import com.calnenia.protocol.BoundedBlockingQueue;
import com.calnenia.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class RealTimeGpsCache {

    private static RealTimeGpsCache instance = null;
    private final Object lock = new Object();
    private BoundedBlockingQueue<RealTimeGps> cache;

    private RealTimeGpsCache() {
        cache = new BoundedBlockingQueue<RealTimeGps>(1024);
    }

    /**
     * 单例获取实例
     */
    public static RealTimeGpsCache getInstance() {
        if (instance == null)
        {
            synchronized (RealTimeGpsCache.class) {
                if (instance == null)
                {
                    instance = new RealTimeGpsCache();
                }
            }
        }
        return instance;
    }

    /**
     * 替换设备的实时GPS
     */
    public void replaceRecord(com.calnenia.config2.RealTimeGps item) {

        synchronized (lock) {

            // Rebuilds the queue rather than removing in place: records of other devices keep
            // their order and the new item goes last. For example, a cache holding 7 and 9 that
            // gets a new record for 7 ends up as 9, then the new 7.
            List<RealTimeGps> items = cache.getItems();
            List<RealTimeGps> newItems = new ArrayList<>();

            for (RealTimeGps record : items) {
                if (record.getDeviceNo() != item.getDeviceNo()) {
                    newItems.add(record);
                }
            }
            newItems.add(item);

            // Clear and addAll both run under the lock, so no other method of this class sees the
            // empty queue in between.
            cache.clear();
            cache.addAll(newItems);
        }
    }


    /**
     * 移除设备的实时GPS
     *
     * @param entity     设备实时GPS
     */
    public void removeRecord(RealTimeGps entity) {
        synchronized (lock)
        {
            // RealTimeGps has no equals override, so any equality check in removeItem falls back
            // to identity and needs the cached instance itself.
            this.cache.removeItem(entity);
        }
    }

    /**
     * 列表的数量
     */
    public int getCount() {
        synchronized (lock)
        {
            return this.cache.size();
        }
    }


    /**
     * Returns the live queue, so adding through it bypasses the one-record-per-device rule that
     * replaceRecord keeps.
     */
    public BoundedBlockingQueue<RealTimeGps> getCache() {
        synchronized (lock)
        {
            return this.cache;
        }
    }

    public void removeByKey(String deviceNo) {
        synchronized (lock)
        {
        }
    }


    public RealTimeGps findByDeviceNo(int deviceNo) {
        synchronized (lock)
        {
            List<RealTimeGps> realTimeGpss =  cache.getItems();

            // A null or empty item list returns null, as does no match; otherwise the first match
            // in queue order wins.
            if(null != realTimeGpss && realTimeGpss.size()>0) {
                for (RealTimeGps timeGPS : realTimeGpss) {
                    if(timeGPS.deviceNo == deviceNo) {
                        LogUtils.logDebug("timeGPS:"+timeGPS.deviceNo);
                        return timeGPS;
                    }
                }
            }

            return null;
        }
    }

    /**
     * 清空实时GPS列表
     */
    public void clearCache() {
        synchronized (lock)
        {
            cache.clear();
        }
    }
}
