/*
 * Holds one vehicle's base record, including terminal identifiers, plate, colour, type, group,
 * service and online status, licence and remark, plus a deletion flag. Instances are built either
 * empty and filled through setters, or all at once through the sixteen-argument constructor.
 * Identity for equals and hashCode comes only from vehicleId, so hash-based collections treat two
 * records with the same vehicleId as one vehicle even when every other field differs.
 */
package com.calnenia.pro808.entity;

import java.util.Objects;

/**
 * 车基本信息具体实体类
 */
public class EntityCarInfo {
    /**
     * Distinct from vehicleId below and ignored by equals and hashCode.
     */
    private Long id;// 车辆ID
    private Integer vehicleId;// 车辆ID
    private String deviceNo;// 终端ID
    private String plateNumber;//车牌号
    private Integer terminalType;// 终端号
    private Integer status;//车辆状态
    private Integer groupId;//车辆分组ID
    private Integer terminalFlag;// 终端标识
    private String vehicleColor;// 车辆颜色
    private Integer vehicleTypeId;// 车辆类型ID

    private Integer serviceFlag;// 服务标志位
    private String vehicleModel;// 车辆型号
    private String licenseNo;//  行业管理许可证
    private Integer onLineStatus;// 在线状态
    private String remark;// 备注

    /**
     * Defaults to false for the no-argument constructor; the full constructor takes it as its last
     * argument.
     */
    private boolean flag = false;//是否被删除,默认没有

    /**
     * Arguments are not in field order: terminalFlag comes before vehicleColor, status and groupId
     * follow vehicleTypeId, and onLineStatus comes before licenseNo, so callers must match this
     * parameter list rather than the declarations above. All values are stored as given, including
     * nulls.
     */
    public EntityCarInfo(Long id, Integer vehicleId, String deviceNo, String plateNumber,
                         Integer terminalType, Integer terminalFlag, String vehicleColor,
                         Integer vehicleTypeId, Integer status, Integer groupId,
                         Integer serviceFlag, String vehicleModel, Integer onLineStatus,
                         String licenseNo, String remark, boolean flag) {
        super();
        this.id = id;
        this.vehicleId = vehicleId;
        this.deviceNo = deviceNo;
        this.plateNumber = plateNumber;
        this.terminalType = terminalType;
        this.terminalFlag = terminalFlag;
        this.vehicleColor = vehicleColor;
        this.vehicleTypeId = vehicleTypeId;
        this.status = status;
        this.groupId = groupId;
        this.serviceFlag = serviceFlag;
        this.vehicleModel = vehicleModel;
        this.onLineStatus = onLineStatus;
        this.licenseNo = licenseNo;
        this.remark = remark;
        this.flag = flag;
    }

    public void setTerminalType(Integer terminalType) {
        this.terminalType = terminalType;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    public void setGroupId(Integer groupId) {
        this.groupId = groupId;
    }

    public String getDeviceNo() {
        return deviceNo;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public void setVehicleId(Integer vehicleId) {
        this.vehicleId = vehicleId;
    }

    public void setVehicleTypeId(Integer vehicleTypeId) {
        this.vehicleTypeId = vehicleTypeId;
    }

    public void setServiceFlag(Integer serviceFlag) {
        this.serviceFlag = serviceFlag;
    }

    public Long getId() {
        return id;
    }

    public Integer getOnLineStatus() {
        return onLineStatus;
    }

    public Integer getStatus() {
        return status;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public Integer getVehicleId() {
        return vehicleId;
    }

    public String getVehicleColor() {
        return vehicleColor;
    }

    public Integer getVehicleTypeId() {
        return vehicleTypeId;
    }

    public Integer getServiceFlag() {
        return serviceFlag;
    }

    /**
     * 仅按 vehicleId 判断是否为同一车辆
     *
     * @param o 车辆信息
     * @return 是否相等
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass rather than instanceof means a subclass instance never equals an EntityCarInfo,
        // even with the same vehicleId.
        if (o == null || getClass() != o.getClass()) return false;
        EntityCarInfo that = (EntityCarInfo) o;
        // Objects.equals makes two records with null vehicleId equal to each other, and a record
        // with null vehicleId unequal to any record that has one set.
        return Objects.equals(vehicleId, that.vehicleId);
    }

    @Override
    public int hashCode() {
        // Must stay in step with equals; Objects.hashCode gives 0 for a null vehicleId. Changing
        // vehicleId through setVehicleId while the record is in a HashSet or is a HashMap key
        // leaves it filed under its old hash, so lookups stop finding it.
        return Objects.hashCode(vehicleId);
    }

    public void setVehicleColor(String vehicleColor) {
        this.vehicleColor = vehicleColor;
    }

    public Integer getGroupId() {
        return groupId;
    }

    public String getVehicleModel() {
        return vehicleModel;
    }

    public void setLicenseNo(String licenseNo) {
        this.licenseNo = licenseNo;
    }

    public void setTerminalFlag(Integer terminalFlag) {
        this.terminalFlag = terminalFlag;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setOnLineStatus(Integer onLineStatus) {
        this.onLineStatus = onLineStatus;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getRemark() {
        return remark;
    }

    @Override
    public String toString() {
        // Prints only id, vehicleId, deviceNo, vehicleTypeId, onLineStatus and licenseNo, the last
        // under the label AllAsLicense.
        return "EntityCarInfo{" +
                "id=" + id +
                ", vehicleId=" + vehicleId +
                ", deviceNo='" + deviceNo + '\'' +
                ", vehicleTypeId='" + vehicleTypeId + '\'' +
                ", onLineStatus=" + onLineStatus +
                ", AllAsLicense='" + licenseNo + '\'' +
                '}';
    }

    public String getLicenseNo() {
        return licenseNo;
    }

    public Integer getTerminalType() {
        return terminalType;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setVehicleModel(String vehicleModel) {
        this.vehicleModel = vehicleModel;
    }

    public Integer getTerminalFlag() {
        return terminalFlag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Leaves every boxed field null and flag false, for filling through setters.
     */
    public EntityCarInfo() {
    }
}
