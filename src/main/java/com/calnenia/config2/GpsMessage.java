/*
 * Holds one GPS report as received text fields. At construction, it derives numeric longitude and
 * latitude by parsing the text and dividing by 100. The valid flag starts false and changes only
 * through setValid. GpsMessageQueue matches messages on type, date text and device id.
 */
package com.calnenia.config2;

public class GpsMessage {

    private short type;
    private String deviceId;
    private String longitudeText;
    private float longitude = 0;
    private float latitude = 0;
    private String dateText;
    private String timeText;
    private String latitudeText;
    private String speedText;
    private String statusText;
    private String channelText;
    private boolean valid = false;

    public GpsMessage(short type, String deviceId, String longitudeText, String timeText, String dateText, String latitudeText, String speedText, String statusText, String channelText) {
        this.type = type;
        this.deviceId = deviceId;
        this.longitudeText = longitudeText;
        this.timeText = timeText;
        this.dateText = dateText;
        this.latitudeText = latitudeText;
        this.speedText = speedText;
        this.statusText = statusText;
        this.channelText = channelText;

        // For example, "11650" parses to 11650.0 and becomes 116.5. If the longitude text fails to
        // parse, both values stay 0. If only the latitude fails, longitude keeps its parsed value
        // undivided and latitude stays 0. Null text also lands in the catch.
        try {
            // 经纬度都乘以了 100.
            longitude = Float.parseFloat(longitudeText);
            latitude = Float.parseFloat(latitudeText);

            longitude = longitude / 100;
            latitude = latitude / 100;

        } catch (Exception e) { }
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public String getDateText(){
        return this.dateText;
    }

    public float getLongitude(){
        return this.longitude;
    }


    public float getLatitude(){
        return latitude;
    }

    public String getDeviceId(){
        return this.deviceId;
    }

    public short getType(){
        return this.type;
    }

    public String getTimeText(){
        return this.timeText;
    }

    public String getSpeedText(){
        return this.speedText;
    }

    public String getLongitudeText(){
        return this.longitudeText;
    }

    public String getLatitudeText(){
        return this.latitudeText;
    }

    public String getChannelText(){
        return this.channelText;
    }

    public boolean isValid(){
        return this.valid;
    }

    public String getStatusText(){
        return this.statusText;
    }
}
