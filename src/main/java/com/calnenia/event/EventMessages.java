package com.calnenia.event;

import com.calnenia.config2.Device;
import com.calnenia.config2.TrackRecord;
import com.calnenia.display2.Commands;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Event payload types for HermesEventBus (CMS, shared, video and login events); not instantiable.
 * EventBus delivers by class, so each event is its own nested class. 808 events that carry an
 * EntityCarInfo are in pro808.events.Events.
 */
public class EventMessages {

    /**
     * Only the nested event types are used; there is nothing to construct.
     */
    private EventMessages() {}

    // login finished (both protocols)
    public static class EventLoginResult {
        private boolean success;

        public EventLoginResult(boolean success) {
            this.success = success;
        }

        public boolean isSuccess() {
            return success;
        }
    }

    // real-time gps reply received; carries the number of devices in the reply
    public static class EventGetRealTimeGps {
        /**
         * Bus delivery is by class. This event and EventGetHistoryTimeGps therefore stay separate
         * types, although both carry a single int.
         */
        private int count;

        public EventGetRealTimeGps(int count) {
            this.count = count;
        }

        public int getCount() {
            return count;
        }
    }

    // history gps reply received; carries the number of records
    public static class EventGetHistoryTimeGps {
        private int count;

        public EventGetHistoryTimeGps(int count) {
            this.count = count;
        }

        public int getCount() {
            return count;
        }
    }

    // carries the number of recorded video files found
    public static class EventVideoFileList {
        private int fileCount;

        public EventVideoFileList(int fileCount) {
            this.fileCount = fileCount;
        }

        public int getFileCount() {
            return fileCount;
        }
    }

    // raw playback packet from the server
    public static class EventRecPlaybackVideoPkg {
        /**
         * The array is stored and returned as given, with no copy. A poster that reuses its buffer
         * changes what subscribers read.
         */
        private byte[] data;

        public EventRecPlaybackVideoPkg(byte[] data) {
            this.data = data;
        }

        public byte[] getData() {
            return data;
        }
    }

    // the server answered the playback start; carries its result value
    public static class EventStartPlayback {
        private int videoSize;

        public EventStartPlayback(int videoSize) {
            this.videoSize = videoSize;
        }

        public int getVideoSize() {
            return videoSize;
        }
    }

    // one assembled playback frame
    public static class EventPlaybackVideoPkg {
        private TrackRecord data;

        public EventPlaybackVideoPkg(TrackRecord data) {
            this.data = data;
        }

        public TrackRecord getData() {
            return data;
        }
    }

    // one assembled live video frame
    public static class EventVideoPackage {
        private TrackRecord videoPackage;

        public EventVideoPackage(TrackRecord videoPackage) {
            this.videoPackage = videoPackage;
        }

        public TrackRecord getVideoPackage() {
            return videoPackage;
        }
    }

    // one live audio frame
    public static class EventReceiveAudioPkg {
        /**
         * As with the other byte-array events, the array is shared with the poster, not copied.
         */
        private byte[] audioData;

        public EventReceiveAudioPkg(byte[] audioData) {
            this.audioData = audioData;
        }

        public byte[] getAudioData() {
            return audioData;
        }
    }

    // raw FLV data from the media link
    public static class EventFLVPackage {
        private byte[] data;

        public EventFLVPackage(byte[] data) {
            this.data = data;
        }

        public byte[] getData() {
            return data;
        }
    }

    // a snapshot was saved (or failed)
    public static class EventCaptureResult {
        private boolean success;

        public EventCaptureResult(boolean success) {
            this.success = success;
        }

        public boolean isSuccess() {
            return success;
        }
    }

    // open the live video of a device's channels
    public static class EventOpenVideoStream {
        /**
         * The command object is handed over by reference; subscribers see the poster's instance.
         */
        private Commands.CmdOpenVideoStream command;

        public EventOpenVideoStream(Commands.CmdOpenVideoStream command) {
            this.command = command;
        }

        public Commands.CmdOpenVideoStream getCommand() {
            return command;
        }
    }

    // close all the old video streams
    public static class EventCloseAllOldVideoStream {
    }

    // the main screen is finishing
    public static class EventMainActivityFinish {
    }

    // several devices picked; the list is kept by reference
    public static class EventSelecteDevs {
        private List<Device> devices;

        public EventSelecteDevs(List<Device> devices) {
            this.devices = devices;
        }

        public List<Device> getDevices() {
            return devices;
        }
    }

    // one device picked (playback search)
    public static class EventSelectDevice {
        /**
         * EventSelectDevice, EventSelectDevice2 and EventSelectDevice3 carry the same Device and
         * differ only by class. Each picking page subscribes to its own type and so never gets
         * picks meant for another.
         */
        private Device device;

        public EventSelectDevice(Device device) {
            this.device = device;
        }

        public Device getDevice() {
            return device;
        }
    }

    // one device picked (live video / live gps)
    public static class EventSelectDevice2 {
        private Device device;

        public EventSelectDevice2(Device device) {
            this.device = device;
        }

        public Device getDevice() {
            return device;
        }
    }

    // one device picked (history gps)
    public static class EventSelectDevice3 {
        private Device device;

        public EventSelectDevice3(Device device) {
            this.device = device;
        }

        public Device getDevice() {
            return device;
        }
    }

    // map type chosen in the settings: 0 = native map, else web map
    public static class EventMapTypeChange {
        private int mapType;

        public EventMapTypeChange(int mapType) {
            this.mapType = mapType;
        }

        public int getMapType() {
            return mapType;
        }
    }

    // video type chosen in the settings
    public static class EventVieoTypeChange {
        private int videoType;

        public EventVieoTypeChange(int videoType) {
            this.videoType = videoType;
        }

        public int getVideoType() {
            return videoType;
        }
    }

    // search text changed on one page (type = page index) of a device list
    public static class EventTextChange {
        /**
         * type names the page the text belongs to, so subscribers for other pages can drop the
         * event.
         */
        private int type;
        private String text;

        public EventTextChange(int type, String text) {
            this.type = type;
            this.text = text;
        }

        public int getType() {
            return type;
        }

        public String getText() {
            return text;
        }
    }

    // CMS history gps query: the device and the range
    public static class EventQueryHistoryGPS {
        /**
         * With this constructor the caller supplies all three parts. Nothing checks that the text
         * range matches the seconds inside carInfo.
         */
        private CarInfo carInfo;
        private String queryStart;
        private String queryEnd;

        public EventQueryHistoryGPS(CarInfo carInfo, String queryStart, String queryEnd) {
            this.carInfo = carInfo;
            this.queryStart = queryStart;
            this.queryEnd = queryEnd;
        }

        /**
         * Builds the query from the picked device and range; the times are sent as
         * "yyyy-MM-dd HH:mm:ss" text and kept as epoch seconds.
         */
        public EventQueryHistoryGPS(Device device, Date start, Date end) {
            // A new formatter is made per call because SimpleDateFormat is not thread-safe.
            // Locale.US keeps the digits ASCII whatever the device language. The time zone is the
            // device default.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            // deviceNumber goes as text and deviceId comes from getDeviceNo. Milliseconds are
            // divided by 1000 and cast to int, so the fraction is dropped (1,999 ms gives 1 s).
            // The value wraps once it passes 2^31-1 seconds.
            this.carInfo = new CarInfo(String.valueOf(device.getDeviceNumber()), device.getDeviceNo(),
                    device.getChannelCount(), (int) (start.getTime() / 1000), (int) (end.getTime() / 1000));
            // The text comes from the same Date objects as the seconds, so both forms name the
            // same range to the second.
            this.queryStart = format.format(start);
            this.queryEnd = format.format(end);
        }

        public CarInfo getCarInfo() {
            return carInfo;
        }

        public String getQueryStart() {
            return queryStart;
        }

        public String getQueryEnd() {
            return queryEnd;
        }

        // the device part of the query
        public static class CarInfo {
            /**
             * The number is held as a String and the id as an int, as the query carries them.
             */
            private String deviceNumber;
            private int deviceId;
            private int channelCount;
            private int startTime;
            private int endTime;

            public CarInfo(String deviceNumber, int deviceId, int channelCount, int startTime, int endTime) {
                this.deviceNumber = deviceNumber;
                this.deviceId = deviceId;
                this.channelCount = channelCount;
                this.startTime = startTime;
                this.endTime = endTime;
            }

            public String getDeviceNumber() {
                return deviceNumber;
            }

            public int getDeviceId() {
                return deviceId;
            }

            public int getChannelCount() {
                return channelCount;
            }

            public int getStartTime() {
                return startTime;
            }

            public int getEndTime() {
                return endTime;
            }
        }
    }

    /**
     * History gps query finished; on failure the message holds the exception text.
     */
    public static class EventQueryHistoryGPSFinish {
        /**
         * message is stored whatever success says; nothing here ties the two together.
         */
        private boolean success;
        private int count;
        private String message;

        public EventQueryHistoryGPSFinish(boolean success, int count, String message) {
            this.success = success;
            this.count = count;
            this.message = message;
        }

        public boolean isSuccess() {
            return success;
        }

        public int getCount() {
            return count;
        }

        public String getErrorMessage() {
            return message;
        }
    }
}
