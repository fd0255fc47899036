/*
 * Turns vehicle info and position messages into CarInfo track points. buildTrackPoint makes one
 * point from a given map coordinate. buildTrackPoints maps every message, in order, to a point
 * whose coordinates come from the message itself. sampleTrackPoints thins long message lists with
 * a fixed stride.
 */
package com.calnenia.utils;

import com.baidu.mapapi.model.LatLng;
import com.calnenia.config2.CarInfo;
import com.calnenia.pro808.entity.EntityCarInfo;
import com.calnenia.pro808.entity.EntityMsg1008;

import java.util.ArrayList;
import java.util.List;

public class TrackConverter {

    /**
     * 包装成一个CarInfo
     *
     * @param carInfo 车辆信息
     * @param msg     定位消息
     * @param point   经纬度
     * @param message 备注
     */
    public static CarInfo buildTrackPoint(EntityCarInfo carInfo, EntityMsg1008 msg, LatLng point, String message) {
        CarInfo dotInfo = new CarInfo(CarStateUtils.stateOfStatus(carInfo), carInfo.getVehicleColor(), carInfo.getDeviceNo(),
                carInfo.getVehicleId(), carInfo.getTerminalType());
        dotInfo.setDirection(msg.getSpeed() / 10);
        dotInfo.setRemark(message);

        dotInfo.setTimestamp(msg.getGpsTime());
        dotInfo.setAddress(DateAndTimeFormat.formatMillis(msg.getGpsTime(),
                DateAndTimeFormat.FORMAT.FORMAT_1));

        dotInfo.setLatitude(point.latitude);
        dotInfo.setLongitude(point.longitude);

        return dotInfo;
    }

    public static List<CarInfo> buildTrackPoints(EntityCarInfo carInfo, List<EntityMsg1008> listMsgs) {
        List<CarInfo> listPoints = new ArrayList<>();
        String color = carInfo.getVehicleColor();
        // The state is worked out once from the whole message list and shared by every point built
        // below.
        CarState carState = CarStateUtils.stateOfStatusList(carInfo, listMsgs);
        String deviceNo = carInfo.getDeviceNo();
        int vehicleId = carInfo.getVehicleId();
        int terminalType = carInfo.getTerminalType();

        int len = listMsgs.size();
        for (int i = 0; i < len; i++) {
            EntityMsg1008 msg = listMsgs.get(i);
            CarInfo dotInfo = new CarInfo(carState, color, deviceNo, vehicleId, terminalType);
            // Raw coordinates are divided by one million, so 116397428 becomes about 116.397428.
            dotInfo.setLongitude(msg.getLon() / 1E6f);
            dotInfo.setLatitude(msg.getLat() / 1E6f);
            dotInfo.setTimestamp(msg.getGpsTime());
            dotInfo.setAddress(DateAndTimeFormat.formatMillis(msg.getGpsTime(),
                    DateAndTimeFormat.FORMAT.FORMAT_1));
            dotInfo.setDirection(msg.getSpeed() / 10);
            dotInfo.setStatus(-msg.getAngle());
            listPoints.add(dotInfo);
        }
        return listPoints;
    }

    /**
     * sample track points.
     *
     * @param list trackPoints
     * @return sampled trackPoints
     */
    private static List<EntityMsg1008> sampleTrackPoints(List<EntityMsg1008> list) {
        // For null, or for fewer than 128 entries, the same list object comes back unsampled.
        if (list == null || list.size() < 128) return list;

        int step;
        // 128 to 512 entries keep every 5th, 513 to 1023 keep every 10th, and 1024 or more keep
        // every 20th.
        if (list.size() >= 128 && list.size() <= 512) {
            step = 5;
        } else if (list.size() > 512 && list.size() < 1024) {
            step = 10;
        } else {
            step = 20;
        }

        List<EntityMsg1008> returnList = new ArrayList<>();
        int index = 0;
        int len = list.size();
        for (; index < len; index += step) {
            returnList.add(list.get(index));
        }

        // Adds the last entry when the stride skipped it. With 300 entries and step 5, the loop
        // takes indexes 0 to 295 and ends at 300, and since 295 < 299, index 299 is added. With
        // 131 entries the last index taken is 130, so nothing is added.
        if ((index - step) < (len - 1)) {
            returnList.add(list.get(len - 1));
        }

        return returnList;
    }
}
