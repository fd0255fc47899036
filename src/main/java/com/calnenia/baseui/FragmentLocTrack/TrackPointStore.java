/*
 * Process-wide holder for the latest query's track points and their cached JSON.
 * HistoryDbQueryThread clears it, adds points and sets json, and TrackPointLoader reads the list.
 * getInstance creates the single instance on first call, and getPoints hands out the live list, so
 * every caller sees and can change the same points.
 */
package com.calnenia.baseui.FragmentLocTrack;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrackPointStore {

    private static TrackPointStore instance;

    private List<TrackPoint> points ;

    /**
     * Null until clear, setJson or a toJson call on a non-empty list assigns it.
     */
    private String json ;

    private TrackPointStore(){
        points = new ArrayList<>();
    }

    public static TrackPointStore getInstance(){
        if ( instance== null ){
            instance = new TrackPointStore();
        }
        return instance;
    }

    public void addPoint( TrackPoint point){
        points.add( point );
    }

    public List<TrackPoint> getPoints(){
        return points ;
    }

    public TrackPoint getPoint( int idx){
        // Out-of-range indexes give null: with three points, index 3 returns null, and on an empty
        // list every index does, since size - 1 is -1.
        if (idx < 0 || idx > ( points.size() -1 )) return null;

        return points.get( idx );
    }

    public void clear(){
        points.clear();
        // json is reset to the empty string, not null.
        json = "";
    }

    /**
     * Builds the same JSON shape as HistoryDbQueryThread, with gpsState 0 for the first point, 1
     * for the last and 2 for the rest, and a single point getting 0. getInstance() here is this
     * object, because the private constructor is only called by getInstance. On an empty list, it
     * returns whatever json already held.
     */
    public String toJson(String carNum, int online) {
        JSONArray jsonArray = new JSONArray();
        if ( getInstance().getPoints().size() > 0) {
            JSONObject jsonObject = null;
            for (int i = 0; i < getInstance().getPoints().size(); i++) {
                TrackPoint point = getInstance().getPoints().get(i);
                jsonObject = new JSONObject();
                try {
                    jsonObject.put("deviceNum", point.deviceNum);
                    jsonObject.put("carNum", carNum);
                    jsonObject.put("lon", point.getLon());
                    jsonObject.put("lat", point.getLat());
                    jsonObject.put("speed", point.getSpeed());
                    jsonObject.put("fuelConsumption", point.getFuel());
                    jsonObject.put("mileage", point.getMileage());
                    jsonObject.put("gpsTime", point.getGpsTime());
                    jsonObject.put("direction", point.getDirection());
                    jsonObject.put("isOnline", online);
                    if (i == 0) {
                        jsonObject.put("gpsState", 0);
                    } else if (i == ( getInstance().getPoints().size() - 1)) {
                        jsonObject.put("gpsState", 1);
                    } else {
                        jsonObject.put("gpsState",2);
                    }
                }catch ( JSONException e ){
                }
                jsonArray.put(jsonObject);
            }

            // Replaces any JSON stored earlier through setJson.
            json = jsonArray.toString();
        }
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }
}
