/*
 * Gathers EntityMsg1008 position records in insertion order and turns them into a JSON array
 * string. buildJson maps each record to an object: it scales coordinates and speed, stamps the
 * given car number and online flag on every entry, and marks each point as start, end or middle by
 * its index. The string is cached in a field. clear empties the list but leaves the cached string
 * as it is.
 */
package com.calnenia.pro808.entity;

import com.calnenia.utils.DateAndTimeFormat;
import com.calnenia.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarTrackStore {
    private static List<EntityMsg1008> cars;
    private static CarTrackStore instance = new CarTrackStore();
    private static Object lock = new Object();
    /**
     * The last string built. It is returned again when the list is empty, and it is null before
     * the first non-empty build.
     */
    private String json;


    private CarTrackStore() {
        cars = new ArrayList<>();
    }

    public static CarTrackStore getInstance(){
        return instance;
    }

    public void addCar(EntityMsg1008 carInfo){
        synchronized (lock){
            cars.add(carInfo);
        }
    }

    public List<EntityMsg1008> getCars(){
        synchronized (lock){
            return cars;
        }

    }

    public EntityMsg1008 findCar(int carId){
        synchronized (lock){
            for(EntityMsg1008 carInfo:cars){
                if (carInfo.getCarId() == carId){
                    return carInfo;
                }
            }
            return null;
        }
    }

    public String buildJson(String carNumber, int isOnline){
        synchronized (lock){
            JSONArray array = new JSONArray();
            // getInstance() is this same singleton, so these calls read the same list. getCars
            // locks again, which works because the monitor is reentrant for the thread already
            // holding it.
            if (getInstance().getCars().size() > 0) {
                for (int i = 0; i < getInstance().getCars().size(); i++) {
                    EntityMsg1008 posInfo = getInstance().getCars().get(i);

                    JSONObject record = new JSONObject();

                    try {
                        record.put("deviceNum", posInfo.getCarId());
                        record.put("carNum",carNumber);
                        // Stored coordinates are divided by one million, so a stored 31230416
                        // becomes 31.230416.
                        float lat = posInfo.getLat() / 1000000F;
                        float lon = posInfo.getLon() / 1000000F;
                        record.put("lon", lon);
                        record.put("lat", lat);
                        // The stored speed is divided by ten before it is written.
                        record.put("speed", posInfo.getSpeed() / 10);
                        record.put("fuelConsumption", posInfo.getFuelConsumption());
                        record.put("mileage", posInfo.getMileage());
                        record.put("gpsTime", DateAndTimeFormat.formatMillis(posInfo.getGpsTime(),DateAndTimeFormat.FORMAT.FORMAT_1));
                        record.put("direction", posInfo.getAngle());
                        record.put("isOnline", isOnline);
                        //起始点
                        if (i == 0)
                            record.put("gpsState", 0);
                            //结束点
                        else if (i == getInstance().getCars().size() - 1)
                            record.put("gpsState", 1);
                            //中间点
                        else
                            record.put("gpsState", 2);
                    } catch (JSONException e) {
                    }
                    // Added even when a put threw partway through, so such an entry may lack the
                    // later fields.
                    array.put(record);
                }
                LogUtils.logDebug("updateWebView:" + array.length());
                json = array.toString();
            }
        return json;
        }
    }

    public void clear() {
        synchronized (lock){
            cars.clear();
        }
    }
}
