/*
 * A lazily created, process-wide access point to the local greenDAO database. It holds one session
 * for writing car info rows and for reading them back by vehicle id.
 */
package com.calnenia.database;

import android.database.sqlite.SQLiteOpenHelper;

import com.calnenia.MyApplication;
import com.calnenia.pro808.entity.EntityCarInfo;
import com.calnenia.utils.LogUtils;

/**
 * 数据库操作管理类 *
 */
public class DBMr {
    private static DBMr instance = null;

    private DaoMaster messageMaster;
    private DaoSession messageSession;


    private DBMr() {
        // 打开数据库，首次创建时由DaoMaster建立所有的表
        SQLiteOpenHelper dbHelper = new DaoMaster.DevOpenHelper(MyApplication.getAppContext(), "videomonitor.db", null);

        // The writable database is opened once here, and every caller of Ins() reuses this single
        // session.
        messageMaster = new DaoMaster(dbHelper.getWritableDatabase());
        messageSession = messageMaster.newSession();
    }

    public static DBMr Ins() {
        if (instance == null) {
            synchronized (DBMr.class) {
                if (instance == null)
                    instance = new DBMr();
            }
        }

        return instance;
    }

    public String findAllAsLicenseByVehicleId(int vehicleId) {
        try {
            // unique() gives null when no row matches and throws when several match. That
            // exception is caught below, so both cases fall back to the vehicle id as text.
            EntityCarInfo retvalue = messageSession.getEntityCarInfoDao().queryBuilder()
                    .where(EntityCarInfoDao.Properties.VehicleId.eq(vehicleId))
                    .unique();
            if (retvalue != null) {
                LogUtils.logDebug("findAllAsLicenseByVehicleId entityCarInfo = " + retvalue.toString());
                return retvalue.getVehicleColor();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return String.valueOf(vehicleId);
    }

    public void insertEntityCarInfo(EntityCarInfo entityCarInfo) {
        try {
            // Replaces any row with the same key. Failures are only printed, so the caller cannot
            // tell whether the write happened.
            messageSession.getEntityCarInfoDao().insertOrReplace(entityCarInfo);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
