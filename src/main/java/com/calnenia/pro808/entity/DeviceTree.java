/*
 * Builds a tree of Terminal objects from a flat list linked by parent id, and hangs matching car
 * records on each node. build takes the first terminal with parent id 0 as root and snapshots
 * CarInfoCache.getAllCarInfos. It then adds children breadth-first, attaching car records to each
 * new node. addDevice must fill devices before build is called. getRoot returns null until a build
 * has found a root, and each later successful build replaces the whole tree.
 */
package com.calnenia.pro808.entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

public class DeviceTree {
    private static DeviceTree instance = new DeviceTree();
    private static Object lock = new Object();
    private static List<Terminal> devices;
    private static List<Terminal> pendingDevices;
    private static DeviceTreeNode root;
    private static List<EntityCarInfo> carInfos;


    private DeviceTree() {
        devices = new ArrayList<>();
        pendingDevices = new ArrayList<>();
    }

    public static DeviceTree getInstance() {
        return instance;
    }

    public void addDevice(Terminal device) {
        synchronized (lock) {
            devices.add(device);
        }
    }

    public List<Terminal> getDevices() {
        synchronized (lock) {
            return devices;
        }
    }

    public DeviceTreeNode getRoot() {
        synchronized (lock) {
            return root;
        }
    }

    public void build() {
        synchronized (lock) {
            Terminal rootTerminal = null;
            pendingDevices.clear();
            for (Terminal terminal : devices) {
                // Only the first terminal with parent id 0 becomes the root. Other terminals with
                // parent id 0, and everything under them, are left out of the tree.
                if (terminal.getParentId() == 0) {
                    rootTerminal = terminal;
                    break;
                }
            }
            // When no terminal has parent id 0, root keeps the previous tree, or null.
            if (rootTerminal != null) {
                carInfos = CarInfoCache.getInstance().getAllCarInfos();
                root = new DeviceTreeNode();
                root.setDevice(rootTerminal);
                attachCarInfo(root);
                // 按层级逐个挂接子节点
                List<DeviceTreeNode> queue = new ArrayList<>();
                queue.add(root);
                // Tracks by identity the terminals already placed. add returns false for a repeat,
                // so no terminal is attached twice and a parent-id cycle cannot loop forever.
                Set<Terminal> added = Collections.newSetFromMap(new IdentityHashMap<Terminal, Boolean>());
                added.add(rootTerminal);
                // Nodes come off the front, so the tree fills level by level. Example: with root
                // id 1, A (id 2, parent 1) and B (id 3, parent 2), A goes under the root and then
                // B under A. Each pass scans every device, so n devices cost about n squared
                // comparisons.
                while (queue.size() > 0) {
                    DeviceTreeNode parent = queue.get(0);
                    queue.remove(0);
                    for (Terminal terminal : devices) {
                        if (parent.getDevice().getId() == terminal.getParentId() && added.add(terminal)) {
                            DeviceTreeNode child = new DeviceTreeNode();
                            child.setDevice(terminal);
                            parent.addChild(child);
                            attachCarInfo(child);
                            queue.add(child);
                        }
                    }
                }
            }
        }
    }

    /**
     * Adds every car whose vehicle model (its GROUPID) equals the node terminal's group id; the
     * lock is reentrant, so calls from build do not block.
     */
    private void attachCarInfo(DeviceTreeNode node) {
        synchronized (lock){
            if (carInfos!=null && carInfos.size() > 0){
                for (EntityCarInfo carInfo : carInfos){
                    if (carInfo.getVehicleModel().equals(node.getDevice().getGroupId())){
                        node.addCarInfo(carInfo);
                    }
                }
            }
        }
    }
}
