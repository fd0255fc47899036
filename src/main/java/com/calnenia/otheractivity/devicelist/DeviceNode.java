/*
 * A mutable node for the device tree. Each node can hold one device, a terminal, an id, child
 * nodes and a flat list of devices, all set through plain setters.
 */
package com.calnenia.otheractivity.devicelist;

import com.calnenia.config2.Device;
import com.calnenia.pro808.entity.Terminal;

import java.util.ArrayList;
import java.util.List;

public class DeviceNode {
    private Device device;
    /**
     * Both lists start empty, and their getters return the same list objects, so a caller that
     * adds to a returned list changes this node.
     */
    private List<DeviceNode> children = new ArrayList<>();
    private int id;
    private Terminal terminal;
    private List<Device> devices=new ArrayList<>();

    public void addChild(DeviceNode node) {
        children.add(node);
    }

    public List<DeviceNode> getChildren() {
        return children;
    }
    public Device getDevice() {
        return device;
    }

    public Terminal getTerminal() {
        return terminal;
    }

    public int getId() {
        return id;
    }

    public void addDevice(Device device){
        this.devices.add(device);
    }
    public void setDevice(Device device) {
        this.device = device;
    }

    public void setId(int id) {
        this.id = id;
    }

    public List<Device> getDevices() {
        return devices;
    }

    public void setTerminal(Terminal terminal) {
        this.terminal = terminal;
    }
}
