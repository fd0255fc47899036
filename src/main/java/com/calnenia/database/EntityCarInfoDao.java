/*
 * Stores EntityCarInfo objects as rows of the SQLite table ENTITY_CAR_INFO through greenDAO's
 * AbstractDao, keyed by the Long _id column. createTable defines sixteen columns and a unique
 * index on VEHICLE_ID. The two bindValues overloads write an entity into statement positions 1 to
 * 16, and the readEntity methods read cursor columns offset+0 to offset+15 back into an entity.
 * These methods and Properties all depend on one shared column order, so adding, removing or
 * moving a column means changing every one of them together.
 */
package com.calnenia.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.calnenia.pro808.entity.EntityCarInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "ENTITY_CAR_INFO".
 */
public class EntityCarInfoDao extends AbstractDao<EntityCarInfo, Long> {

    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "ENTITY_CAR_INFO";

    public EntityCarInfoDao(DaoConfig config) {
        super(config);
    }

    /**
     * Variant that also receives the DaoSession, passed straight to AbstractDao.
     */
    public EntityCarInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL becomes "CREATE TABLE IF NOT EXISTS ...", so running it on
        // an existing schema does not fail; the same prefix is applied to the index below.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // CHECK_FLAG is the only NOT NULL column, which is why bindValues binds position 16
        // unconditionally; the unique index on VEHICLE_ID rejects a second row with the same
        // non-null vehicleId, while SQLite still allows several NULLs there.
        db.execSQL("CREATE TABLE " + constraint + "\"ENTITY_CAR_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"VEHICLE_ID\" INTEGER," + // 1: vehicleId
                "\"DEVICE_NO\" TEXT," + // 2: deviceNo
                "\"SIM_CARD\" TEXT," + // 3: simCard
                "\"CHANNEL_NUM\" INTEGER," + // 4: channelNum
                "\"DEVICE_TYPE\" INTEGER," + // 5: deviceType
                "\"VEHICLE_LICENSE\" TEXT," + // 6: vehicleLicense
                "\"VEHICLE_TYPE_ID\" INTEGER," + // 7: vehicleTypeId
                "\"PLATE_COLOR\" INTEGER," + // 8: plateColor
                "\"FUEL_TYPE\" INTEGER," + // 9: fuelType
                "\"WORK_STATE\" INTEGER," + // 10: workState
                "\"GROUP_ID\" TEXT," + // 11: groupId
                "\"ON_LINE_STATUS\" INTEGER," + // 12: onLineStatus
                "\"ALL_AS_LICENSE\" TEXT," + // 13: AllAsLicense
                "\"EFFECTIVEDATE\" TEXT," + // 14: effectivedate
                "\"CHECK_FLAG\" INTEGER NOT NULL );"); // 15: checkFlag
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_ENTITY_CAR_INFO_VEHICLE_ID ON \"ENTITY_CAR_INFO\"" +
                " (\"VEHICLE_ID\" ASC);");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an error; SQLite drops the table's
        // VEHICLE_ID index along with it.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ENTITY_CAR_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, EntityCarInfo entity) {
        // Statements are reused across entities, and clearBindings resets every parameter to NULL;
        // without it a null field here would keep the previous entity's value.
        stmt.clearBindings();

        // A null id leaves position 1 NULL, so on insert the INTEGER PRIMARY KEY AUTOINCREMENT
        // column assigns a fresh rowid.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong( 1,id);
        }

        Integer vehicleId = entity.getVehicleId();
        if (vehicleId != null) {
            stmt.bindLong( 2,vehicleId);
        }

        String deviceNo = entity.getDeviceNo();
        if (deviceNo != null) {
            stmt.bindString( 3,deviceNo);
        }

        // Positions follow the column order of createTable, not the getter names: position 4
        // (SIM_CARD) takes getPlateNumber, 5 takes getTerminalType, 6 getTerminalFlag, 7
        // getVehicleColor, and readEntity uses the matching setters, so each value survives a
        // round trip.
        String simCard = entity.getPlateNumber();
        if (simCard != null) {
            stmt.bindString( 4,simCard);
        }

        Integer channelNum = entity.getTerminalType();
        if (channelNum != null) {
            stmt.bindLong( 5,channelNum);
        }

        Integer deviceType = entity.getTerminalFlag();
        if (deviceType != null) {
            stmt.bindLong( 6,deviceType);
        }

        String vehicleLicense = entity.getVehicleColor();
        if (vehicleLicense != null) {
            stmt.bindString( 7,vehicleLicense);
        }

        Integer vehicleTypeId = entity.getVehicleTypeId();
        if (vehicleTypeId != null) {
            stmt.bindLong( 8,vehicleTypeId);
        }

        Integer plateColor = entity.getStatus();
        if (plateColor != null) {
            stmt.bindLong( 9,plateColor);
        }

        // getGroupId returns an Integer and is stored in the integer column at position 10, while
        // the text column at position 12 receives the string from getVehicleModel.
        Integer fuelType = entity.getGroupId();
        if (fuelType != null) {
            stmt.bindLong( 10,fuelType);
        }

        Integer workState = entity.getServiceFlag();
        if (workState != null) {
            stmt.bindLong( 11,workState);
        }

        String groupId = entity.getVehicleModel();
        if (groupId != null) {
            stmt.bindString( 12,groupId);
        }

        Integer onLineStatus = entity.getOnLineStatus();
        if (onLineStatus != null) {
            stmt.bindLong(13,onLineStatus);
        }

        String AllAsLicense = entity.getLicenseNo();
        if (AllAsLicense != null) {
            stmt.bindString( 14,AllAsLicense);
        }

        String effectivedate = entity.getRemark();
        if (effectivedate != null) {
            stmt.bindString( 15,effectivedate);
        }
        // isFlag is a plain boolean, so this always binds 1 or 0 and satisfies the NOT NULL
        // constraint on CHECK_FLAG.
        stmt.bindLong( 16,entity.isFlag() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, EntityCarInfo entity) {
        // Mirrors the DatabaseStatement overload position for position; a column change has to be
        // made in both overloads.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Integer vehicleId = entity.getVehicleId();
        if (vehicleId != null) {
            stmt.bindLong(2, vehicleId);
        }

        String deviceNo = entity.getDeviceNo();
        if (deviceNo != null) {
            stmt.bindString(3, deviceNo);
        }

        String simCard = entity.getPlateNumber();
        if (simCard != null) {
            stmt.bindString(4, simCard);
        }

        Integer channelNum = entity.getTerminalType();
        if (channelNum != null) {
            stmt.bindLong(5, channelNum);
        }

        Integer deviceType = entity.getTerminalFlag();
        if (deviceType != null) {
            stmt.bindLong(6, deviceType);
        }

        String vehicleLicense = entity.getVehicleColor();
        if (vehicleLicense != null) {
            stmt.bindString(7, vehicleLicense);
        }

        Integer vehicleTypeId = entity.getVehicleTypeId();
        if (vehicleTypeId != null) {
            stmt.bindLong(8, vehicleTypeId);
        }

        Integer plateColor = entity.getStatus();
        if (plateColor != null) {
            stmt.bindLong(9, plateColor);
        }

        Integer fuelType = entity.getGroupId();
        if (fuelType != null) {
            stmt.bindLong(10, fuelType);
        }

        Integer workState = entity.getServiceFlag();
        if (workState != null) {
            stmt.bindLong(11, workState);
        }

        String groupId = entity.getVehicleModel();
        if (groupId != null) {
            stmt.bindString(12, groupId);
        }

        Integer onLineStatus = entity.getOnLineStatus();
        if (onLineStatus != null) {
            stmt.bindLong(13, onLineStatus);
        }

        String AllAsLicense = entity.getLicenseNo();
        if (AllAsLicense != null) {
            stmt.bindString(14, AllAsLicense);
        }

        String effectivedate = entity.getRemark();
        if (effectivedate != null) {
            stmt.bindString(15, effectivedate);
        }
        stmt.bindLong(16, entity.isFlag() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row; a NULL _id yields a null
        // key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public EntityCarInfo readEntity(Cursor cursor, int offset) {
        // Arguments are in column order; each nullable column is checked with isNull first because
        // getInt or getLong cannot return null and would otherwise turn a missing value into a
        // number. checkFlag is read as a short, so a stored 1 becomes true and 0 becomes false.
        EntityCarInfo entity = new EntityCarInfo( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // vehicleId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // deviceNo
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // simCard
                cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // channelNum
                cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // deviceType
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // vehicleLicense
                cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // vehicleTypeId
                cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // plateColor
                cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // fuelType
                cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // workState
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // groupId
                cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // onLineStatus
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // AllAsLicense
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // effectivedate
                cursor.getShort(offset + 15) != 0 // checkFlag
        );
        // The instance is new on every call; the three-argument overload below refills an existing
        // one instead.
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, EntityCarInfo entity, int offset) {
        // Uses the same column-to-field pairing as bindValues, for example column offset+3 goes to
        // setPlateNumber just as getPlateNumber was bound at position 4.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setVehicleId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setDeviceNo(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPlateNumber(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTerminalType(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setTerminalFlag(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setVehicleColor(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setVehicleTypeId(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setStatus(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setGroupId(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setServiceFlag(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setVehicleModel(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setOnLineStatus(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setLicenseNo(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setRemark(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        // Any nonzero value in CHECK_FLAG reads back as true.
        entity.setFlag(cursor.getShort(offset + 15) != 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final Long updateKeyAfterInsert(EntityCarInfo entity, long rowId) {
        // Writes the rowid SQLite assigned back into the entity so later updates and deletes by
        // key find the row; the first insert into a fresh AUTOINCREMENT table gives 1, so id
        // becomes 1.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(EntityCarInfo entity) {
        // A null entity yields a null key instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(EntityCarInfo entity) {
        // Unlike getKey this dereferences the entity directly, so it expects a non-null argument;
        // a true result means the entity already has an _id.
        return entity.getId() != null;
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true permits greenDAO's update operations on this entity type.
        return true;
    }

    /**
     * Properties of entity EntityCarInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property's ordinal must equal the column index used by bindValues and readEntity;
         * only Id is flagged as the primary key, and it maps to column "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property VehicleId = new Property(1, Integer.class, "vehicleId", false, "VEHICLE_ID");
        public final static Property DeviceNo = new Property(2, String.class, "deviceNo", false, "DEVICE_NO");
        public final static Property SimCard = new Property(3, String.class, "simCard", false, "SIM_CARD");
        public final static Property ChannelNum = new Property(4, Integer.class, "channelNum", false, "CHANNEL_NUM");
        public final static Property DeviceType = new Property(5, Integer.class, "deviceType", false, "DEVICE_TYPE");
        public final static Property VehicleLicense = new Property(6, String.class, "vehicleLicense", false, "VEHICLE_LICENSE");
        public final static Property VehicleTypeId = new Property(7, Integer.class, "vehicleTypeId", false, "VEHICLE_TYPE_ID");
        public final static Property PlateColor = new Property(8, Integer.class, "plateColor", false, "PLATE_COLOR");
        public final static Property FuelType = new Property(9, Integer.class, "fuelType", false, "FUEL_TYPE");
        public final static Property WorkState = new Property(10, Integer.class, "workState", false, "WORK_STATE");
        public final static Property GroupId = new Property(11, String.class, "groupId", false, "GROUP_ID");
        public final static Property OnLineStatus = new Property(12, Integer.class, "onLineStatus", false, "ON_LINE_STATUS");
        public final static Property AllAsLicense = new Property(13, String.class, "AllAsLicense", false, "ALL_AS_LICENSE");
        public final static Property Effectivedate = new Property(14, String.class, "effectivedate", false, "EFFECTIVEDATE");
        /**
         * Declared as primitive boolean, matching the NOT NULL CHECK_FLAG column and the 1 or 0
         * binding.
         */
        public final static Property CheckFlag = new Property(15, boolean.class, "checkFlag", false, "CHECK_FLAG");
    }

}
