/*
 * Groups the event payload types as static nested classes under a class that cannot be
 * instantiated. Each event is built once with its data and read back through getters; only
 * EventQueryHistoryGPS lets its time range be changed afterwards. Lists, arrays, dates and device
 * objects are stored by reference, so later changes made by the sender show through to whoever
 * receives the event. TrackGpsResponse posts EventQueryHistoryGPSFinish after decoding a
 * history-track reply, both on success and on a JSON failure.
 */
package com.calnenia.pro808.events;

import com.calnenia.pro808.INFOS;
import com.calnenia.pro808.entity.EntityCarInfo;
import com.calnenia.pro808.entity.MediaServerInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Events {

    /**
     * The private constructor keeps Events a pure namespace; only its nested classes are
     * instantiated.
     */
    private Events() {}

    // carries the selected device
    public static class EventSelectDevice {
        private EntityCarInfo device;
        public EventSelectDevice(EntityCarInfo device) {
            this.device = device;
        }

        public EntityCarInfo getDevice() {
            return device;
        }
    }

    // carries the number of video files
    public static class EventVideoFileList {

        /**
         * Count as supplied by the poster; no range check is made, so zero or negative values pass
         * through unchanged.
         */
        private int count;
        public EventVideoFileList(int count) {
            this.count = count;
        }

        public int getCount() {
            return count;
        }
    }

    // for opening video stream
    public static class EventOpenVideoStream {

        private EntityCarInfo device;
        /**
         * The array passed in is kept as is, not copied, and a null or empty array is accepted
         * here.
         */
        private Integer[] channels;

        public EventOpenVideoStream(EntityCarInfo device, Integer[] channels) {
            this.device = device;
            this.channels = channels;
        }

        public EntityCarInfo getDevice() {
            return device;
        }

        public Integer[] getChannels() {
            return channels;
        }
    }

    // carries the server address to switch to
    public static class EventSwitchServer {
        private String serverIp;
        private int serverPort;

        public EventSwitchServer(String serverIp, int serverPort) {
            this.serverIp = serverIp;
            this.serverPort = serverPort;
        }

        public String getServerIp() {
            return serverIp;
        }

        public int getServerPort() {
            return serverPort;
        }

        @Override
        public String toString() {
            return "EventSwitchServer{" +
                    "serverIp='" + serverIp + '\'' +
                    ", serverPort=" + serverPort +
                    '}';
        }

        /**
         * Fills in the address from MediaServerInfo's outer IP and port as they are at
         * construction time, so a later change there does not alter an event that is already
         * built.
         */
        public EventSwitchServer() {
            this.serverIp = MediaServerInfo.getOuterServerIp();
            this.serverPort = MediaServerInfo.getServerPort();
        }
    }

    // for querying the history gps
    public static class EventQueryHistoryGPS {
        private EntityCarInfo device;
        private String queryId;
        /**
         * queryId and queryType are kept as opaque strings; this class gives them no format or
         * check.
         */
        private String queryType;
        private Date startTime;
        private Date endTime;

        public EventQueryHistoryGPS(EntityCarInfo device, String queryId, String queryType,
                                    Date startTime, Date endTime) {
            this.device = device;
            this.queryId = queryId;
            this.queryType = queryType;
            this.startTime = startTime;
            this.endTime = endTime;
        }

        public Date getEndTime() {
            return endTime;
        }

        public String getQueryType() {
            return queryType;
        }

        public EntityCarInfo getDevice() {
            return device;
        }

        public Date getStartTime() {
            return startTime;
        }

        public String getQueryId() {
            return queryId;
        }

        /**
         * These setters let a receiver adjust the time range after construction; the Date objects
         * themselves are held by reference, so mutating a passed Date also changes this event.
         */
        public void setEndTime(Date endTime) {
            this.endTime = endTime;
        }

        public void setStartTime(Date startTime) {
            this.startTime = startTime;
        }
    }

    public static class EventQueryHistoryGPSFinish {
        private boolean success;
        private int count;
        /**
         * The "" default is overwritten by the only constructor, so message holds whatever is
         * passed, including null; TrackGpsResponse passes "success" or the exception text.
         */
        private String message = "";

        public EventQueryHistoryGPSFinish(boolean success, int count, String message) {
            this.success = success;
            // TrackGpsResponse fills this from the reply's COUNT field.
            this.count = count;
            this.message = message;
        }

        public int getCount() {
            return count;
        }

        public String getMessage() {
            return message;
        }

        public boolean isSuccess() {
            return success;
        }
    }

    public static class EventSelecteDevs {
        /**
         * Holds the caller's list reference directly. EventSelecteDevs2 and EventSelecteDevs4 have
         * the same shape and differ only in class, which keeps them apart as distinct event types.
         */
        private List<EntityCarInfo> devices;

        public EventSelecteDevs(List<EntityCarInfo> devicess) {
            this.devices = devicess;
        }

        public List<EntityCarInfo> getDevices() {
            return devices;
        }
    }

    public static class EventSelecteDevs2 {
        private List<EntityCarInfo> devices;

        public EventSelecteDevs2(List<EntityCarInfo> devicess) {
            this.devices = devicess;
        }

        public List<EntityCarInfo> getDevices() {
            return devices;
        }

        /**
         * Prints the list through its own toString, so each EntityCarInfo appears as its toString
         * renders it.
         */
        @Override
        public String toString() {
            return "EventSelecteDevs2{" +
                    "devices=" + devices +
                    '}';
        }
    }

    public static class EventSelecteDevs4 {
        private List<EntityCarInfo> devices;

        public EventSelecteDevs4(List<EntityCarInfo> devicess) {
            this.devices = devicess;
        }

        public List<EntityCarInfo> getDevices() {
            return devices;
        }
    }

    /**
     * EventSelectDevice2 and EventSelectDevice3 carry the same single device field as
     * EventSelectDevice; only the class differs.
     */
    public static class EventSelectDevice3 {
        private EntityCarInfo device;
        public EventSelectDevice3(EntityCarInfo device) {
            this.device = device;
        }
        public EntityCarInfo getDevice() {
            return device;
        }
    }

    public static class EventSelectDevice2 {
        private EntityCarInfo device;
        public EventSelectDevice2(EntityCarInfo device) {
            this.device = device;
        }
        public EntityCarInfo getDevice() {
            return device;
        }
    }

    public static class EventSelectRFid {
        private String rfid;
        public EventSelectRFid(String rfid) {
            this.rfid = rfid;
        }
        public String getRfid() {
            return rfid;
        }
    }

    public static class APointStationReslut {
        /**
         * result is passed through unchanged; this class gives its values no meaning.
         */
        private int result;
        public APointStationReslut(int result) {
            this.result = result;
        }
        public int getResult() {
            return result;
        }
    }

    public static class EventMediaInfos {
        /**
         * Holds the ArrayList of INFOS as given, without copying it.
         */
        private ArrayList<INFOS> infos;
        public EventMediaInfos(ArrayList<INFOS> infos) {
            this.infos = infos;
        }
        public ArrayList<INFOS> getInfos() {
            return infos;
        }
    }

    // for close all the old video stream
    public static class EventCloseAllOldVideoStream {
    }
}
