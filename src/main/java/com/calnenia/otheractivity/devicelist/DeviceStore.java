/*
 * Keeps one shared list of organisation terminals and builds from it a tree of DeviceNode objects.
 * Each node holds the devices whose group id equals its terminal's group id. Terminals are added
 * one at a time, then buildTree takes the first terminal with parent id 0 as the root and attaches
 * children breadth first. getRoot returns the last tree built. All state is static, and each
 * access goes through one lock, so adds, builds and reads from different threads do not
 * interleave.
 */
package com.calnenia.otheractivity.devicelist;

import com.calnenia.config2.Device;
import com.calnenia.config2.OnlineDeviceManager;
import com.calnenia.pro808.entity.Terminal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

public class DeviceStore {

    private static DeviceStore instance = new DeviceStore();

    /**
     * The private constructor sets these static fields, and it runs once, when the single instance
     * is created at class load.
     */
    private static List<Terminal> terminals;

    private static List<Terminal> pendingTerminals;
    private static DeviceNode root;
    private static List<Device> devices;

    private static Object lock = new Object();

    public static DeviceStore getInstance() {
        return instance;
    }

    private DeviceStore() {
        terminals = new ArrayList<>();
        pendingTerminals = new ArrayList<>();
    }

    /**
     * 增加一个组织平台，存储节点
     * @param t 待存储的“组织节点平台”
     */
    public void addTerminal(Terminal t) {
        synchronized (lock) {
            terminals.add(t);
        }
    }

    /**
     * 获取已存储的全部组织平台
     * @return 已存储的“组织节点平台”列表
     */
    public List<Terminal> getTerminals() {
        synchronized (lock) {
            // Returns the stored list itself rather than a copy, so the caller sees later
            // additions.
            return terminals;
        }
    }

    /**
     * 获取树结构的根节点
     * @return 树结构的根节点
     */
    public DeviceNode getRoot() {
        synchronized (lock) {
            return root;
        }
    }

    /**
     * 构建本次存储的数据结构
     */
    public void buildTree() {
        synchronized (lock) {
            pendingTerminals.clear();
            // 以顶级节点为基础，构建树；而创建根节点的标志就是发现了组织平台0。
            Terminal t = null;
            for (Terminal terminal : terminals) {
                if (terminal.getParentId() == 0) {
                    t = terminal;
                    break;
                }
            }
            // When there is no top-level terminal, nothing is built and any earlier root is kept.
            if (t == null) {
                return;
            }
            // Takes a snapshot of all devices, which attachDevices uses for every node in this
            // build.
            devices = OnlineDeviceManager.getInstance().getAllDevices();
            root = new DeviceNode();
            root.setTerminal(t);
            attachDevices(root);

            List<DeviceNode> nodes = new ArrayList<>();
            nodes.add(root);
            // The set compares by identity, so two distinct Terminal objects count separately even
            // if they are equal.
            Set<Terminal> added = Collections.newSetFromMap(new IdentityHashMap<Terminal, Boolean>());
            added.add(t);
            // Takes nodes from the front of the queue, and each terminal whose parent id equals
            // the current node's id becomes its child. Example: root id 1 and terminals with
            // parent ids 1, 1 and 2. The two with parent 1 go under the root, and the third is
            // attached when the node whose id is 2 is dequeued.
            while (nodes.size() > 0) {
                DeviceNode cur = nodes.get(0);
                nodes.remove(0);
                for (Terminal terminal : terminals) {
                    // Links children by parent id. Each terminal is placed in the tree at most once.
                    if (cur.getTerminal().getId() == terminal.getParentId() && added.add(terminal)) {
                        DeviceNode n = new DeviceNode();
                        n.setTerminal(terminal);
                        cur.addChild(n);
                        attachDevices(n);
                        nodes.add(n);
                    }
                }
            }
        }
    }

    private void attachDevices(DeviceNode node) {
        synchronized (lock) {
            // The node gets no devices when the snapshot is null or empty. Java locks are
            // reentrant, so calling this from buildTree while holding the lock does not block.
            if (devices != null && devices.size() > 0) {
                for (Device d : devices) {
                    if (d.getGroupId().equals(node.getTerminal().getGroupId())) {
                        node.addDevice(d);
                    }
                }
            }
        }
    }
}
