/*
 * Parses a login reply JSON and, as a side effect, fills the shared device caches. The constructor
 * reads ERRORCODE, USERID and CMDIDLIST from the PARAM object. It turns each GROUPLIST entry into
 * a Terminal added to DeviceTree, and each CARINFOS entry into an EntityCarInfo stored in
 * CarInfoCache and written through DBMr. It then calls DeviceTree.build once all groups and cars
 * are in. Parse failures are caught and logged rather than thrown, and the outcome is read
 * afterwards through isLoggedIn and the getters.
 */
package com.calnenia.pro808.events;

import com.calnenia.database.DBMr;
import com.calnenia.pro808.entity.CarInfoCache;
import com.calnenia.pro808.entity.DeviceTree;
import com.calnenia.pro808.entity.EntityCarInfo;
import com.calnenia.pro808.entity.Terminal;
import com.calnenia.utils.JsonUtil;
import com.calnenia.utils.LogUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginResponse {
    private int userId;
    private int errorCode;
    private String cmdIdList;
    private boolean loggedIn = false;

    /**
     * No exception escapes for bad JSON or bad numbers, so callers must check isLoggedIn. userId
     * and errorCode stay 0, and cmdIdList stays null, for any field not reached before a failure.
     */
    public LoginResponse(String message) {
        LogUtils.logDebug("EventP808Login json= " + message);

        try {
            // Integer.valueOf throws NumberFormatException on a missing or non-numeric field, and
            // that exception is caught below, so the login is reported as failed.
            JSONObject jparam = JsonUtil.getJsonObject(new JSONObject(message), "PARAM", "");
            errorCode = Integer.valueOf(JsonUtil.getString(jparam, "ERRORCODE", ""));
            userId = Integer.valueOf(JsonUtil.getString(jparam, "USERID", ""));
            cmdIdList = JsonUtil.getString(jparam, "CMDIDLIST", "");

            JSONArray group_list = JsonUtil.getJsonArray2(jparam, "GROUPLIST", "");
            JSONArray car_infos = JsonUtil.getJsonArray2(jparam, "CARINFOS", "");

            LogUtils.logDebug("-----------------------> EntityMsgData: " + car_infos);

            // Groups are added before any car is processed, and DeviceTree.build runs only after
            // both loops, so the tree is built from the complete group list.
            for (int i = 0; i < group_list.length(); ++i) {
                JSONObject jtr = (JSONObject) group_list.get(i);
                String groupId = JsonUtil.getString(jtr, "GROUPID", "");
                String groupName = JsonUtil.getString(jtr, "GROUPNAME", "");
                // Each numeric group field must be a decimal string. One bad entry aborts the
                // whole parse, leaving the groups added before it in DeviceTree without build
                // being called.
                int parentId = Integer.valueOf(JsonUtil.getString(jtr, "PARENTID", ""));
                int companyId = Integer.valueOf(JsonUtil.getString(jtr, "COMPANYID", ""));
                int groupType = Integer.valueOf(JsonUtil.getString(jtr, "GROUPTYPE", ""));
                int level = Integer.valueOf(JsonUtil.getString(jtr, "LEVEL", ""));

                Terminal term = new Terminal(groupId, groupName, parentId, companyId, groupType, level);
                DeviceTree.getInstance().addDevice(term);

                LogUtils.logDebug("EventP808Login: " + term.toString());
            }

            // Cars already put into CarInfoCache and inserted through DBMr stay there if a later
            // entry fails, since nothing is rolled back.
            for (int i = 0; i < car_infos.length(); ++i) {
                JSONObject jtr = (JSONObject) car_infos.get(i);
                int vehicleId = Integer.valueOf(JsonUtil.getString(jtr, "VEHICLEID", ""));
                String deviceNo = JsonUtil.getString(jtr, "DEVICENO", "");
                String simcard = JsonUtil.getString(jtr, "SIMCARD", "");
                int channelnum = Integer.valueOf(JsonUtil.getString(jtr, "CHANNELNUM", ""));
                int deviceType = Integer.parseInt(JsonUtil.getString(jtr, "DEVICETYPE", ""));

                String vehicleLicense = JsonUtil.getString(jtr, "VEHICLELICENSE", "");
                int vehicleTypeId = Integer.valueOf(JsonUtil.getString(jtr, "VEHICLETYPEID", ""));
                int plateColor = Integer.valueOf(JsonUtil.getString(jtr, "PLATECOLOR", ""));
                int fuelType = Integer.valueOf(JsonUtil.getString(jtr, "FUELTYPE", ""));
                int workState = Integer.valueOf(JsonUtil.getString(jtr, "WORKSTATE", ""));
                String groupId = JsonUtil.getString(jtr, "GROUPID", "");
                int onlineStatus = Integer.valueOf(JsonUtil.getString(jtr, "ONLINESTATUS", ""));

                String aliasLicense = JsonUtil.getString(jtr, "ALIASLICENSE", "");
                String effectiveDate = JsonUtil.getString(jtr, "EFFECTIVEDATE", "");

                EntityCarInfo car = new EntityCarInfo();
                car.setVehicleId(vehicleId);
                car.setDeviceNo(deviceNo);
                car.setPlateNumber(simcard);
                car.setTerminalType(channelnum);
                car.setTerminalFlag(deviceType);
                car.setVehicleColor(vehicleLicense);
                car.setLicenseNo(aliasLicense);
                car.setVehicleTypeId(vehicleTypeId);
                car.setStatus(plateColor);
                car.setGroupId(fuelType);
                car.setServiceFlag(workState);
                car.setVehicleModel(groupId);
                car.setOnLineStatus(onlineStatus);
                // For vehicle type id 24 the reported ONLINESTATUS is replaced with 1, so such
                // cars are always stored as online.
                if (vehicleTypeId == 24) {
                    car.setOnLineStatus(1);
                }
                car.setRemark(effectiveDate);
                // Each car goes to both the in-memory cache and the database before the next entry
                // is read.
                CarInfoCache.getInstance().addCarInfo(car);
                DBMr.Ins().insertEntityCarInfo(car);
            }

            // Reached only when every entry parsed. A non-zero ERRORCODE after this point still
            // leaves loggedIn false, even though the caches were filled.
            DeviceTree.getInstance().build();

            // Set last, so a JSONException anywhere above leaves this false; a non-zero
            // ERRORCODE (e.g. a wrong password) is a failed login.
            this.loggedIn = errorCode == 0;
        } catch (JSONException | NumberFormatException e) {
            // Only the stack trace and a log line record the failure; whatever was added to the
            // caches before it remains.
            e.printStackTrace();
            LogUtils.logDebug("----------------------------> login error " + e.toString());
        }
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public String getCmdIdList() {
        return cmdIdList;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getUserId() {
        return userId;
    }
}
