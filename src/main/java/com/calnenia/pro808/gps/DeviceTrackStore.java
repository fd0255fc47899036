/*
 * Keeps one shared, ordered list of track points and turns it into a JSON array of point objects.
 * getInstance creates the single store on first use. Callers add points, then toJson serializes
 * the current list and caches the text in lastJson; clear empties both. When the list is empty,
 * toJson returns the cached text unchanged: "" after clear, or null if nothing was ever set or
 * serialized.
 */
package com.calnenia.pro808.gps;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceTrackStore {
    private static DeviceTrackStore instance;
    /**
     * Last serialized array. toJson returns it as is whenever the list is empty.
     */
    private String lastJson;
    private List<GpsPoint> devices = new ArrayList();

    private DeviceTrackStore() {
    }

    public static DeviceTrackStore getInstance() {
        if (instance == null) {
            instance = new DeviceTrackStore();
        }
        return instance;
    }

    public void addDevice(GpsPoint gps) {
        this.devices.add(gps);
    }

    public List<GpsPoint> getDevices() {
        // Returns the live list, so changes the caller makes to it alter the store.
        return this.devices;
    }

    public GpsPoint getDevice(int index) {
        // Returns null instead of throwing for a negative or too-large index, and for any index
        // when the list is empty.
        if (index < 0 || index > this.devices.size() - 1) {
            return null;
        }
        return (GpsPoint) this.devices.get(index);
    }

    public void clear() {
        this.devices.clear();
        this.lastJson = "";
    }

    public void setLastJson(String lastJson) {
        this.lastJson = lastJson;
    }

    public String toJson(String carNum, int isOnline) {
        JSONArray jsonArray = new JSONArray();
        // Reads the list through getInstance() rather than this, so it always serializes the
        // singleton's points.
        if (getInstance().getDevices().size() > 0) {
            for (int i = 0; i < getInstance().getDevices().size(); i++) {
                GpsPoint gps = (GpsPoint) getInstance().getDevices().get(i);
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("deviceNum", gps.deviceNum);
                    jsonObject.put("carNum", carNum);
                    jsonObject.put("lon", gps.getLon());
                    jsonObject.put("lat", gps.getLat());
                    jsonObject.put("speed", gps.getSpeed());
                    jsonObject.put("fuelConsumption", gps.getFuel());
                    jsonObject.put("mileage", gps.getMileage());
                    jsonObject.put("gpsTime", gps.getGpsTime());
                    jsonObject.put("direction", gps.getDirection());
                    jsonObject.put("isOnline", isOnline);
                    // first point 0, last point 1, points in between 2
                    if (i == 0) {
                        // With a single point, i == 0 matches first, so a lone point gets 0 and
                        // never 1.
                        jsonObject.put("gpsState", 0);
                    } else if (i == getInstance().getDevices().size() - 1) {
                        jsonObject.put("gpsState", 1);
                    } else {
                        jsonObject.put("gpsState", 2);
                    }
                } catch (JSONException e) {
                }
                // Appended even if a put above threw, so such an object may lack the keys after
                // the failing one.
                jsonArray.put(jsonObject);
            }
            // Updated only when there is at least one point.
            this.lastJson = jsonArray.toString();
        }
        return this.lastJson;
    }
}
