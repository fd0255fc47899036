/*
 * Holds the display layer's command objects as static nested classes. Each class is a set of
 * values fixed by its constructor and read back through getters, with no setters. None of these
 * classes checks ranges, nulls or time formats, so any such rule must be kept by whoever creates
 * or reads the objects.
 */
package com.calnenia.display2;

import com.calnenia.config2.Device;

public class Commands {
    public static class CmdReqLogin {
        private String host;
        private String username;
        private String password;
        private String port;

        /**
         * Parameters arrive as host, port, username, password, which is not the field order, so
         * positional calls must follow this signature. The port is kept as a String, not a number.
         */
        public CmdReqLogin(String host,String port,String username,String password) {
            this.host = host;
            this.port = port;
            this.username = username;
            this.password = password;
        }

        public String getUsername() {
            return username;
        }

        public String getPassword() {
            return password;
        }

        public String getHost() {
            return host;
        }

        public String getPort() {
            return port;
        }
    }

    public static class CmdOpenVideoStream {
        private Device device;
        private Integer[] channels;

        /**
         * The channels array is stored as given, and getChannels returns that same array, so later
         * changes made by the caller show through here.
         */
        public CmdOpenVideoStream(Device device, Integer[] channels) {
            this.device = device;
            this.channels = channels;
        }

        public Device getDevice() {
            return device;
        }

        public Integer[] getChannels() {
            return channels;
        }
    }

    public static class CmdCloseVideoStream {
        private Device device;
        private Integer[] channels;

        /**
         * As with the open command, the array reference is shared with the caller, and a null
         * device or array is accepted as is.
         */
        public CmdCloseVideoStream(Device device, Integer[] channels) {
            this.device = device;
            this.channels = channels;
        }

        public Device getDevice() {
            return device;
        }

        public Integer[] getChannels() {
            return channels;
        }
    }


    public static class CmdGetVideoFileList {
        private int channel;
        private int fileType;
        private String startTime;
        private String endTime;


        /**
         * The start and end times are kept as plain strings with no parsing or ordering check, so
         * an end before the start passes through unchanged.
         */
        public CmdGetVideoFileList(int channel, int fileType, String startTime, String endTime) {
            this.channel = channel;
            this.fileType = fileType;
            this.startTime = startTime;
            this.endTime = endTime;
        }

        public int getFileType() {
            return fileType;
        }

        public int getChannel() {
            return channel;
        }


        public String getEndTime() {
            return endTime;
        }

        public String getStartTime() {
            return startTime;
        }
    }

    public static class CmdVideoPlayback {
        private int streamType;
        private int channel;
        private String startTime;
        private String endTime;
        private int speed;

        /**
         * Arguments come as channel, streamType, speed, then the two times, unlike the field
         * order, so swapped int arguments compile without complaint.
         */
        public CmdVideoPlayback(int channel, int streamType, int speed, String startTime, String endTime) {
            this.channel = channel;
            this.streamType = streamType;
            this.startTime = startTime;
            this.endTime = endTime;
            this.speed = speed;
        }

        public int getStreamType() {
            return streamType;
        }

        public int getChannel() {
            return channel;
        }


        public String getEndTime() {
            return endTime;
        }

        public int getSpeed() {
            return speed;
        }

        public String getStartTime() {
            return startTime;
        }
    }

    public static class CmdRealTimeGPS {
        private Device device;

        public CmdRealTimeGPS(Device device) {
            this.device = device;
        }

        public Device getDevice() {
            return device;
        }
    }

    public static class CmdOpenOrCloseAudioChannel {
        private int channel;
        private int enable;

        /**
         * enable is an int, not a boolean, and any value is kept.
         */
        public CmdOpenOrCloseAudioChannel(int channel, int enable) {
            this.channel = channel;
            this.enable = enable;
        }

        public int getEnable() {
            return enable;
        }

        public int getChannel() {
            return channel;
        }
    }

    public static class CmdPtzCommand {
        private int channel;
        private int action;
        private int speed;

        /**
         * Action comes first, before channel and speed, so a call written in channel-first order
         * would silently swap the two ints.
         */
        public CmdPtzCommand(int action, int channel, int speed) {
            this.action = action;
            this.channel = channel;
            this.speed = speed;
        }

        public int getChannel() {
            return channel;
        }


        public int getAction() {
            return action;
        }

        public int getSpeed() {
            return speed;
        }

    }
}
