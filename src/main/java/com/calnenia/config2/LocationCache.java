/*
 * Shares one BoundedBlockingQueue of LocationInfo, created with 1024 as its bound, and wraps add,
 * remove, count and clear in a private lock.
 */
package com.calnenia.config2;

import com.calnenia.protocol.BoundedBlockingQueue;

public class LocationCache
{
    private static LocationCache instance = null;
    private Object lock = new Object();
    private BoundedBlockingQueue<LocationInfo> cache;
    
    private LocationCache(){
        cache = new BoundedBlockingQueue<LocationInfo>(1024);
    }

    /**
     * 单例获取实例
     */
    public static LocationCache getInstance() {
        if (instance == null) {
            synchronized (LocationCache.class){
                if (instance == null) {
                    instance = new LocationCache();
                }
            }
        }
        return instance;
    }

    public void addLocation(LocationInfo item) {
        synchronized (lock) {
            this.cache.addItem(item);
        }
    }

    /**
     * LocationInfo does not override equals, so any equality-based match inside removeItem falls
     * back to object identity.
     */
    public void removeLocation(LocationInfo entity) {
        synchronized (lock) {
            this.cache.removeItem(entity);
        }
    }

    public int getCount() {
        synchronized (lock) {
            return this.cache.size();
        }
    }

    public void removeByKey(String deviceNo) {
        synchronized (lock) {
        }
    }

    /**
     * Returns the live queue itself, so callers holding it see later adds and clears.
     */
    public BoundedBlockingQueue<LocationInfo> getCache(){
        synchronized (lock) {
            return this.cache;
        }
    }

    /**
     * 清空位置缓存列表
     */
    public void clearCache() {
        synchronized (lock) {
            cache.clear();
        }
    }
}
