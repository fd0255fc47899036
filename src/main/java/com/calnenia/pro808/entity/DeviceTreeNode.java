/*
 * A mutable tree node that DeviceTree.build fills with its device, its children and its list of
 * car records. build never calls setLevel or setCarInfo, so level stays 0 and carInfo stays null
 * unless other code sets them.
 */
package com.calnenia.pro808.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Tree node holding one terminal, its child nodes and the car records whose vehicle model matches
 * the terminal's group id.
 */
public class DeviceTreeNode {
    private Terminal device;
    private List<DeviceTreeNode> children;
    /**
     * Defaults to 0; only setLevel changes it.
     */
    private int level;
    private List<EntityCarInfo> carInfos;
    /**
     * A single record kept apart from carInfos; addCarInfo does not touch it.
     */
    private EntityCarInfo carInfo;

    public DeviceTreeNode() {
        children = new ArrayList<>();
        carInfos = new ArrayList<>();
    }

    public void addChild(DeviceTreeNode node) {
        children.add(node);
    }

    public List<DeviceTreeNode> getChildren() {
        return children;
    }

    public EntityCarInfo getCarInfo() {
        return carInfo;
    }

    public Terminal getDevice() {
        return device;
    }

    public int getLevel() {
        return level;
    }

    public void addCarInfo(EntityCarInfo carInfo) {
        this.carInfos.add(carInfo);
    }

    public void setCarInfo(EntityCarInfo carInfo) {
        this.carInfo = carInfo;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public List<EntityCarInfo> getCarInfos() {
        return carInfos;
    }

    public void setDevice(Terminal device) {
        this.device = device;
    }
}
